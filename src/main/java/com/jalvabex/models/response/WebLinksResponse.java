/*
 * Gson model for a reply that carries a success flag, a message and a list of Link items under the
 * "links" key; the list is null if the key is absent.
 */
package com.jalvabex.models.response;

import com.jalvabex.models.Link;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class WebLinksResponse {

    @SerializedName("success")
    private boolean success;

    @SerializedName("message")
    private String message;

    @SerializedName("links")
    private List<Link> links;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public List<Link> getLinks() {
        return links;
    }
}
