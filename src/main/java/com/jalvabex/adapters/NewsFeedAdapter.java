/*
 * Shows a paged feed of video posts in a RecyclerView, with native ad rows and a loading footer
 * mixed into the same list. Posts arrive through setPosts or addPosts, which insert AD_SLOT
 * markers as they append. getItemViewType reads each entry to pick the row kind. onBindViewHolder
 * then either fills a post row and wires its buttons to the OnPostClickListener, or starts an ad
 * request for an ad row. The footer is a null entry added and removed by showLoadingFooter and
 * hideLoadingFooter, guarded by the isLoadingAdded flag. Each change to the shared list is
 * followed by a matching notify call so the RecyclerView stays in step with it.
 */
package com.jalvabex.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.jalvabex.R;
import com.jalvabex.databinding.ItemVideoPostBinding;
import com.jalvabex.models.User;
import com.jalvabex.models.VideoPost;
import com.jalvabex.utils.listeners.OnPostClickListener;
import com.startapp.sdk.ads.nativead.NativeAdDetails;
import com.startapp.sdk.ads.nativead.NativeAdPreferences;
import com.startapp.sdk.ads.nativead.StartAppNativeAd;
import com.startapp.sdk.adsbase.Ad;
import com.startapp.sdk.adsbase.adlisteners.AdEventListener;

import java.util.List;

/**
 * Feed adapter that mixes three row kinds in one list: video posts, native ad rows stored as
 * AD_SLOT entries and a loading footer stored as a null entry. The list passed in is kept as is and
 * changed in place by the methods below, so the caller shares it.
 */
public class NewsFeedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Holds posts, AD_SLOT markers and possibly a trailing null footer; getItemCount and every
     * bind read it directly.
     */
    private final List<VideoPost> postList;
    private final OnPostClickListener listener;
    /**
     * Row kinds returned by getItemViewType; onCreateViewHolder builds a holder per kind and
     * onBindViewHolder casts back to it, so the two mappings must agree.
     */
    private static final int VIEW_TYPE_POST = 1;
    private static final int VIEW_TYPE_LOADING = 2;
    private static final int VIEW_TYPE_NATIVE_AD = 3;
    /**
     * addWithAdSlots tests the size modulo AD_FREQUENCY + 1, so each group is 4 posts plus one ad
     * slot, 5 entries in all.
     */
    private static final int AD_FREQUENCY = 4;
    /** Holds the place of a native ad row in the list, so list indexes stay the rows' positions. */
    private static final VideoPost AD_SLOT = new VideoPost();
    /**
     * Set while a footer added by showLoadingFooter has not yet been cleared by hideLoadingFooter,
     * so repeated calls cannot append a second null.
     */
    private boolean isLoadingAdded = false;
    /**
     * Compared with the author's token to hide the follow button on the viewer's own posts.
     */
    private final String currentUserId;

    public NewsFeedAdapter(List<VideoPost> postList, OnPostClickListener listener, String currentUserId) {
        this.postList = postList;
        this.listener = listener;
        this.currentUserId = currentUserId;
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry is the loading footer and gets the shimmer row.
        if (postList.get(position) == null) {
            return VIEW_TYPE_LOADING;
        }
        // Ad rows are entries of their own, put in after every AD_FREQUENCY posts (0-based 4, 9,
        // 14, ...), so no post is hidden behind one.
        if (postList.get(position) == AD_SLOT) {
            return VIEW_TYPE_NATIVE_AD;
        }
        return VIEW_TYPE_POST;
    }

    @Override
    public int getItemCount() {
        return postList.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Only the loading row needs no binding later; its shimmer layout is static.
        if (viewType == VIEW_TYPE_LOADING) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pagination_shimmer, parent, false);
            return new LoadingViewHolder(view);
        } else if (viewType == VIEW_TYPE_NATIVE_AD) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_native_ad_startio, parent, false);
            return new NativeAdViewHolder(view);
        } else {
            ItemVideoPostBinding binding = ItemVideoPostBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
            return new VideoViewHolder(binding);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);

        if (viewType == VIEW_TYPE_POST) {
            VideoPost post = postList.get(position);
            VideoViewHolder videoHolder = (VideoViewHolder) holder;

            // The post's thumbnail path is appended to the shared image base URL.
            Glide.with(videoHolder.itemView.getContext())
                    .load(com.jalvabex.utils.Constants.IMAGE_BASE_URL + post.getThumbnailUrl())
                    .into(videoHolder.binding.thumbnail);

            videoHolder.binding.videoTitle.setText(post.getTitle());
            videoHolder.binding.postDescription.setText(post.getDescription());
            videoHolder.binding.postTime.setText(post.getPostTime());
            videoHolder.binding.likesCount.setText(String.valueOf(post.getLikes()));
            videoHolder.binding.commentsCount.setText(String.valueOf(post.getComments()));

            // The expansion state lives on the VideoPost, not on the holder, so it survives
            // recycling and is reapplied on every bind: collapsed is limited to 3 lines, expanded
            // has no limit.
            boolean isExpanded = post.isDescriptionExpanded();
            videoHolder.binding.postDescription.setMaxLines(isExpanded ? Integer.MAX_VALUE : 3);
            videoHolder.binding.seeMoreText.setText(isExpanded ? "See less" : "See more");

            // The toggle shows only for descriptions longer than 120 characters; a 121-character
            // text shows it, a 120-character one hides it.
            if (post.getDescription().length() > 120) {
                videoHolder.binding.seeMoreText.setVisibility(View.VISIBLE);
            } else {
                videoHolder.binding.seeMoreText.setVisibility(View.GONE);
            }

            // Flipping the flag on the model and asking for a rebind at the holder's current
            // position lets the code above apply the new line limit and label.
            videoHolder.binding.seeMoreText.setOnClickListener(v -> {
                boolean expanded = post.isDescriptionExpanded();
                post.setDescriptionExpanded(!expanded);
                notifyItemChanged(videoHolder.getAdapterPosition());
            });

            videoHolder.binding.likeIcon.setImageResource(
                    post.isLiked() ? R.drawable.ic_heart_filled : R.drawable.ic_heart
            );

            // With no user attached, the whole author section is hidden.
            User user = post.getUser();

            if (user != null) {
                videoHolder.binding.userSection.setVisibility(View.VISIBLE);
                // TextUtils.isEmpty covers null and empty paths, which load the bundled avatar
                // instead of the bare base URL.
                Glide.with(videoHolder.itemView.getContext())
                        .load(TextUtils.isEmpty(user.getProfileImageUrl()) ? R.drawable.avatar : com.jalvabex.utils.Constants.IMAGE_BASE_URL + user.getProfileImageUrl())
                        .placeholder(R.drawable.avatar)
                        .into(videoHolder.binding.userProfileImage);

                videoHolder.binding.userName.setText(user.getName());

                // On the viewer's own posts the follow button is hidden. Otherwise its label shows
                // the current follow state, and a click passes the post to the listener.
                if (user.getToken().equals(currentUserId)) {
                    videoHolder.binding.followBtn.setVisibility(View.GONE);
                } else {
                    videoHolder.binding.followBtn.setVisibility(View.VISIBLE);
                    videoHolder.binding.followBtn.setText(user.isFollowing() ? "Following" : "Follow");
                    videoHolder.binding.followBtn.setOnClickListener(v -> listener.onFollowClicked(post));
                }
            } else {
                videoHolder.binding.userSection.setVisibility(View.GONE);
            }

            // Every action hands the bound post to the listener; the profile image and the user
            // name both route to onProfileClicked.
            videoHolder.binding.likeIcon.setOnClickListener(v -> listener.onLikeClicked(post));
            videoHolder.binding.commentIcon.setOnClickListener(v -> listener.onCommentClicked(post));
            videoHolder.binding.shareIcon.setOnClickListener(v -> listener.onShareClicked(post));
            videoHolder.binding.downloadIcon.setOnClickListener(v -> listener.onDownloadClicked(post));
            videoHolder.binding.post.setOnClickListener(v -> listener.onPostClicked(post));
            videoHolder.binding.userProfileImage.setOnClickListener(v -> listener.onProfileClicked(post));
            videoHolder.binding.userName.setOnClickListener(v -> listener.onProfileClicked(post));
        } else if (getItemViewType(position) == VIEW_TYPE_NATIVE_AD) {
            NativeAdViewHolder adHolder = (NativeAdViewHolder) holder;
            // Each bind of an ad row starts a fresh request, so an ad row that scrolls back into
            // view fetches a new ad.
            loadStartIoNativeAd(adHolder, adHolder.itemView.getContext());
        }
    }

    private void loadStartIoNativeAd(NativeAdViewHolder adHolder, Context context) {
        try {
            StartAppNativeAd nativeAd = new StartAppNativeAd(context);
            // Asks for a single ad and has the SDK download its image bitmap, which the callback
            // sets directly on the row.
            NativeAdPreferences preferences = new NativeAdPreferences().setAdsNumber(1).setAutoBitmapDownload(true);

            nativeAd.loadAd(preferences, new AdEventListener() {
                @Override
                public void onReceiveAd(Ad ad) {
                    // Only the first ad is used; a null or empty result leaves the row's views as
                    // they were.
                    List<NativeAdDetails> ads = nativeAd.getNativeAds();
                    if (ads != null && !ads.isEmpty()) {
                        NativeAdDetails adDetails = ads.get(0);
                        adHolder.adTitle.setText(adDetails.getTitle());
                        adHolder.adDescription.setText(adDetails.getDescription());
                        adHolder.adImage.setImageBitmap(adDetails.getImageBitmap());

                        // Registers the whole row with the ad SDK so it can track the ad and
                        // handle taps on it.
                        adDetails.registerViewForInteraction(adHolder.itemView);
                    }
                }

                @Override
                public void onFailedToReceiveAd(Ad ad) {
                    // A failed load only logs; the row keeps whatever it showed before.
                    Log.e("StartIoNativeAd", "Failed to load native ad");
                }
            });
        } catch (Exception e) {
            // Any exception while creating or requesting the ad is caught and logged, so binding
            // carries on.
            Log.e("StartIoNativeAd", "Error: " + e.getMessage());
        }
    }

    public void addPosts(List<VideoPost> newPosts) {
        // Only the appended range is notified, and that range includes the ad slots added with the
        // posts. For example, appending 5 posts to 9 entries puts them at 9 to 13, adds an AD_SLOT
        // at 14, and notifies 6 insertions starting at 9.
        int startPos = postList.size();
        addWithAdSlots(newPosts);
        notifyItemRangeInserted(startPos, postList.size() - startPos);
    }

    public void setPosts(List<VideoPost> posts) {
        // Replaces everything, so the ad slots are rebuilt from index 0 and a full refresh is
        // sent.
        postList.clear();
        addWithAdSlots(posts);
        notifyDataSetChanged();
    }

    /**
     * Appends the posts, and an AD_SLOT after every AD_FREQUENCY posts, at 0-based 4, 9, 14, ...
     */
    private void addWithAdSlots(List<VideoPost> posts) {
        for (VideoPost post : posts) {
            postList.add(post);
            // The test counts every entry already in the list, including ad slots and any null
            // footer, so spacing follows list size rather than the number of posts. For example,
            // after a fourth post the size is 4, and 4 % 5 == 4, so the slot lands at index 4 and
            // the size becomes 5.
            if (postList.size() % (AD_FREQUENCY + 1) == AD_FREQUENCY) postList.add(AD_SLOT);
        }
    }

    public void clearPosts() {
        postList.clear();
        notifyDataSetChanged();
    }

    public void removePost(int position) {
        // Out-of-range positions are ignored. The removed entry may be a post, an ad slot or the
        // footer, and ad slots after it are not moved.
        if (position >= 0 && position < postList.size()) {
            postList.remove(position);
            notifyItemRemoved(position);
        }
    }

    public void showLoadingFooter() {
        if (!isLoadingAdded) {
            isLoadingAdded = true;
            postList.add(null);
            notifyItemInserted(postList.size() - 1);
        }
    }

    public void hideLoadingFooter() {
        // The last entry is removed only when it is the null footer. If something else is last,
        // nothing is removed, but the flag is still cleared so a later showLoadingFooter can add
        // one.
        if (isLoadingAdded && postList.size() > 0) {
            int position = postList.size() - 1;
            if (postList.get(position) == null) {
                postList.remove(position);
                notifyItemRemoved(position);
            }
            isLoadingAdded = false;
        }
    }

    static class VideoViewHolder extends RecyclerView.ViewHolder {
        ItemVideoPostBinding binding;

        public VideoViewHolder(ItemVideoPostBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    static class LoadingViewHolder extends RecyclerView.ViewHolder {
        public LoadingViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    static class NativeAdViewHolder extends RecyclerView.ViewHolder {
        /**
         * Looked up once per holder from the ad layout, then filled in from the ad callback by
         * loadStartIoNativeAd.
         */
        ImageView adImage;
        TextView adTitle, adDescription;

        public NativeAdViewHolder(View itemView) {
            super(itemView);
            adImage = itemView.findViewById(R.id.ad_image);
            adTitle = itemView.findViewById(R.id.ad_title);
            adDescription = itemView.findViewById(R.id.ad_description);
        }
    }
}
