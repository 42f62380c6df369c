// Stand-in for the Start.io SDK (com.startapp.sdk): an ad served from local data; loads fill unless the system property stub.startio.nofill is true.
package com.startapp.sdk.adsbase;

import android.os.Handler;
import android.os.Looper;

import com.startapp.sdk.adsbase.adlisteners.AdEventListener;

public class Ad {

    /** Whether a load fills: always, unless the stand-in device sets stub.startio.nofill=true. */
    protected static boolean fills() {
        return !Boolean.getBoolean("stub.startio.nofill");
    }

    /** Answers a load on the main thread. */
    protected void deliver(boolean filled, AdEventListener listener) {
        onMain(() -> {
            if (listener == null) return;
            if (filled) listener.onReceiveAd(this);
            else listener.onFailedToReceiveAd(this);
        });
    }

    protected static void onMain(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
