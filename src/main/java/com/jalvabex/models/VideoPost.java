/*
 * One post with its author nested as a User. Because User is Serializable too, the whole post can
 * be put into an extra. likes and liked are the only stored fields with setters, so a like toggle
 * can update a card in place. The other counts stay as parsed. descriptionExpanded is transient,
 * so neither Java serialization nor Gson carries it.
 */
package com.jalvabex.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A post as the feeds, profiles and post details return it. Serializable, as it travels in the
 * "post" intent extra. thumbnail_url is relative to the uploads folder.
 */
public class VideoPost implements Serializable {

    /**
     * Zero when the key is missing, so an unparsed post has id 0.
     */
    @SerializedName("id")
    private int id;

    @SerializedName("token")
    private String token;

    @SerializedName("title")
    private String title;

    @SerializedName("description")
    private String description;

    @SerializedName("thumbnail_url")
    private String thumbnailUrl;

    @SerializedName("video_url")
    private String videoUrl;

    /**
     * Kept as the raw string from the server; no date parsing is done here.
     */
    @SerializedName("post_time")
    private String postTime;

    @SerializedName("likes")
    private int likes;

    @SerializedName("comments")
    private int comments;

    @SerializedName("shares")
    private int shares;

    @SerializedName("downloads_count")
    private int downloadsCount;

    /**
     * Relative to the viewer. A like toggle changes this and likes through separate setters, so
     * they stay consistent only if both are called.
     */
    @SerializedName("is_liked")
    private boolean liked;

    /**
     * Null when the reply has no user object, so callers reading the author need a null check.
     */
    @SerializedName("user")
    private User user;

    /** Screen state only: whether the description is shown in full. */
    private transient boolean descriptionExpanded;

    public int getId() {
        return id;
    }

    public String getToken() {
        return token;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getPostTime() {
        return postTime;
    }

    public int getLikes() {
        return likes;
    }

    public void setLikes(int likes) {
        this.likes = likes;
    }

    public int getComments() {
        return comments;
    }

    public int getShares() {
        return shares;
    }

    public int getDownloadsCount() {
        return downloadsCount;
    }

    public boolean isLiked() {
        return liked;
    }

    public void setLiked(boolean liked) {
        this.liked = liked;
    }

    public User getUser() {
        return user;
    }

    /**
     * Transient, so a post rebuilt from an extra starts with this false again, and the description
     * is shown collapsed.
     */
    public boolean isDescriptionExpanded() {
        return descriptionExpanded;
    }

    public void setDescriptionExpanded(boolean descriptionExpanded) {
        this.descriptionExpanded = descriptionExpanded;
    }
}
