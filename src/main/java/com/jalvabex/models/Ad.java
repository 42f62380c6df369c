/*
 * Carries an ad from the server's JSON, which Gson maps onto the private fields by key, into a
 * Parcel and back out on the receiving side. writeToParcel and the Parcel constructor must handle
 * the five strings in the same order. A new field has to go into both, at the same position. The
 * only constructor reads a Parcel, and no setters exist, so the fields are fixed once filled.
 */
package com.jalvabex.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * A custom ad. ad_type is "link" or "custom"; media_type "video" or "image"; media_path is
 * relative to the uploads folder. Parcelable, as it travels in the "ad" intent extra.
 */
public class Ad implements Parcelable {

    @SerializedName("title")
    private String title;

    @SerializedName("ad_type")
    private String adType;

    @SerializedName("media_type")
    private String mediaType;

    @SerializedName("media_path")
    private String mediaPath;

    @SerializedName("redirect_link")
    private String redirectLink;

    /**
     * Reads in exactly the order writeToParcel writes. A null string written there comes back as
     * null.
     */
    protected Ad(Parcel in) {
        title = in.readString();
        adType = in.readString();
        mediaType = in.readString();
        mediaPath = in.readString();
        redirectLink = in.readString();
    }

    /**
     * Lets the Android framework rebuild an Ad from a Parcel, or make a typed array for lists of
     * them.
     */
    public static final Creator<Ad> CREATOR = new Creator<Ad>() {
        @Override
        public Ad createFromParcel(Parcel in) {
            return new Ad(in);
        }

        @Override
        public Ad[] newArray(int size) {
            return new Ad[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(adType);
        dest.writeString(mediaType);
        dest.writeString(mediaPath);
        dest.writeString(redirectLink);
    }

    @Override
    public int describeContents() {
        // Zero, since no file descriptors are written into the Parcel.
        return 0;
    }

    public String getTitle() {
        return title;
    }

    public String getAdType() {
        return adType;
    }

    public String getMediaType() {
        return mediaType;
    }

    public String getMediaPath() {
        return mediaPath;
    }

    public String getRedirectLink() {
        return redirectLink;
    }
}
