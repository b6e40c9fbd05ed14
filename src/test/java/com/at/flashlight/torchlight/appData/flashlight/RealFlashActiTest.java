/*
 * Robolectric tests that work the flashlight screen with its renderer driven by hand and touches
 * sent in screen pixels. Before each test a back camera "0" with a flash is registered and the
 * static torch-support flag is turned on again. start builds the activity, hands the renderer a
 * 320-wide surface of the display's height and draws a few frames; frames draws and then idles the
 * main looper, so work the scene posts takes effect before the torch is checked. Torch state is
 * read from the camera shadow, the strobe setting from the game app, and preferences are written
 * while paused so resume applies them.
 */
package com.at.flashlight.torchlight.appData.flashlight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Looper;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.view.MotionEvent;

import com.at.flashlight.torchlight.appData.flashlight.activity.PreferenceActivi;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPowerManager;

import java.lang.reflect.Proxy;

import javax.microedition.khronos.opengles.GL10;

/**
 * The flashlight screen as a user drives it. The GL thread gets no surface under Robolectric, so
 * the test drives the activity's renderer itself and touches through RealFlashActi.onTouchEvent.
 * The default display is 320x470 px, which the scene maps to its 720-wide layout (factor 2.25).
 */
@RunWith(RobolectricTestRunner.class)
public class RealFlashActiTest {

    /** A GL10 that accepts every call and answers 0, null or false. */
    static final GL10 GL = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[]{GL10.class},
            (proxy, method, args) -> method.getReturnType() == boolean.class ? false
                    : method.getReturnType() == int.class ? 0 : null);

    /**
     * The cast holds because this project's test application is RealFlashApp, whose game state the
     * tests read.
     */
    private final RealFlashApp app = (RealFlashApp) RuntimeEnvironment.getApplication();
    private CameraManager cameras;
    private ActivityController<RealFlashActi> controller;
    private RealFlashActi activity;

    @Before
    public void backCameraWithFlash() {
        // The flag is static and the no-flash test turns it off, so it is set back before every
        // test.
        RealFlashActi.ms_support_torch_mode = true;
        cameras = (CameraManager) app.getSystemService(Context.CAMERA_SERVICE);
        CameraCharacteristics characteristics = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(characteristics).set(CameraCharacteristics.FLASH_INFO_AVAILABLE, true);
        shadowOf(characteristics).set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_BACK);
        // The characteristics mark the camera as back-facing with a flash available.
        shadowOf(cameras).addCamera("0", characteristics);
    }

    private void flash(boolean has) {
        // Each test chooses whether the device reports a camera flash before the activity starts.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, has);
    }

    private void pref(String key, boolean value) {
        // commit writes synchronously, so the next start or resume already sees the value.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean(key, value).commit();
    }

    private boolean torch() {
        return shadowOf(cameras).getTorchMode("0");
    }

    private void start() {
        // The controller is kept so tests can pause, resume or destroy the activity.
        controller = Robolectric.buildActivity(RealFlashActi.class).setup();
        activity = controller.get();
        GameRenderer renderer = activity.GetGameView().GetRenderer();
        renderer.onSurfaceCreated(GL, null);
        // The width stays 320 while the height comes from the display, 470 by default or 640 on
        // the tall-screen test.
        renderer.onSurfaceChanged(GL, 320, activity.getResources().getDisplayMetrics().heightPixels);
        frames(5);
    }

    /** Draws n frames about 20 ms apart, running what they post to the main thread. */
    private void frames(int n) {
        for (int i = 0; i < n; i++) {
            try {
                // Spaces frames about 20 ms apart in real time, so 40 frames span at least 800 ms.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            activity.GetGameView().GetRenderer().onDrawFrame(GL);
            // Runs what the frame posted to the main thread, such as torch changes.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private void touch(int action, float x, float y) {
        // Down and event times and meta state are 0; two frames follow so the scene handles the
        // touch.
        activity.onTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
        frames(2);
    }

    private void drag(float x, float y, float toX, float toY) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        // Moves in four equal steps; slidePower(true) passes y 323.75, 302.5, 281.25 and ends at
        // 260.
        for (int step = 1; step <= 4; step++) {
            touch(MotionEvent.ACTION_MOVE, x + (toX - x) * step / 4, y + (toY - y) * step / 4);
        }
        touch(MotionEvent.ACTION_UP, toX, toY);
        frames(10);
    }

    /** The power switch sits at x 160 px; up it spans y 245-325 px, down 305-385 px. */
    private void slidePower(boolean up) {
        // Up starts at 345 inside the lowered switch span and ends at 260 inside the raised span;
        // down starts at 285 and ends at 370.
        drag(160, up ? 345 : 285, 160, up ? 260 : 370);
    }

    /** Moves the strobe strip (y 5-81 px) by the given number of detents, 36.74 px each. */
    private void slideStrobe(int detents) {
        // The drag runs along y 40, inside the strip; nine detents move it from x 20 to about
        // 350.7.
        drag(20, 40, 20 + detents * 36.74f, 40);
    }

    private int strobe() {
        return app.GetGameApp().get_current_strobe();
    }

    @Test
    public void theTorchFollowsLightOnAtStartAndThePowerSwitch() {
        flash(true);
        start();
        // With a flash and default preferences the torch is on right after start, then follows the
        // switch.
        assertTrue(torch());

        slidePower(false);
        assertFalse(torch());
        slidePower(true);
        assertTrue(torch());
        controller.pause().stop().destroy();

        // With light_on off, a new start leaves the torch off.
        pref("light_on", false);
        start();
        assertFalse(torch());
    }

    @Test
    public void strobeDetentsBlinkInTheirRhythmAndDetentOneIsSteady() {
        flash(true);
        start();
        slideStrobe(9);
        // Nine detents move the strobe from 1 to 10.
        assertEquals(10, strobe());
        int changes = 0;
        boolean last = torch();
        // Counts torch state changes over 40 frames, about 800 ms, and needs at least six.
        for (int i = 0; i < 40; i++) {
            frames(1);
            if (torch() != last) {
                changes++;
                last = torch();
            }
        }
        assertTrue("blinks seen: " + changes, changes >= 6);

        // Back to detent 1, the torch must turn on and stay on through 30 more frames.
        slideStrobe(-9);
        assertEquals(1, strobe());
        frames(5);
        assertTrue(torch());
        frames(30);
        assertTrue(torch());
    }

    @Test
    @Config(qualifiers = "w320dp-h640dp-mdpi")
    public void onATallScreenReopeningReturnsTheStrobeKnobToSteady() {
        flash(true);
        start();
        slideStrobe(9);
        assertEquals(10, strobe());
        controller.pause().stop().destroy();
        start();
        // After reopening on a 640-px-high screen the strobe is back at 1, and one detent must
        // still move it to 2.
        assertEquals(1, strobe());
        slideStrobe(1);
        assertEquals(2, strobe());
    }

    @Test
    public void withoutAFlashTheDialogSwitchesTheLightToTheBrightWhiteScreen() {
        flash(false);
        pref("light_on", false);
        pref("keep_screen_on", false);
        start();
        // Without a flash the screen shows a dialog; its positive button turns off torch mode, and
        // with keep_screen_on off no wake lock is taken.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(RealFlashActi.ms_support_torch_mode);
        assertNull(ShadowPowerManager.getLatestWakeLock());

        // A vertical drag at x 30 turns the light on as a full-brightness screen and takes a held
        // wake lock.
        drag(30, 400, 30, 200);
        frames(20);
        assertTrue(app.GetGameApp().m_led_on);
        assertEquals(1f, activity.getWindow().getAttributes().screenBrightness, 0.001f);
        PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
        assertTrue(lock != null && lock.isHeld());
    }

    @Test
    public void settingsButtonOpensThePreferencesWhoseOptionsApplyOnReturn() {
        flash(true);
        start();
        // With default preferences start holds a wake lock.
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
        // A tap at 288, 440 must open PreferenceActivi.
        touch(MotionEvent.ACTION_DOWN, 288, 440);
        touch(MotionEvent.ACTION_UP, 288, 440);
        assertEquals(PreferenceActivi.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        controller.pause();
        pref("keep_screen_on", false);
        pref("sound_on", false);
        // Options changed while paused apply on resume: the wake lock is let go and sound is off.
        controller.resume();
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
        assertFalse(app.GetGameApp().m_option.m_sound_on);
    }

    @Test
    public void theRunCountSavedOnDestroyIsLoadedOnResume() {
        flash(true);
        start();
        controller.pause().stop().destroy();
        // Clearing the count after destroy shows that the 1 seen after start was loaded on resume.
        app.m_option.m_app_run_count = 0;
        start();
        assertEquals(1, app.m_option.m_app_run_count);
    }

    @Test
    public void onPauseTheLightStaysOnOnlyInSteadyModeWithKeepLightOn() {
        flash(true);
        start();
        // In steady mode with default preferences the torch stays on through a pause.
        controller.pause();
        assertTrue(torch());
        controller.resume();

        slideStrobe(9);
        // At strobe 10 a pause turns the torch off.
        controller.pause();
        assertFalse(torch());
        controller.resume();
        slideStrobe(-9);
        frames(5);
        assertTrue(torch());

        pref("keep_light_on", false);
        // The pause and resume let the screen read keep_light_on as off, after which even steady
        // mode turns the torch off on pause.
        controller.pause().resume();
        frames(2);
        controller.pause();
        assertFalse(torch());
    }
}
