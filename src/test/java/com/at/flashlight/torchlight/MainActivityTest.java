/*
 * Under Robolectric a button click records the intent it starts instead of showing a screen, so
 * the tests take it back with getNextStartedActivity and compare class names. The privacy test
 * then builds the page from that very intent and checks the URL its WebView loaded and how its
 * WebViewClient treats web, mail and phone links.
 */
package com.at.flashlight.torchlight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.at.flashlight.torchlight.appData.advance.SettingsActivity;
import com.at.flashlight.torchlight.appData.advance.Tourch;
import com.at.flashlight.torchlight.appData.flashlight.RealFlashActi;
import com.at.flashlight.torchlight.splashData.activity.WebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void eachHubButtonOpensItsPart() {
        MainActivity hub = Robolectric.buildActivity(MainActivity.class).setup().get();
        int[] buttons = {R.id.btnFlashlight, R.id.btnFlashAlerts, R.id.btnTorch};
        Class<?>[] parts = {RealFlashActi.class, SettingsActivity.class, Tourch.class};
        // Buttons and classes are paired by index; each click queues one intent, and the next
        // getNextStartedActivity call takes it off, so a wrong target fails at its own index.
        for (int i = 0; i < buttons.length; i++) {
            hub.findViewById(buttons[i]).performClick();
            assertEquals(parts[i].getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void privacyButtonOpensThePrivacyPageWhichHandsNonWebLinksToOtherApps() {
        MainActivity hub = Robolectric.buildActivity(MainActivity.class).setup().get();
        hub.findViewById(R.id.btnPrivacy).performClick();
        Intent open = shadowOf(hub).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), open.getComponent().getClassName());

        WebActivity page = Robolectric.buildActivity(WebActivity.class, open).setup().get();
        WebView webView = page.findViewById(R.id.wvPrivacyPolicy);
        assertEquals(Glob.privacy_link, shadowOf(webView).getLastLoadedUrl());
        // A web link returns false, so the WebView loads it itself; the mailto link returns true
        // and is handed on as an ACTION_VIEW intent carrying the same link as its data.
        assertFalse(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "https://app-catalog.example/terms"));
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "mailto:privacy@app-catalog.example"));
        Intent mail = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, mail.getAction());
        assertEquals("mailto:privacy@app-catalog.example", mail.getDataString());
        // With checkActivities(true) Robolectric fails any activity start that no installed app
        // resolves, so the tel link cannot open; the page still reports it handled and shows a
        // toast instead.
        shadowOf(page.getApplication()).checkActivities(true);
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "tel:555"));
        assertEquals("No app can open this link", ShadowToast.getTextOfLatestToast());

        // Back on a page that only loaded the privacy link finishes the activity.
        page.onBackPressed();
        assertTrue(page.isFinishing());
    }
}
