/*
 * Reacts to phone-state broadcasts by blinking the camera flash while a call rings. It does so
 * only when the master power and call-mode switches are on, the battery check passes, and the
 * ringer mode is one the user enabled. Up to API 23, and on API 24–25 when phone permission is
 * held, it hands blinking to CameraBlinkFlashServices; from API 26 it blinks itself on an
 * AsyncTask that toggles the torch through flashOnOff. Ringing and idle or off-hook arrive as
 * separate onReceive calls, so they coordinate through preferences: ringing clears the call-off
 * flag, idle or off-hook sets it, and the blink loop polls it before each blink.
 */
package com.at.flashlight.torchlight.appData.advance.receiver;

import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraManager;
import android.media.AudioManager;
import android.os.AsyncTask;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.at.flashlight.torchlight.R;
import com.at.flashlight.torchlight.appData.advance.service.CameraBlinkFlashServices;
import com.at.flashlight.torchlight.appData.advance.utils.AppDefaultValues;
import com.at.flashlight.torchlight.appData.advance.utils.Feature;
import com.at.flashlight.torchlight.appData.advance.utils.Shared;

import java.util.List;

public class CallReceiverBroadcast extends BroadcastReceiver {

    private final String TAG = "PHONE STATE";

    /**
     * When true, every broadcast is treated as a call ending: the call status is cleared and the
     * blink service is stopped.
     */
    private boolean comparisonTrueFalse = false;

    /**
     * Torch state as last set by flashOnOff; it decides whether the next call turns the torch on
     * or off.
     */
    private boolean isFlashOn;
    private List<ActivityManager.RunningServiceInfo> serviceInfos;
    private SharedPreferences sharedPreferences;
    /**
     * Blink settings copied from preferences on ringing and read later by the background blink
     * loop.
     */
    private int flash_on_time, flash_off_time, flashSleep, flashCount;

    /**
     * Legacy camera and its parameters, opened lazily in flashOnOff when a camera2 torch call
     * throws, then reused for later toggles until flashRunnable releases it.
     */
    private Camera mCamera = null;
    private Camera.Parameters params;

    Context mContext;

    public CallReceiverBroadcast() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        mContext = context;

        // Holds the on and off durations that are read in the API 26 path.
        sharedPreferences = context.getSharedPreferences("Color_Flash_light", Context.MODE_PRIVATE);

        // Fetching the call state
        String stateStr = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
        if (comparisonTrueFalse) {
            try {
                setCallStatus(false, context);

                Shared.getInstance().saveBooleanToPreferences(context.getString(R.string.pref_call_off_key), true, context);
                Shared.getInstance().stopFlashBlinkService(context, CameraBlinkFlashServices.class.getSimpleName());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                boolean isAllOn = Shared.getInstance().getBooleanValueFromPreference(context.getString(R.string.pref_power_key), true, context);
                boolean isCallModeOn = Shared.getInstance().getBooleanValueFromPreference(context.getString(R.string.pref_call_mode_key), true, context);

                try {
                    // Registering a null receiver for the sticky battery broadcast only fetches
                    // the latest battery intent; any failure here is logged and does not stop the
                    // broadcast.
                    mContext.getApplicationContext().registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (isAllOn && isCallModeOn) {

                    boolean isBatteryAvailable = AppDefaultValues.getInstance().isBatteryAvailable(context);

                    // If the battery check fails, the broadcast is ignored entirely, including the
                    // idle and off-hook states.
                    if (!isBatteryAvailable)
                        return;

                    // A missing state extra leaves stateStr null; the equals call then throws, and
                    // the outer catch logs it.
                    if (stateStr.equals(TelephonyManager.EXTRA_STATE_RINGING)) {
                        Log.e(TAG, "Ringing");
                        // The call status is stored in preferences so it carries over into the
                        // later idle or off-hook broadcast.
                        if (!getCallStatus(context)) {
                            setCallStatus(true, context);
                        }
                        // Both checks must pass: isAudioEnable for the lock screen and screen
                        // setting, and RingingMode for the current ringer mode.
                        if (isAudioEnable(context)) {
                            boolean ringingModeStatus = RingingMode(context);
                            if (ringingModeStatus) {
                                Shared.getInstance().saveBooleanToPreferences(mContext.getResources().getString(R.string.call_active), true, context);

                                // API 23 and lower use the service, API 26 and higher blink
                                // in-process, and API 24–25 use the service only if phone
                                // permission is granted.
                                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
                                    Shared.getInstance().startFlashBlinkService(Feature.CALL.name(), context, CameraBlinkFlashServices.class.getSimpleName());
                                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                    // With the 200 ms defaults each blink lasts about 400 ms, so a
                                    // count of 10 blinks for roughly 4 seconds unless the call
                                    // ends first.
                                    flashCount = Shared.getInstance().getIntValueFromPreference(context.getString(R.string.pref_flash_amount_key), AppDefaultValues.getInstance().FLASH_CALL_COUNT, context);
                                    flash_on_time = sharedPreferences.getInt("mypref_on_time", 200);
                                    flash_off_time = sharedPreferences.getInt("mypref_off_time", 200);

                                    // Runs the blink loop off the main thread, since it sleeps
                                    // between toggles.
                                    new flashTask().execute();
                                } else {
                                    boolean readPhoneStatePermission = Shared.getInstance().hasPermissionsGranted(Shared.getInstance().PHONE, context);
                                    try {
                                        if (readPhoneStatePermission) {
                                            Shared.getInstance().startFlashBlinkService(Feature.CALL.name(), context, CameraBlinkFlashServices.class.getSimpleName());
                                        }
                                    } catch (IllegalArgumentException ex) {
                                        ex.printStackTrace();
                                    }
                                }
                            }
                        }
                    } else if (stateStr.equals(TelephonyManager.EXTRA_STATE_IDLE) || stateStr.equals(TelephonyManager.EXTRA_STATE_OFFHOOK)) {

                        // Both idle and off-hook end the blinking; only idle also clears the
                        // active-call mark.
                        if (stateStr.equals(TelephonyManager.EXTRA_STATE_IDLE)) {
                            Shared.getInstance().saveBooleanToPreferences(mContext.getResources().getString(R.string.call_active), false, context);
                            Log.e(TAG, "IDLE");

                        } else if (stateStr.equals(TelephonyManager.EXTRA_STATE_OFFHOOK)) {
                            Log.e(TAG, "OFF HOOK");
                        }

                        setCallStatus(false, context);
                        // Setting the call-off flag is what stops an in-process blink loop, which
                        // checks it before each blink.
                        Shared.getInstance().saveBooleanToPreferences(context.getString(R.string.pref_call_off_key), true, context);

                        Shared.getInstance().stopFlashBlinkService(context, CameraBlinkFlashServices.class.getSimpleName());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private boolean getCallStatus(Context context) {
        return Shared.getInstance().getBooleanValueFromPreference(context.getString(R.string.pref_call_status_key), false, context);
    }

    private void setCallStatus(boolean state, Context context) {
        Shared.getInstance().saveBooleanToPreferences(context.getString(R.string.pref_call_status_key), state, context);
    }

    /**
     * Returns false only when the device is unlocked and the SCREEN_OFF_ON setting is true;
     * otherwise it returns true. The RingingMode calls here ignore their result, but they still
     * clear the call-off flag when the current ringer mode is enabled.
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
     * Maps the ringer mode to its own user switch, each defaulting to on. When that switch is on,
     * it clears the call-off flag and returns true; any other ringer value or a disabled switch
     * returns false. It reads mContext, not its argument, so onReceive must have set it.
     */
    private boolean RingingMode(Context context) {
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

    /**
     * An inner class, so the background loop shares this receiver's flashCount, timings and camera
     * fields.
     */
    class flashTask extends AsyncTask<Void, Void, Void> {
        @Override
        public Void doInBackground(Void... voids) {
            flashRunnable();
            return null;
        }
    }

    /**
     * Blinks up to flashCount times; a count of zero or less skips the loop and only switches the
     * torch off. The call-off flag is read from preferences again on each turn, because the stop
     * request arrives through a separate broadcast.
     */
    public void flashRunnable() {
        for (int i = 0; i < flashCount; i++) {
            Log.e("loop ", "at " + i);

            boolean isCallOff = Shared.getInstance().getBooleanValueFromPreference(mContext.getString(R.string.pref_call_off_key), false, mContext);
            if (isCallOff)
                break;

            blinkFlash();
        }
        // The legacy camera, opened only when the camera2 torch failed, is released here.
        if (mCamera != null) {
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }

        // As a last step, turns off the torch of the first listed camera through camera2.
        CameraManager cameraManager = (CameraManager) mContext.getSystemService(Context.CAMERA_SERVICE);
        try {
            cameraManager.setTorchMode(cameraManager.getCameraIdList()[0], false);
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }

    }

    /**
     * One blink: toggle on, wait flash_on_time ms, toggle off, wait flash_off_time ms. This
     * on-then-off order holds only if isFlashOn is false at entry.
     */
    public void blinkFlash() {

        flashOnOff();
        try {
            // If this sleep is interrupted, the second toggle is skipped and the torch stays on
            // until the next toggle; the interrupt flag is restored.
            Thread.currentThread().sleep(flash_on_time);
            flashOnOff();
            try {
                Thread.currentThread().sleep(flash_off_time);
            } catch (InterruptedException ex) {
                ex.printStackTrace();
                Log.e("Interrupt 2", ex.toString());
                Thread.currentThread().interrupt();

                ex.printStackTrace();
            }
        } catch (InterruptedException ex) {
            ex.printStackTrace();
            Log.e("Interrupt 1", ex.toString());
            Thread.currentThread().interrupt();

            ex.printStackTrace();
        }
    }

    /**
     * Reports whether the package manager lists the camera feature.
     */
    private boolean checkCameraHardware(Context context) {
        PackageManager pm = context.getPackageManager();
        if (pm.hasSystemFeature(PackageManager.FEATURE_CAMERA)){
            // this device has a camera
            return true;
        } else {
            // no camera on this device
            return false;
        }
    }

    /**
     * Flips the torch and isFlashOn. Turning on tries camera2 first and falls back to the legacy
     * camera when that throws. Turning off uses camera2 when the camera feature is present;
     * otherwise, or on failure, it sets the legacy parameters to flash off.
     */
    private void flashOnOff() {
        if (isFlashOn) {
            // The camera2 torch API needs API 23, so older devices go straight to the legacy
            // parameters.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                CameraManager mCameraManager = (CameraManager) mContext.getSystemService(Context.CAMERA_SERVICE);
                try {
                    String mCameraId = mCameraManager.getCameraIdList()[0];
                    if (checkCameraHardware(mContext)) {
                        mCameraManager.setTorchMode(mCameraId, false);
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
                } catch (IllegalArgumentException e) {
                    params.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                    mCamera.setParameters(params);
                    isFlashOn = false;
                } catch (Exception e) {
                    try {
                        params.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                        mCamera.setParameters(params);
                        isFlashOn = false;
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            } else {
                params.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                mCamera.setParameters(params);
                isFlashOn = false;
            }
            // Whichever path ran above, the state ends as off.
            isFlashOn = false;
        } else {
            CameraManager mCameraManager = (CameraManager) mContext.getSystemService(Context.CAMERA_SERVICE);
            try {
                String mCameraId = mCameraManager.getCameraIdList()[0];
                mCameraManager.setTorchMode(mCameraId, true);
            } catch (CameraAccessException e) {
                e.printStackTrace();
                // The legacy camera stays open across toggles and is released after the blink
                // loop.
                if (mCamera == null) mCamera = Camera.open();
                params = mCamera.getParameters();
                mCamera.startPreview();
                params.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                mCamera.setParameters(params);
            } catch (Exception ex) {
                if (mCamera == null) mCamera = Camera.open();
                params = mCamera.getParameters();
                mCamera.startPreview();
                params.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                mCamera.setParameters(params);
            }
            isFlashOn = true;
        }
    }
}
