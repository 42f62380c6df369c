/*
 * Gson model for a single-post reply holding a success flag, a message and the VideoPost.
 */
package com.jalvabex.models.response;

import com.jalvabex.models.VideoPost;

public class FetchPost {
    private boolean success;
    private String message;
    private VideoPost post;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public VideoPost getPost() {
        return post;
    }
}
