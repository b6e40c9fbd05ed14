/*
 * Robolectric tests that drive the Tourch screen: the torch toggle and its label, the SOS blink
 * and its service, leaving the screen during SOS, the legacy camera fallback, a blink service
 * already running, and the screen light and colour screen activities. Each test gets a fresh
 * instance and with it a Torch that registers camera "0" before any activity is built, and torch
 * state is read through the Torch helper or BusyTorch.on. Started activities are caught from the
 * shadow and built by hand with the intent the screen sent.
 */
package com.at.flashlight.torchlight.appData.advance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.at.flashlight.torchlight.R;
import com.at.flashlight.torchlight.appData.advance.service.CameraBlinkFlashServices;
import com.at.flashlight.torchlight.appData.advance.utils.Shared;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.Collections;

/** The torch screen: torch toggle, SOS blink, screen light and colour screen. */
@RunWith(RobolectricTestRunner.class)
public class TourchTest {

    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Field initializers run in order, so app exists here; JUnit builds a new instance per test,
     * so each test registers the camera anew.
     */
    private final Torch torch = new Torch(app);

    private static String text(Tourch screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void theTorchButtonTogglesTheTorchAndItsLabel() {
        Tourch screen = Robolectric.buildActivity(Tourch.class).setup().get();
        screen.findViewById(R.id.starttourch_layout).performClick();
        assertTrue(torch.on());
        assertEquals(app.getString(R.string.stop_torch_light), text(screen, R.id.starttourch_texview));
        screen.findViewById(R.id.starttourch_layout).performClick();
        assertFalse(torch.on());
        assertEquals(app.getString(R.string.start_torch_light), text(screen, R.id.starttourch_texview));
    }

    @Test
    public void sosBlinksWithTheTorchButtonDisabledUntilPressedAgain() {
        // While SOS runs the torch button is disabled and the SOS label reads as stop.
        Tourch screen = Robolectric.buildActivity(Tourch.class).setup().get();
        screen.findViewById(R.id.startSOS_layout).performClick();
        assertFalse(screen.findViewById(R.id.starttourch_layout).isEnabled());
        assertEquals(app.getString(R.string.stop_blinking), text(screen, R.id.startSOS_texview));
        int flashes = torch.flashes(1000);
        // A blink over one second must rise between two and four times.
        assertTrue("flashes: " + flashes, flashes >= 2 && flashes <= 4);

        screen.findViewById(R.id.startSOS_layout).performClick();
        assertTrue(screen.findViewById(R.id.starttourch_layout).isEnabled());
        assertEquals(app.getString(R.string.start_sos_light), text(screen, R.id.startSOS_texview));
        // Pressing SOS again must stop CameraBlinkFlashServices as well as restore the labels and
        // the torch button.
        assertEquals(CameraBlinkFlashServices.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());
        // Waits out the cycle in progress before requiring that no flash rises for 400 ms.
        torch.flashes(300); // the running cycle ends
        assertEquals(0, torch.flashes(400));
        assertFalse(torch.on());
    }

    @Test
    public void leavingTheScreenEndsTheSosBlink() {
        ActivityController<Tourch> controller = Robolectric.buildActivity(Tourch.class).setup();
        controller.get().findViewById(R.id.startSOS_layout).performClick();
        assertTrue(torch.flashes(400) >= 1);
        // Back plus the full teardown must end the blink, checked the same way as a stop press.
        controller.get().findViewById(R.id.back_btn).performClick();
        controller.pause().stop().destroy();
        torch.flashes(300); // the running cycle ends
        assertEquals(0, torch.flashes(400));
        assertFalse(torch.on());
    }

    @Test
    @Config(shadows = {BusyTorch.Torch2.class, BusyTorch.OneCamera.class})
    public void aBusyCamera2TorchIsDrivenThroughTheLegacyCameraWhichIsReleasedAfterSos() {
        // Clears the legacy camera state left by any earlier test in this class loader.
        BusyTorch.reset();
        Tourch screen = Robolectric.buildActivity(Tourch.class).setup().get();
        View button = screen.findViewById(R.id.starttourch_layout);
        // Done twice because the shadow refuses to reopen a legacy camera that was not released,
        // so a second on after off proves the first one let go of it.
        for (int i = 0; i < 2; i++) {
            button.performClick();
            assertTrue(BusyTorch.on());
            button.performClick();
            assertFalse(BusyTorch.on());
        }

        screen.findViewById(R.id.startSOS_layout).performClick();
        int flashes = Torch.flashes(BusyTorch::on, 1000);
        assertTrue("flashes: " + flashes, flashes >= 2);
        screen.findViewById(R.id.startSOS_layout).performClick();
        Torch.flashes(BusyTorch::on, 400); // the running cycle ends
        // After SOS is stopped and its last cycle is over, no legacy camera may stay open.
        assertNull(BusyTorch.OneCamera.open);
    }

    @Test
    public void aRunningBlinkServiceTurnsSosIntoStopService() {
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(app, CameraBlinkFlashServices.class);
        // Reports the blink service as running before the screen opens, which must make the SOS
        // label "stop service" and disable the torch button.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(running));
        Tourch screen = Robolectric.buildActivity(Tourch.class).setup().get();
        assertEquals("stop service", text(screen, R.id.startSOS_texview));
        assertFalse(screen.findViewById(R.id.starttourch_layout).isEnabled());
    }

    @Test
    public void theScreenLightIsBrightAndKeptOnAndTheColourScreenStepsThroughItsColours() {
        Tourch screen = Robolectric.buildActivity(Tourch.class).setup().get();
        screen.findViewById(R.id.startScreenlight_layout).performClick();
        Intent light = shadowOf(screen).getNextStartedActivity();
        assertEquals(ScreenLight.class.getName(), light.getComponent().getClassName());
        // The screen light activity is built with the intent Tourch sent; full brightness and
        // keep-screen-on are read from its window.
        WindowManager.LayoutParams window = Robolectric.buildActivity(ScreenLight.class, light).setup().get().getWindow().getAttributes();
        assertEquals(1f, window.screenBrightness, 0f);
        assertTrue((window.flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);

        screen.findViewById(R.id.color_screen_layout).performClick();
        Intent color = shadowOf(screen).getNextStartedActivity();
        assertEquals(Color_screen_act.class.getName(), color.getComponent().getClassName());
        Color_screen_act colors = Robolectric.buildActivity(Color_screen_act.class, color).setup().get();
        int[] all = app.getResources().getIntArray(R.array.screen_colors);
        // Each click moves to the next colour and saves it, so after i clicks the saved colour is
        // all[i % length]; with three colours the clicks give indexes 1, 2, then 0.
        for (int i = 1; i <= all.length; i++) {
            colors.findViewById(R.id.color_screen).performClick();
            assertEquals(all[i % all.length],
                    Shared.getInstance().getIntValueFromPreference(app.getString(R.string.color_pref), 0, app));
        }
    }
}
