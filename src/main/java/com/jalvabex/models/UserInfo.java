/*
 * One object serves two roles: Gson parses the login or signup reply into it, and Room stores it
 * as a row through the getter/setter pairs. Account data and counts travel together, so saving the
 * object after changing a count updates the stored row.
 */
package com.jalvabex.models;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import com.google.gson.annotations.SerializedName;

/**
 * The signed-in user as the login/signup calls return it, and its copy in Room (one row, keyed by
 * the Firebase uid in token). success belongs to the reply only and is not stored.
 */
@Entity(tableName = "user_info")
public class UserInfo {

    /**
     * Room never sets this field, so a UserInfo loaded from the table always reports false here.
     */
    @Ignore
    @SerializedName("success")
    private boolean success;

    @PrimaryKey
    @NonNull
    @SerializedName("token")
    private String token = "";

    @SerializedName("name")
    private String name;

    @SerializedName("profile_image_url")
    private String profileImageUrl;

    /**
     * Stored in the row with the profile, so it persists across launches along with the rest.
     */
    @SerializedName("fcm_token")
    private String fcmToken;

    /**
     * The setters change only this object; the stored row changes only when the object is written
     * back.
     */
    @SerializedName("posts_count")
    private int postsCount;

    @SerializedName("followers_count")
    private int followersCount;

    @SerializedName("following_count")
    private int followingCount;

    public boolean isSuccess() {
        return success;
    }

    @NonNull
    public String getToken() {
        return token;
    }

    public void setToken(@NonNull String token) {
        this.token = token;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getProfileImageUrl() {
        return profileImageUrl;
    }

    public void setProfileImageUrl(String profileImageUrl) {
        this.profileImageUrl = profileImageUrl;
    }

    public String getFcmToken() {
        return fcmToken;
    }

    public void setFcmToken(String fcmToken) {
        this.fcmToken = fcmToken;
    }

    public int getPostsCount() {
        return postsCount;
    }

    public void setPostsCount(int postsCount) {
        this.postsCount = postsCount;
    }

    public int getFollowersCount() {
        return followersCount;
    }

    public void setFollowersCount(int followersCount) {
        this.followersCount = followersCount;
    }

    public int getFollowingCount() {
        return followingCount;
    }

    public void setFollowingCount(int followingCount) {
        this.followingCount = followingCount;
    }
}
