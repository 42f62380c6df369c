/*
 * A reply carrying only a success flag and a message; absent keys leave them false and null.
 */
package com.jalvabex.models.response;

import com.google.gson.annotations.SerializedName;

public class SettingResponse {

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
