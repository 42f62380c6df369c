package com.jalvabex.models.response;

import com.google.gson.annotations.SerializedName;
import com.jalvabex.models.FollowerUser;

import java.util.List;

/**
 * followers must be present (an empty list at least): the caller adds it to its list unchecked.
 */
public class UserFollowersResponse {

    @SerializedName("success")
    private boolean success;

    @SerializedName("followers")
    private List<FollowerUser> followers;

    public boolean isSuccess() {
        return success;
    }

    public List<FollowerUser> getFollowers() {
        return followers;
    }
}
