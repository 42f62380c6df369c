/*
 * One comment or reply, with the post token and the author's name and image copied onto it so a
 * list can show it without further lookups. parentCommentId names the comment a reply belongs to.
 * replies lets a top-level comment hold its replies for display. The public no-arg constructor and
 * getter/setter pairs let reflective mappers build and fill the object.
 */
package com.jalvabex.models;

import java.util.List;

/**
 * A comment or reply stored in Firestore under posts/{postId}/comments[/{id}/replies]. replies is
 * filled on the device only and not stored.
 */
public class Comment {
    /**
     * The comment's own id, separate from postId, which names the post it belongs to.
     */
    private String id;
    private String postId;
    private String postToken;
    private String userId;
    private String userName;
    private String userImageUrl;
    private String text;
    /**
     * A long that is 0 until it is set.
     */
    private long timestamp;
    private String parentCommentId;
    /**
     * Null until setReplies is called, so callers must check for null before reading it.
     */
    private transient List<Comment> replies;

    /**
     * Needed for reflective creation, which builds the object empty and then fills it through the
     * setters.
     */
    public Comment() {
    }

    /**
     * Sets every field except replies, which stays null.
     */
    public Comment(String id, String postId, String postToken, String userId, String userName,
                   String userImageUrl, String text, long timestamp, String parentCommentId) {
        this.id = id;
        this.postId = postId;
        this.postToken = postToken;
        this.userId = userId;
        this.userName = userName;
        this.userImageUrl = userImageUrl;
        this.text = text;
        this.timestamp = timestamp;
        this.parentCommentId = parentCommentId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPostId() {
        return postId;
    }

    public void setPostId(String postId) {
        this.postId = postId;
    }

    public String getPostToken() {
        return postToken;
    }

    public void setPostToken(String postToken) {
        this.postToken = postToken;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserImageUrl() {
        return userImageUrl;
    }

    public void setUserImageUrl(String userImageUrl) {
        this.userImageUrl = userImageUrl;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getParentCommentId() {
        return parentCommentId;
    }

    public void setParentCommentId(String parentCommentId) {
        this.parentCommentId = parentCommentId;
    }

    /**
     * Returns the same list object that was set, so changes made through either reference are seen
     * by both.
     */
    public List<Comment> getReplies() {
        return replies;
    }

    public void setReplies(List<Comment> replies) {
        this.replies = replies;
    }
}
