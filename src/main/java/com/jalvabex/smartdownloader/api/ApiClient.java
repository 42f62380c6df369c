package com.jalvabex.smartdownloader.api;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit for the video-link service (SocialDownloadApi). The base URL is the setting
 * jalvabex.social_api_url; callbacks run on the main thread.
 */
public class ApiClient {
    private static final String BASE_URL =
            System.getProperty("jalvabex.social_api_url", "https://social-download-all-in-one.p.rapidapi.com/");
    private static Retrofit retrofit;

    public static synchronized Retrofit getClient() {
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .callbackExecutor(r -> new Handler(Looper.getMainLooper()).post(r))
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit;
    }
}
