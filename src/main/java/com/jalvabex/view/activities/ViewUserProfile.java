/*
 * Shows another user's profile, chosen by the "profileToken" intent extra, with a header card and
 * a list of their video posts. onCreate builds the views and starts loading the signed-in user's
 * record in the background, then shows a shimmer until fetchUserProfile's callback replaces it
 * with the header and posts or with the empty state. Like and follow taps flip the local model and
 * redraw first, then updateLikeStatus or updateFollowStatus calls the server and either sends or
 * deletes a notification or puts the old state back. Download taps try to show an ad first and
 * start the download once the ad ends or fails.
 */
package com.jalvabex.view.activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.bumptech.glide.Glide;
import com.jalvabex.JalvaBex;
import com.jalvabex.R;
import com.jalvabex.adapters.NewsFeedAdapter;
import com.jalvabex.base.BaseActivity;
import com.jalvabex.database.retrofit.ApiService;
import com.jalvabex.database.retrofit.RetrofitClient;
import com.jalvabex.database.room.AppDatabase;
import com.jalvabex.databinding.ActivityViewUserProfileBinding;
import com.jalvabex.download.DownloadManagerHelper;
import com.jalvabex.helper.ApiUtils;
import com.jalvabex.helper.NotificationHelper;
import com.jalvabex.helper.customAd.AdEventBus;
import com.jalvabex.helper.customAd.AdsManager;
import com.jalvabex.models.Ad;
import com.jalvabex.models.User;
import com.jalvabex.models.UserInfo;
import com.jalvabex.models.VideoPost;
import com.jalvabex.models.response.ApiResponse;
import com.jalvabex.models.response.ShareResponse;
import com.jalvabex.models.response.UserProfileResponse;
import com.jalvabex.utils.AppExecutors;
import com.jalvabex.utils.listeners.OnPostClickListener;
import com.google.firebase.auth.FirebaseAuth;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ViewUserProfile extends BaseActivity {

    private static final String TAG = "ViewUserProfile";

    private ActivityViewUserProfileBinding binding;
    private NewsFeedAdapter newsFeedAdapter;
    /**
     * The list instance handed to the adapter in setupRecyclerView; the like and follow handlers
     * use indexOf on it to find the row to redraw, so a post not found here gets no update.
     */
    private final List<VideoPost> postList = new ArrayList<>();

    private String currentUserId;
    /**
     * Written on the disk executor thread and read on the main thread; null until that load
     * finishes, and the like and follow handlers check for null before doing anything.
     */
    private UserInfo currentUser;
    AdsManager adsManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        binding = ActivityViewUserProfileBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // EdgeToEdge lets content draw under the system bars, so the insets listener must be set
        // for the root view to get its padding back.
        setInsets();
        adsManager = JalvaBex.getAdsManager();
        // FirebaseAuth returns null here when no one is signed in; the value is sent as the viewer
        // token and used as the acting user id for likes, follows and ads.
        currentUserId = FirebaseAuth.getInstance().getUid();

        // The user record loads off the main thread. The like and follow success callbacks read
        // its name and profile image, so like and follow do nothing until it is there.
        AppExecutors.getInstance().diskIO().execute(() -> currentUser = AppDatabase.getInstance(this).userDao().getUser()
        );


        setupRecyclerView();
        binding.back.setOnClickListener(view -> finish());

        // The same token picks the profile to load and is passed on to the followers and following
        // screens.
        String profileToken = getIntent().getStringExtra("profileToken");

        binding.followersCount.setOnClickListener(view -> {
            Intent intent = new Intent(this, FollowersActivity.class);
            intent.putExtra("profileToken", profileToken);
            startActivity(intent);
        });
        binding.followingCount.setOnClickListener(view -> {
            Intent intent = new Intent(this, FollowingUserActivity.class);
            intent.putExtra("profileToken", profileToken);
            startActivity(intent);
        });

        // The shimmer hides the list and the "no posts" text until the profile callback decides
        // which one to show.
        showLoadingState();
        fetchUserProfile(profileToken, currentUserId);
    }

    private void setInsets() {
        // The listener pads the root view by the current system bar insets and returns the insets
        // unchanged, so child views still receive them.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });
    }

    private void setupRecyclerView() {
        newsFeedAdapter = new NewsFeedAdapter(postList, new OnPostClickListener() {
            @Override
            public void onLikeClicked(VideoPost post) {
                // indexOf uses VideoPost.equals; -1 means the post is not in postList, and nothing
                // changes.
                int position = postList.indexOf(post);
                if (position == -1 || currentUser == null) return;

                boolean wasLiked = post.isLiked();
                post.setLiked(!wasLiked);
                // Optimistic update: for example, 10 likes with wasLiked false becomes liked with
                // 11, and updateLikeStatus's onError takes 11 back to 10.
                post.setLikes(post.getLikes() + (wasLiked ? -1 : 1));

                newsFeedAdapter.notifyItemChanged(position);
                updateLikeStatus(post,wasLiked,position);
            }

            @Override
            public void onCommentClicked(VideoPost post) {
                Intent intent = new Intent(ViewUserProfile.this, ViewPostDetailActivity.class);
                intent.putExtra("post", post);
                startActivity(intent);
            }

            @Override
            public void onShareClicked(VideoPost post) {
                ApiService api = RetrofitClient.getInstance().create(ApiService.class);

                // The server builds the share link from the post id and the post owner's token;
                // only the returned URL goes into the share text.
                Call<ShareResponse> call = api.generateShareLink(post.getId(), post.getUser().getToken());
                call.enqueue(new Callback<ShareResponse>() {
                    @Override
                    public void onResponse(Call<ShareResponse> call, Response<ShareResponse> response) {
                        if (response.isSuccessful() && response.body() != null) {
                            String shareUrl = response.body().getShareUrl();

                            Intent shareIntent = new Intent(Intent.ACTION_SEND);
                            shareIntent.setType("text/plain");
                            shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Check this post on JalvaBex");
                            shareIntent.putExtra(Intent.EXTRA_TEXT, shareUrl); // only share URL

                            startActivity(Intent.createChooser(shareIntent, "Share Post via"));
                        } else {
                            Toast.makeText(ViewUserProfile.this, "Unable to generate link", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<ShareResponse> call, Throwable t) {
                        Toast.makeText(ViewUserProfile.this, "Error: " + t.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onProfileClicked(VideoPost post) {
            }

            @Override
            public void onDownloadClicked(VideoPost post) {

                // Reacts only to COMPLETED, FAILED or CLOSED; it unregisters itself before
                // starting the download, so a later ad event does not start it a second time.
                AdEventBus.AdEventListener listener = new AdEventBus.AdEventListener() {
                    @Override
                    public void onAdEvent(AdEventBus.AdEvent event) {
                        if (event == AdEventBus.AdEvent.COMPLETED ||
                                event == AdEventBus.AdEvent.FAILED ||
                                event == AdEventBus.AdEvent.CLOSED) {

                            AdEventBus.unregister(this);
                            startDownload(post);
                        }
                    }
                };

                // Registered before fetchAd so that events raised while showAd runs are not
                // missed.
                AdEventBus.register(listener);

                adsManager.fetchAd(currentUserId, "download_button",
                        new AdsManager.AdCallback() {
                            @Override
                            public void onAdFetched(Ad ad) {
                                adsManager.showAd(ad);
                            }

                            @Override
                            public void onAdFailed(String error) {
                                // No ad will be shown, so the waiting listener is removed and the
                                // download starts at once.
                                AdEventBus.unregister(listener);
                                startDownload(post);
                            }
                        });
            }

            private void startDownload(VideoPost post) {
                Toast.makeText(ViewUserProfile.this, "Downloading...", Toast.LENGTH_SHORT).show();
                getDirectDownloadUrl(post.getVideoUrl());
                // The helper receives the whole post and works out the video location itself.
                DownloadManagerHelper.getInstance().startDownload(ViewUserProfile.this, post);
            }

            // Returns "" for null, a direct-download link for the two Google Drive URL forms, and
            // any other URL unchanged.
            private String getDirectDownloadUrl(String url) {
                if (url == null) return "";

                // Convert Google Drive link
                if (url.contains("drive.google.com")) {
                    try {
                        // Case 1: https://drive.google.com/file/d/FILE_ID/view?usp=sharing
                        if (url.contains("/d/")) {
                            String fileId = url.split("/d/")[1].split("/")[0];
                            return "https://drive.google.com/uc?export=download&id=" + fileId;
                        }

                        // Case 2: https://drive.google.com/open?id=FILE_ID
                        if (url.contains("id=")) {
                            String fileId = url.split("id=")[1].split("&")[0];
                            return "https://drive.google.com/uc?export=download&id=" + fileId;
                        }
                    } catch (Exception ignored) {}
                }

                // Other hosts: return as-is
                return url;
            }


            @Override
            public void onDeleteClicked(int position, VideoPost post) {
            }

            @Override
            public void onPostClicked(VideoPost post) {
                Intent intent = new Intent(ViewUserProfile.this, ViewPostDetailActivity.class);
                intent.putExtra("post", post);
                startActivity(intent);
            }

            @Override
            public void onFollowClicked(VideoPost post) {
                int position = postList.indexOf(post);
                // The guard avoids a follow call that could not build its notification, because
                // the success path reads currentUser's name and image.
                if (position == -1 || currentUser == null) return;

                User user = post.getUser();
                boolean wasFollowing = user.isFollowing();
                // This changes the User object held by the post, so the row re-renders from it and
                // updateFollowStatus reads the same object when deciding between sending and
                // deleting the notification.
                user.setFollowing(!wasFollowing);
                newsFeedAdapter.notifyItemChanged(position);
                updateFollowStatus(user, wasFollowing, position);
            }
        }, currentUserId);

        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        binding.recyclerView.setAdapter(newsFeedAdapter);
    }

    /** API call to fetch profile and posts */
    private void fetchUserProfile(String profileToken, String viewerToken) {
        ApiService apiService = RetrofitClient.getInstance().create(ApiService.class);

        apiService.getUserProfile(profileToken, viewerToken).enqueue(new Callback<UserProfileResponse>() {
            @Override
            public void onResponse(Call<UserProfileResponse> call, Response<UserProfileResponse> response) {
                // Runs on both outcomes, but only hides the shimmer; showUserPosts or
                // showEmptyState then reveals the list or the "no posts" text.
                stopLoadingState();
                // Counts as success only with an HTTP 2xx, a body and the body's own success flag;
                // anything else is logged with its HTTP code and shown as having no posts.
                if (response.isSuccessful() && response.body() != null && response.body().isSuccess()) {
                    UserProfileResponse data = response.body();
                    showUserInfo(data.getUser());
                    showUserPosts(data.getPosts());
                } else {
                    Log.e(TAG, "API Error: " + response.code());
                    showEmptyState();
                }
            }

            @Override
            public void onFailure(Call<UserProfileResponse> call, Throwable t) {
                stopLoadingState();
                Log.e(TAG, "API Failure: " + t.getMessage());
                showEmptyState();
            }
        });
    }

    private void showLoadingState() {
        binding.shimmerLayout.setVisibility(View.VISIBLE);
        binding.shimmerLayout.startShimmer();
        binding.recyclerView.setVisibility(View.GONE);
        binding.noPostText.setVisibility(View.GONE);
    }

    private void stopLoadingState() {
        binding.shimmerLayout.stopShimmer();
        binding.shimmerLayout.setVisibility(View.GONE);
    }

    private void showUserInfo(User user) {
        binding.userName.setText(user.getName());
        binding.title.setText(user.getName());
        binding.bio.setText(user.getBio());
        // Counts are shown above their label on two lines, for example "12\nPosts".
        binding.postCount.setText(user.getPostsCount() + "\nPosts");
        binding.followersCount.setText(user.getFollowersCount() + "\nFollowers");
        binding.followingCount.setText(user.getFollowingCount() + "\nFollowing");
        binding.followBtn.setText(user.isFollowing() ? "Following" : "Follow");

        if (user.getProfileImageUrl() != null) {
            Glide.with(this)
                    .load(com.jalvabex.utils.Constants.IMAGE_BASE_URL + user.getProfileImageUrl())
                    .placeholder(R.drawable.avatar)
                    .into(binding.profileImage);
        } else {
            binding.profileImage.setImageResource(R.drawable.avatar);
        }

        // The listener captures this User object, and the toggle changes it in place; position -1
        // tells updateFollowStatus to restore this button's label instead of a list row if the
        // call fails.
        binding.followBtn.setOnClickListener(v -> {
            if (currentUser == null) return;
            boolean wasFollowing = user.isFollowing();
            user.setFollowing(!wasFollowing);
            binding.followBtn.setText(user.isFollowing() ? "Following" : "Follow");
            updateFollowStatus(user, wasFollowing, -1);
        });
    }

    private void showUserPosts(List<VideoPost> posts) {
        // A null or empty list counts as no posts.
        if (posts != null && !posts.isEmpty()) {
            binding.recyclerView.setVisibility(View.VISIBLE);
            binding.noPostText.setVisibility(View.GONE);
            newsFeedAdapter.setPosts(posts);
        } else {
            showEmptyState();
        }
    }

    private void showEmptyState() {
        binding.recyclerView.setVisibility(View.GONE);
        binding.noPostText.setVisibility(View.VISIBLE);
    }

    private void updateLikeStatus(final VideoPost post, final boolean wasLiked, final int position) {
        // The owner of the post being liked
        final String postOwnerId = post.getUser().getToken();

        ApiUtils.likeOrUnlikeVideoPost(currentUserId, post.getId(), new ApiUtils.ApiCallback() {
            @Override
            public void onSuccess(ApiResponse response) {
                // The like/unlike operation was successful.
                // Now, check the new like status to send the correct notification.
                if (post.isLiked()) {
                    // User just LIKED the post, so SEND a notification.
                    NotificationHelper.sendNotification(
                            postOwnerId,
                            currentUserId,
                            currentUser.getName(),
                            currentUser.getProfileImageUrl(),
                            NotificationHelper.NotificationType.LIKE,
                            String.valueOf(post.getId()));
                } else {
                    // User just UNLIKED the post, so DELETE the notification.
                    NotificationHelper.deleteLikeNotification(currentUserId, postOwnerId, String.valueOf(post.getId()));
                }
            }

            @Override
            public void onError(String errorMessage) {
                // The API call failed, so we must revert the optimistic UI update.
                post.setLiked(wasLiked);
                // Reverses the earlier change: the count is lowered if the click was a like and
                // raised back if it was an unlike.
                post.setLikes(post.getLikes() + (wasLiked ? 1 : -1));
                // Only list rows have a position to redraw; -1 skips the adapter update.
                if (position != -1) {
                    newsFeedAdapter.notifyItemChanged(position);
                }
                Toast.makeText(ViewUserProfile.this, errorMessage, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void updateFollowStatus(final User user, final boolean wasFollowing, final int position) {
        // The user who the current user is trying to follow/unfollow
        final String userToFollowId = user.getToken();

        ApiUtils.followOrUnfollowUser(currentUserId, userToFollowId, new ApiUtils.ApiCallback() {
            @Override
            public void onSuccess(ApiResponse response) {
                // The follow/unfollow operation was successful.
                // Now, check the new follow status to send or delete the correct notification.
                if (user.isFollowing()) {
                    // User just FOLLOWED, so SEND a notification to the other user.
                    NotificationHelper.sendNotification(
                            userToFollowId, // The user to notify
                            currentUserId,  // The user doing the follow
                            currentUser.getName(),
                            currentUser.getProfileImageUrl(),
                            NotificationHelper.NotificationType.FOLLOW,
                            userToFollowId);
                } else {
                    // User just UNFOLLOWED, so DELETE the notification.
                    NotificationHelper.deleteFollowNotification(currentUserId, userToFollowId);
                }

                // Reads the state after the toggle, so a follow shows "Following <name>" and an
                // unfollow shows "Unfollowed <name>".
                Toast.makeText(ViewUserProfile.this, (user.isFollowing() ? "Following " : "Unfollowed ") + user.getName(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(String errorMessage) {
                // The API call failed, so revert the optimistic UI update.
                user.setFollowing(wasFollowing);
                if (position != -1) {
                    newsFeedAdapter.notifyItemChanged(position);
                } else {
                    // This handles the main "Follow" button in the profile info card.
                    binding.followBtn.setText(user.isFollowing() ? "Following" : "Follow");
                }
                Toast.makeText(ViewUserProfile.this, errorMessage, Toast.LENGTH_SHORT).show();
            }
        });
    }

}
