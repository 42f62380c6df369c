package com.jalvabex.database.retrofit;

import android.os.Handler;
import android.os.Looper;

import com.jalvabex.utils.Constants;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The app's Retrofit on Constants.BASE_URL, built once on first use. Callbacks run on the main
 * thread, as the callers touch views in them.
 */
public class RetrofitClient {
    private static Retrofit instance;

    public static synchronized Retrofit getInstance() {
        if (instance == null) {
            instance = new Retrofit.Builder()
                    .baseUrl(Constants.BASE_URL)
                    .callbackExecutor(r -> new Handler(Looper.getMainLooper()).post(r))
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return instance;
    }
}
