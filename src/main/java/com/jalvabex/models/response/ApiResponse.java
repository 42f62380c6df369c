package com.jalvabex.models.response;

import com.google.gson.annotations.SerializedName;

/**
 * The plain reply of like, follow, remove-follower, upload, update, delete, withdrawal and
 * record-download.
 */
public class ApiResponse {

    @SerializedName("success")
    private boolean success;

    @SerializedName("message")
    private String message;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }
}
