/*
 * Robolectric tests that drive the flash alert settings screen, the call and SMS timing screens
 * and the per-app list through their views, then check what reaches preferences and what the torch
 * does. Values are read back through Shared or straight from the "Color_Flash_light" preferences
 * file, and a second activity instance checks that saved values are shown again. Blink checks use
 * Torch.flashes, which polls in real time, so most counts are lower bounds rather than exact.
 * Tests that use the BusyTorch shadows call BusyTorch.reset first, because its fields are static.
 */
package com.at.flashlight.torchlight.appData.advance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.provider.Settings;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.at.flashlight.torchlight.R;
import com.at.flashlight.torchlight.Wait;
import com.at.flashlight.torchlight.appData.advance.accesibility.MyAccessibilityService;
import com.at.flashlight.torchlight.appData.advance.utils.Shared;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The flash alert settings screen, the call and SMS timing screens and the per-app list. */
@RunWith(RobolectricTestRunner.class)
public class FlashAlertSettingsTest {

    /**
     * The application context used by every helper, so all preference reads and writes in these
     * tests hit the same storage.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Reads a boolean setting under the string of a resource key; tests pass the opposite of the
     * expected value as def, so an assertion fails if nothing was saved at all.
     */
    private boolean saved(int key, boolean def) {
        return Shared.getInstance().getBooleanValueFromPreference(app.getString(key), def, app);
    }

    /**
     * Builds a fresh SettingsActivity through its whole start-up; calling it a second time in one
     * test shows whether the values were read back from storage.
     */
    private SettingsActivity settings() {
        return Robolectric.buildActivity(SettingsActivity.class).setup().get();
    }

    /**
     * The newest dialog Robolectric recorded; a click that opens a dialog is followed by this to
     * reach the dialog's views.
     */
    private AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void switchesAreSavedAndShownAgainAndTheBatteryThresholdHasAFloorOfTen() {
        SettingsActivity screen = settings();
        ((SwitchCompat) screen.findViewById(R.id.call_alerts)).setChecked(false);
        ((SwitchCompat) screen.findViewById(R.id.switch_vibrate)).setChecked(false);
        // Unchecking the two switches must store false at once, and normal mode must read true
        // even though the test never touches it.
        assertFalse(saved(R.string.pref_call_mode_key, true));
        assertFalse(saved(R.string.pref_vibrate_key, true));
        assertTrue(saved(R.string.pref_normal_mode_key, false));

        // The battery row opens a dialog whose seek bar starts at 15.
        screen.findViewById(R.id.battery_layout).performClick();
        SeekBar threshold = dialog().findViewById(R.id.battery_threshdold_seekbar);
        assertEquals(15, threshold.getProgress());
        // Progress 4 is below the floor, so the stored threshold is 10, not 4.
        threshold.setProgress(4);
        assertEquals(10, Shared.getInstance().getIntValueFromPreference(app.getString(R.string.pref_battery_percent), 0, app));
        // The screen's label follows the seek bar as "30 %".
        threshold.setProgress(30);
        assertEquals("30 %", ((TextView) screen.findViewById(R.id.batteryPercentCount)).getText().toString());

        // A new instance must show the saved switches, the untouched silent switch as on, and the
        // 30 % threshold.
        SettingsActivity again = settings();
        assertFalse(((SwitchCompat) again.findViewById(R.id.call_alerts)).isChecked());
        assertFalse(((SwitchCompat) again.findViewById(R.id.switch_vibrate)).isChecked());
        assertTrue(((SwitchCompat) again.findViewById(R.id.switch_silent)).isChecked());
        assertEquals("30 %", ((TextView) again.findViewById(R.id.batteryPercentCount)).getText().toString());
    }

    @Test
    public void smsAndOtherAppsAskForAccessWhenItIsMissingAndCancelLeavesThemOff() {
        // The controller is kept so the activity can be paused and resumed later.
        ActivityController<SettingsActivity> controller = Robolectric.buildActivity(SettingsActivity.class).setup();
        SettingsActivity screen = controller.get();
        // Without accessibility access, the other-apps row opens a dialog; after cancel and a
        // pause and resume, no activity may have been started.
        screen.findViewById(R.id.otherapps_layout).performClick();
        dialog().findViewById(R.id.cancel_btn).performClick();
        controller.pause().resume();
        assertNull(shadowOf(screen).getNextStartedActivity());

        SwitchCompat sms = screen.findViewById(R.id.switch_sms);
        // Checking SMS without access also opens the dialog, and cancel must uncheck the switch
        // and store false.
        sms.setChecked(true);
        assertTrue(dialog().isShowing());
        dialog().findViewById(R.id.cancel_btn).performClick();
        assertFalse(sms.isChecked());
        assertFalse(saved(R.string.pref_sms_key, true));

        // Lists this app's MyAccessibilityService in the secure setting in package/class form,
        // after which the same actions must go through without a dialog.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                app.getPackageName() + "/" + MyAccessibilityService.class.getName());
        // Clears earlier dialogs so the null check below sees only what this click opens.
        ShadowDialog.reset();
        sms.setChecked(true);
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(saved(R.string.pref_sms_key, false));
        screen.findViewById(R.id.otherapps_layout).performClick();
        assertEquals(NotificationsAppsActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theLockedScreenSwitchExplainsItselfAndNoTurnsItOff() {
        SettingsActivity screen = settings();
        SwitchCompat screenOff = screen.findViewById(R.id.switch_screen_off);
        // The stored value turns true as soon as the switch is checked, before the dialog is
        // answered; "no" then reverts both switch and value.
        screenOff.setChecked(true);
        assertTrue(saved(R.string.SCREEN_OFF_ON, false));
        dialog().findViewById(R.id.no).performClick();
        assertFalse(screenOff.isChecked());
        assertFalse(saved(R.string.SCREEN_OFF_ON, true));
    }

    @Test
    public void callTimingIsSavedAsFiftyAtZeroElseTimesAHundredAndItsTestBlinksUntilStopped() {
        // Created before the activity so camera "0" and the camera feature exist when the screen
        // looks for them.
        Torch torch = new Torch(app);
        Incomming_call_Act screen = Robolectric.buildActivity(Incomming_call_Act.class).setup().get();
        ((SeekBar) screen.findViewById(R.id.flash_on_time_seekbar)).setProgress(0);
        ((SeekBar) screen.findViewById(R.id.flash_off_time_seekbar)).setProgress(3);
        // Progress 0 is stored as 50 ms and any other progress as progress times 100, so 3 becomes
        // 300.
        assertEquals(50, app.getSharedPreferences("Color_Flash_light", 0).getInt("mypref_on_time", 0));
        assertEquals(300, app.getSharedPreferences("Color_Flash_light", 0).getInt("mypref_off_time", 0));

        // The reopened screen restores progress 3 from the 300 stored and labels the 0 setting "50
        // ms".
        Incomming_call_Act again = Robolectric.buildActivity(Incomming_call_Act.class).setup().get();
        assertEquals(3, ((SeekBar) again.findViewById(R.id.flash_off_time_seekbar)).getProgress());
        assertEquals("50 ms", ((TextView) again.findViewById(R.id.flash_on_time_ms)).getText().toString());

        ((SeekBar) again.findViewById(R.id.flash_off_time_seekbar)).setProgress(0);
        // With both times at 50 ms a cycle takes about 100 ms, so a 600 ms watch must see at least
        // two flashes.
        again.findViewById(R.id.test_dialoug).performClick();
        assertTrue(torch.flashes(600) >= 2);
        // A second click on the test button stops the blinking; afterwards the call-off key must
        // read true.
        again.findViewById(R.id.test_dialoug).performClick();
        assertTrue(saved(R.string.pref_call_off_key, false));
        // A cycle already running may still light the torch, so the test waits it out before
        // requiring no flashes for 300 ms and the torch off.
        torch.flashes(200); // the running cycle ends
        assertEquals(0, torch.flashes(300));
        assertFalse(torch.on());
    }

    @Test
    public void smsTimingAndCountAreSavedAndTheTestBlinksThatManyTimes() {
        Torch torch = new Torch(app);
        Incomming_sms_Act screen = Robolectric.buildActivity(Incomming_sms_Act.class).setup().get();
        ((SeekBar) screen.findViewById(R.id.sms_on_time_seekbar)).setProgress(0);
        ((SeekBar) screen.findViewById(R.id.sms_off_time_seekbar)).setProgress(0);
        ((SeekBar) screen.findViewById(R.id.flash_times_sms_seekbr)).setProgress(1);
        // Count progress 1 is stored as 2, and off progress 0 as 50 ms, as for calls.
        assertEquals(2, Shared.getInstance().getIntValueFromPreference(app.getString(R.string.flash_per_sms_key), 0, app));
        assertEquals(50, app.getSharedPreferences("Color_Flash_light", 0).getInt("mypref_sms_off_time", 0));

        Incomming_sms_Act again = Robolectric.buildActivity(Incomming_sms_Act.class).setup().get();
        assertEquals(1, ((SeekBar) again.findViewById(R.id.flash_times_sms_seekbr)).getProgress());
        // Opening the screen again must show progress 1 and leave the stored count at 2.
        assertEquals(2, Shared.getInstance().getIntValueFromPreference(app.getString(R.string.flash_per_sms_key), 0, app));

        screen.findViewById(R.id.test_sms_dialoug).performClick();
        // The SMS test blinks exactly the stored count, two times, within 1500 ms and ends with
        // the torch off.
        assertEquals(2, torch.flashes(1500));
        assertFalse(torch.on());
    }

    @Test
    @Config(shadows = {BusyTorch.Torch2.class, BusyTorch.OneCamera.class})
    public void withABusyCamera2TorchTheTestBlinksUseTheLegacyCameraAndReleaseIt() {
        BusyTorch.reset();
        // Registers camera "0", whose camera2 torch the Torch2 shadow refuses as in use, so the
        // blink falls back to the legacy camera.
        new Torch(app);
        // Short 50 ms timings written straight to the file keep both blink tests fast; commit
        // writes them before the activities read them.
        app.getSharedPreferences("Color_Flash_light", 0).edit().putInt("mypref_on_time", 50).putInt("mypref_off_time", 50)
                .putInt("mypref_sms_on_time", 50).putInt("mypref_sms_off_time", 50).commit();
        Incomming_call_Act call = Robolectric.buildActivity(Incomming_call_Act.class).setup().get();
        call.findViewById(R.id.test_dialoug).performClick();
        // BusyTorch.on reads the flash mode of the open legacy camera, so this counts legacy
        // blinks.
        assertTrue(Torch.flashes(BusyTorch::on, 600) >= 2);
        call.findViewById(R.id.test_dialoug).performClick();
        Torch.flashes(BusyTorch::on, 200); // the running cycle ends
        // After stop and the end of the running cycle, the legacy camera must have been released.
        assertNull(BusyTorch.OneCamera.open);

        Shared.getInstance().saveIntToPreferences(app.getString(R.string.flash_per_sms_key), 2, app);
        Incomming_sms_Act sms = Robolectric.buildActivity(Incomming_sms_Act.class).setup().get();
        // The shadow refuses a second open until release, so this SMS blink can only work because
        // the call test released the camera.
        sms.findViewById(R.id.test_sms_dialoug).performClick();
        assertEquals(2, Torch.flashes(BusyTorch::on, 1500));
        assertNull(BusyTorch.OneCamera.open);
    }

    /**
     * Fakes a launcher entry: package, activity name package plus ".Main", application info and a
     * fixed label as the app name.
     */
    private static ResolveInfo launcher(String packageName, String label) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = packageName;
        info.activityInfo.name = packageName + ".Main";
        info.activityInfo.applicationInfo = new ApplicationInfo();
        info.activityInfo.applicationInfo.packageName = packageName;
        info.nonLocalizedLabel = label;
        return info;
    }

    @Test
    public void thePerAppListShowsLaunchableAppsByNameWithoutThisAppAndSavesEachSwitch() {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        // Three launchable apps are offered, one of them this app's own package.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(main, launcher("com.example.zeta", "Zeta"));
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(main, launcher("com.example.alpha", "alpha"));
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(main, launcher(app.getPackageName(), "Flashlight"));

        NotificationsAppsActivity screen = Robolectric.buildActivity(NotificationsAppsActivity.class).setup().get();
        ListView list = screen.findViewById(R.id.apps_list);
        // Waits until the adapter holds two entries, which shows this app is left out of the list.
        Wait.until(() -> list.getAdapter().getCount() == 2);
        // Names sort ignoring case: "alpha" comes before "Zeta" although 'Z' sorts before 'a' by
        // plain character code.
        assertEquals("alpha", screen.installedAppsList.get(0).getAppName());
        assertEquals("Zeta", screen.installedAppsList.get(1).getAppName());

        // Builds the row for position 1 from the adapter; clicking its switch saves true under
        // Zeta's package name and writes no key for alpha.
        SwitchCompat zeta = list.getAdapter().getView(1, null, list).findViewById(R.id.switchFlashEnable);
        zeta.performClick();
        assertTrue(Shared.getInstance().getBooleanValueFromPreference("com.example.zeta", false, app));
        assertFalse(Shared.getInstance().containsKey("com.example.alpha", app));
    }
}
