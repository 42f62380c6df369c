/*
 * Shows a list of video posts in a RecyclerView, where a null entry at the end of the list acts as
 * a pagination loading row. getItemViewType decides from each entry whether onCreateViewHolder
 * inflates the shimmer layout or a post binding. onBindViewHolder fills only post rows and
 * forwards their clicks to the OnPostClickInProfile listener. The list given to the constructor is
 * mutated in place by the add, set, clear, remove and footer methods, each followed by the
 * matching notify call. Callers should hide the footer before adding posts, because
 * hideLoadingFooter removes a null only when it is the last entry.
 */
package com.jalvabex.adapters;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.jalvabex.R;
import com.jalvabex.databinding.ItemPostBinding;
import com.jalvabex.models.User;
import com.jalvabex.models.VideoPost;
import com.jalvabex.utils.listeners.OnPostClickInProfile;

import java.util.List;

public class VideoPostAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    private static final int VIEW_TYPE_POST = 1;
    private static final int VIEW_TYPE_LOADING = 2;

    /**
     * Held by reference, so the caller's list and this adapter see the same contents. The only
     * null entries come from showLoadingFooter.
     */
    private final List<VideoPost> postList;
    private final OnPostClickInProfile listener;
    /**
     * When false, the user section is hidden for every post, even posts that carry a user.
     */
    private final boolean showUserInfo;
    /**
     * Tracks whether showLoadingFooter has appended a null, so that repeated calls do not append
     * another.
     */
    private boolean isLoadingAdded = false;

    public VideoPostAdapter(List<VideoPost> postList, OnPostClickInProfile listener, boolean showUserInfo) {
        this.postList = postList;
        this.listener = listener;
        this.showUserInfo = showUserInfo;
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry stands for the loading footer
        return postList.get(position) == null ? VIEW_TYPE_LOADING : VIEW_TYPE_POST;
    }

    @Override
    public int getItemCount() {
        return postList.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_LOADING) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_pagination_shimmer, parent, false);
            return new LoadingViewHolder(view);
        }
        ItemPostBinding binding = ItemPostBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new VideoViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Loading rows need no binding because the shimmer layout is static.
        if (getItemViewType(position) == VIEW_TYPE_POST) {

            final VideoPost post = postList.get(position);
            VideoViewHolder videoHolder = (VideoViewHolder) holder;

            // The thumbnail path is appended to IMAGE_BASE_URL, so getThumbnailUrl is expected to
            // return a path relative to that base.
            Glide.with(videoHolder.itemView.getContext())
                    .load(com.jalvabex.utils.Constants.IMAGE_BASE_URL + post.getThumbnailUrl())
                    .into(videoHolder.binding.thumbnail);

            videoHolder.binding.videoTitle.setText(post.getTitle());
            videoHolder.binding.postDescription.setText(post.getDescription());
            videoHolder.binding.postTime.setText(post.getPostTime());

            videoHolder.binding.likesCount.setText(String.valueOf(post.getLikes()));
            videoHolder.binding.commentsCount.setText(String.valueOf(post.getComments()));

            // Expansion state lives on the VideoPost rather than the holder, so a recycled holder
            // restores each post's own state; when collapsed, the text is capped at 3 lines.
            boolean isExpanded = post.isDescriptionExpanded();
            videoHolder.binding.postDescription.setMaxLines(isExpanded ? Integer.MAX_VALUE : 3);
            videoHolder.binding.seeMoreText.setText(isExpanded ? "See less" : "See more");

            // The toggle is shown based on character count, not rendered lines: a 150-character
            // description gets the toggle, while a 120-character one does not.
            if (post.getDescription().length() > 120) {
                videoHolder.binding.seeMoreText.setVisibility(View.VISIBLE);
            } else {
                videoHolder.binding.seeMoreText.setVisibility(View.GONE);
            }

            // Flipping the flag and calling notifyItemChanged reruns this method, which applies
            // the new maxLines and label. The position is read at click time because the row may
            // have moved since it was bound.
            videoHolder.binding.seeMoreText.setOnClickListener(v -> {
                boolean expanded = post.isDescriptionExpanded();
                post.setDescriptionExpanded(!expanded);
                notifyItemChanged(videoHolder.getAdapterPosition());
            });

            // The icon reflects post.isLiked at bind time; a like click only notifies the listener
            // and does not change the icon here.
            videoHolder.binding.likeIcon.setImageResource(post.isLiked() ?
                    R.drawable.ic_heart_filled : R.drawable.ic_heart);

            User user = post.getUser();
            if (showUserInfo && user != null) {
                videoHolder.binding.userSection.setVisibility(View.VISIBLE);
                // An empty profile path loads the bundled avatar drawable; otherwise the path is
                // appended to the base URL, with the avatar shown while loading.
                Glide.with(videoHolder.itemView.getContext())
                        .load(TextUtils.isEmpty(user.getProfileImageUrl()) ? R.drawable.avatar : com.jalvabex.utils.Constants.IMAGE_BASE_URL + user.getProfileImageUrl())
                        .placeholder(R.drawable.avatar)
                        .into(videoHolder.binding.userProfileImage);
                videoHolder.binding.userName.setText(user.getName());
                videoHolder.binding.followBtn.setText(user.isFollowing() ? "Following" : "Follow");
            } else {
                // Covers both a disabled user section and a post with no user.
                videoHolder.binding.userSection.setVisibility(View.GONE);
            }

            // Listeners are set again on every bind, replacing those from the holder's previous
            // post, so each click refers to the post currently shown.
            videoHolder.binding.likeIcon.setOnClickListener(v -> listener.onLikeClicked(post));
            videoHolder.binding.commentIcon.setOnClickListener(v -> listener.onCommentClicked(post));
            videoHolder.binding.shareIcon.setOnClickListener(v -> listener.onShareClicked(post));
            // Passes the current adapter position so the caller can hand it to removePost.
            videoHolder.binding.deleteIcon.setOnClickListener(v -> listener.onDeleteClicked(videoHolder.getAdapterPosition(), post));
            videoHolder.binding.post.setOnClickListener(v -> listener.onPostClicked(post));
            videoHolder.binding.editIcon.setOnClickListener(v -> listener.onEditClicked(post));
        }
    }

    /**
     * Appends after the current end, which includes a footer if one is present. For example, 10
     * entries plus 5 new ones notifies the insertion of positions 10 to 14.
     */
    public void addPosts(List<VideoPost> newPosts) {
        int startPos = postList.size();
        postList.addAll(newPosts);
        notifyItemRangeInserted(startPos, newPosts.size());
    }

    public void setPosts(List<VideoPost> posts) {
        postList.clear();
        postList.addAll(posts);
        notifyDataSetChanged();
    }

    public void clearPosts() {
        postList.clear();
        notifyDataSetChanged();
    }

    /**
     * Out-of-range positions are ignored, including -1, which getAdapterPosition returns for a row
     * with no position.
     */
    public void removePost(int position) {
        if (position >= 0 && position < postList.size()) {
            postList.remove(position);
            notifyItemRemoved(position);
        }
    }

    /**
     * Appends the footer at the last index and notifies only that one insertion.
     */
    public void showLoadingFooter() {
        if (!isLoadingAdded) {
            isLoadingAdded = true;
            postList.add(null);
            notifyItemInserted(postList.size() - 1);
        }
    }

    /**
     * Removes the last entry only if it is the null footer, but clears the flag in either case.
     */
    public void hideLoadingFooter() {
        if (isLoadingAdded && postList.size() > 0) {
            int position = postList.size() - 1;
            if (postList.get(position) == null) {
                postList.remove(position);
                notifyItemRemoved(position);
            }
            isLoadingAdded = false;
        }
    }

    /**
     * Keeps the binding so onBindViewHolder can reach the row's views directly.
     */
    static class VideoViewHolder extends RecyclerView.ViewHolder {
        ItemPostBinding binding;

        public VideoViewHolder(ItemPostBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    static class LoadingViewHolder extends RecyclerView.ViewHolder {
        public LoadingViewHolder(View itemView) {
            super(itemView);
        }
    }


}
