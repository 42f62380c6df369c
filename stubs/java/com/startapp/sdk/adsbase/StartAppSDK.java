// Stand-in for the Start.io SDK (com.startapp.sdk): keeps the app id the app initialises it with.
package com.startapp.sdk.adsbase;

import android.content.Context;

public class StartAppSDK {

    private static volatile String appId;

    private StartAppSDK() {
    }

    public static void init(Context context, String appId, boolean returnAdsEnabled) {
        StartAppSDK.appId = appId;
    }

    /** The app id given to init, or null before it. */
    public static String getAppId() {
        return appId;
    }
}
