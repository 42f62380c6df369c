package com.jalvabex.helper.customAd;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.annotation.NonNull;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Process-wide static bus. Listeners stay referenced until unregistered, so each component must
 * unregister to avoid holding on to it.
 */
public class AdEventBus {

    private static final String TAG = "AdEventBus";

    // Thread-safe store of listeners.
    private static final CopyOnWriteArrayList<AdEventListener> listeners = new CopyOnWriteArrayList<>();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /**
     * Register a listener. Safe to call from any component that wants ad events.
     * If the instance is already registered, the call is ignored.
     */
    public static void register(@NonNull AdEventListener listener) {
        if (listener == null) return;
        // contains() uses equals(), so duplicates are judged by the listener's equals.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * Unregister a listener. Safe to call even if not registered.
     */
    public static void unregister(@NonNull AdEventListener listener) {
        if (listener == null) return;
        listeners.remove(listener);
    }

    /**
     * Post an ad event to all registered listeners (executed on the main thread).
     */
    public static void post(final AdEvent event) {
        // Always delivers on a later main-loop pass, even when called from the main thread, so
        // post() never runs listeners synchronously.
        MAIN.post(() -> {
            // Iterates a snapshot, so listeners added or removed during delivery do not affect
            // this pass.
            for (AdEventListener l : listeners) {
                try {
                    l.onAdEvent(event);
                } catch (Exception ex) {
                    // Isolate individual listener failures so one bad listener won't break others.
                    Log.w(TAG, "Listener threw", ex);
                }
            }
        });
    }

    public interface AdEventListener {
        void onAdEvent(AdEvent event);
    }

    public enum AdEvent {
        SHOWN,
        COMPLETED,
        FAILED,
        CLOSED
    }
}
