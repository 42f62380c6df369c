/*
 * A reply holding one AdNetwork under data, with a success flag; data stays null if the key is
 * missing.
 */
package com.jalvabex.models.response;

import com.google.gson.annotations.SerializedName;

public class AdNetworkResponse {

    @SerializedName("success")
    private boolean success;

    @SerializedName("data")
    private AdNetwork data;

    public boolean isSuccess() {
        return success;
    }

    public AdNetwork getData() {
        return data;
    }
}
