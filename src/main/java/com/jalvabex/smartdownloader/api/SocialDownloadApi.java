/*
 * Retrofit declaration of a single JSON POST that sends a page URL to the link-detection endpoint
 * and parses the reply into a SocialDownloadResponse.
 */
package com.jalvabex.smartdownloader.api;

import com.jalvabex.smartdownloader.model.SocialDownloadResponse;
import com.jalvabex.smartdownloader.model.UrlRequest;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface SocialDownloadApi {

    /**
     * The host header is fixed here, while the key header is a parameter, so each caller chooses
     * the key per request.
     */
    @Headers({
            "Content-Type: application/json",
            "x-rapidapi-host: social-download-all-in-one.p.rapidapi.com"
    })
    @POST("v1/social/autolink")
    Call<SocialDownloadResponse> detectVideo(
            @Header("x-rapidapi-key") String apiKey,
            @Body UrlRequest request
    );
}
