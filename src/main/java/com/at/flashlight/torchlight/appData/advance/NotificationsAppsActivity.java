/*
 * Fills the list in two steps: the list view is bound at once to an adapter over an empty list,
 * then GetInstalledApps loads the apps in the background and hands them to a callback that
 * replaces the field and updates the adapter. Each switch click finds its app through the row
 * position in the switch's tag and commits the switch state at once.
 */
package com.at.flashlight.torchlight.appData.advance;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;

import com.at.flashlight.torchlight.R;
import com.at.flashlight.torchlight.appData.advance.adapter.AdaptorInstalledApps;
import com.at.flashlight.torchlight.appData.advance.model.InstalledAppsData;
import com.at.flashlight.torchlight.appData.advance.utils.GetInstalledApps;
import com.at.flashlight.torchlight.appData.advance.utils.Shared;

import java.util.ArrayList;

/**
 * The per-app alert list: the launchable apps, each with a switch whose state is saved under its
 * package name, the key that NotificationService and MyAccessibilityService read.
 */
public class NotificationsAppsActivity extends AppCompatActivity {

    ArrayList<InstalledAppsData> installedAppsList = new ArrayList<>();
    AdaptorInstalledApps adaptorInstalledApps;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notifications_apps);
        findViewById(R.id.back_btn).setOnClickListener(v -> finish());

        // The listener looks rows up in installedAppsList, not in the adapter, so the field must
        // hold the same list the adapter shows or a tag would point at the wrong app.
        adaptorInstalledApps = new AdaptorInstalledApps(this, installedAppsList, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The switch's tag is its row position.
                InstalledAppsData app = installedAppsList.get((int) v.getTag());
                Shared.getInstance().saveBooleanToPreferences(app.getPackageName(), ((SwitchCompat) v).isChecked(), NotificationsAppsActivity.this);
            }
        });
        ((ListView) findViewById(R.id.apps_list)).setAdapter(adaptorInstalledApps);

        new GetInstalledApps(this, list -> {
            // Swapping the field keeps the click handler's positions in step with the rows just
            // shown; until the load ends the list is empty and no row can be clicked.
            installedAppsList = list;
            adaptorInstalledApps.update(list);
        }).execute();
    }
}
