/*
 * Shows a searchable, paged list of video posts and handles what the user does with each row.
 * Typing in the search field is debounced. loadPosts then asks the search API for one page at the
 * current offset, and scrolling to the end of a full list asks for the next page with the same
 * query. The fields isLoading, isLastPage, offset, currentQuery and searchCall hold the paging
 * state: a first load resets it and each response moves it forward. Like and follow clicks change
 * the row at once, call the API and undo the change on error, while a download starts only after
 * an ad has run its course.
 */
package com.jalvabex.view.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvabex.JalvaBex;
import com.jalvabex.adapters.NewsFeedAdapter;
import com.jalvabex.base.BaseActivity;
import com.jalvabex.database.retrofit.ApiService;
import com.jalvabex.database.retrofit.RetrofitClient;
import com.jalvabex.database.room.AppDatabase;
import com.jalvabex.databinding.ActivitySearchPostBinding;
import com.jalvabex.download.DownloadManagerHelper;
import com.jalvabex.helper.ApiUtils;
import com.jalvabex.helper.NotificationHelper;
import com.jalvabex.helper.customAd.AdEventBus;
import com.jalvabex.helper.customAd.AdsManager;
import com.jalvabex.models.Ad;
import com.jalvabex.models.UserInfo;
import com.jalvabex.models.VideoPost;
import com.jalvabex.models.response.ApiResponse;
import com.jalvabex.models.response.ShareResponse;
import com.jalvabex.models.response.VideoPostResponse;
import com.jalvabex.utils.AppExecutors;
import com.jalvabex.utils.listeners.OnPostClickListener;
import com.google.firebase.auth.FirebaseAuth;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements OnPostClickListener and passes itself to NewsFeedAdapter, so the on...Clicked methods
 * below handle the row actions.
 */
public class SearchPostActivity extends BaseActivity implements OnPostClickListener {

    private static final String TAG = "SearchPostActivity";
    private ActivitySearchPostBinding binding;
    private NewsFeedAdapter adapter;
    /**
     * The same list instance is given to the adapter; the like and follow handlers find a row's
     * position here with indexOf.
     */
    private final List<VideoPost> postList = new ArrayList<>();
    /**
     * Filled in on a disk IO thread from onCreate and null until that finishes; like and follow
     * return early while it is null.
     */
    private UserInfo currentUser;
    // Pagination variables
    private final int limit = 50;
    /**
     * True while a search request is in flight, so scroll events cannot start a second overlapping
     * request. A new query cancels it instead.
     */
    private boolean isLoading = false;
    private Call<VideoPostResponse> searchCall; // the latest search request
    /**
     * Set when a page comes back shorter than limit, empty, or with an unsuccessful status; only a
     * first load clears it again.
     */
    private boolean isLastPage = false;
    /**
     * Count of posts received so far for currentQuery, sent as the API offset so the next page
     * starts after them; after two full pages it is 100.
     */
    private int offset = 0;

    // User ID
    private String currentUserId = "";

    // Query of the listed results, which later pages continue
    private String currentQuery = "";

    /**
     * Used only by onDownloadClicked to fetch and show an ad before a download.
     */
    AdsManager adsManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        binding = ActivitySearchPostBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // Padding is applied from the window insets because EdgeToEdge.enable lets the content
        // draw behind the system bars.
        setInsets();

        // Get current user
        if (FirebaseAuth.getInstance().getCurrentUser() != null) {
            // Read before setupRecyclerView, because the adapter receives currentUserId once in
            // its constructor; with no signed-in user it stays empty.
            currentUserId = FirebaseAuth.getInstance().getCurrentUser().getUid();
            Log.d(TAG, "onCreate: currentUserId = " + currentUserId);
        }

        adsManager = JalvaBex.getAdsManager();

        // Load current user from local DB
        AppExecutors.getInstance().diskIO().execute(() -> {
            // Runs off the main thread, so currentUser may still be null when the first clicks
            // arrive.
            currentUser = AppDatabase.getInstance(this).userDao().getUser();
            if (currentUser != null) {
                Log.d(TAG, "onCreate: currentUser loaded = " + currentUser.getName());
            }
        });

        // Back button
        binding.back.setOnClickListener(v -> {
            Log.d(TAG, "Back button clicked");
            finish();
        });

        // Setup RecyclerView
        setupRecyclerView();

        // Setup search bar
        setupSearchBar();

        // Load posts with an empty query on start
        loadPosts(true, "");
    }

    private void setInsets() {
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(com.jalvabex.R.id.main), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            // Pads the root by the system bar sizes; returning insets unconsumed lets child views
            // see them too.
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });
    }

    private void setupRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        binding.recyclerView.setLayoutManager(layoutManager);
        adapter = new NewsFeedAdapter(postList, this, currentUserId);
        binding.recyclerView.setAdapter(adapter);

        binding.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int visibleItemCount = layoutManager.getChildCount();
                int totalItemCount = layoutManager.getItemCount();
                int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();

                Log.d(TAG, "Recycler scrolled -> visible: " + visibleItemCount +
                        ", total: " + totalItemCount + ", firstVisible: " + firstVisibleItemPosition);

                // isLoading stops repeated scroll events from starting a second request while a
                // page is in flight.
                if (!isLoading && !isLastPage) {
                    // With 8 visible rows starting at position 42 of 50, 42 + 8 reaches 50 and a
                    // next page is asked for; a list shorter than limit never pages.
                    if ((visibleItemCount + firstVisibleItemPosition) >= totalItemCount &&
                            firstVisibleItemPosition >= 0 &&
                            totalItemCount >= limit) {
                        Log.d(TAG, "End of list reached. Loading more posts...");
                        loadPosts(false, currentQuery);
                    }
                }
            }
        });
    }

    private void setupSearchBar() {
        binding.searchEditText.addTextChangedListener(new TextWatcher() {
            private Timer timer = new Timer();

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                // Trimming makes "cat " and "cat" the same query, and clearing the field sends an
                // empty query like the start-up load.
                String query = s.toString().trim();
                Log.d(TAG, "Search query updated: " + query);

                // Debounce
                timer.cancel();
                // A new Timer is needed on each change because a cancelled Timer accepts no more
                // tasks; only the last change within 500 ms reaches loadPosts.
                timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        // The TimerTask runs on the Timer's own thread, so the work moves to the
                        // main thread, where loadPosts touches views and the paging fields.
                        runOnUiThread(() -> {
                            Log.d(TAG, "Triggering search API for query: " + query);
                            // A request still in flight is cancelled for this query.
                            loadPosts(true, query);
                        });
                    }
                }, 500); // 500ms debounce
            }
        });
    }

    /**
     * A first load resets paging and replaces the list with page one; otherwise it appends the
     * page at offset, unless a request is in flight or the last page was reached.
     */
    private void loadPosts(boolean isFirstLoad, String query) {
        if (!isFirstLoad && (isLoading || isLastPage)) {
            Log.d(TAG, "loadPosts: Skipped. isLoading=" + isLoading + ", isLastPage=" + isLastPage);
            return;
        }

        // A cancelled Retrofit call reports to onFailure with isCanceled true, where it is
        // dropped, so a stale page is not shown over the new query's results.
        if (searchCall != null) searchCall.cancel();
        if (isFirstLoad) {
            offset = 0;
            isLastPage = false;
            // Stored so that later scroll-triggered pages keep asking for the query whose results
            // are listed.
            currentQuery = query;
            Log.d(TAG, "First load triggered. Query=" + query);

            // The shimmer replaces the list only on a first load; next-page loads leave the
            // current rows visible.
            binding.shimmerLayout.setVisibility(View.VISIBLE);
            binding.shimmerLayout.startShimmer();
            binding.recyclerView.setVisibility(View.GONE);
            binding.noPostText.setVisibility(View.GONE);
        } else {
            Log.d(TAG, "Loading more posts... Offset=" + offset + " Query=" + query);
        }

        // Set before the request is enqueued so the scroll listener and later next-page calls skip
        // while it is pending.
        isLoading = true;

        ApiService apiService = RetrofitClient.getInstance().create(ApiService.class);

        // offset is 0 on a first load; the third page of a query asks for offset 100 with limit
        // 50.
        searchCall = apiService.searchPosts(offset, limit, currentUserId, query);

        searchCall.enqueue(new Callback<VideoPostResponse>() {
            @Override
            public void onResponse(Call<VideoPostResponse> call, Response<VideoPostResponse> response) {
                // Retrofit on Android delivers callbacks on the main thread, so the views are
                // changed here directly.
                if (isFirstLoad) {
                    binding.shimmerLayout.stopShimmer();
                    binding.shimmerLayout.setVisibility(View.GONE);
                    binding.recyclerView.setVisibility(View.VISIBLE);
                }

                isLoading = false;

                if (response.isSuccessful() && response.body() != null) {
                    List<VideoPost> newPosts = response.body().getVideoPosts();
                    Log.d(TAG, "API success. Received " + (newPosts != null ? newPosts.size() : 0) + " posts");

                    if (newPosts != null && !newPosts.isEmpty()) {
                        // A new first page replaces the old results; the adapter puts the ad rows
                        // in between the posts.
                        if (isFirstLoad) adapter.setPosts(newPosts);
                        else adapter.addPosts(newPosts);

                        // With a page of 50, offset becomes 50 and paging goes on; a page of 20
                        // after that gives offset 70 and marks the last page.
                        offset += newPosts.size();
                        isLastPage = newPosts.size() < limit;

                        Log.d(TAG, "Posts loaded. Total list size=" + postList.size() +
                                ", new offset=" + offset + ", isLastPage=" + isLastPage);
                    } else {
                        // An empty first page clears the old results and shows the empty text; an
                        // empty later page only stops paging.
                        if (isFirstLoad) {
                            adapter.clearPosts();
                            binding.noPostText.setVisibility(View.VISIBLE);
                        }
                        isLastPage = true;
                        Log.d(TAG, "No more posts found. isLastPage set to true");
                    }
                } else {
                    // An unsuccessful status, such as 500, is treated like an empty result and
                    // also stops paging.
                    if (isFirstLoad) {
                        adapter.clearPosts(); // no earlier query's results beside the text
                        binding.noPostText.setVisibility(View.VISIBLE);
                    }
                    isLastPage = true;
                    Log.e(TAG, "API failed. Response code=" + response.code());
                }
            }

            @Override
            public void onFailure(Call<VideoPostResponse> call, Throwable t) {
                if (call.isCanceled()) return; // replaced by a newer search
                // On a failed first load the shimmer goes and the empty text shows, while the list
                // stays hidden as set at the start.
                if (isFirstLoad) {
                    binding.shimmerLayout.stopShimmer();
                    binding.shimmerLayout.setVisibility(View.GONE);
                    binding.noPostText.setVisibility(View.VISIBLE);
                }

                // isLastPage is left as it was, so after a failed next page, scrolling to the end
                // again retries the same offset.
                isLoading = false;
                Log.e(TAG, "API failure: " + t.getMessage(), t);
            }
        });
    }



    @Override
    public void onDeleteClicked(int position, VideoPost post) {

    }

    @Override
    public void onProfileClicked(VideoPost post) {
        Log.d(TAG, "Profile clicked -> UserId=" + post.getUser().getToken());
        Intent intent = new Intent(this, ViewUserProfile.class);
        // The profile screen is given the post owner's token under the extra key "profileToken".
        intent.putExtra("profileToken", post.getUser().getToken());
        startActivity(intent);
    }

    @Override
    public void onPostClicked(VideoPost post) {
        Log.d(TAG, "Post clicked -> PostId=" + post.getId());
        Intent intent = new Intent(this, ViewPostDetailActivity.class);
        // Passes the whole post as an extra, which needs VideoPost to fit an Intent extra overload
        // such as Parcelable or Serializable.
        intent.putExtra("post", post);
        startActivity(intent);
    }

    @Override
    public void onLikeClicked(VideoPost post) {
        // -1 when the post is not in postList; nothing is toggled or sent then.
        int position = postList.indexOf(post);

        // No stored user yet (its lookup is still running, or there is none): nothing to send.
        if (position == -1 || currentUser == null) {
            return;
        }

        boolean wasLiked = post.isLiked();

        post.setLiked(!wasLiked);
        // Optimistic toggle: a liked post with 10 likes shows unliked with 9 before the server
        // answers.
        post.setLikes(post.getLikes() + (wasLiked ? -1 : 1));

        adapter.notifyItemChanged(position);

        Log.d(TAG, "Like clicked -> PostId=" + post.getId() + " newLikeState=" + post.isLiked());


        // These values are captured at click time, so the callback uses them even if the post or
        // user changes later.
        String currentUserId = FirebaseAuth.getInstance().getUid();
        String postOwnerId = post.getUser().getToken();
        String currentUserName = currentUser.getName();
        String currentUserAvatar = currentUser.getProfileImageUrl();


        ApiUtils.likeOrUnlikeVideoPost(currentUserId, post.getId(), new ApiUtils.ApiCallback() {
            @Override
            public void onSuccess(ApiResponse response) {
                Log.d(TAG, "Like API success -> PostId=" + post.getId());


                // The liked state is read when the reply arrives, to choose between sending a like
                // notification and deleting the earlier one.
                if (post.isLiked()) {
                    NotificationHelper.sendNotification(postOwnerId, currentUserId, currentUserName, currentUserAvatar,
                            NotificationHelper.NotificationType.LIKE, String.valueOf(post.getId()));
                } else {
                    NotificationHelper.deleteLikeNotification(currentUserId, postOwnerId, String.valueOf(post.getId()));
                }
            }

            @Override
            public void onError(String errorMessage) {
                Log.e(TAG, "Like API error -> " + errorMessage);

                post.setLiked(wasLiked);
                // Applies the opposite step to the counter, so the example's 9 goes back to 10,
                // and redraws the row at the position captured at click time.
                post.setLikes(post.getLikes() + (wasLiked ? 1 : -1));
                adapter.notifyItemChanged(position);
            }
        });
    }

    @Override
    public void onCommentClicked(VideoPost post) {
        Log.d(TAG, "Comment clicked -> PostId=" + post.getId());
        Intent intent = new Intent(this, ViewPostDetailActivity.class);
        intent.putExtra("post", post);
        // Comments open the same detail screen as a post click.
        startActivity(intent);
    }

    @Override
    public void onShareClicked(VideoPost post) {
        ApiService api = RetrofitClient.getInstance().create(ApiService.class);
        // The share link is made by the server from the post id and the owner's token; the chooser
        // then lets the user pick an app to send it with.
        Call<ShareResponse> call = api.generateShareLink(post.getId(), post.getUser().getToken());

        call.enqueue(new Callback<ShareResponse>() {
            @Override
            public void onResponse(Call<ShareResponse> call, Response<ShareResponse> response) {
                if (response.isSuccessful() && response.body() != null) {
                    String shareUrl = response.body().getShareUrl();

                    Intent sendIntent = new Intent(Intent.ACTION_SEND);
                    sendIntent.setType("text/plain");
                    sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Check this post on JalvaBex");
                    sendIntent.putExtra(Intent.EXTRA_TEXT, shareUrl);
                    startActivity(Intent.createChooser(sendIntent, "Share Post via"));
                } else {
                    Toast.makeText(SearchPostActivity.this, "Unable to generate link", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ShareResponse> call, Throwable t) {
                Toast.makeText(SearchPostActivity.this, "Error: " + t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }


    @Override
    public void onFollowClicked(VideoPost post) {
        if (currentUser == null) return; // as for a like
        boolean wasFollowing = post.getUser().isFollowing();

        // The follow flag is toggled on the post's user object before the request, and the row is
        // redrawn only if the post is found in postList.
        post.getUser().setFollowing(!wasFollowing);

        int position = postList.indexOf(post);
        if (position != -1) {
            adapter.notifyItemChanged(position);
        }

        Log.d(TAG, "Follow clicked -> TargetUser=" + post.getUser().getToken() +
                " newFollowState=" + post.getUser().isFollowing());

        String currentUserId = FirebaseAuth.getInstance().getUid();
        String targetUserId = post.getUser().getToken();
        String currentUserName = currentUser.getName();
        String currentUserAvatar = currentUser.getProfileImageUrl();


        // The request is sent even when the post is no longer in postList; only the redraw depends
        // on the position.
        ApiUtils.followOrUnfollowUser(currentUserId, targetUserId, new ApiUtils.ApiCallback() {
            @Override
            public void onSuccess(ApiResponse response) {
                Log.d(TAG, "Follow API success -> TargetUser=" + targetUserId);

                // As with likes, the follow state at reply time decides between sending a follow
                // notification and deleting it.
                if (post.getUser().isFollowing()) {
                    NotificationHelper.sendNotification(targetUserId, currentUserId, currentUserName, currentUserAvatar,
                            NotificationHelper.NotificationType.FOLLOW, targetUserId);
                } else {
                    NotificationHelper.deleteFollowNotification(currentUserId, targetUserId);
                }

                // The toast reflects the state at reply time and names the followed user.
                Toast.makeText(SearchPostActivity.this,
                        post.getUser().isFollowing() ?
                                "Following " + post.getUser().getName() :
                                "Unfollowed " + post.getUser().getName(),
                        Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(String errorMessage) {
                Log.e(TAG, "Follow API error -> " + errorMessage);

                // Revert UI
                post.getUser().setFollowing(wasFollowing);
                if (position != -1) {
                    // Undoes the optimistic toggle in the row if the post was found at click time.
                    adapter.notifyItemChanged(position);
                }

                Toast.makeText(SearchPostActivity.this, errorMessage, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onDownloadClicked(VideoPost post) {

        // Only a completed, failed or closed ad event starts the download; the listener then
        // unregisters itself so the download starts once.
        AdEventBus.AdEventListener listener = new AdEventBus.AdEventListener() {
            @Override
            public void onAdEvent(AdEventBus.AdEvent event) {

                if (event == AdEventBus.AdEvent.COMPLETED
                        || event == AdEventBus.AdEvent.FAILED
                        || event == AdEventBus.AdEvent.CLOSED) {

                    AdEventBus.unregister(this);
                    startDownload(post);
                }
            }
        };

        // Start the download once the ad has finished, failed or been closed
        AdEventBus.register(listener);

        // The ad is fetched for the "download_button" placement and shown when it arrives; the
        // listener above then waits for it to end.
        adsManager.fetchAd(currentUserId, "download_button", new AdsManager.AdCallback() {
            @Override
            public void onAdFetched(Ad ad) {
                adsManager.showAd(ad);
            }

            @Override
            public void onAdFailed(String error) {
                // With no ad to show, no ad event will come, so the listener is removed and the
                // download starts at once.
                AdEventBus.unregister(listener);
                startDownload(post);
            }
        });
    }

    /**
     * Shows a short toast, then hands the whole post to the shared DownloadManagerHelper.
     */
    private void startDownload(VideoPost post) {

        Toast.makeText(this, "Downloading...", Toast.LENGTH_SHORT).show();

        String videoUrl = getDirectDownloadUrl(post.getVideoUrl());

        DownloadManagerHelper
                .getInstance()
                .startDownload(this, post);
    }

    /**
     * Turns a Google Drive share URL into its direct-download form, taking the file id from the
     * path after "/d/" or from the "id=" parameter. A path ending ".../d/ABC/view" gives id ABC.
     * Null becomes an empty string, and other URLs are returned unchanged.
     */
    private String getDirectDownloadUrl(String url) {
        if (url == null) return "";

        if (url.contains("drive.google.com")) {
            // A URL ending in "/d/" splits into one piece, so index 1 throws; the catch then lets
            // the original URL be returned.
            try {
                if (url.contains("/d/")) {
                    String fileId = url.split("/d/")[1].split("/")[0];
                    return "https://drive.google.com/uc?export=download&id=" + fileId;
                }
                if (url.contains("id=")) {
                    String fileId = url.split("id=")[1].split("&")[0];
                    return "https://drive.google.com/uc?export=download&id=" + fileId;
                }
            } catch (Exception e) {}
        }

        return url;
    }
}
