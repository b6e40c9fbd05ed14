/*
 * Runs a flashlight screen with a torch toggle, an SOS blinker, and buttons that open two other
 * light screens. The torch button calls flashOnOff directly, which tries the camera2 torch first
 * and falls back to the legacy Camera. The SOS button sets blink timings and starts flashTask,
 * whose background loop calls blinkFlash, and each of those calls toggles flashOnOff twice. The UI
 * thread and that loop share isFlashOn, mCamera and params. They coordinate through the call-off
 * preference in Shared: writing true there ends the loop at its next cycle.
 */
package com.at.flashlight.torchlight.appData.advance;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.at.flashlight.torchlight.R;
import com.at.flashlight.torchlight.appData.advance.service.CameraBlinkFlashServices;
import com.at.flashlight.torchlight.appData.advance.utils.Shared;

import java.util.List;

public class Tourch extends AppCompatActivity implements View.OnClickListener {
    ImageView sos_imageview;
    LinearLayout starttourch_layout;
    LinearLayout startSOS_layout;
    LinearLayout startScreenlight_layout;
    LinearLayout color_screen_layout;
    Animation animation;
    ImageView torch_imageview;
    ImageView back_btn;
    /**
     * Legacy camera parameters from the last getParameters call; they are reused by the off paths
     * and by onDestroy.
     */
    private Camera.Parameters params;
    /**
     * Number of blink cycles the background loop may run; set to 350 when SOS starts.
     */
    private int flashCount;
    private int flash_on_time;
    private int flash_off_time;
    private List<ActivityManager.RunningServiceInfo> serviceInfos;
    private boolean isFlashOn;
    /**
     * True while no blinking is running here or in the blink service; the SOS button branches on
     * it, and flashTask reads it when it finishes.
     */
    private boolean flashblinkcancel = true;
    TextView starttourch_texview;
    TextView startSOS_texview;

    private Camera mCamera = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because window features cannot be requested once content
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_tourch);
        initializecomponenets();
        // Loaded only so onBackPressed can cancel it.
        animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim);
    }

    private void initializecomponenets() {
        torch_imageview = findViewById(R.id.torch_imageview);
        sos_imageview = findViewById(R.id.sos_imageview);
        back_btn = findViewById(R.id.back_btn);
        starttourch_layout = findViewById(R.id.starttourch_layout);
        startSOS_layout = findViewById(R.id.startSOS_layout);
        startScreenlight_layout = findViewById(R.id.startScreenlight_layout);
        color_screen_layout = findViewById(R.id.color_screen_layout);
        starttourch_texview = findViewById(R.id.starttourch_texview);
        startSOS_texview = findViewById(R.id.startSOS_texview);
        starttourch_layout.setOnClickListener(this);
        color_screen_layout.setOnClickListener(this);
        startSOS_layout.setOnClickListener(this);
        startScreenlight_layout.setOnClickListener(this);
        back_btn.setOnClickListener(this);
    }

    /**
     * Reports whether the device declares a camera; flashOnOff uses it to choose between the
     * camera2 and legacy off paths.
     */
    private boolean checkCameraHardware(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA);
    }

    /**
     * Toggles on isFlashOn. The off path uses the camera2 torch above M and Camera.Parameters
     * otherwise; either way it leaves isFlashOn false, so the next call always tries to turn on.
     * A camera2 torch refused with CameraAccessException is turned off through the legacy camera
     * when that one holds the light. The legacy camera is opened once and kept until released.
     */
    private void flashOnOff() {
        if (isFlashOn) {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                CameraManager camManager = (CameraManager) getSystemService(Context.CAMERA_SERVICE);
                String cameraId;
                try {
                    // The first listed camera is taken as the flash camera; an empty list throws
                    // here and lands in the generic catch, which uses the legacy camera.
                    cameraId = camManager.getCameraIdList()[0];
                    if (checkCameraHardware(this)) {
                        camManager.setTorchMode(cameraId, false);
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
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }
            } else {
                // Reached on API level M and below, because the test above is strictly greater
                // than M.
                if (mCamera == null) mCamera = Camera.open();
                params = mCamera.getParameters();
                params.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                mCamera.setParameters(params);
                isFlashOn = false;
            }
            // Cleared whichever branch ran, even when a catch failed quietly, so isFlashOn tracks
            // the requested state rather than the hardware state.
            isFlashOn = false;
            return;
        }
        CameraManager camManager = (CameraManager) getSystemService(Context.CAMERA_SERVICE);
        String cameraId;
        try {
            cameraId = camManager.getCameraIdList()[0];
            camManager.setTorchMode(cameraId, true);
        } catch (CameraAccessException e) {
            e.printStackTrace();
            if (mCamera == null) mCamera = Camera.open();
            params = mCamera.getParameters();
            // The legacy fallback starts a preview before setting torch mode.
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
        // Reached only if one of the on paths returned without throwing; a failing Camera.open in
        // a catch propagates and leaves isFlashOn unchanged.
        isFlashOn = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // If the legacy camera was never opened, the first call throws and the catch only logs it,
        // so a camera2 torch is not turned off here.
        try {
            params.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
            mCamera.setParameters(params);
            isFlashOn = false;
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            ActivityManager manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
            // If the blink service is found running, the screen switches to its blinking state so
            // the next SOS tap takes the stop branch.
            serviceInfos = manager.getRunningServices(Integer.MAX_VALUE);
            for (ActivityManager.RunningServiceInfo serviceInfo : serviceInfos) {
                if (CameraBlinkFlashServices.class.getName().equals(serviceInfo.service.getClassName())) {
                    starttourch_layout.setEnabled(false);
                    startSOS_texview.setText("stop service");
                    flashblinkcancel = false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.starttourch_layout:
                // Setting call-off to true ends any blink loop at its next cycle before the torch
                // is toggled.
                Shared.getInstance().saveBooleanToPreferences(getString(R.string.pref_call_off_key), true, Tourch.this);
                stopService(new Intent(Tourch.this, CameraBlinkFlashServices.class));
                if (isFlashOn) {
                    // The label names the action the next tap will perform, so it is set to the
                    // opposite of the new state.
                    starttourch_texview.setText(getResources().getString(R.string.start_torch_light));
                    flashOnOff();
                } else {
                    starttourch_texview.setText(getResources().getString(R.string.stop_torch_light));
                    flashOnOff();
                }
                break;
            case R.id.color_screen_layout:
                startActivity(new Intent(Tourch.this, Color_screen_act.class));
                break;
            case R.id.startSOS_layout:
                if (flashblinkcancel) {
                    flashblinkcancel = false;
                    starttourch_layout.setEnabled(false);
                    starttourch_texview.setTextColor(getResources().getColor(R.color.disable_color));
                    startSOS_texview.setText(getResources().getString(R.string.stop_blinking));
                    sos_imageview.setImageResource(R.mipmap.sos_stop);
                    Shared.getInstance().saveBooleanToPreferences(getString(R.string.pref_call_off_key), false, Tourch.this);
                    // Each cycle sleeps 150 + 150 ms plus toggle time, so 350 cycles run for at
                    // least 350 × 300 = 105000 ms, about 105 seconds, unless cancelled.
                    flashCount = 350;
                    flash_on_time = 150;
                    flash_off_time = 150;
                    // The loop runs off the UI thread because blinkFlash sleeps between toggles.
                    new flashTask().execute();
                } else {
                    // Writing call-off true below is what actually stops the background loop; the
                    // remaining lines only restore the idle look.
                    flashblinkcancel = true;
                    Shared.getInstance().saveBooleanToPreferences(getString(R.string.pref_call_off_key), true, Tourch.this);
                    stopService(new Intent(Tourch.this, CameraBlinkFlashServices.class));
                    startSOS_texview.setText(getResources().getString(R.string.start_sos_light));
                    starttourch_layout.setEnabled(true);
                    sos_imageview.setImageResource(R.mipmap.sos);
                    starttourch_texview.setTextColor(getResources().getColor(R.color.title_color));
                }

                break;
            case R.id.startScreenlight_layout:
                startActivity(new Intent(Tourch.this, ScreenLight.class));
                break;
            case R.id.back_btn:
                onBackPressed();
                break;
            default:
                break;
        }

    }

    class flashTask extends AsyncTask<Void, Void, Void> {

        @Override
        public Void doInBackground(Void... voids) {
            flashRunnable();
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // A run that used up its cycles ends as a tap on stop would end it.
            if (!flashblinkcancel && !isDestroyed()) {
                startSOS_layout.performClick();
            }
        }
    }

    /**
     * The preference and the screen's state are read before every cycle, so cancelling or leaving
     * the screen takes effect at the next cycle boundary. An exception shows the toast on the UI
     * thread, and the legacy camera is released either way.
     */
    public void flashRunnable() {
        try {
            // Each pass calls blinkFlash once: on for flash_on_time, then off for flash_off_time.
            for (int i = 0; i < flashCount; i++) {
                Log.e("loop ", "at " + i);
                // Stops as soon as the screen is destroyed or call-off reads true; a missing
                // preference reads false and lets the loop continue.
                if (!isDestroyed() && !Shared.getInstance().getBooleanValueFromPreference(getString(R.string.pref_call_off_key), false, this)) {
                    blinkFlash();
                } else {
                    break;
                }
            }
        } catch (Exception e) {
            runOnUiThread(() -> Toast.makeText(Tourch.this, "Camera is used by another app flash will not Blink", Toast.LENGTH_SHORT).show());
        }
        // the legacy camera is only opened on the fallback paths
        if (mCamera != null) {
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    /**
     * Relies on isFlashOn alternating: starting from off, the first toggle lights the flash and
     * the second turns it off.
     */
    public void blinkFlash() {
        flashOnOff();
        try {
            Thread.currentThread().sleep(flash_on_time);
            flashOnOff();
            try {
                // If this sleep is interrupted, the cycle only loses its off gap.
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
            // If the on-time sleep is interrupted, the second toggle is skipped and the light
            // stays in the opposite state; the interrupt flag is restored in both handlers.
            Thread.currentThread().interrupt();
            e.printStackTrace();
        }
    }

    /**
     * Toggles through the legacy camera only, so params and mCamera must already be set.
     */
    private void flashOnOff_sos() {
        if (isFlashOn) {
            params.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
            mCamera.setParameters(params);
            isFlashOn = false;
        } else {
            params.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
            mCamera.setParameters(params);
            isFlashOn = true;
        }
    }

    @Override
    public void onBackPressed() {
        // Cancels a still-running animation before the activity finishes.
        if (!animation.hasEnded()) {
            animation.cancel();
        }
        finish();
    }
}
