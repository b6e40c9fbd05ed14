/*
 * STAND-IN for the ad SDK com.pesonal.adsdk (an ad service, not rebuilt here). It holds only the
 * members the app calls and shows no ads: loading does nothing, the native ad container stays
 * empty, and since no interstitial ever exists, show_INTERSTIAL runs the caller's callback at once.
 */
package com.pesonal.adsdk;

import android.app.Activity;
import android.content.Context;
import android.view.View;

public class AppManage {

    public static final String ADMOB_I1 = "ADMOB_I1";
    public static final String FACEBOOK_I1 = "FACEBOOK_I1";
    public static final String ADMOB_N1 = "ADMOB_N1";
    public static final String FACEBOOK_N1 = "FACEBOOK_N1";

    private static final AppManage INSTANCE = new AppManage();

    public interface MyCallback {
        void callbackCall();
    }

    public static AppManage getInstance(Context context) {
        return INSTANCE;
    }

    public void loadintertialads(Activity activity, String admobId, String facebookId) {
    }

    public void show_NATIVE(View container, String admobId, String facebookId) {
    }

    public void show_INTERSTIAL(Activity activity, MyCallback callback) {
        callback.callbackCall();
    }
}
