/*
 * Keeps ad network settings available offline: fetchAndSaveAdNetwork asks the API for one network
 * by name and, on a valid reply, writes it to Room on a private single-thread executor before
 * reporting it. getLocalAdNetwork reads the stored row back. Errors are reported on the thread
 * Retrofit uses for callbacks, while success is reported on the executor thread.
 */
package com.jalvabex.database.room;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

import com.jalvabex.database.retrofit.ApiService;
import com.jalvabex.models.response.AdNetwork;
import com.jalvabex.models.response.AdNetworkResponse;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AdRepository {

    private final AppDatabase db;
    private final ApiService apiService;
    /**
     * One thread runs the saves one at a time, in the order the replies arrive.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public AdRepository(Context context, ApiService apiService) {
        this.apiService = apiService;
        this.db = AppDatabase.getInstance(context);
    }

    /**
     * Fetch ad network info from API and save locally.
     *
     * @param name     ad network name to fetch
     * @param callback onSuccess / onError
     */
    public void fetchAndSaveAdNetwork(String name, AdFetchCallback callback) {
        apiService.fetchAdNetworks(name).enqueue(new Callback<AdNetworkResponse>() {
            @Override
            public void onResponse(@NonNull Call<AdNetworkResponse> call, @NonNull Response<AdNetworkResponse> response) {
                // Needs an HTTP success, a body and the body's own success flag; otherwise the
                // HTTP status code is reported.
                if (response.isSuccessful() && response.body() != null && response.body().isSuccess()) {
                    AdNetwork adNetwork = response.body().getData();
                    if (adNetwork != null) {
                        // The insert blocks, so it runs here and not on the callback thread;
                        // onSuccess fires only after the row is written and on this executor
                        // thread, so UI code must switch threads itself.
                        executor.execute(() -> {
                            db.adNetworkDao().insert(adNetwork);
                            Log.d("AdRepository", "Saved locally: " + adNetwork.getName());
                            callback.onSuccess(adNetwork);
                        });
                    } else {
                        callback.onError("Empty ad network data");
                    }
                } else {
                    callback.onError("Invalid response: " + response.code());
                }
            }

            @Override
            public void onFailure(@NonNull Call<AdNetworkResponse> call, @NonNull Throwable t) {
                callback.onError("Network error: " + t.getMessage());
            }
        });
    }

    /**
     * Get locally saved ad network by name.
     */
    public AdNetwork getLocalAdNetwork(String name) {
        // Blocks the calling thread; returns null when no row with this name has been saved.
        return db.adNetworkDao().getByName(name);
    }

    public interface AdFetchCallback {
        void onSuccess(AdNetwork adNetwork);

        void onError(String message);
    }
}
