/*
 * Raises only this window's brightness and keeps the screen on while the activity is shown; a tap
 * on the screen_light view closes it.
 */
package com.at.flashlight.torchlight.appData.advance;

import android.os.Bundle;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.at.flashlight.torchlight.R;

/**
 * The screen light: a white screen at full window brightness, kept on while it is open.
 */
public class ScreenLight extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_screen_light);
        WindowManager.LayoutParams layout = getWindow().getAttributes();
        // The override lives in the window's attributes, so the system brightness setting is
        // untouched, and it takes effect only once setAttributes hands the changed copy back.
        layout.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_FULL;
        getWindow().setAttributes(layout);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        findViewById(R.id.screen_light).setOnClickListener(v -> finish());
    }
}
