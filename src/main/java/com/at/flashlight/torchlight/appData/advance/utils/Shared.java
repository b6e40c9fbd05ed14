package com.at.flashlight.torchlight.appData.advance.utils;

import android.Manifest;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.at.flashlight.torchlight.R;
import com.at.flashlight.torchlight.appData.advance.service.CameraBlinkFlashServices;

/**
 * Singleton over the one preferences file that keeps the flash alert settings (switches, battery
 * threshold, flashes per SMS, the per-app flags keyed by package name and the blink stop flag),
 * with the permission, accessibility and blink service helpers the alert code shares.
 */
public class Shared {

    private static final String PREFERENCES = "flash_alert_settings";

    private static final Shared ourInstance = new Shared();

    /**
     * The permissions the call flash needs to read the phone state.
     */
    public final String[] PHONE = {Manifest.permission.READ_PHONE_STATE};

    public static Shared getInstance() {
        return ourInstance;
    }

    private Shared() {
    }

    private SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    public boolean getBooleanValueFromPreference(String key, boolean defaultValue, Context context) {
        return preferences(context).getBoolean(key, defaultValue);
    }

    public void saveBooleanToPreferences(String key, boolean value, Context context) {
        preferences(context).edit().putBoolean(key, value).commit();
    }

    public int getIntValueFromPreference(String key, int defaultValue, Context context) {
        return preferences(context).getInt(key, defaultValue);
    }

    public void saveIntToPreferences(String key, int value, Context context) {
        preferences(context).edit().putInt(key, value).commit();
    }

    public boolean containsKey(String key, Context context) {
        return preferences(context).contains(key);
    }

    /**
     * True when serviceId ("package/class", the class possibly relative as ".sub.Name") is among
     * the enabled accessibility services of the secure settings.
     */
    public boolean isAccessibilityEnabled(Context context, String serviceId) {
        ComponentName service = ComponentName.unflattenFromString(serviceId);
        String enabled = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
        if (service == null || enabled == null) {
            return false;
        }
        for (String id : TextUtils.split(enabled, ":")) {
            if (service.equals(ComponentName.unflattenFromString(id))) {
                return true;
            }
        }
        return false;
    }

    public boolean hasPermissionsGranted(String[] permissions, Context context) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * The intent of the named service of the service package, e.g. CameraBlinkFlashServices.
     */
    private Intent serviceIntent(Context context, String serviceName) {
        return new Intent().setClassName(context, CameraBlinkFlashServices.class.getPackage().getName() + "." + serviceName);
    }

    /**
     * Starts the blink service with the Feature name under the feature_type key; from O on as a
     * foreground service.
     */
    public void startFlashBlinkService(String featureName, Context context, String serviceName) {
        Intent intent = serviceIntent(context, serviceName).putExtra(context.getString(R.string.feature_type), featureName);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }

    public void stopFlashBlinkService(Context context, String serviceName) {
        context.stopService(serviceIntent(context, serviceName));
    }
}
