/*
 * Gson model holding the URL from the "share_url" key.
 */
package com.jalvabex.models.response;

import com.google.gson.annotations.SerializedName;

public class ShareResponse {

    @SerializedName("share_url")
    private String shareUrl;

    public String getShareUrl() {
        return shareUrl;
    }
}
