// Stand-in for the Start.io SDK (com.startapp.sdk): loads native ads made from local data.
package com.startapp.sdk.ads.nativead;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.startapp.sdk.adsbase.Ad;
import com.startapp.sdk.adsbase.StartAppSDK;
import com.startapp.sdk.adsbase.adlisteners.AdEventListener;

import java.util.ArrayList;
import java.util.List;

public class StartAppNativeAd extends Ad {
    private static final int[] COLORS = {Color.rgb(0x1E, 0x88, 0xE5), Color.rgb(0x43, 0xA0, 0x47), Color.rgb(0xFB, 0x8C, 0x00)};
    private final List<NativeAdDetails> nativeAds = new ArrayList<>();

    public StartAppNativeAd(Context context) {
    }

    /**
     * Unlike the Start.io SDK, which fetches ads from its servers, each ad here is built locally,
     * and its bitmap is a plain 96x96 colour square.
     */
    public void loadAd(NativeAdPreferences preferences, AdEventListener listener) {
        boolean filled = fills();
        synchronized (nativeAds) {
            nativeAds.clear();
            for (int i = 0; filled && i < preferences.adsNumber; i++) {
                Bitmap image = null;
                if (preferences.autoBitmapDownload) {
                    image = Bitmap.createBitmap(96, 96, Bitmap.Config.ARGB_8888);
                    image.eraseColor(COLORS[i % COLORS.length]);
                }
                String app = StartAppSDK.getAppId() != null ? " for app " + StartAppSDK.getAppId() : "";
                nativeAds.add(new NativeAdDetails("Sponsored " + (i + 1), "A Start.io ad" + app + ".", image));
            }
        }
        deliver(filled, listener);
    }

    public ArrayList<NativeAdDetails> getNativeAds() {
        synchronized (nativeAds) {
            return new ArrayList<>(nativeAds);
        }
    }
}
