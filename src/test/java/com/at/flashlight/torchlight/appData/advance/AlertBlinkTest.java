/*
 * Feeds the alert code what the system would send: phone state broadcasts, posted status bar
 * notifications and accessibility events go to the app's receivers and services. The light is
 * watched through the Torch helper or, for the blink service, through the flash mode of the legacy
 * camera read by reflection. Before each test, on and off times of 50 ms are stored in the
 * "Color_Flash_light" preferences and a sticky battery level of 80 is sent.
 */
package com.at.flashlight.torchlight.appData.advance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.media.AudioManager;
import android.os.BatteryManager;
import android.os.Looper;
import android.os.Process;
import android.service.notification.StatusBarNotification;
import android.telephony.TelephonyManager;
import android.view.accessibility.AccessibilityEvent;

import com.at.flashlight.torchlight.R;
import com.at.flashlight.torchlight.Wait;
import com.at.flashlight.torchlight.appData.advance.accesibility.MyAccessibilityService;
import com.at.flashlight.torchlight.appData.advance.service.CameraBlinkFlashServices;
import com.at.flashlight.torchlight.appData.advance.service.NotificationService;
import com.at.flashlight.torchlight.appData.advance.utils.Feature;
import com.at.flashlight.torchlight.appData.advance.utils.Shared;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowTelephony;

import java.lang.reflect.Field;

/** Calls, SMS and app notifications blinking the torch, as the system delivers them. */
@RunWith(RobolectricTestRunner.class)
public class AlertBlinkTest {

    private static final String SMS_APP = "com.example.sms";
    private static final String CHAT_APP = "com.example.chat";

    private final Context app = RuntimeEnvironment.getApplication();
    private Torch torch;

    @Before
    public void shortBlinksAndAFullBattery() {
        torch = new Torch(app);
        // Short times let whole blink cycles fit into the windows the tests count over: at 50 ms
        // on and 50 ms off a 500 ms window has room for about five cycles.
        app.getSharedPreferences("Color_Flash_light", 0).edit().putInt("mypref_on_time", 50).putInt("mypref_off_time", 50)
                .putInt("mypref_sms_on_time", 50).putInt("mypref_sms_off_time", 50).commit();
        battery(80);
    }

    private void battery(int level) {
        // The broadcast is sticky, so code that registers for ACTION_BATTERY_CHANGED afterwards
        // still gets this level; each call replaces the previous one.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, level));
    }

    private void save(int key, boolean value) {
        Shared.getInstance().saveBooleanToPreferences(app.getString(key), value, app);
    }

    private void phone(String state) {
        // The broadcast is delivered on the main looper, so idling here lets the receiver run
        // before the caller checks call_active or counts flashes.
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED).putExtra(TelephonyManager.EXTRA_STATE, state));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private boolean callActive() {
        // call_active is the flag in the shared alert preferences that the tests take as the sign
        // that the call flash accepted a ringing state.
        return Shared.getInstance().getBooleanValueFromPreference(app.getString(R.string.call_active), false, app);
    }

    @Test
    public void aRingingPhoneBlinksUntilTheCallEnds() {
        phone(TelephonyManager.EXTRA_STATE_RINGING);
        assertTrue(callActive());
        // At least 2 rather than an exact count, since how many cycles land within 500 ms depends
        // on timing.
        assertTrue(torch.flashes(500) >= 2);

        phone(TelephonyManager.EXTRA_STATE_IDLE);
        assertFalse(callActive());
        // A cycle already under way may flash once more after IDLE, so 150 ms are let pass before
        // a 300 ms window that must show no flash and a light left off.
        torch.flashes(150); // the running cycle ends
        assertEquals(0, torch.flashes(300));
        assertFalse(torch.on());
    }

    @Test
    public void powerCallSwitchBatteryAndRingerModeGateTheCallFlash() {
        // Each gate is switched off alone while the rest stay on, and restored before the next
        // one, so each RINGING shows that this one setting blocks the call flash.
        save(R.string.pref_power_key, false);
        phone(TelephonyManager.EXTRA_STATE_RINGING);
        assertFalse(callActive());
        save(R.string.pref_power_key, true);

        save(R.string.pref_call_mode_key, false);
        phone(TelephonyManager.EXTRA_STATE_RINGING);
        assertFalse(callActive());
        save(R.string.pref_call_mode_key, true);

        // A level of 15 blocks the flash while 16 lets it through, as the last RINGING below
        // proves; battery(16) is what lets the vibrate checks reach the ringer mode gate.
        battery(15);
        phone(TelephonyManager.EXTRA_STATE_RINGING);
        assertFalse(callActive());
        battery(16);

        ((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
        // With the ringer on vibrate, pref_vibrate_key decides: false gives no call flag and no
        // flash over 200 ms, true lets the call flash start.
        save(R.string.pref_vibrate_key, false);
        phone(TelephonyManager.EXTRA_STATE_RINGING);
        assertFalse(callActive());
        assertEquals(0, torch.flashes(200));

        save(R.string.pref_vibrate_key, true);
        phone(TelephonyManager.EXTRA_STATE_RINGING);
        assertTrue(callActive());
        // This IDLE ends the call that the last RINGING started.
        phone(TelephonyManager.EXTRA_STATE_IDLE);
    }

    private static StatusBarNotification posted(String packageName) {
        // The ticker text is filled in, but the notification carries nothing else; the listener
        // learns the app only from the package name.
        Notification notification = new Notification();
        notification.tickerText = "New message";
        return new StatusBarNotification(packageName, packageName, 1, null, 1000, 1, 0, notification,
                Process.myUserHandle(), System.currentTimeMillis());
    }

    @Test
    public void theListenerBlinksForTheSmsAppAndChosenAppsOnly() {
        // The default SMS package blinks flash_per_sms_key times, here 2, while an app switched on
        // by its package key blinks 3 times and one stored as false not at all.
        ShadowTelephony.ShadowSms.setDefaultSmsPackage(SMS_APP);
        Shared.getInstance().saveIntToPreferences(app.getString(R.string.flash_per_sms_key), 2, app);
        Shared.getInstance().saveBooleanToPreferences(CHAT_APP, true, app);
        Shared.getInstance().saveBooleanToPreferences("com.example.off", false, app);
        NotificationService listener = Robolectric.setupService(NotificationService.class);

        new Thread(() -> listener.onNotificationPosted(posted(SMS_APP))).start();
        assertEquals(2, torch.flashes(1500));

        // The chat notification is posted on the test thread, and its three flashes are counted
        // over 1500 ms.
        listener.onNotificationPosted(posted(CHAT_APP));
        assertEquals(3, torch.flashes(1500));
        // Without ticker text a chosen app still gives the same 3 flashes, so the ticker does not
        // decide whether it blinks.
        StatusBarNotification withoutTicker = posted(CHAT_APP);
        withoutTicker.getNotification().tickerText = null;
        listener.onNotificationPosted(withoutTicker);
        assertEquals(3, torch.flashes(1500));

        // A stored false counts as off even though the key exists.
        listener.onNotificationPosted(posted("com.example.off"));
        assertEquals(0, torch.flashes(300));
    }

    private static AccessibilityEvent event(String packageName) {
        AccessibilityEvent event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_NOTIFICATION_STATE_CHANGED);
        event.setPackageName(packageName);
        event.setParcelableData(new Notification());
        return event;
    }

    /** The legacy camera that the blink service opened, whose flash mode shows the light. */
    private static boolean serviceLight(CameraBlinkFlashServices service, Field camera) {
        try {
            Camera opened = (Camera) camera.get(service);
            return opened != null && Camera.Parameters.FLASH_MODE_TORCH.equals(opened.getParameters().getFlashMode());
        } catch (ReflectiveOperationException | RuntimeException e) {
            return false;
        }
    }

    @Test
    public void theAccessibilityServiceStartsTheBlinkServiceForChosenApps() throws Exception {
        Shared.getInstance().saveBooleanToPreferences(CHAT_APP, true, app);
        Shared.getInstance().saveBooleanToPreferences("com.example.off", false, app);
        save(R.string.pref_sms_key, false); // SMS alerts off leave the chosen apps on
        MyAccessibilityService accessibility = Robolectric.setupService(MyAccessibilityService.class);

        accessibility.onAccessibilityEvent(event("com.example.off"));
        // The app switched off makes the service start nothing, so no started service is queued.
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());

        accessibility.onAccessibilityEvent(event(CHAT_APP));
        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(CameraBlinkFlashServices.class.getName(), start.getComponent().getClassName());
        // The service is named by class and given Feature.NOTIFICATION's name under feature_type,
        // as Shared.startFlashBlinkService builds it.
        assertEquals(Feature.NOTIFICATION.name(), start.getStringExtra(app.getString(R.string.feature_type)));

        // Only create runs here; onStartCommand is then called by hand with the same intent, so
        // the blink runs on the very instance whose mCamera field is read.
        CameraBlinkFlashServices service = Robolectric.buildService(CameraBlinkFlashServices.class, start).create().get();
        // The service keeps its legacy Camera in the private mCamera field, so reflection is the
        // only way the test can see its flash mode.
        Field camera = CameraBlinkFlashServices.class.getDeclaredField("mCamera");
        camera.setAccessible(true);
        service.onStartCommand(start, 0, 1);
        // A notification blinks 3 times, after which the service stops itself.
        assertEquals(3, Torch.flashes(() -> serviceLight(service, camera), 1500));
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    @Config(shadows = {BusyTorch.Torch2.class, BusyTorch.OneCamera.class})
    public void withABusyCamera2TorchCallsAndNotificationsBlinkTheLegacyCameraAndReleaseIt() {
        // BusyTorch.on stands for the light in this test, and OneCamera.open going back to null
        // after each run shows that the legacy camera was released.
        BusyTorch.reset();
        phone(TelephonyManager.EXTRA_STATE_RINGING);
        assertTrue(Torch.flashes(BusyTorch::on, 500) >= 2);
        phone(TelephonyManager.EXTRA_STATE_IDLE);
        // As in the first test, the cycle already under way is let finish before checking that the
        // camera was released.
        Torch.flashes(BusyTorch::on, 150); // the running cycle ends
        assertNull(BusyTorch.OneCamera.open);

        Shared.getInstance().saveBooleanToPreferences(CHAT_APP, true, app);
        Robolectric.setupService(NotificationService.class).onNotificationPosted(posted(CHAT_APP));
        assertEquals(3, Torch.flashes(BusyTorch::on, 1500));
        assertNull(BusyTorch.OneCamera.open);
    }

    @Test
    @Config(shadows = BusyTorch.OneCamera.class)
    public void theBlinkServiceStopsOnABadStartAndOnACameraWithoutTorchModeWhichItReleases() {
        BusyTorch.reset();
        // With the camera lacking torch mode the service stops itself in the background, so the
        // test waits on the looper and then checks that the camera was released.
        BusyTorch.OneCamera.noTorchMode = true;
        Intent start = new Intent(app, CameraBlinkFlashServices.class).putExtra(app.getString(R.string.feature_type), Feature.NOTIFICATION.name());
        CameraBlinkFlashServices service = Robolectric.buildService(CameraBlinkFlashServices.class, start).create().get();
        service.onStartCommand(start, 0, 1);
        Wait.until(() -> shadowOf(service).isStoppedBySelf());
        assertNull(BusyTorch.OneCamera.open);

        CameraBlinkFlashServices restarted = Robolectric.buildService(CameraBlinkFlashServices.class).create().get();
        // A null intent, which a restarted service can receive, makes the service stop itself at
        // once, checked without waiting.
        restarted.onStartCommand(null, 0, 2);
        assertTrue(shadowOf(restarted).isStoppedBySelf());
    }
}
