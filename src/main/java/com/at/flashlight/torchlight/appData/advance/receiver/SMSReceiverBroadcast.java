/*
 * On each broadcast, checks the master power and SMS switches, the lock-screen setting and the
 * ringer mode, and only then queries the battery check. It repeats the call receiver's
 * isAudioEnable and RingingMode logic, so the same preferences decide whether it proceeds. It also
 * writes the same call-off flag that the call blink loop polls.
 */
package com.at.flashlight.torchlight.appData.advance.receiver;

import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

import com.at.flashlight.torchlight.R;
import com.at.flashlight.torchlight.appData.advance.utils.AppDefaultValues;
import com.at.flashlight.torchlight.appData.advance.utils.Shared;

public class SMSReceiverBroadcast extends BroadcastReceiver {

    Context mContext;

    public SMSReceiverBroadcast() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        // Stored for RingingMode, which reads this rather than its argument.
        mContext = context;

        // Both switches default to on when never saved.
        boolean isAllOn = Shared.getInstance().getBooleanValueFromPreference(context.getString(R.string.pref_power_key), true, context);
        boolean isSMSOn = Shared.getInstance().getBooleanValueFromPreference(context.getString(R.string.pref_sms_key), true, context);

        if (isAllOn && isSMSOn) {
            boolean ringing = false;

            if (isAudioEnable(context)) {
                // RingingMode returns a boxed Boolean that is unboxed here; when true, it has also
                // cleared the call-off flag used by the call blink loop.
                ringing = RingingMode(context);
                if (ringing) {
                    // Last step of the chain, reached only when both switches, the lock-screen
                    // check and the ringer check pass.
                    AppDefaultValues.getInstance().isBatteryAvailable(context);
                }
            }
        }
    }

    /**
     * True when the keyguard is active or SCREEN_OFF_ON is false; false only when the device is
     * unlocked with that setting on. Its RingingMode calls may clear the call-off flag even though
     * their results are ignored.
     */
    private boolean isAudioEnable(Context context) {

        boolean status = Shared.getInstance().getBooleanValueFromPreference(context.getString(R.string.SCREEN_OFF_ON), false, context);

        boolean ringing = false;
        KeyguardManager myKM = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        if (myKM.inKeyguardRestrictedInputMode()) {
            RingingMode(context);
            ringing = true;
        } else {
            if (status) {
                ringing = false;
            } else {
                RingingMode(context);
                ringing = true;
            }
        }
        return ringing;
    }

    /**
     * Each ringer mode maps to its own switch, defaulting to on. An enabled mode clears the
     * call-off flag and returns true; anything else returns false.
     */
    private Boolean RingingMode(Context context) {
        AudioManager audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        switch (audioManager.getRingerMode()) {
            case AudioManager.RINGER_MODE_NORMAL:
                if (Shared.getInstance().getBooleanValueFromPreference(mContext.getString(R.string.pref_normal_mode_key), true, mContext)) {
                    Shared.getInstance().saveBooleanToPreferences(mContext.getString(R.string.pref_call_off_key), false, mContext);
                    return true;
                }
                break;
            case AudioManager.RINGER_MODE_SILENT:
                if (Shared.getInstance().getBooleanValueFromPreference(mContext.getString(R.string.pref_silent_key), true, mContext)) {
                    Shared.getInstance().saveBooleanToPreferences(mContext.getString(R.string.pref_call_off_key), false, mContext);
                    return true;
                }
                break;
            case AudioManager.RINGER_MODE_VIBRATE:
                if (Shared.getInstance().getBooleanValueFromPreference(mContext.getString(R.string.pref_vibrate_key), true, mContext)) {
                    Shared.getInstance().saveBooleanToPreferences(mContext.getString(R.string.pref_call_off_key), false, mContext);
                    return true;
                }
                break;
        }
        return false;
    }

}
