/*
 * Lets the user tune and test the flash blink pattern for incoming calls. Two seek bars store the
 * on and off times in milliseconds in the "Color_Flash_light" preferences. Each value is committed
 * as soon as its bar moves, so the save button only closes the screen. The test button flips a
 * stop flag kept in preferences and, depending on the API level, either starts
 * CameraBlinkFlashServices or runs the blinking here on an AsyncTask. That background loop calls
 * blinkFlash, which toggles the torch twice through flashOnOff, and checks the stop flag before
 * each blink; the button and onDestroy both raise that flag to end the test.
 */
package com.at.flashlight.torchlight.appData.advance;

import android.content.Context;
import android.content.SharedPreferences;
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
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.at.flashlight.torchlight.R;
import com.at.flashlight.torchlight.appData.advance.service.CameraBlinkFlashServices;
import com.at.flashlight.torchlight.appData.advance.utils.AppDefaultValues;
import com.at.flashlight.torchlight.appData.advance.utils.Feature;
import com.at.flashlight.torchlight.appData.advance.utils.Shared;

public class Incomming_call_Act extends AppCompatActivity {


    SharedPreferences sharedPreferences;
    public SharedPreferences.Editor prefEditor;
    ImageView back_btn;
    SeekBar flash_on_time_seekbar, flash_off_time_seekbar;
    Button save_dialoug,test_dialoug;
    TextView flash_on_time_ms,flash_off_time_ms;
    /**
     * These three are copied from preferences on the UI thread just before the task starts, then
     * read by the background loop: the blink count and the on and off durations in milliseconds.
     */
    public int flashCount;
    public int flash_on_time;
    public int flash_off_time;
    private int flashSleep;
    FrameLayout frameLayout_1;

    /**
     * Legacy camera state, filled only when a camera2 torch call throws; params is read from
     * mCamera right after it opens, and the off path writes the flash mode back through it.
     */
    private Camera.Parameters params;
    /**
     * Decides which way the next flashOnOff call switches the torch; starting false means the
     * first call turns the light on.
     */
    private boolean isFlashOn=false;
    private Camera mCamera=null;
    /**
     * True while no test is running; the test button flips it to choose between starting and
     * stopping.
     */
    Boolean start_test=true;




    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title feature has to be requested before setContentView, so the window calls come
        // first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_incomming_call_);
        // Preferences are opened before the components because the initial bar positions are read
        // from them.
        initilize_prefrence();
        initilize_components();
    }

    private void initilize_prefrence() {
        sharedPreferences= getSharedPreferences("Color_Flash_light", Context.MODE_PRIVATE );
        prefEditor =sharedPreferences.edit();
    }

    private void initilize_components() {
        back_btn= findViewById(R.id.back_btn);
        flash_on_time_seekbar = findViewById(R.id.flash_on_time_seekbar);
        flash_off_time_seekbar = findViewById(R.id.flash_off_time_seekbar);
        save_dialoug = findViewById(R.id.save_dialoug);
        test_dialoug = findViewById(R.id.test_dialoug);
        flash_on_time_ms = findViewById(R.id.flash_on_time_ms);
        flash_off_time_ms = findViewById(R.id.flash_off_time_num);

        // The bars count tenths of a second: a saved 200 ms sets position 2, and a saved 50 ms
        // gives 50 / 100 = 0, which the listener maps back to 50 ms. Positions are set before the
        // listeners are attached, so this setup does not rewrite the stored values.
        int defOnTime = 200;
        int defOffTime = 200;
        int savedOnTime = sharedPreferences.getInt("mypref_on_time", defOnTime);
        int savedOffTime = sharedPreferences.getInt("mypref_off_time", defOffTime);
        flash_on_time_seekbar.setProgress(savedOnTime / 100);
        flash_off_time_seekbar.setProgress(savedOffTime / 100);
        flash_on_time_ms.setText(savedOnTime+" ms");
        flash_off_time_ms.setText(savedOffTime+" ms");

        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        flash_on_time_seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

                int progress=(i);
                // Position 0 is stored as 50 ms rather than 0, so the torch is never asked to stay
                // on for no time; any other position i is stored as i * 100, so position 3 becomes
                // 300 ms.
                if(i<1){
                    progress=50;
                    prefEditor.putInt("mypref_on_time",progress);
                    // commit writes synchronously, so a test started right after moving the bar
                    // already reads the new value.
                    prefEditor.commit();
                    flash_on_time_ms.setText("50 ms");

                }else {
                    progress = i*100;
                    prefEditor.putInt("mypref_on_time",progress);
                    prefEditor.commit();
                    flash_on_time_ms.setText(progress+" ms");
                }



            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        flash_off_time_seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                int progress=(i);
                // Same mapping as the on-time bar, stored under the off-time key.
                if(i<1){
                    progress=50;
                    prefEditor.putInt("mypref_off_time",progress);
                    prefEditor.commit();
                    flash_off_time_ms.setText("50 ms");

                }else {
                    progress = i*100;
                    prefEditor.putInt("mypref_off_time",progress);
                    prefEditor.commit();
                    flash_off_time_ms.setText(progress+" ms");
                }

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        save_dialoug.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bar listeners have already saved every change, so saving only closes the
                // screen.
                finish();
            }
        });



        test_dialoug.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(start_test){

                    start_test=false;
                    test_dialoug.setText("Stop Test");
                    // Clearing the stop flag before either path starts means the loop keeps
                    // running until Stop Test or onDestroy sets it again.
                    Shared.getInstance().saveBooleanToPreferences(getResources().getString(R.string.pref_call_off_key),false,getApplicationContext());

                    // API 23 and lower, and API 24 to 25 through the last branch, use the blink
                    // service; only API 26 and up run the loop in this activity.
                    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
                        Shared.getInstance().startFlashBlinkService(Feature.NON_STOP.name(), getApplicationContext(), CameraBlinkFlashServices.class.getSimpleName());
                    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                        // blinks until the stop flag is saved or the count runs out
                        flashCount = AppDefaultValues.getInstance().FLASH_NON_STOP_TEST_COUNT;


                        // The same 200 ms default as the bar setup applies when nothing has been
                        // saved.
                        flash_on_time=sharedPreferences.getInt("mypref_on_time", 200);
                        flash_off_time=sharedPreferences.getInt("mypref_off_time", 200);

                        // The loop sleeps between toggles, so it runs on the AsyncTask worker
                        // thread instead of blocking the UI thread.
                        new flashTask().execute();
                    } else {
                        Shared.getInstance().startFlashBlinkService(Feature.NON_STOP.name(), getApplicationContext(), CameraBlinkFlashServices.class.getSimpleName());
                    }



                }
                else {
                    start_test=true;
                    test_dialoug.setText("Start Test");
                    // Raising the flag makes the running loop break at its next check, which comes
                    // before each blink, so the blink in progress still completes.
                    Shared.getInstance().saveBooleanToPreferences(getResources().getString(R.string.pref_call_off_key),true,getApplicationContext());

                }

            }
        });




    }
    /**
     * Runs flashRunnable off the main thread and returns nothing.
     */
    class flashTask extends AsyncTask<Void, Void, Void> {

        @Override
        public Void doInBackground(Void... params) {
            flashRunnable();
            return null;
        }
    }

    public void flashRunnable() {


        // Each pass checks the stop flag first, then performs one full on and off cycle; at 200 ms
        // on and 200 ms off a pass takes about 400 ms plus the camera calls.
        for (int i = 0; i < flashCount; i++) {
            Log.e("loop ", "at "+i);

            if (Shared.getInstance().getBooleanValueFromPreference(getString(R.string.pref_call_off_key), false, getApplicationContext())) {
                break;
            }

            blinkFlash();
        }
        // The legacy camera, opened only when the camera2 torch failed, is released here.
        if (mCamera != null) {
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }

        // As a last step the torch on the first listed camera is switched off through camera2, in
        // case the final toggle left it lit.
        CameraManager camManager = (CameraManager) getSystemService(Context.CAMERA_SERVICE);
        String cameraId = null;
        try {
            cameraId = camManager.getCameraIdList()[0];

            camManager.setTorchMode(cameraId, false);
        } catch (CameraAccessException e) {
            e.printStackTrace();

        }

    }

    public void blinkFlash() {
        flashOnOff();
        try {
            // Sleeping for the on time keeps the torch lit; the second flashOnOff then turns it
            // off because the first call set isFlashOn to true.
            Thread.currentThread().sleep(flash_on_time);
            flashOnOff();

            try {
                Thread.currentThread().sleep(flash_off_time);
            } catch (InterruptedException e) {
                e.printStackTrace();
                Log.e("Interrupt 2",e.toString());
                // Catching InterruptedException clears the thread's interrupt status, so it is set
                // again for later code on this thread.
                Thread.currentThread().interrupt();
                e.printStackTrace();

            }


        } catch (InterruptedException e) {
            e.printStackTrace();
            Log.e("Interrupt 1",e.toString());
            Thread.currentThread().interrupt();
            e.printStackTrace();

        }
    }

    private void flashOnOff(){
        // The branch follows isFlashOn, so calls alternate between on and off; the off branch
        // leaves isFlashOn false at its end in every case.
        if (isFlashOn){
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {

                CameraManager camManager = (CameraManager) getSystemService(Context.CAMERA_SERVICE);
                String cameraId = null;
                try {
                    cameraId = camManager.getCameraIdList()[0];
                    // When the device reports a camera feature the torch is switched off through
                    // camera2; otherwise the legacy parameters are used.
                    if (checkCameraHardware(getApplicationContext())) {

                        camManager.setTorchMode(cameraId, false);

                    }else
                    {
                        params.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                        mCamera.setParameters(params);
                        isFlashOn =false;
                    }
                } catch (CameraAccessException e) {
                    // If the camera2 call fails, the legacy camera is switched off instead, but
                    // only when one was opened.
                    e.printStackTrace();
                    if (mCamera != null) {
                        params.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                        mCamera.setParameters(params);
                    }
                } catch (IllegalArgumentException illegalArgExp) {
                    params.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                    mCamera.setParameters(params);
                    isFlashOn =false;

                }
                catch (Exception e1){
                    try {
                        params.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                        mCamera.setParameters(params);
                        isFlashOn =false;

                    }catch(Exception e2){
                        e2.printStackTrace();
                    }
                }
            }
            else
            {
                params.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                mCamera.setParameters(params);
                isFlashOn =false;
            }
            isFlashOn =false;
        }

        else
        {
            // Turning on tries the camera2 torch on the first listed camera; on any exception it
            // opens the legacy camera, starts its preview and sets torch mode. Camera.open runs
            // only when no legacy camera is held, so repeated fallbacks reuse one instance until
            // flashRunnable releases it.
            CameraManager camManager = (CameraManager) getSystemService(Context.CAMERA_SERVICE);
            String cameraId = null;
            try {
                cameraId = camManager.getCameraIdList()[0];
                camManager.setTorchMode(cameraId, true);
            } catch (CameraAccessException e) {
                e.printStackTrace();
                if (mCamera == null) mCamera = Camera.open();
                params = mCamera.getParameters();
                mCamera.startPreview();
                params.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                mCamera.setParameters(params);

            }
            catch (Exception e){
                if (mCamera == null) mCamera = Camera.open();
                params = mCamera.getParameters();
                mCamera.startPreview();
                params.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                mCamera.setParameters(params);
            }


            // Set whichever route lit the torch, so the next call takes the off branch.
            isFlashOn =true;

        }
    }

    /**
     * Returns whether the package manager reports the camera feature.
     */
    private boolean checkCameraHardware(Context context) {
        if (context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)){
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Leaving the screen raises the stop flag, so a running test loop ends at its next check.
        Shared.getInstance().saveBooleanToPreferences(getResources().getString(R.string.pref_call_off_key),true,getApplicationContext());
    }

    @Override
    public void onBackPressed() {
        finish();
    }


}
