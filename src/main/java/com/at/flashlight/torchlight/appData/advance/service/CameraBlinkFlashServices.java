/*
 * Blinks the camera flash a set number of times as a started service, picking the count and on/off
 * timings from a feature name in the start intent. onStartCommand reads that name and fills the
 * count and timing fields from preferences or fixed values. It then launches a background task
 * whose flashRunnable opens the legacy Camera, repeats blinkFlash, releases the camera and stops
 * the service. blinkFlash and flashOnOff share the isFlashOn, mCamera and params fields, so they
 * work only after flashRunnable has opened the camera. On Android O and later, onCreate puts the
 * service in the foreground before any start command is handled.
 */
package com.at.flashlight.torchlight.appData.advance.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Camera;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import com.at.flashlight.torchlight.R;
import com.at.flashlight.torchlight.appData.advance.utils.AppDefaultValues;
import com.at.flashlight.torchlight.appData.advance.utils.Feature;
import com.at.flashlight.torchlight.appData.advance.utils.Shared;

public class CameraBlinkFlashServices extends Service  {
    /**
     * Torch state shared between flashOnOff calls. It starts false, so the first toggle turns the
     * torch on, and a full blinkFlash, with two toggles, brings it back to false.
     */
    private boolean isFlashOn;
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor prefEditor;
    /**
     * Read once from the opened camera and rewritten on every toggle, so flashOnOff depends on
     * flashRunnable having set it first.
     */
    private Camera.Parameters params;
    /**
     * Set by onStartCommand and read by the worker loop on each pass. A later start command can
     * therefore change the count or timings of a run already in progress.
     */
    private int flashCount;
    private int flashSleep;
    private int flash_on_time;
    private int flash_off_time;
    private boolean isCall;
    /**
     * Channel id for the foreground notification on Android O and later.
     */
    String CHANNEL_ID = "Color_flash_on_call_and_sms";

    private Camera mCamera = null;
    SharedPreferences prefs;

    public CameraBlinkFlashServices() {

    }

    /**
     * Runs on the AsyncTask worker thread and owns the Camera from open to release. If open or a
     * parameter call throws, the camera is released, a toast is shown on the main thread and the
     * service stops.
     */
    public void flashRunnable() {

        try {
            mCamera = Camera.open();
            params = mCamera.getParameters();
            // The camera is opened once and kept in preview for the whole run; flashOnOff only
            // switches its flash mode between torch and off.
            mCamera.startPreview();
            for (int i = 0; i < flashCount; i++) {
                Log.e("loop ", "at " + i);
                // The call-off preference is read again before every blink, so setting it
                // elsewhere ends the run within one cycle. With the default 200/200 ms timings,
                // the stop takes effect within 400 ms.
                if (Shared.getInstance().getBooleanValueFromPreference(getString(R.string.pref_call_off_key), false, getApplicationContext()))
                    break;
                blinkFlash();
            }
            mCamera.stopPreview();
            mCamera.release();
            stopSelf();
        } catch (Exception e) {
            if (mCamera != null) {
                mCamera.release();
            }
            // The toast is posted to the main looper because this code runs on the AsyncTask
            // worker thread.
            new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(this, "Camera is used by another app flash will not Blink", Toast.LENGTH_SHORT).show());
            stopSelf();
        }
    }

    /**
     * One blink turns the torch on, waits flash_on_time ms, turns it off and waits flash_off_time
     * ms. With the SOS values of 150/150, one blink takes 300 ms and 350 blinks take about 105 s.
     * Each catch restores the interrupt flag, so the next sleep in the loop also returns at once.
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

    @Override
    public void onCreate() {
        super.onCreate();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getting_orieo_notification();
        }
    }

    /**
     * Creates a low-importance channel and posts notification id 1 as the foreground notification.
     * If anything throws, the catch blocks build a notification with another title and call
     * startForeground again, without creating the channel.
     */
    public void getting_orieo_notification() {

        try {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                        getString(R.string.app_name),
                        NotificationManager.IMPORTANCE_LOW);

                channel.setDescription("Color Flash on Call and SMS");

                getSystemService(NotificationManager.class).createNotificationChannel(channel);

                Notification notification = new NotificationCompat.Builder(getApplicationContext(), CHANNEL_ID)
                        .setContentTitle("Flash on Call and SMS")
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .build();

                startForeground(1, notification);

            }

        } catch (NullPointerException e) {

            Notification notification = new NotificationCompat.Builder(getApplicationContext(), CHANNEL_ID)
                    .setContentTitle("Color Flash on Call and SMS")
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .build();
            startForeground(1, notification);

        } catch (Exception e) {

            Notification notification = new NotificationCompat.Builder(getApplicationContext(), CHANNEL_ID)
                    .setContentTitle("Color Flash on Call and SMS")
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .build();
            startForeground(1, notification);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Timings come from this "Color_Flash_light" file and default to 200 ms. Counts come
        // through Shared, with defaults from AppDefaultValues.
        sharedPreferences = getApplicationContext().getSharedPreferences("Color_Flash_light", Context.MODE_PRIVATE);

        try {
            // A null intent, which a sticky restart can deliver, missing extras, or an unknown
            // Feature name all throw. The catch below then stops the service without flashing.
            String feature = intent.getExtras().getString(getString(R.string.feature_type));
            isCall = false;
            switch (Feature.valueOf(feature)) {
                // isCall is set only for CALL.
                case CALL:
                    isCall = true;
                    flashCount = Shared.getInstance().getIntValueFromPreference(getString(R.string.pref_flash_amount_key), AppDefaultValues.getInstance().FLASH_CALL_COUNT, getApplicationContext());
                    flash_on_time = sharedPreferences.getInt("mypref_on_time", 200);
                    flash_off_time = sharedPreferences.getInt("mypref_off_time", 200);
                    break;
                case SMS:
                    flashCount = Shared.getInstance().getIntValueFromPreference(getString(R.string.flash_per_sms_key), AppDefaultValues.getInstance().FLASH_SMS_COUNT, getApplicationContext());
                    flash_on_time = sharedPreferences.getInt("mypref_sms_on_time", 200);
                    flash_off_time = sharedPreferences.getInt("mypref_sms_off_time", 200);
                    break;
                case NOTIFICATION:
                    // NOTIFICATION uses fixed values: 3 blinks of 50 ms on and 50 ms off, 300 ms
                    // in all.
                    flashCount = 3;
                    flash_on_time = 50;
                    flash_off_time = 50;
                    break;
                case TEST:
                    // TEST and NON_STOP take only their count from AppDefaultValues and reuse the
                    // call timing keys; SMS_TEST reads the same keys as SMS.
                    flashCount = AppDefaultValues.getInstance().FLASH_TEST_COUNT;
                    flash_on_time = sharedPreferences.getInt("mypref_on_time", 200);
                    flash_off_time = sharedPreferences.getInt("mypref_off_time", 200);
                    break;
                case NON_STOP:
                    flashCount = AppDefaultValues.getInstance().FLASH_NON_STOP_TEST_COUNT;
                    flash_on_time = sharedPreferences.getInt("mypref_on_time", 200);
                    flash_off_time = sharedPreferences.getInt("mypref_off_time", 200);
                    break;
                case SMS_TEST:
                    flashCount = Shared.getInstance().getIntValueFromPreference(getString(R.string.flash_per_sms_key), AppDefaultValues.getInstance().FLASH_SMS_COUNT, getApplicationContext());
                    flash_on_time = sharedPreferences.getInt("mypref_sms_on_time", 200);
                    flash_off_time = sharedPreferences.getInt("mypref_sms_off_time", 200);
                    break;
                case SOS:
                    flashCount = 350;
                    flash_on_time = 150;
                    flash_off_time = 150;
                    break;
            }
            // For CALL, a call-off flag that is already set stops the service without opening the
            // camera. Other features ignore the flag here and check it only inside the loop.
            if (isCall) {
                if (Shared.getInstance().getBooleanValueFromPreference(getString(R.string.pref_call_off_key), false, getApplicationContext()))
                    stopSelf();
                else
                    new flashTask().execute();
                // Every path returns START_STICKY, including those that have just called stopSelf.
                return START_STICKY;
            } else {
                new flashTask().execute();
                return START_STICKY;
            }
        } catch (Exception e) {
            e.printStackTrace();
            stopSelf();
            return START_STICKY;
        }

    }

    /**
     * Flips the flash through the legacy parameters and records the new state in isFlashOn, so
     * repeated calls alternate between torch and off.
     */
    private void flashOnOff() {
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

    /**
     * Tasks started with execute run one after another on AsyncTask's shared serial executor. A
     * second start command therefore queues its run behind the current one.
     */
    class flashTask extends AsyncTask<Void, Void, Void> {
        @Override
        public Void doInBackground(Void... params) {
            flashRunnable();
            return null;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null lets the service be started but not bound.
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.e("OnDestroy", "Thread");
    }
}
