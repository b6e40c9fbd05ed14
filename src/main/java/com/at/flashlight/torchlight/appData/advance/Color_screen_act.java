package com.at.flashlight.torchlight.appData.advance;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.at.flashlight.torchlight.R;
import com.at.flashlight.torchlight.appData.advance.utils.Shared;

/**
 * The colour screen: the screen filled with one colour, kept on. A tap changes it to the next of
 * the screen_colors array; the colour is kept under color_pref (default colorPrimary), which the
 * settings dialogs use too.
 */
public class Color_screen_act extends AppCompatActivity {

    View colorScreen;
    int[] colors;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_color_screen);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        colors = getResources().getIntArray(R.array.screen_colors);
        colorScreen = findViewById(R.id.color_screen);
        colorScreen.setBackgroundColor(currentColor());
        colorScreen.setOnClickListener(v -> {
            int current = currentColor();
            int next = colors[0];
            for (int i = 0; i < colors.length - 1; i++) {
                if (colors[i] == current) {
                    next = colors[i + 1];
                    break;
                }
            }
            Shared.getInstance().saveIntToPreferences(getString(R.string.color_pref), next, this);
            colorScreen.setBackgroundColor(next);
        });
    }

    private int currentColor() {
        return Shared.getInstance().getIntValueFromPreference(getString(R.string.color_pref), getResources().getColor(R.color.colorPrimary), this);
    }
}
