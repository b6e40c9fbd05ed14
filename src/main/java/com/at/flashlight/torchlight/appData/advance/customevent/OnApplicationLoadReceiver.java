/*
 * Declares one callback that hands a listener a list of InstalledAppsData once it has been loaded.
 */
package com.at.flashlight.torchlight.appData.advance.customevent;

import com.at.flashlight.torchlight.appData.advance.model.InstalledAppsData;

import java.util.ArrayList;

public interface OnApplicationLoadReceiver {
    void onApplicationLoad(ArrayList<InstalledAppsData> installedAppsDataList);
}
