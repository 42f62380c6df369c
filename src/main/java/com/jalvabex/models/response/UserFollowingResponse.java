/*
 * Gson model for a following-list reply whose users come from the "following" key.
 */
package com.jalvabex.models.response;

import com.jalvabex.models.FollowingUser;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UserFollowingResponse {

    @SerializedName("success")
    private boolean success;

    @SerializedName("message")
    private String message;

    /**
     * The JSON key is "following", not "users", so renaming the annotation would leave this list
     * null.
     */
    @SerializedName("following")
    private List<FollowingUser> users;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public List<FollowingUser> getUsers() {
        return users;
    }
}
