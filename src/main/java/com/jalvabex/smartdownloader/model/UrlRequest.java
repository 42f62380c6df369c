/*
 * Request body for the detection call, holding only the pasted URL.
 */
package com.jalvabex.smartdownloader.model;

public class UrlRequest {
    private String url;
    public UrlRequest(String url) {
        this.url = url;
    }
}
