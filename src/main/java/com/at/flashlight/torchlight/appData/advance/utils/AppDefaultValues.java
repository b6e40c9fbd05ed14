/*
 * Keeps fixed flash timing and count values in one shared instance and reads the device battery
 * level. getBatteryPercentage takes the current sticky battery-changed broadcast. When no intent
 * comes back or the call throws, it returns the stored threshold preference instead.
 * isBatteryAvailable compares the reading with that same preference, so it allows flashing only
 * while the level is strictly above the threshold.
 */
package com.at.flashlight.torchlight.appData.advance.utils;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ReceiverCallNotAllowedException;
import android.os.BatteryManager;

import com.at.flashlight.torchlight.R;

public class AppDefaultValues {


    public final int FLASH_TEST_COUNT = 3;
    public final int FLASH_NON_STOP_TEST_COUNT = 350;
    public final int FLASH_SMS_COUNT = 3;
    public final int FLASH_CALL_COUNT = 350;
    public final int FLASH_ON_TIME = 1550;
    public final int FLASH_OFF_TIME = 250;
    public final int FLASH_SLEEP = 50;
    /**
     * Default battery threshold, used when no percentage preference has been saved.
     */
    public final int FLASH_PERCENT = 15;

    private static AppDefaultValues ourInstance = new AppDefaultValues();

    public static AppDefaultValues getInstance() {
        return ourInstance;
    }


    private AppDefaultValues() {
    }

    public int getBatteryPercentage(Context context) {
        try {
            // Registering a null receiver subscribes to nothing; it only returns the last sticky
            // battery intent, which may be null.
            Intent intent = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
            int level;
            if (intent != null) {
                // Gives -1 when the extra is missing, which stays below any non-negative
                // threshold.
                level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
                return level;
            } else {
                // The fallback returns the threshold itself, so isBatteryAvailable then compares
                // equal values and reports false.
                return Shared.getInstance().getIntValueFromPreference(context.getString(R.string.pref_battery_percent), AppDefaultValues.getInstance().FLASH_PERCENT,context);
            }
        } catch (NullPointerException e) {
            return Shared.getInstance().getIntValueFromPreference(context.getString(R.string.pref_battery_percent), AppDefaultValues.getInstance().FLASH_PERCENT,context);
        } catch (ReceiverCallNotAllowedException ex) {
            return Shared.getInstance().getIntValueFromPreference(context.getString(R.string.pref_battery_percent), AppDefaultValues.getInstance().FLASH_PERCENT,context);
        } catch (Exception ex) {
            return Shared.getInstance().getIntValueFromPreference(context.getString(R.string.pref_battery_percent), AppDefaultValues.getInstance().FLASH_PERCENT,context);
        }
    }

    public boolean isBatteryAvailable(Context context) {
        // Strict comparison: with a threshold of 15, a level of 15 gives false and 16 gives true.
        if (getBatteryPercentage(context) > Shared.getInstance().getIntValueFromPreference(context.getString(R.string.pref_battery_percent), AppDefaultValues.getInstance().FLASH_PERCENT,context))
            return true;
        else
            return false;
    }
}
