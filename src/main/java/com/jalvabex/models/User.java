/*
 * A user's profile, filled by Gson. It is Serializable so it can travel inside a VideoPost, which
 * holds one and is itself Serializable; without this, serializing a post would fail. Only the
 * follow flag has a setter, and every other field stays as parsed.
 */
package com.jalvabex.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A post's author or a viewed profile. token is the user's Firebase uid; is_following is for the
 * viewer who asked.
 */
public class User implements Serializable {

    @SerializedName("token")
    private String token;

    @SerializedName("name")
    private String name;

    @SerializedName("bio")
    private String bio;

    @SerializedName("profile_image_url")
    private String profileImageUrl;

    /**
     * Relative to whoever made the request; setFollowing lets a screen flip it after a follow
     * action.
     */
    @SerializedName("is_following")
    private boolean following;

    /**
     * These counts default to 0 when missing and cannot be changed on this object.
     */
    @SerializedName("posts_count")
    private int postsCount;

    @SerializedName("followers_count")
    private int followersCount;

    @SerializedName("following_count")
    private int followingCount;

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

    public void setFollowing(boolean following) {
        this.following = following;
    }

    public int getPostsCount() {
        return postsCount;
    }

    public int getFollowersCount() {
        return followersCount;
    }

    public int getFollowingCount() {
        return followingCount;
    }
}
