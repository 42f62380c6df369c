package com.jalvabex.models;

import com.google.gson.annotations.SerializedName;

/**
 * A web link shown on the home screen. icon is relative to the uploads folder.
 */
public class Link {

    @SerializedName("name")
    private String name;

    @SerializedName("url")
    private String url;

    @SerializedName("icon")
    private String icon;

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public String getIcon() {
        return icon;
    }
}
