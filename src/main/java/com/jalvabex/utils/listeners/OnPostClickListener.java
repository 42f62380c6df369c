/*
 * Callbacks a post item raises: open, like, comment, follow, open profile, download, delete with
 * its list position, and share. Unlike OnPostClickInProfile, it has no edit.
 */
package com.jalvabex.utils.listeners;

import com.jalvabex.models.VideoPost;

public interface OnPostClickListener {
    void onPostClicked(VideoPost post);
    void onLikeClicked(VideoPost post);
    void onCommentClicked(VideoPost post);
    void onFollowClicked(VideoPost post);
    void onProfileClicked(VideoPost post);
    void onDownloadClicked(VideoPost post);
    void onDeleteClicked(int position, VideoPost post);
    void onShareClicked(VideoPost post);
}
