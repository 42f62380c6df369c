/*
 * One follower as Gson reads it from the reply. Only the follow-back flag has a setter, so a row
 * can change it without reloading the list.
 */
package com.jalvabex.models;

import com.google.gson.annotations.SerializedName;

/**
 * One of a user's followers. is_following says whether the user follows them back.
 */
public class FollowerUser {

    @SerializedName("token")
    private String token;

    @SerializedName("name")
    private String name;

    @SerializedName("bio")
    private String bio;

    @SerializedName("profile_image_url")
    private String profileImageUrl;

    /**
     * False when the key is missing.
     */
    @SerializedName("is_following")
    private boolean following;

    public String getToken() {
        return token;
    }

    public String getName() {
        return name;
    }

    public String getBio() {
        return bio;
    }

    public String getProfileImageUrl() {
        return profileImageUrl;
    }

    public boolean isFollowing() {
        return following;
    }

    /**
     * The only way to change this object after parsing; the other fields stay as parsed.
     */
    public void setFollowing(boolean following) {
        this.following = following;
    }
}
