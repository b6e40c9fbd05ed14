/*
 * Robolectric tests for StartActivity's splash screen: it fetches an app catalog, caches it, shows
 * it in a grid, sends a one-time token, checks permissions and opens the exit screen. Before each
 * test, a loopback CatalogServer starts and serves a temporary JSON file, Glob.catalog_url is
 * pointed at it, and StartActivity's static lists are cleared. Tests launch the activity and wait
 * on the grid's row count or the server's counters. They then check request and token counts, the
 * "gm" preference and the cache entries written through PreferencesUtils.
 */
package com.at.flashlight.torchlight.splashData;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.at.flashlight.torchlight.Glob;
import com.at.flashlight.torchlight.MainActivity;
import com.at.flashlight.torchlight.R;
import com.at.flashlight.torchlight.Wait;
import com.at.flashlight.torchlight.splashData.activity.BackActivity;
import com.at.flashlight.torchlight.splashData.activity.StartActivity;
import com.at.flashlight.torchlight.splashData.tokendata.PreferencesUtils;

import com.karumi.dexter.DexterActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;

import stubs.catalog.CatalogServer;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    /**
     * The order matters: Compass is the first grid row with an https link, and Magnifier is at
     * index 1 with a market link, which the tap test expects no app to handle.
     */
    private static final String CATALOG = "{\"data\":["
            + "{\"application_name\":\"Compass\",\"application_link\":\"https://app-catalog.example/apps/compass\",\"icon\":\"c.png\"},"
            + "{\"application_name\":\"Magnifier\",\"application_link\":\"market://details?id=magnifier\",\"icon\":\"m.png\"}]}";

    /**
     * Shared by cache() and gm(), so every test reads and writes the preferences the launched
     * activity sees.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private File catalogFile;
    private CatalogServer server;

    @Before
    public void startServer() throws Exception {
        // A new temp file for each test; the server rereads it on every request, so a later
        // write() changes the next answer without restarting anything.
        catalogFile = File.createTempFile("catalog", ".json");
        write(CATALOG);
        // Port 0 lets the OS choose a free port, and baseUrl() reports the port actually bound.
        server = new CatalogServer(catalogFile.toPath(), 0);
        Glob.catalog_url = server.baseUrl();
        // These lists are static, so they survive from one test to the next in the same JVM;
        // clearing them keeps row counts and listName.get(1) from seeing earlier data.
        StartActivity.listName.clear();
        StartActivity.listUrl.clear();
        StartActivity.listIcon.clear();
    }

    @After
    public void stopServer() {
        server.close();
        catalogFile.delete();
    }

    private void write(String json) throws Exception {
        Files.write(catalogFile.toPath(), json.getBytes(StandardCharsets.UTF_8));
    }

    private StartActivity launch() {
        return Robolectric.buildActivity(StartActivity.class).setup().get();
    }

    private static int rows(StartActivity activity) {
        // A missing adapter counts as zero rows, so a wait that starts before the adapter is set
        // does not throw.
        RecyclerView grid = activity.findViewById(R.id.grid_More_Apps);
        return grid.getAdapter() == null ? 0 : grid.getAdapter().getItemCount();
    }

    /**
     * Stores the JSON as the cached catalog and back-dates the "time_of_get_app_splash" stamp by
     * ageMillis; an ageMillis of 0 marks the cache as fresh.
     */
    private void cache(String json, long ageMillis) {
        PreferencesUtils pref = PreferencesUtils.getInstance(app);
        pref.setPrefString("splash1_json", json);
        pref.setPrefString("time_of_get_app_splash",
                new SimpleDateFormat("dd-MM-yyyy HH:mm:ss").format(new Date(System.currentTimeMillis() - ageMillis)));
    }

    /**
     * Reads the flag from the preferences file named after the package, giving "" when it is
     * unset; tests expect "1" once the token has been sent and "0" when offline.
     */
    private String gm() {
        return app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE).getString("gm", "");
    }

    @Test
    public void launchFetchesTheCatalogShowsItAndSendsTheTokenOnce() {
        StartActivity activity = launch();
        // Waits for both the two rows and the single token post, since they arrive independently.
        Wait.until(() -> rows(activity) == 2 && server.tokens().size() == 1);
        RecyclerView grid = activity.findViewById(R.id.grid_More_Apps);
        // The RecyclerView only creates child views after measure and layout; without these,
        // getChildAt(0) would return null.
        grid.measure(0, 0);
        grid.layout(0, 0, 1000, 1000);
        assertEquals("Compass", ((TextView) grid.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());
        assertEquals("1", gm());
        assertEquals(app.getString(R.string.app_name), server.tokens().get(0));

        // A second launch must still show two rows while the server count stays at one fetch and
        // one token. So the cached catalog is reused and the token is not sent again.
        Wait.until(() -> rows(launch()) == 2);
        assertEquals(1, server.catalogRequests());
        assertEquals(1, server.tokens().size());
    }

    @Test
    public void aCacheYoungerThanSixHoursIsShownWithoutAFetchAndAnOlderOneIsFetchedAgain() throws Exception {
        // 5 h 59 min is 21,540,000 ms, just under six hours, so the cached single row is shown and
        // the server gets no request.
        cache("{\"data\":[{\"application_name\":\"Old\",\"application_link\":\"x\",\"icon\":\"o\"}]}", 5 * 3600_000L + 59 * 60_000L);
        assertEquals(1, rows(launch()));
        assertEquals(0, server.catalogRequests());

        // 6 h 1 min is 21,660,000 ms, just over the limit, so the stale cache is replaced by a
        // fetch that gives two rows.
        cache("{\"data\":[{\"application_name\":\"Old\",\"application_link\":\"x\",\"icon\":\"o\"}]}", 6 * 3600_000L + 60_000L);
        StartActivity activity = launch();
        Wait.until(() -> rows(activity) == 2);
        assertEquals(1, server.catalogRequests());
        assertEquals("Magnifier", StartActivity.listName.get(1));
    }

    @Test
    public void anEmptyCatalogIsFetchedOnlyOnce() throws Exception {
        write("{\"data\":[]}");
        // An empty list both on the server and in a fresh cache must lead to exactly one fetch.
        cache("{\"data\":[]}", 0);
        launch();
        Wait.until(() -> server.catalogRequests() == 1);
        // The sleep and the no-op wait give any further request time to arrive before the count is
        // checked, so a repeat fetch would be caught.
        Thread.sleep(300);
        Wait.until(() -> true);
        assertEquals(1, server.catalogRequests());

        // An empty server body with an empty cache must add exactly one more fetch, making two in
        // total.
        write("");
        PreferencesUtils.getInstance(app).setPrefString("splash1_json", "");
        launch();
        Wait.until(() -> server.catalogRequests() >= 2);
        Thread.sleep(300);
        Wait.until(() -> true);
        assertEquals(2, server.catalogRequests());
    }

    @Test
    public void offlineTheTokenIsKeptForALaterLaunch() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device look offline; the token stays unsent and gm keeps
        // "0".
        shadowOf(cm).setActiveNetworkInfo(null);
        launch();
        assertEquals("0", gm());
        assertTrue(server.tokens().isEmpty());
    }

    @Test
    public void startOpensTheHubOnlyWithAllFourPermissions() {
        // WRITE_EXTERNAL_STORAGE is left out, so a tap must go through Dexter's permission screen
        // instead of opening MainActivity.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA,
                Manifest.permission.READ_PHONE_STATE);
        StartActivity activity = launch();
        activity.findViewById(R.id.ivStart).performClick();
        Intent ask = shadowOf(activity).getNextStartedActivity();
        assertEquals(DexterActivity.class.getName(), ask.getComponent().getClassName());
        DexterActivity dexter = Robolectric.buildActivity(DexterActivity.class, ask).setup().get();
        String[] asked = shadowOf(dexter).getLastRequestedPermission().requestedPermissions;
        // Denying the requested permission must not lead to MainActivity; the loop goes through
        // every intent started so far.
        dexter.onRequestPermissionsResult(shadowOf(dexter).getLastRequestedPermission().requestCode, asked,
                new int[]{PackageManager.PERMISSION_DENIED});
        Wait.until(() -> true);
        for (Intent started; (started = shadowOf(activity).getNextStartedActivity()) != null; ) {
            assertNotEquals(MainActivity.class.getName(), started.getComponent() == null ? "" : started.getComponent().getClassName());
        }

        // With the fourth permission granted, the same tap opens MainActivity at once.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity.findViewById(R.id.ivStart).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void tappingAnAppViewsItsLinkAndALinkNoAppOpensShowsTheToast() {
        StartActivity activity = launch();
        Wait.until(() -> rows(activity) == 2);
        RecyclerView grid = activity.findViewById(R.id.grid_More_Apps);
        grid.measure(0, 0);
        grid.layout(0, 0, 1000, 1000);
        grid.getChildAt(0).performClick();
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://app-catalog.example/apps/compass", view.getDataString());

        // With this on, Robolectric throws ActivityNotFoundException for intents that nothing
        // resolves, so the market link reaches the activity's no-app path and its toast.
        shadowOf(app).checkActivities(true);
        grid.getChildAt(1).performClick();
        assertEquals("You don't have Google Play installed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backOpensTheExitScreenWithTheCachedAppsWhoseButtonsExitOrCancel() {
        // A fresh cache of the two-app catalog, which the exit screen is expected to list in both
        // of its lists.
        cache(CATALOG, 0);
        StartActivity activity = launch();
        activity.onBackPressed();
        Intent back = shadowOf(activity).getNextStartedActivity();
        assertEquals(BackActivity.class.getName(), back.getComponent().getClassName());

        BackActivity exit = Robolectric.buildActivity(BackActivity.class, back).setup().get();
        assertEquals(2, ((RecyclerView) exit.findViewById(R.id.rvSkipExit)).getAdapter().getItemCount());
        assertEquals(2, ((RecyclerView) exit.findViewById(R.id.rvTopTrending)).getAdapter().getItemCount());
        exit.findViewById(R.id.btnCancel).performClick();
        assertTrue(exit.isFinishing());

        // The same back intent builds a second exit screen, so Exit is tested on a screen where
        // Cancel has not already been pressed.
        BackActivity exit2 = Robolectric.buildActivity(BackActivity.class, back).setup().get();
        exit2.findViewById(R.id.btnExit).performClick();
        assertTrue(exit2.isFinishing());
    }
}
