/*
 * Runs five ApiService requests in the background through Retrofit and reports each one through
 * the same two-method callback. Every public method gets a service from the shared RetrofitClient
 * instance and passes the call to enqueue. enqueue turns the reply or failure into onSuccess or
 * onError.
 */
package com.jalvabex.helper;

import com.jalvabex.database.retrofit.ApiService;
import com.jalvabex.database.retrofit.RetrofitClient;
import com.jalvabex.models.response.ApiResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Asynchronous ApiService calls with one callback shape. onSuccess gets any 2xx reply with a body
 * (callers that care check isSuccess); onError gets the failure message or the HTTP code.
 */
public class ApiUtils {

    /**
     * For each request, exactly one of these methods runs, once.
     */
    public interface ApiCallback {
        void onSuccess(ApiResponse response);

        void onError(String errorMessage);
    }

    /**
     * Makes a new service proxy on every request. Whether the Retrofit instance behind it is
     * reused is decided by RetrofitClient.getInstance.
     */
    private static ApiService api() {
        return RetrofitClient.getInstance().create(ApiService.class);
    }

    public static void likeOrUnlikeVideoPost(String userToken, int postId, ApiCallback callback) {
        enqueue(api().likeOrUnlikeVideoPost(userToken, postId), callback);
    }

    public static void followOrUnfollowUser(String followerToken, String targetToken, ApiCallback callback) {
        enqueue(api().followOrUnfollowUser(followerToken, targetToken), callback);
    }

    public static void removeFollower(String myToken, String followerToken, ApiCallback callback) {
        enqueue(api().removeFollower(myToken, followerToken), callback);
    }

    public static void deleteVideoPost(String token, int postId, ApiCallback callback) {
        enqueue(api().deleteVideoPost(token, postId), callback);
    }

    public static void recordDownload(String userToken, int postId, ApiCallback callback) {
        enqueue(api().recordDownload(userToken, postId), callback);
    }

    private static void enqueue(Call<ApiResponse> call, ApiCallback callback) {
        call.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                // A 2xx reply with no body goes to the error branch. For example, a 204 reply
                // gives "Server error: 204".
                if (response.isSuccessful() && response.body() != null) {
                    callback.onSuccess(response.body());
                } else {
                    // The error body is never read; for a 404 the caller only gets "Server error:
                    // 404".
                    callback.onError("Server error: " + response.code());
                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                // Covers network and parsing failures; getMessage may return null, so onError can
                // receive null.
                callback.onError(t.getMessage());
            }
        });
    }
}
