/*
 * The token comes in as the first execute argument; doInBackground builds the form body, posts it
 * and gives back the HTTP status code, or -1 after logging when any I/O step fails. Only the
 * package name is read from the context, once, in the constructor.
 */
package com.at.flashlight.torchlight.splashData.tokendata;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.at.flashlight.torchlight.Glob;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * Sends the app token to the catalog server off the main thread: a form POST of the package name
 * and the token to Glob.catalog_url + "app_token/" + Glob.appID.
 */
public class SendAppToken extends AsyncTask<String, Void, Integer> {

    private final String packageName;

    public SendAppToken(Context context) {
        packageName = context.getPackageName();
    }

    @Override
    protected Integer doInBackground(String... tokens) {
        HttpURLConnection connection = null;
        try {
            // Both values are URL-encoded so that an '&', '=' or space inside them cannot split
            // the form fields; at least one string must be passed to execute, or tokens[0] throws
            // outside the IOException handler.
            byte[] body = ("package=" + URLEncoder.encode(packageName, "UTF-8")
                    + "&token=" + URLEncoder.encode(tokens[0], "UTF-8")).getBytes(StandardCharsets.UTF_8);
            connection = (HttpURLConnection) new URL(Glob.catalog_url + "app_token/" + Glob.appID).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body);
            }
            // Asking for the response code sends the request and waits for the answer; the
            // answer's body is never read.
            return connection.getResponseCode();
        } catch (IOException e) {
            Log.e("SendAppToken", "token not sent", e);
            return -1;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
