/*
 * Callbacks a profile post item raises: open, like, comment, delete with its list position, edit
 * and share.
 */
package com.jalvabex.utils.listeners;

import com.jalvabex.models.VideoPost;

public interface OnPostClickInProfile {
    void onPostClicked(VideoPost post);
    void onLikeClicked(VideoPost post);
    void onCommentClicked(VideoPost post);
    void onDeleteClicked(int position, VideoPost post);
    void onEditClicked(VideoPost post);
    void onShareClicked(VideoPost post);
}
