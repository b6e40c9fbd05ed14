package com.at.flashlight.torchlight.appData.flashlight.activity;

import android.os.Bundle;
import android.preference.PreferenceActivity;

import com.at.flashlight.torchlight.R;

/**
 * The flashlight's preference screen: light on at start, sound, keep screen on and keep light on,
 * kept in the default shared preferences, where RealFlashActi reads them on resume.
 */
public class PreferenceActivi extends PreferenceActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences);
    }
}
