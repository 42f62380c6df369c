/*
 * Sets up app-wide services once, when the process starts. onCreate runs four independent steps in
 * order: the download notification channel, the day/night mode, the shared AdsManager and the
 * Start.io ad manager. Each step has its own try/catch, so a failure is logged and the remaining
 * steps still run.
 */
package com.jalvabex;

import android.app.Application;
import android.util.Log;

import androidx.appcompat.app.AppCompatDelegate;

import com.jalvabex.ads.StartIoAdManager;
import com.jalvabex.database.preference.ThemePreference;
import com.jalvabex.database.room.AdRepository;
import com.jalvabex.database.retrofit.ApiService;
import com.jalvabex.database.retrofit.RetrofitClient;
import com.jalvabex.download.DownloadNotificationHelper;
import com.jalvabex.helper.customAd.AdsManager;
import com.jalvabex.models.response.AdNetwork;

public class JalvaBex extends Application {

    /**
     * Set only in onCreate, so it stays null before the Application is created or if the
     * AdsManager constructor throws.
     */
    private static AdsManager adsManager;

    /**
     * Callers must handle a null result, because construction failures are caught rather than
     * rethrown.
     */
    public static AdsManager getAdsManager() {
        return adsManager;
    }

    @Override
    public void onCreate() {
        super.onCreate();


        // Create notification channel safely
        try {
            DownloadNotificationHelper.createChannel(this);
        } catch (Exception e) {
            Log.w("JalvaBex", "Failed to create notification channel: " + e.getMessage());
            // Continue without notification channel - app can still work
        }

        // Initialize theme preference
        try {
            ThemePreference themePref = new ThemePreference(this);
            // Only a forced light or forced dark mode is ever chosen, so the app never follows the
            // system setting.
            if (themePref.isDarkMode()) {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
            } else {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
            }
        } catch (Exception e) {
            Log.w("JalvaBex", "Theme preference init failed: " + e.getMessage());
        }
        try {
            ApiService apiService = RetrofitClient.getInstance().create(ApiService.class);
            adsManager = new AdsManager(this, apiService);
        } catch (Exception e) {
            Log.e("JalvaBex", "Failed to initialize AdsManager: " + e.getMessage(), e);
            // keep app running; adsManager may stay null
        }try {
            // Runs straight away without waiting for the network fetch, so a successful fetch
            // calls initialize a second time.
            StartIoAdManager.getInstance().initialize(this);
            Log.d("JalvaBex", "Start.io AdManager initialized from Application");
            // Fetches the "Start.io" ad network row into Room, then initialises again with it.
            new AdRepository(this, RetrofitClient.getInstance().create(ApiService.class)).fetchAndSaveAdNetwork("Start.io", new AdRepository.AdFetchCallback() {
                @Override
                public void onSuccess(AdNetwork adNetwork) {
                    // Written as JalvaBex.this because plain this inside the anonymous callback
                    // refers to the callback, not the Application.
                    StartIoAdManager.getInstance().initialize(JalvaBex.this);
                }

                @Override
                public void onError(String message) {
                    Log.w("JalvaBex", "Start.io ad network not fetched: " + message);
                }
            });
        } catch (Exception e) {
            Log.e("JalvaBex", "Error initializing Start.io: " + e.getMessage(), e);
        }
    }
}
