/*
 * Runs the launch screen. On creation it asks for an interstitial to load, sends an app token
 * while the "gm" flag is not yet "1", fills a native ad slot or a fallback card, and shows a
 * three-column grid of promoted apps. The grid reads a JSON response cached in PreferencesUtils
 * under "splash1_json", along with the time it was fetched. setAppInList uses that time to choose
 * between the cache and a fetch on a new thread; a successful fetch stores the response and calls
 * setAppInList again. Tapping the start image shows the interstitial and opens MainActivity from
 * its callback, after permission checks on API 23 and up.
 */
package com.at.flashlight.torchlight.splashData.activity;

import android.Manifest;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.at.flashlight.torchlight.Glob;
import com.at.flashlight.torchlight.MainActivity;
import com.at.flashlight.torchlight.R;
import com.at.flashlight.torchlight.splashData.adapter.StartAppAdapter;
import com.at.flashlight.torchlight.splashData.tokendata.CallAPI;
import com.at.flashlight.torchlight.splashData.tokendata.PreferencesUtils;
import com.at.flashlight.torchlight.splashData.tokendata.SendAppToken;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.pesonal.adsdk.AppManage;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StartActivity extends AppCompatActivity implements View.OnClickListener {

    ImageView ivStart;
    RecyclerView app_list;
    PreferencesUtils pref;
    /**
     * Set only after a fetch succeeds. It stops showMoreApps from fetching again when the fresh
     * response has no apps, which would otherwise repeat fetch, store and show.
     */
    boolean isAlreadyCall = false;
    /**
     * Shared by all instances and handed by reference to StartAppAdapter. showMoreApps clears the
     * three lists and refills them together, so index i of each list describes the same app.
     */
    public static ArrayList<String> listIcon = new ArrayList<>();
    public static ArrayList<String> listName = new ArrayList<>();
    public static ArrayList<String> listUrl = new ArrayList<>();
    CardView cardbanner;
    /**
     * Whole hours since the cached list was fetched, truncated by the int cast. 0 also stands for
     * a stored time that could not be read.
     */
    public int totalHours = 0;
    int callCount = 0;
    public long diffMills = 0;

    static SharedPreferences.Editor editor;
    public SharedPreferences sp;

    /**
     * Token flag from the package-named preferences: empty before the first run, "0" while the
     * token is still owed, "1" once SendAppToken has been started.
     */
    public String gm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_start);

        // The interstitial is requested here so that callStart has one to ask for later.
        AppManage.getInstance(this).loadintertialads(this, AppManage.ADMOB_I1, AppManage.FACEBOOK_I1);
        String token = getResources().getString(R.string.app_name);
        setStoreToken(token);
        loadNativeAds();

        // pref must be assigned before setAppInList, which reads the cached list and its time
        // through it.
        pref = PreferencesUtils.getInstance(this);
        bind();
        setAppInList();
    }

    private void loadNativeAds() {
        cardbanner = findViewById(R.id.cardbanner);

        if (isOnline()) {
            // INVISIBLE rather than GONE keeps the card's space in the layout while the native ad
            // fills its container.
            cardbanner.setVisibility(View.INVISIBLE);
            AppManage.getInstance(this).show_NATIVE(findViewById(R.id.native_container), AppManage.ADMOB_N1, AppManage.FACEBOOK_N1);
        } else {
            cardbanner.setVisibility(View.VISIBLE);
        }

    }

    private void bind() {
        ivStart = findViewById(R.id.ivStart);
        app_list = findViewById(R.id.grid_More_Apps);
        InitilizeGridLayout();
        ivStart.setOnClickListener(this);
    }

    private void InitilizeGridLayout() {
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false);
        app_list.setLayoutManager(layoutManager);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ivStart) {
            // Below API 23, permissions are granted at install time, so the tap goes straight to
            // the ad and MainActivity.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                mPermission("1");
            } else {
                callStart();
            }
        }
    }

    private void setStoreToken(String token) {
        sp = getSharedPreferences(getPackageName(), MODE_PRIVATE);
        gm = sp.getString("gm", "");

        // callCount is 0 at this point, so a missing "gm" is seeded to "0" and read back; after
        // that only the online branch below changes it.
        if (callCount == 0) {
            if (gm.equals("")) {
                SharedPreferences.Editor editor = sp.edit();
                editor.putString("gm", "0");
                editor.apply();
                gm = sp.getString("gm", "");
            }
        }

        // While offline, "gm" stays "0" and the token is sent on a later launch that finds a
        // connection. The flag is written right after execute returns, without waiting for the
        // request's result.
        if (isOnline()) {
            try {
                if (gm.equals("0")) {
                    SendAppToken appToken = new SendAppToken(getApplicationContext());
                    appToken.execute(token);
                    editor = sp.edit();
                    editor.putString("gm", "1");
                    editor.apply();
                }
            } catch (Exception e) {

                e.printStackTrace();
            }
        }

    }

    private void callStart() {

        // MainActivity is opened only from the ad callback, and this activity is left running
        // rather than finished.
        AppManage.getInstance(StartActivity.this).show_INTERSTIAL(StartActivity.this, new AppManage.MyCallback() {
            @Override
            public void callbackCall() {
                Intent intent = new Intent(StartActivity.this, MainActivity.class);
                StartActivity.this.startActivity(intent);
            }
        });
    }

    /**
     * Only code "1" leads anywhere: when all four permissions are granted it goes on to callStart.
     * If any is denied, the tap does nothing more.
     */
    public void mPermission(final String permissionCode) {

        Dexter.withContext(this).withPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE).withListener(new MultiplePermissionsListener() {
            @Override
            public void onPermissionsChecked(MultiplePermissionsReport report) {
                if (report.areAllPermissionsGranted()) {
                    if (permissionCode.equals("1")) {
                        callStart();
                    }
                }
            }

            @Override
            public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                // Goes straight on to the system request without showing any rationale.
                token.continuePermissionRequest();
            }
        }).check();
    }

    /**
     * Age-based choice, for example: a 25,200,000 ms difference divided by 3,600,000 gives 7
     * hours, so an online device refetches. 7,200,000 ms gives 2 hours, so the cache is shown.
     */
    final void setAppInList() {
        Calendar c = Calendar.getInstance();
        // Must match the pattern in setTimeForApp, because the stored time is parsed back with it.
        SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        String currentDate = df.format(c.getTime());
        String oldDate = pref.getPrefString("time_of_get_app_splash");
        try {
            // If the stored time is missing or unreadable, parsing throws and the catch treats the
            // cache as 0 hours old. showMoreApps then fetches anyway if the cached JSON is empty.
            Date currentDt = df.parse(currentDate);
            Date oldDt = df.parse(oldDate);
            if (currentDt != null && oldDt != null) {
                diffMills = currentDt.getTime() - oldDt.getTime();
            }
            totalHours = (int) (diffMills / (60 * 60 * 1000));
        } catch (Exception e) {
            e.printStackTrace();
            totalHours = 0;
        }

        // Negative hours, as after the device clock moves back, fall to the else branch and
        // refetch when online.
        if (totalHours >= 0 && totalHours < 6) {
            showMoreApps();
        } else {
            if (isOnline())
                callApiForApplist();
            else
                showMoreApps();
        }
    }

    private void showMoreApps() {
        // Expects an object whose "data" array holds entries with "application_name",
        // "application_link" and "icon". A missing key throws JSONException and the adapter is not
        // replaced.
        String applist = pref.getPrefString("splash1_json");
        if (!TextUtils.isEmpty(applist)) {
            String name = "", icon_url = "", app_url = "";
            JSONObject jObject;
            try {
                jObject = new JSONObject(applist);
                JSONArray jArray = jObject.getJSONArray("data");
                Log.e("---array", "" + jArray.toString());
                if (jArray.length() == 0) {
                    if (!isAlreadyCall) {
                        callApiForApplist();
                    }
                } else {
                    listIcon.clear();
                    listName.clear();
                    listUrl.clear();
                    for (int i = 0; i < jArray.length(); i++) {
                        JSONObject jsonRegObject = jArray.getJSONObject(i); // Get application object.
                        name = jsonRegObject.getString("application_name");
                        app_url = jsonRegObject.getString("application_link");
                        icon_url = jsonRegObject.getString("icon");
                        // Icon values are file names joined to a fixed image base URL; names and
                        // links are stored unchanged.
                        listIcon.add("http://app-catalog.example/catalog/images/" + icon_url);
                        listName.add(name);
                        listUrl.add(app_url);
                    }
                    final StartAppAdapter app_listadapter = new StartAppAdapter(StartActivity.this, listUrl, listIcon, listName);
                    // This method is also reached from the fetch callback, which is not assumed to
                    // be on the UI thread, so the adapter is attached through runOnUiThread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Stuff that updates the UI
                            app_list.setAdapter(app_listadapter);
                        }
                    });
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (!isAlreadyCall) {
            // An empty body from a successful fetch is not fetched again either.
            callApiForApplist();
        }
    }

    private void callApiForApplist() {
        // Failure and cancellation leave the cache, its time and isAlreadyCall unchanged, so the
        // next launch decides again from the old data.
        new Thread(() -> CallAPI.callGet("", "splash_27/" + Glob.appID, false, new CallAPI.ResultCallBack() {
            @Override
            public void onSuccess(int statusCode, String response) {
                isAlreadyCall = true;
                System.out.println("Response-" + response);
                System.out.println("Code-" + statusCode);
                pref.setPrefString("splash1_json", response);
                // The time is stored before setAppInList runs, so that call sees 0 hours and reads
                // the response just saved.
                setTimeForApp();
                setAppInList();
            }

            @Override
            public void onFailure(int statusCode, String response) {

            }

            @Override
            public void onCancelled() {

            }
        })).start();
    }

    public void setTimeForApp() {
        Calendar c = Calendar.getInstance();
        SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        String currentDate = df.format(c.getTime());
        pref.setPrefString("time_of_get_app_splash", currentDate);
    }

    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Service.CONNECTIVITY_SERVICE);
        // A network that is still connecting counts as online.
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            return true;
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        // Back opens BackActivity instead of closing this screen, and this activity is not
        // finished.
        startActivity(new Intent(this, BackActivity.class));
    }
}
