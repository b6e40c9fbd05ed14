/*
 * Watches notification events from other apps and starts CameraBlinkFlashServices to blink the
 * flash. Messages from the default SMS app are gated by the power and SMS preferences, an
 * active-call flag, the ringer mode, the lock state and the battery check. Notifications from apps
 * enabled per package are gated by the power, notification and ringer preferences and the battery
 * check. Each path clears the call-off preference before starting the service, so the blink loop
 * is not stopped at once. onServiceConnected limits delivered events to notification state
 * changes.
 */
package com.at.flashlight.torchlight.appData.advance.accesibility;

import android.accessibilityservice.AccessibilityService;
import android.accessibilityservice.AccessibilityServiceInfo;
import android.app.KeyguardManager;
import android.app.Notification;
import android.content.Context;
import android.media.AudioManager;
import android.os.Build;
import android.provider.Telephony;
import android.util.Log;
import android.view.accessibility.AccessibilityEvent;

import com.at.flashlight.torchlight.R;
import com.at.flashlight.torchlight.appData.advance.service.CameraBlinkFlashServices;
import com.at.flashlight.torchlight.appData.advance.utils.AppDefaultValues;
import com.at.flashlight.torchlight.appData.advance.utils.Feature;
import com.at.flashlight.torchlight.appData.advance.utils.Shared;

public class MyAccessibilityService extends AccessibilityService {
    /**
     * Fallback SMS package, used when the platform lookup below is unavailable or throws.
     */
    String defaultSmsPackageName ="com.android.mms";
    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
        int eventType = event.getEventType();
        String currentApp = (String) event.getPackageName();
        // Per-app opt-in, stored under the package name itself and false when missing.
        boolean isValidApps = Shared.getInstance().getBooleanValueFromPreference(currentApp, false, getApplicationContext());
        boolean isPowerPref=Shared.getInstance().getBooleanValueFromPreference(getString(R.string.pref_power_key),true,getApplicationContext());
        boolean isSmsPref=Shared.getInstance().getBooleanValueFromPreference(getString(R.string.pref_sms_key),true,getApplicationContext());
        boolean isNotificationPref=Shared.getInstance().getBooleanValueFromPreference(getString(R.string.pref_notification_apps_status),true,getApplicationContext());

        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
                // Replaces the fallback with the platform's current default SMS app on KitKat and
                // later.
                defaultSmsPackageName= Telephony.Sms.getDefaultSmsPackage(getApplicationContext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Example: an event from the default SMS app while no call is active, power and SMS on,
        // the ringer mode allowed, and the lock condition and battery check passing, starts the
        // service with the SMS feature.
        if ((currentApp.equals(defaultSmsPackageName))) {
            if (!Shared.getInstance().getBooleanValueFromPreference(getResources().getString(R.string.call_active),false,getApplicationContext())){
                if (isPowerPref&&isSmsPref){
                    if (isAudioEnable_sms(getApplicationContext())){
                        if(Alert_only_whenLocked(getApplicationContext())){
                            if(AppDefaultValues.getInstance().isBatteryAvailable(getApplicationContext())){
                                Shared.getInstance().saveBooleanToPreferences(getResources().getString(R.string.pref_call_off_key), false, getApplicationContext());
                                Shared.getInstance().startFlashBlinkService(Feature.SMS.name(),getApplicationContext(),CameraBlinkFlashServices.class.getSimpleName());
                            }
                        }
                    } }
            }
        } else if (currentApp.equals("android")|| currentApp.equals("com.android.systemui")) {
            return;
        }

        if (isPowerPref && isValidApps && isNotificationPref && AppDefaultValues.getInstance().isBatteryAvailable(getApplicationContext())) {
            // Only events that carry a Notification parcel count, which skips other events from
            // the same package.
            if (null != event.getParcelableData() && event.getParcelableData() instanceof Notification) {
                if (Shared.getInstance().containsKey(currentApp, getApplicationContext())) {
                    if (isAudioEnable(getApplicationContext())) {
                        // Still checked although onServiceConnected already limits the delivered
                        // event types.
                        if (eventType == AccessibilityEvent.TYPE_NOTIFICATION_STATE_CHANGED) {
                            Log.e("Package Found", currentApp);
                            Shared.getInstance().saveBooleanToPreferences(getString(R.string.pref_call_off_key), false, this);
                            Shared.getInstance().startFlashBlinkService(Feature.NOTIFICATION.name(), getApplicationContext(), CameraBlinkFlashServices.class.getSimpleName());
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns true when the keyguard is active or the screen-off-only preference is false, which
     * is its default. Example: preference true and the device unlocked gives false, so no SMS
     * alert fires.
     */
    private boolean Alert_only_whenLocked(Context context) {
        boolean isActiveWhenScreenOff= Shared.getInstance().getBooleanValueFromPreference(context.getString(R.string.SCREEN_OFF_ON),false,context);
        KeyguardManager myKM = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        if( myKM.inKeyguardRestrictedInputMode() || !isActiveWhenScreenOff) {
            //it is locked, or alerts are not limited to the locked screen
            return  true;
        }
        else    {
            //it is not locked
            return false;
        }
    }

    /**
     * Maps the ringer mode to its preference: normal and vibrate default to true, silent defaults
     * to false, and any other mode gives false.
     */
    private boolean isAudioEnable_sms(Context context) {
        boolean isAudioOn = false;
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        int ringerMode = audioManager.getRingerMode();
        switch (ringerMode) {
            case AudioManager.RINGER_MODE_NORMAL:
                isAudioOn = Shared.getInstance().getBooleanValueFromPreference(context.getString(R.string.pref_normal_mode_key),true,context);
                break;
            case AudioManager.RINGER_MODE_VIBRATE:
                isAudioOn = Shared.getInstance().getBooleanValueFromPreference(context.getString(R.string.pref_vibrate_key), true,context);
                break;
            case AudioManager.RINGER_MODE_SILENT:
                isAudioOn = Shared.getInstance().getBooleanValueFromPreference(context.getString(R.string.pref_silent_key), false,context);
                break;
        }
        return isAudioOn;

    }

    @Override
    public void onInterrupt() {

    }
    @Override
    public void onServiceConnected() {
        super.onServiceConnected();

        AccessibilityServiceInfo info = new AccessibilityServiceInfo();
        // Only notification state changes are delivered, at most one per 100 ms of each event
        // type, as set by notificationTimeout.
        info.eventTypes = AccessibilityEvent.TYPE_NOTIFICATION_STATE_CHANGED;
        info.feedbackType = AccessibilityServiceInfo.FEEDBACK_ALL_MASK;
        info.notificationTimeout = 100;
        this.setServiceInfo(info);
    }
    /**
     * Same ringer mapping as isAudioEnable_sms; this one serves the per-app notification path.
     */
    private boolean isAudioEnable(Context context) {
        boolean isAudioOn = false;
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        int ringerMode = audioManager.getRingerMode();
        switch (ringerMode) {
            case AudioManager.RINGER_MODE_NORMAL:
                isAudioOn = Shared.getInstance().getBooleanValueFromPreference(context.getString(R.string.pref_normal_mode_key),true,context);
                break;
            case AudioManager.RINGER_MODE_VIBRATE:
                isAudioOn = Shared.getInstance().getBooleanValueFromPreference(context.getString(R.string.pref_vibrate_key), true,context);
                break;
            case AudioManager.RINGER_MODE_SILENT:
                isAudioOn = Shared.getInstance().getBooleanValueFromPreference(context.getString(R.string.pref_silent_key), false,context);
                break;
        }
        return isAudioOn;
    }

}
