/*
 * A profile reply: the viewed user and a list of posts. Either one stays null when the reply omits
 * it, so check success and null before using them.
 */
package com.jalvabex.models.response;

import com.google.gson.annotations.SerializedName;
import com.jalvabex.models.User;
import com.jalvabex.models.VideoPost;

import java.util.List;

public class UserProfileResponse {

    @SerializedName("success")
    private boolean success;

    @SerializedName("user")
    private User user;

    @SerializedName("posts")
    private List<VideoPost> posts;

    public boolean isSuccess() {
        return success;
    }

    public User getUser() {
        return user;
    }

    public List<VideoPost> getPosts() {
        return posts;
    }
}
