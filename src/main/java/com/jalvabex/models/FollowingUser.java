/*
 * One followed user as Gson reads it from the reply. The follow flag alone has a setter, so a row
 * can update it in place without fetching the list again.
 */
package com.jalvabex.models;

import com.google.gson.annotations.SerializedName;

/**
 * A user that someone follows. The image key is profile_image here, not profile_image_url.
 */
public class FollowingUser {

    @SerializedName("token")
    private String token;

    @SerializedName("name")
    private String name;

    @SerializedName("bio")
    private String bio;

    @SerializedName("profile_image")
    private String profileImage;

    /**
     * False when the key is absent from the reply.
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

    public String getProfileImage() {
        return profileImage;
    }

    public boolean isFollowing() {
        return following;
    }

    /**
     * The only mutator; token, name, bio and image stay as parsed.
     */
    public void setFollowing(boolean following) {
        this.following = following;
    }
}
