package com.jalvabex.models.response;

import com.google.gson.annotations.SerializedName;
import com.jalvabex.models.VideoPost;

import java.util.List;

/**
 * A page of posts from fetch-video-posts, search-posts or fetch-user-video-posts. The JSON key
 * is "posts". posts is null when the key is absent.
 */
public class VideoPostResponse {

    @SerializedName("posts")
    private List<VideoPost> videoPosts;

    public List<VideoPost> getVideoPosts() {
        return videoPosts;
    }
}
