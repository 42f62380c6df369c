/*
 * Manages ads through the StartApp SDK from a process-wide singleton, using the ad network row
 * named "Start.io" read from the Room database. Methods that read that row do so as tasks on one
 * background executor, then initialize the SDK, attach a banner on the UI thread, or load
 * interstitial and rewarded ads. Each read overwrites the shared startIoConfig field, and
 * interstitialAd is a static instance shared by the initialize, load and show methods.
 * showInterstitial(Context) shows only an ad that an earlier initialize or loadInterstitial has
 * prepared; otherwise it starts a load. The overloads that take a Runnable call it when the ad
 * closes, is not displayed, or fails to load, so the caller's flow continues in each case.
 */
package com.jalvabex.ads;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.jalvabex.database.room.AppDatabase;
import com.jalvabex.models.response.AdNetwork;
import com.startapp.sdk.ads.banner.Banner;
import com.startapp.sdk.ads.banner.BannerListener;
import com.startapp.sdk.adsbase.Ad;
import com.startapp.sdk.adsbase.StartAppAd;
import com.startapp.sdk.adsbase.StartAppSDK;
import com.startapp.sdk.adsbase.adlisteners.AdDisplayListener;
import com.startapp.sdk.adsbase.adlisteners.AdEventListener;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class StartIoAdManager {

    private static final String TAG = "StartIoAdManager";

    /**
     * Static and shared: it is replaced by initialize and loadInterstitial, and created lazily by
     * showInterstitial(Activity, Runnable) when still null.
     */
    private static StartAppAd interstitialAd;
    /**
     * Holds the result of the most recent database read by any task; the ad callbacks log IDs from
     * it.
     */
    private AdNetwork startIoConfig;
    /**
     * A single thread runs the database-backed tasks one at a time, in submission order, off the
     * caller's thread.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    private static StartIoAdManager instance;

    private StartIoAdManager() {
    }

    /**
     * Synchronized so that concurrent first calls cannot create two instances.
     */
    public static synchronized StartIoAdManager getInstance() {
        if (instance == null) {
            instance = new StartIoAdManager();
        }
        return instance;
    }

    // Initialize StartApp SDK
    public void initialize(Context context) {
        // Runs on the executor because it queries Room; any exception is logged and not rethrown,
        // leaving the SDK uninitialized.
        executor.execute(() -> {
            try {
                AppDatabase db = AppDatabase.getInstance(context);
                startIoConfig = db.adNetworkDao().getByName("Start.io");

                if (startIoConfig != null) {
                    StartAppSDK.init(context, startIoConfig.getAppId(), true);
                    interstitialAd = new StartAppAd(context);
                    Log.d(TAG, "Initialized with App ID: " + startIoConfig.getAppId());
                } else {
                    Log.e(TAG, "No Start.io config found in local DB.");
                }
            } catch (Exception e) {
                Log.e(TAG, "Initialization failed: " + e.getMessage());
            }
        });
    }

    // Show Banner Ad
    public void showBanner(Activity activity, FrameLayout container) {
        executor.execute(() -> {
            try {
                AppDatabase db = AppDatabase.getInstance(activity);
                startIoConfig = db.adNetworkDao().getByName("Start.io");

                if (startIoConfig == null) {
                    Log.e(TAG, "No Start.io config found for banner.");
                    return;
                }

                // The banner is created and attached on the UI thread because it changes the view
                // hierarchy; the database read stays on the executor.
                activity.runOnUiThread(() -> {
                    Banner banner = new Banner(activity, new BannerListener() {
                        @Override
                        public void onReceiveAd(View view) {
                            Log.d(TAG, "Banner loaded: " + startIoConfig.getBannerId());
                        }

                        @Override
                        public void onFailedToReceiveAd(View view) {
                            Log.e(TAG, "Failed to load banner ad");
                        }

                        @Override
                        public void onImpression(View view) {
                        }

                        @Override
                        public void onClick(View view) {
                            Log.d(TAG, "Banner clicked");
                        }
                    });

                    // Clearing first means a repeated call replaces the earlier banner instead of
                    // stacking a second one.
                    container.removeAllViews();
                    container.addView(banner, new FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.MATCH_PARENT,
                            FrameLayout.LayoutParams.WRAP_CONTENT));
                });

            } catch (Exception e) {
                Log.e(TAG, "Banner error: " + e.getMessage());
            }
        });
    }

    // Load Interstitial Ad
    public void loadInterstitial(Context context) {
        executor.execute(() -> {
            try {
                AppDatabase db = AppDatabase.getInstance(context);
                startIoConfig = db.adNetworkDao().getByName("Start.io");

                // A missing config returns before a new ad is created, so any previous
                // interstitialAd is kept.
                if (startIoConfig == null) {
                    Log.e(TAG, "No Start.io config found for interstitial.");
                    return;
                }

                // Replaces any earlier shared instance, bound to the application so that it outlives
                // no activity. showInterstitial(Context) then checks readiness on this newest one.
                interstitialAd = new StartAppAd(context.getApplicationContext());
                // Loading is asynchronous; readiness is checked later by
                // showInterstitial(Context), not here.
                interstitialAd.loadAd(new AdEventListener() {
                    @Override
                    public void onReceiveAd(Ad ad) {
                        Log.d(TAG, "Interstitial loaded: " + startIoConfig.getInterstitialId());
                    }

                    @Override
                    public void onFailedToReceiveAd(Ad ad) {
                        Log.e(TAG, "Failed to load interstitial");
                    }
                });

            } catch (Exception e) {
                Log.e(TAG, "Load Interstitial failed: " + e.getMessage());
            }
        });
    }

    // Show Interstitial Ad
    public void showInterstitial(Context context) {
        // Runs on the caller's thread with no database read. When no ad is ready, it queues a load
        // and returns without showing anything, so an ad can only appear on a later call.
        try {
            if (interstitialAd != null && interstitialAd.isReady()) {
                interstitialAd.showAd();
            } else {
                Log.d(TAG, "Interstitial not ready, reloading...");
                loadInterstitial(context);
            }
        } catch (Exception e) {
            Log.e(TAG, "Show Interstitial failed: " + e.getMessage());
        }
    }

    /**
     * Skips the database and the executor and loads in AUTOMATIC mode, showing the ad as soon as
     * it arrives. Unlike showRewarded(Activity, Runnable), the Runnable is run directly rather
     * than through runOnUiThread.
     */
    public void showInterstitial(Activity activity, Runnable onAdFinished) {
        if (interstitialAd == null) {
            // The shared ad outlives the activity, so it is bound to the application as in initialize.
            interstitialAd = new StartAppAd(activity.getApplicationContext());
        }

        interstitialAd.loadAd(StartAppAd.AdMode.AUTOMATIC, new AdEventListener() {
            @Override
            public void onReceiveAd(Ad ad) {
                interstitialAd.showAd(new AdDisplayListener() {
                    @Override public void adDisplayed(Ad ad) {}
                    @Override public void adHidden(Ad ad) { onAdFinished.run(); }
                    @Override public void adClicked(Ad ad) {}
                    @Override public void adNotDisplayed(Ad ad) { onAdFinished.run(); }
                });
            }

            @Override
            public void onFailedToReceiveAd(Ad ad) {
                onAdFinished.run();
            }
        });
    }


    // Show Rewarded Video Ad
    public void showRewarded(Context context) {
        // Each call creates its own StartAppAd in REWARDED_VIDEO mode and shows it once loaded;
        // the caller receives no completion signal.
        executor.execute(() -> {
            try {
                AppDatabase db = AppDatabase.getInstance(context);
                startIoConfig = db.adNetworkDao().getByName("Start.io");

                if (startIoConfig == null) {
                    Log.e(TAG, "No Start.io config found for rewarded.");
                    return;
                }

                StartAppAd rewardedAd = new StartAppAd(context);

                rewardedAd.loadAd(StartAppAd.AdMode.REWARDED_VIDEO, new AdEventListener() {
                    @Override
                    public void onReceiveAd(Ad ad) {
                        Log.d(TAG, "Rewarded video loaded: " + startIoConfig.getInterstitialId());
                        rewardedAd.showAd();
                    }

                    @Override
                    public void onFailedToReceiveAd(Ad ad) {
                        Log.e(TAG, "Failed to load rewarded video");
                    }
                });

            } catch (Exception e) {
                Log.e(TAG, "Rewarded error: " + e.getMessage());
            }
        });
    }

    /**
     * Posts onAdFinished to the UI thread when the config is missing, when the load fails, when
     * the ad is hidden or not displayed, and when an exception is caught. This lets a caller
     * always resume its flow.
     */
    public void showRewarded(Activity activity, Runnable onAdFinished) {
        executor.execute(() -> {
            try {
                AppDatabase db = AppDatabase.getInstance(activity);
                startIoConfig = db.adNetworkDao().getByName("Start.io");

                if (startIoConfig == null) {
                    Log.e(TAG, "No Start.io config found for rewarded.");
                    // This runs on the executor, so the callback is posted to the UI thread before
                    // it touches views.
                    activity.runOnUiThread(onAdFinished);
                    return;
                }

                // Built on the activity itself, unlike the interstitial, which is bound to the
                // application context.
                StartAppAd rewardedAd = new StartAppAd(activity);
                rewardedAd.loadAd(StartAppAd.AdMode.REWARDED_VIDEO, new AdEventListener() {
                    @Override
                    public void onReceiveAd(Ad ad) {
                        Log.d(TAG, "Rewarded video loaded: " + startIoConfig.getInterstitialId());
                        rewardedAd.showAd(new AdDisplayListener() {
                            @Override
                            public void adHidden(Ad ad) {
                                activity.runOnUiThread(onAdFinished);
                            }

                            @Override public void adDisplayed(Ad ad) {}
                            @Override public void adClicked(Ad ad) {}
                            @Override public void adNotDisplayed(Ad ad) {
                                activity.runOnUiThread(onAdFinished);
                            }
                        });
                    }

                    @Override
                    public void onFailedToReceiveAd(Ad ad) {
                        Log.e(TAG, "Failed to load rewarded video");
                        activity.runOnUiThread(onAdFinished);
                    }
                });

            } catch (Exception e) {
                Log.e(TAG, "Rewarded error: " + e.getMessage());
                activity.runOnUiThread(onAdFinished);
            }
        });
    }
}
