/*
 * Each of the hub's four buttons starts its screen with a new explicit intent, and the hub never
 * finishes itself, so it stays under that screen on the back stack.
 */
package com.at.flashlight.torchlight;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.at.flashlight.torchlight.appData.advance.SettingsActivity;
import com.at.flashlight.torchlight.appData.advance.Tourch;
import com.at.flashlight.torchlight.appData.flashlight.RealFlashActi;
import com.at.flashlight.torchlight.splashData.activity.WebActivity;

/**
 * The hub that the start screen's Start button opens: one button per part of the app.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be set before the lookups below, since findViewById searches only the
        // content view and a missing id would give null and a crash at setOnClickListener.
        setContentView(R.layout.activity_main);
        findViewById(R.id.btnFlashlight).setOnClickListener(v -> startActivity(new Intent(this, RealFlashActi.class)));
        findViewById(R.id.btnFlashAlerts).setOnClickListener(v -> startActivity(new Intent(this, SettingsActivity.class)));
        findViewById(R.id.btnTorch).setOnClickListener(v -> startActivity(new Intent(this, Tourch.class)));
        findViewById(R.id.btnPrivacy).setOnClickListener(v -> startActivity(new Intent(this, WebActivity.class)));
    }
}
