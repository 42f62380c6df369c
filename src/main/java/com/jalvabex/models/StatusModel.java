package com.jalvabex.models;

import android.net.Uri;

/**
 * An image or video found in the WhatsApp status folder.
 */
public class StatusModel {
    private final Uri uri;
    private final boolean video;

    public StatusModel(Uri uri, boolean video) {
        this.uri = uri;
        this.video = video;
    }

    public Uri getUri() {
        return uri;
    }

    public boolean isVideo() {
        return video;
    }
}
