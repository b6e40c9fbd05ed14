/*
 * Watches posted notifications and blinks the flash for them when the user's preferences allow.
 * onNotificationPosted separates notifications from the default SMS app, which use the SMS count
 * and timings, from those of other apps enabled per package, which use three short blinks.
 * Depending on the API level, the SMS case either starts CameraBlinkFlashServices or blinks here.
 * Local blinking runs in flashTask, whose flashRunnable loops blinkFlash and then switches the
 * torch off. flashOnOff tries the camera2 torch first and falls back to the legacy Camera, keeping
 * isFlashOn, mCamera and params as state shared across calls.
 */
package com.at.flashlight.torchlight.appData.advance.service;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraManager;
import android.media.AudioManager;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.Telephony;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.util.Log;

import androidx.annotation.RequiresApi;

import com.at.flashlight.torchlight.R;
import com.at.flashlight.torchlight.appData.advance.utils.AppDefaultValues;
import com.at.flashlight.torchlight.appData.advance.utils.Feature;
import com.at.flashlight.torchlight.appData.advance.utils.Shared;

@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
public class NotificationService extends NotificationListenerService {

    /**
     * Torch state shared by successive flashOnOff calls. It starts false, so the first call turns
     * the torch on.
     */
    private boolean isFlashOn;
    private SharedPreferences sharedPreferences;
    /**
     * Set by onNotificationPosted just before starting a task and read by the worker thread. A
     * later notification overwrites these values, even while an earlier run is queued or running.
     */
    private int flashCount;
    private int flashSleep;
    private int flash_on_time;
    private int flash_off_time;
    private Camera.Parameters params;
    public static String channel_id = "";
    /**
     * Application context set in onCreate, which runs before any notification callback.
     * flashRunnable and the preference lookup below depend on it.
     */
    Context context;

    /**
     * Opened only when switching the torch on through camera2 throws. It is then reused by later
     * toggles and released at the end of flashRunnable.
     */
    private Camera mCamera = null;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    @SuppressLint("WrongConstant")
    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {

        String basicNotPkg = sbn.getPackageName();

        // Each app's package name is its own preference key, defaulting to false, so only apps
        // switched on by the user can reach the generic blink path.
        boolean notiCheckedForWhichAppliacation = Shared.getInstance().getBooleanValueFromPreference(basicNotPkg, false, getApplicationContext());

        boolean pref_power_key = Shared.getInstance().getBooleanValueFromPreference(getString(R.string.pref_power_key), true, getApplicationContext());

        boolean specific_Sms_for_sms_notification_key = Shared.getInstance().getBooleanValueFromPreference(getString(R.string.pref_sms_key), true, getApplicationContext());

        boolean pref_notification_apps_status = Shared.getInstance().getBooleanValueFromPreference(getString(R.string.pref_notification_apps_status), true, getApplicationContext());
        // While call_active is true, neither the SMS path nor the app path blinks.
        boolean onCALL_check = Shared.getInstance().getBooleanValueFromPreference(getString(R.string.call_active), false, getApplicationContext());

        sharedPreferences = context.getSharedPreferences("Color_Flash_light", Context.MODE_PRIVATE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            String sms_notification = null;
            try {
                // If the lookup fails or returns null, equalsIgnoreCase below returns false and
                // the SMS app's notification goes down the generic path.
                sms_notification = Telephony.Sms.getDefaultSmsPackage(getApplicationContext());
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                String pkg = sbn.getPackageName();
                // A notification without ticker text reads as "null" and blinks like any other.
                String notiSpecific = String.valueOf(sbn.getNotification().tickerText);
                Log.i("===", pkg);
                Log.i("===", notiSpecific);
                // Notifications whose ticker text is "WhatsApp Web" produce no blink at all.
                if (!notiSpecific.equalsIgnoreCase("WhatsApp Web")) {

                    // This branch ends in return whether or not it blinked, so the SMS app's
                    // notifications never reach the generic path below.
                    if (basicNotPkg.equalsIgnoreCase(sms_notification)) {

                        if (specific_Sms_for_sms_notification_key && (!onCALL_check) && (pref_power_key)) {
                            if (isAudioEnable_sms(getApplicationContext())) {
                                // Every gate must pass: SMS option, no active call, power option,
                                // ringer-mode option, lock rule and battery check.
                                if (this.Alert_only_whenLocked(getApplicationContext()) && (AppDefaultValues.getInstance().isBatteryAvailable(getApplicationContext()))) {
                                    // Clears the call-off flag so the blink loop, here or in the
                                    // service, does not stop at its first check.
                                    Shared.getInstance().saveBooleanToPreferences(getResources().getString(R.string.pref_call_off_key), false, getApplicationContext());

                                    // API 23 and below, and API 24–25 through the else branch,
                                    // hand off to the service with Feature.SMS. API 26 and above
                                    // blink in this process with the same SMS settings the service
                                    // would read.
                                    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
                                        Shared.getInstance().startFlashBlinkService(Feature.SMS.name(), context, CameraBlinkFlashServices.class.getSimpleName());
                                    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                        flashCount = Shared.getInstance().getIntValueFromPreference(getString(R.string.flash_per_sms_key), AppDefaultValues.getInstance().FLASH_SMS_COUNT, getApplicationContext());
                                        flash_on_time = sharedPreferences.getInt("mypref_sms_on_time", 200);
                                        flash_off_time = sharedPreferences.getInt("mypref_sms_off_time", 200);
                                        new flashTask().execute();

                                    } else {
                                        Shared.getInstance().startFlashBlinkService(Feature.SMS.name(), getApplicationContext(), CameraBlinkFlashServices.class.getSimpleName());
                                    }

                                    try {
                                        // Thread.interrupted clears any pending interrupt flag so
                                        // the 1500 ms sleep is not cut short at once. The pause
                                        // holds this callback's thread before it returns.
                                        Thread.interrupted();
                                        Thread.currentThread().sleep(1500);

                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                        return;
                    }

                    if (!(notiSpecific.equalsIgnoreCase(""))) {
                        if ((!onCALL_check) && (pref_power_key) && (notiCheckedForWhichAppliacation)) {
                            if (this.Alert_only_whenLocked(getApplicationContext()) && (pref_notification_apps_status) && (AppDefaultValues.getInstance().isBatteryAvailable(getApplicationContext()))) {
                                Shared.getInstance().saveBooleanToPreferences(getString(R.string.pref_call_off_key), false, this);

                                Shared.getInstance().saveBooleanToPreferences(getString(R.string.pref_call_off_key), false, this);

                                // Generic app alert: 3 blinks of 50 ms on and 50 ms off, 300 ms in
                                // all, matching the service's NOTIFICATION values.
                                flashCount = 3;
                                flash_on_time = 50;
                                flash_off_time = 50;
                                new flashTask().execute();

                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private boolean Alert_only_whenLocked(Context context) {
        // Alerts always, or only while the screen is locked when that option is set
        boolean Sheared_key_SCREEN_OFF_ON = Shared.getInstance().getBooleanValueFromPreference(context.getString(R.string.SCREEN_OFF_ON), false, context);
        KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        return (keyguardManager.inKeyguardRestrictedInputMode() || (!Sheared_key_SCREEN_OFF_ON));
    }

    /**
     * Runs flashRunnable on AsyncTask's shared serial executor, so runs for close notifications
     * queue one behind another.
     */
    class flashTask extends AsyncTask<Void, Void, Void> {
        @Override
        public Void doInBackground(Void... params) {
            flashRunnable();
            return null;
        }
    }

    public void flashRunnable() {

        // The call-off flag is checked before each blink, so setting it elsewhere ends the run
        // early.
        for (int i = 0; i < flashCount; i++) {
            Log.e("loop ", "at " + i);
            if (Shared.getInstance().getBooleanValueFromPreference(context.getString(R.string.pref_call_off_key), false, context))
                break;
            blinkFlash();
        }
        // The legacy camera, opened only when the camera2 torch failed, is released here.
        if (mCamera != null) {
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
        // The first listed camera's torch is then switched off through camera2 in every case,
        // covering runs where the torch was switched through camera2.
        CameraManager cameraManager = (CameraManager) getSystemService(Context.CAMERA_SERVICE);
        try {
            cameraManager.setTorchMode(cameraManager.getCameraIdList()[0], false);
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }

    }

    /**
     * One blink is on, wait, off, wait; with the 50/50 values it takes 100 ms. Each catch restores
     * the interrupt flag, so the loop's next sleep also returns at once.
     */
    public void blinkFlash() {

        flashOnOff();
        try {
            Thread.currentThread().sleep(flash_on_time);
            flashOnOff();
            try {
                Thread.currentThread().sleep(flash_off_time);
            } catch (InterruptedException e) {
                e.printStackTrace();
                Log.e("Interrupt 2", e.toString());
                Thread.currentThread().interrupt();
                e.printStackTrace();
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
            Log.e("Interrupt 1", e.toString());
            Thread.currentThread().interrupt();
            e.printStackTrace();
        }
    }

    private boolean checkCameraHardware(Context context) {
        // FEATURE_CAMERA refers to a back-facing camera. When it is absent, the off branch goes to
        // the legacy camera parameters instead of camera2.
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA);
    }


    // Toggles the torch on or off
    private void flashOnOff() {
        if (isFlashOn) {
            // On API 23 and above, turning off uses setTorchMode(false) on the first camera id.
            // Exceptions fall back to the legacy parameters, and the last catch guards that
            // fallback as well.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                CameraManager cameraManager = (CameraManager) getSystemService(Context.CAMERA_SERVICE);
                try {
                    String cameraId = cameraManager.getCameraIdList()[0];
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && (checkCameraHardware(getApplicationContext()))) {
                        cameraManager.setTorchMode(cameraId, false);
                    } else {
                        params.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                        mCamera.setParameters(params);
                        isFlashOn = false;
                    }
                } catch (CameraAccessException e) {
                    e.printStackTrace();
                    if (mCamera != null) {
                        params.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                        mCamera.setParameters(params);
                    }
                } catch (IllegalArgumentException ex) {
                    params.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                    mCamera.setParameters(params);
                    isFlashOn = false;
                } catch (Exception e) {
                    try {
                        params.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                        mCamera.setParameters(params);
                        isFlashOn = false;
                    } catch (Exception exc) {
                        exc.printStackTrace();
                    }
                }
            } else {
                params.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                mCamera.setParameters(params);
                isFlashOn = false;
            }
            // Forced false after any off attempt, so the next call always tries to turn the torch
            // on.
            isFlashOn = false;
        } else {
            // Flash is off: turn the torch on, falling back to the old camera API
            CameraManager cameraManager = (CameraManager) getSystemService(Context.CAMERA_SERVICE);
            try {
                // Tries camera2 first. On any exception it opens the legacy camera only if none is
                // open yet, starts preview and sets torch mode, refreshing params from that camera
                // each time.
                cameraManager.setTorchMode(cameraManager.getCameraIdList()[0], true);
            } catch (CameraAccessException e) {
                e.printStackTrace();
                if (mCamera == null) mCamera = Camera.open();
                params = mCamera.getParameters();
                mCamera.startPreview();
                params.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                mCamera.setParameters(params);
            } catch (Exception e) {
                if (mCamera == null) mCamera = Camera.open();
                params = mCamera.getParameters();
                mCamera.startPreview();
                params.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                mCamera.setParameters(params);
            }
            // Set true after either path, so the next call takes the off branch.
            isFlashOn = true;
        }
    }

    private boolean isAudioEnable_sms(Context context) {
        AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // Each ringer mode maps to its own preference: normal defaults to true, silent to false
        // and vibrate to true. Any other mode returns false.
        switch (audio.getRingerMode()) {
            case AudioManager.RINGER_MODE_NORMAL:
                return Shared.getInstance().getBooleanValueFromPreference(context.getString(R.string.pref_normal_mode_key), true, context);

            case AudioManager.RINGER_MODE_SILENT:
                return Shared.getInstance().getBooleanValueFromPreference(context.getString(R.string.pref_silent_key), false, context);

            case AudioManager.RINGER_MODE_VIBRATE:
                return Shared.getInstance().getBooleanValueFromPreference(context.getString(R.string.pref_vibrate_key), true, context);
        }
        return false;
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {
        // Only logs; a blink run already started is not stopped.
        Log.i("Msg", "Notification Removed");
    }
}
