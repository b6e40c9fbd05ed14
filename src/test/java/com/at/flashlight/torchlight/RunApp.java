/*
 * Starts the app as the launcher would: the activity is found through the manifest's MAIN and
 * LAUNCHER intent rather than named, the catalog URL is repointed before that activity is built,
 * and the test waits for the background fetch to give the grid items before laying it out and
 * printing each tile's title. The server is closed when the try block ends, also on failure.
 */
package com.at.flashlight.torchlight;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Paths;
import java.util.List;

import stubs.catalog.CatalogServer;

/**
 * The start command (see README): the catalog stand-in on loopback serving -Dcatalog.file, then the
 * manifest's launcher activity under Robolectric pointed at it, printing the start screen's grid.
 */
@RunWith(RobolectricTestRunner.class)
public class RunApp {

    @Test
    public void start() throws Exception {
        try (CatalogServer server = new CatalogServer(Paths.get(System.getProperty("catalog.file")), 0)) {
            // CallAPI and SendAppToken read Glob.catalog_url on each call, so setting it before
            // the activity is built sends the start screen's catalog request to this server.
            Glob.catalog_url = server.baseUrl();
            Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(RuntimeEnvironment.getApplication().getPackageName());
            List<ResolveInfo> launchers = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0);
            // The first resolved launcher activity is used; if the manifest declares none, get(0)
            // throws and the run fails.
            Class<?> launcher = Class.forName(launchers.get(0).activityInfo.name);
            android.app.Activity activity = Robolectric.buildActivity(launcher.asSubclass(android.app.Activity.class),
                    main.setClassName(launchers.get(0).activityInfo.packageName, launcher.getName())).setup().get();
            RecyclerView grid = activity.findViewById(R.id.grid_More_Apps);
            Wait.until(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() > 0);
            // Measuring and laying out at 1080 by 1920 makes the RecyclerView bind its child
            // views, so getChildCount counts only the tiles that fit that box, not every catalog
            // item.
            grid.measure(0, 0);
            grid.layout(0, 0, 1080, 1920);
            System.out.println("Start screen of " + activity.getString(R.string.app_name) + " (" + launcher.getSimpleName()
                    + "), catalog from " + server.baseUrl() + ":");
            for (int i = 0; i < grid.getChildCount(); i++) {
                System.out.println("  " + ((TextView) grid.getChildAt(i).findViewById(R.id.tv_title)).getText());
            }
        }
    }
}
