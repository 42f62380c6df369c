/*
 * Loads an ad for a user and slot from the backend and opens it full screen. fetchAd enqueues a
 * Retrofit call and reports the result through AdCallback. showAd then starts CustomAdActivity
 * with the ad as an extra.
 */
package com.jalvabex.helper.customAd;

import android.content.Context;
import android.content.Intent;

import com.jalvabex.database.retrofit.ApiService;
import com.jalvabex.models.Ad;
import com.jalvabex.models.response.GetADResponse;
import com.jalvabex.view.activities.CustomAdActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AdsManager {

    private final ApiService apiService;
    private final Context appContext;

    public interface AdCallback {
        void onAdFetched(Ad ad);
        void onAdFailed(String message);
    }

    public AdsManager(Context context, ApiService apiService) {
        // Holds the application context so the manager never keeps an Activity alive.
        this.appContext = context.getApplicationContext();
        this.apiService = apiService;
    }

    /**
     * A 2xx reply whose body has success true yields body.getAd(), which can be null if the body
     * has no "ad" key. Any other reply gives "No ad available". A network error passes the
     * throwable's message, which may be null.
     */
    public void fetchAd(String userId, String position, AdCallback callback) {
        apiService.getAd(userId, position).enqueue(new Callback<GetADResponse>() {
            @Override
            public void onResponse(Call<GetADResponse> call, Response<GetADResponse> response) {
                if (response.isSuccessful() && response.body() != null && response.body().isSuccess()) {
                    callback.onAdFetched(response.body().getAd());
                } else {
                    callback.onAdFailed("No ad available");
                }
            }

            @Override
            public void onFailure(Call<GetADResponse> call, Throwable t) {
                callback.onAdFailed(t.getMessage());
            }
        });
    }

    public void showAd(Ad ad) {
        if (ad == null) return;
        Intent intent = new Intent(appContext, CustomAdActivity.class);
        intent.putExtra("ad", ad);
        // Required because the activity is started from the application context, which has no task
        // of its own.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        appContext.startActivity(intent);
    }
}
