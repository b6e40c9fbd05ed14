/*
 * Builds a name-sorted list of launchable apps on a background thread, each entry holding its
 * package name, label, icon and saved selected flag. doInBackground queries the package manager
 * for launcher activities. onPostExecute then stores the list on the application object and hands
 * it to the listener on the main thread. If loading runs out of memory the result is null, and
 * neither the application nor the listener is updated.
 */
package com.at.flashlight.torchlight.appData.advance.utils;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;

import com.at.flashlight.torchlight.appData.advance.customevent.OnApplicationLoadReceiver;
import com.at.flashlight.torchlight.appData.advance.model.InstalledAppsData;
import com.at.flashlight.torchlight.appData.flashlight.RealFlashApp;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class GetInstalledApps extends AsyncTask<Void, Void, ArrayList<InstalledAppsData>> {

    OnApplicationLoadReceiver listener;

    /**
     * The activity reaches the package manager, the preferences and the application object, and is
     * held until the task finishes.
     */
    Activity context;

    public GetInstalledApps(Activity ctx, OnApplicationLoadReceiver listener) {
        this.context = ctx;
        this.listener = listener;
    }

    @Override
    public ArrayList<InstalledAppsData> doInBackground(Void... voids) {
        try {

            return getInstalledApps(context);
        } catch (OutOfMemoryError ex) {

            return null;
        }


    }

    @Override
    public void onPostExecute(ArrayList<InstalledAppsData> s) {
        super.onPostExecute(s);
        if (s != null) {
            ((RealFlashApp)context.getApplicationContext()).setInstalledAppsList(s);
            listener.onApplicationLoad(s);
        }
    }

    /* Used to find out the installed applications of user mobile*/
    private ArrayList<InstalledAppsData> getInstalledApps(final Activity activity) {
        /** This one responsible to show add only launchable application available */
        PackageManager pm = activity.getPackageManager();
        Intent mainIntent = new Intent(Intent.ACTION_MAIN, (Uri) null);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        // There is one entry per launcher activity, so an app with several launcher activities can
        // appear more than once.
        List<ResolveInfo> appList = pm.queryIntentActivities(mainIntent, 0);
        final ArrayList<InstalledAppsData> list = new ArrayList<>();
        for (ResolveInfo packageInfo : appList) {

            // Apps without the system flag take this branch and are listed, except this app
            // itself. The else branch handles system apps.
            if (((packageInfo.activityInfo.applicationInfo.flags & android.content.pm.ApplicationInfo.FLAG_SYSTEM) != 1) && ((packageInfo.activityInfo.applicationInfo.flags & android.content.pm.ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 1)) {

                String packageName = packageInfo.activityInfo.packageName;
                String appName = packageInfo.loadLabel(activity.getPackageManager()).toString();
                Drawable appIcon = packageInfo.loadIcon(activity.getPackageManager());
                // Selection comes from a boolean preference keyed by the package name, false when
                // never saved.
                boolean isSelected = Shared.getInstance().getBooleanValueFromPreference(packageName, false,activity);
                if (!packageName.equalsIgnoreCase(activity.getPackageName()))
                    list.add(new InstalledAppsData(packageName, appName, appIcon, isSelected));
            } else {
                String packageName = packageInfo.activityInfo.packageName;
                String appName = packageInfo.loadLabel(activity.getPackageManager()).toString();
                Drawable appIcon = packageInfo.loadIcon(activity.getPackageManager());
                boolean isSelected = Shared.getInstance().getBooleanValueFromPreference(packageName, false,activity);
                // Among system apps, only this one package is kept.
                if (packageName.equalsIgnoreCase("com.whatsapp")) {
                    list.add(new InstalledAppsData(packageName, appName, appIcon, isSelected));
                }
            }
        }
        // Case-insensitive sort by label, so "camera" lands between "Alarm" and "Drive".
        Collections.sort(list, new Comparator<InstalledAppsData>() {
            @Override
            public int compare(InstalledAppsData n1, InstalledAppsData n2) {
                return n1.getAppName().compareToIgnoreCase(n2.getAppName());
            }
        });
        return list;
    }
}
