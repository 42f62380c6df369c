/*
 * Gson model for the ad reply. AdsManager reads success and ad from it and ignores message.
 */
package com.jalvabex.models.response;

import com.jalvabex.models.Ad;
import com.google.gson.annotations.SerializedName;

public class GetADResponse {

    private boolean success;

    private String message;

    @SerializedName("ad")
    private Ad ad;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public Ad getAd() {
        return ad;
    }
}
