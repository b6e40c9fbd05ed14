/*
 * Shows the page at Glob.privacy_link in a WebView with JavaScript on. http and https navigation
 * stays inside the view, and any other link scheme is handed to another app. A toast appears when
 * no app can take such a link or when a page fails to load.
 */
package com.at.flashlight.torchlight.splashData.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.at.flashlight.torchlight.Glob;
import com.at.flashlight.torchlight.R;

public class WebActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);

        WebView webView = findViewById(R.id.wvPrivacyPolicy);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Non-web schemes are handed to other apps
                if (url.startsWith("http:") || url.startsWith("https:")) {
                    // Returning false lets the WebView load the page itself.
                    return false;
                } else {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(WebActivity.this, "No app can open this link", Toast.LENGTH_SHORT).show();
                    }
                    // Returning true stops the WebView from loading the URL, whether it was handed
                    // off or no app could take it.
                    return true;
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // The WebView's own error description is shown as a short toast, and the view
                // stays open.
                Toast.makeText(WebActivity.this, description, Toast.LENGTH_SHORT).show();
            }
        });
        webView.loadUrl(Glob.privacy_link);

    }

    @Override
    public void onBackPressed() {
        // Back closes the activity at once rather than stepping back through pages visited in the
        // WebView.
        finish();
    }
}
