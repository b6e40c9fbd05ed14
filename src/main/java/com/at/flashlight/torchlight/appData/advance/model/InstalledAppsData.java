package com.at.flashlight.torchlight.appData.advance.model;

import android.graphics.drawable.Drawable;

/**
 * One launchable app in the per-app alert list: its package, label, icon and whether its alert is
 * switched on. The icon is left out of toString's JSON.
 */
public class InstalledAppsData extends Base {

    private final String packageName;
    private final String appName;
    private final transient Drawable appIcon;
    private final boolean selected;

    public InstalledAppsData(String packageName, String appName, Drawable appIcon, boolean selected) {
        this.packageName = packageName;
        this.appName = appName;
        this.appIcon = appIcon;
        this.selected = selected;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getAppName() {
        return appName;
    }

    public Drawable getAppIcon() {
        return appIcon;
    }
}
