package com.at.flashlight.torchlight.splashData.tokendata;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * String preferences of the start screen (the cached catalog and the time it was fetched), in
 * their own preferences file.
 */
public class PreferencesUtils {

    private final SharedPreferences preferences;

    private PreferencesUtils(Context context) {
        preferences = context.getSharedPreferences("splash_preferences", Context.MODE_PRIVATE);
    }

    public static PreferencesUtils getInstance(Context context) {
        return new PreferencesUtils(context);
    }

    /**
     * Gives "" when the key is unset.
     */
    public String getPrefString(String key) {
        return preferences.getString(key, "");
    }

    public void setPrefString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }
}
