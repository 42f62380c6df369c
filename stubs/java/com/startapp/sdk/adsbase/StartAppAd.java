// Stand-in for the Start.io SDK (com.startapp.sdk): a full-screen ad that, once loaded, reports displayed and then hidden.
package com.startapp.sdk.adsbase;

import android.content.Context;

import com.startapp.sdk.adsbase.adlisteners.AdDisplayListener;
import com.startapp.sdk.adsbase.adlisteners.AdEventListener;

public class StartAppAd extends Ad {

    public enum AdMode { AUTOMATIC, REWARDED_VIDEO }

    private volatile boolean ready;

    public StartAppAd(Context context) {
    }

    public void loadAd(AdEventListener listener) {
        loadAd(AdMode.AUTOMATIC, listener);
    }

    public void loadAd(AdMode mode, AdEventListener listener) {
        ready = fills();
        deliver(ready, listener);
    }

    public boolean isReady() {
        return ready;
    }

    public void showAd() {
        showAd(null);
    }

    /** A loaded ad is used up: displayed, then hidden at once; an ad not loaded is not displayed. */
    public void showAd(AdDisplayListener listener) {
        boolean shown = ready;
        ready = false;
        if (listener == null) return;
        if (shown) {
            onMain(() -> listener.adDisplayed(this));
            onMain(() -> listener.adHidden(this));
        } else {
            onMain(() -> listener.adNotDisplayed(this));
        }
    }
}
