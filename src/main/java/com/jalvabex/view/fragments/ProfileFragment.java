/*
 * Shows the signed-in user's profile: name and counts, earnings stats for a chosen period, and a
 * paged list of their own video posts with like, share, edit and delete actions. onCreateView
 * reads the cached user from the Room database on a disk thread and then refreshes the profile
 * fields from the server; it also builds the list and asks for the first page. onViewCreated wires
 * the buttons and the day spinner, and each spinner selection triggers getStats. Posts load in
 * pages of limit items from offset, with isLoading and isLastPage shared between the scroll
 * listener and the network callbacks. Each network call is kept in a field so onDestroyView can
 * cancel it, and callbacks check isAdded and binding before touching views.
 */
package com.jalvabex.view.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.jalvabex.R;
import com.jalvabex.adapters.VideoPostAdapter;
import com.jalvabex.database.retrofit.ApiService;
import com.jalvabex.database.retrofit.RetrofitClient;
import com.jalvabex.database.room.AppDatabase;
import com.jalvabex.databinding.FragmentProfileBinding;
import com.jalvabex.helper.ApiUtils;
import com.jalvabex.models.Stats;
import com.jalvabex.models.UserInfo;
import com.jalvabex.models.VideoPost;
import com.jalvabex.models.response.ApiResponse;
import com.jalvabex.models.response.ShareResponse;
import com.jalvabex.models.response.UserStatsResponse;
import com.jalvabex.models.response.VideoPostResponse;
import com.jalvabex.utils.AppExecutors;
import com.jalvabex.utils.listeners.OnPostClickInProfile;
import com.jalvabex.view.activities.EditPostActivity;
import com.jalvabex.view.activities.FollowersActivity;
import com.jalvabex.view.activities.FollowingUserActivity;
import com.jalvabex.view.activities.PaymentMethodsActivity;
import com.jalvabex.view.activities.SettingsActivity;
import com.jalvabex.view.activities.ViewPostDetailActivity;
import com.google.firebase.auth.FirebaseAuth;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ProfileFragment extends Fragment {
    private static final String TAG = "ProfileFragment";

    private FragmentProfileBinding binding;
    private ApiService apiService;
    /**
     * Built over postList; handleLikeClicked and the delete callback find a post's row by
     * searching postList with indexOf.
     */
    private VideoPostAdapter adapter;

    // Data/state
    private final List<VideoPost> postList = new ArrayList<>();
    /**
     * Page size sent to the server; a reply with fewer posts than this marks the last page.
     */
    private final int limit = 20;
    /**
     * Matches dayValues index for index, so the label at position i sends the value at i. For
     * example, "1 Year" at index 5 sends "365".
     */
    private final List<String> dayLabels = Arrays.asList("7 Days", "10 Days", "15 Days", "30 Days", "90 Days", "1 Year");
    private final List<String> dayValues = Arrays.asList("7", "10", "15", "30", "90", "365");

    /**
     * Number of server posts already paged in, used as the next request's start. It grows only
     * after a full page and drops by one after each delete.
     */
    private int offset = 0;
    /**
     * True from the start of a page request until its response or failure; it blocks overlapping
     * requests from the scroll listener.
     */
    private boolean isLoading = false;
    /**
     * Set once a short page arrives; after that, scrolling asks for nothing more.
     */
    private boolean isLastPage = false;
    /**
     * Last balance read from the stats call; the withdraw button is enabled only while it is above
     * zero.
     */
    private double availableBalance = 0.0;

    /**
     * Cached user row from Room, filled on the UI thread after the disk read; null when nothing is
     * cached.
     */
    private UserInfo currentUser;
    /**
     * Kept so a newer request or onDestroyView can cancel it.
     */
    private Call<VideoPostResponse> postsCall;
    private Call<UserStatsResponse> statsCall;
    private Call<UserInfo> userInfoCall;

    public ProfileFragment() {
        // Required empty constructor
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The binding must exist before the three calls below, since they write to its views.
        // setupRecyclerView must run before loadUserPosts because loadUserPosts uses the adapter.
        binding = FragmentProfileBinding.inflate(inflater, container, false);
        apiService = RetrofitClient.getInstance().create(ApiService.class);

        loadCurrentUserFromDb();
        setupRecyclerView();
        loadUserPosts();

        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Initially disable withdraw button
        binding.withdrawBtn.setEnabled(false);

        setupClickListeners();
        setupDaySpinner();
    }

    private void setupClickListeners() {
        binding.settings.setOnClickListener(v ->
                startActivity(new Intent(requireContext(), SettingsActivity.class))
        );

        binding.followingCount.setOnClickListener(v ->
                startActivity(new Intent(requireContext(), FollowingUserActivity.class))
        );

        binding.followersCount.setOnClickListener(v ->
                startActivity(new Intent(requireContext(), FollowersActivity.class))
        );

        binding.back.setOnClickListener(v ->
                requireActivity().getSupportFragmentManager().popBackStack()
        );

        // Withdraw button goes to PaymentMethodsActivity
        binding.withdrawBtn.setOnClickListener(v -> {
            Intent intent = new Intent(getActivity(), PaymentMethodsActivity.class);
            startActivity(intent);
        });
    }

    private void setupDaySpinner() {
        ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<>(
                requireContext(),
                android.R.layout.simple_spinner_item,
                dayLabels
        );
        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        binding.daysSpinner.setAdapter(spinnerAdapter);

        binding.daysSpinner.setOnItemSelectedListener(new android.widget.AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(android.widget.AdapterView<?> parent, View view, int position, long id) {
                // Only positions that have a matching value are used; anything else sends no
                // request.
                if (position >= 0 && position < dayValues.size()) {
                    String days = dayValues.get(position);
                    getStats(days);
                }
            }

            @Override
            public void onNothingSelected(android.widget.AdapterView<?> parent) {
                // With nothing selected, the stats fall back to the 7-day period.
                getStats("7");
            }
        });
        // Selects "7 Days"; the resulting onItemSelected call makes the first stats request.
        binding.daysSpinner.setSelection(0);
    }

    private void setupRecyclerView() {
        adapter = new VideoPostAdapter(postList, new OnPostClickInProfile() {
            @Override
            public void onLikeClicked(VideoPost post) {
                handleLikeClicked(post);
            }

            @Override
            public void onCommentClicked(VideoPost post) {
                Intent intent = new Intent(requireContext(), ViewPostDetailActivity.class);
                intent.putExtra("post", post);
                startActivity(intent);
            }

            @Override
            public void onShareClicked(VideoPost post) {
                handleShareClicked(post);
            }

            @Override
            public void onEditClicked(VideoPost post) {
                Intent intent = new Intent(requireContext(), EditPostActivity.class);
                intent.putExtra("post", post);
                startActivity(intent);
            }

            @Override
            public void onPostClicked(VideoPost post) {
                Intent intent = new Intent(requireContext(), ViewPostDetailActivity.class);
                intent.putExtra("post", post);
                startActivity(intent);
            }

            @Override
            public void onDeleteClicked(int position, VideoPost post) {
                showDeletePostDialog(position, post);
            }
        }, false);

        LinearLayoutManager layoutManager = new LinearLayoutManager(requireContext());
        binding.recyclerView.setLayoutManager(layoutManager);
        binding.recyclerView.setAdapter(adapter);

        binding.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Upward scrolls and zero movement never trigger paging.
                if (dy <= 0) return;

                RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
                if (!(lm instanceof LinearLayoutManager)) return;
                LinearLayoutManager llm = (LinearLayoutManager) lm;

                // Checked before the position math so that only one page request is in flight, and
                // none is made after the last page.
                if (isLoading || isLastPage) return;

                int visibleItemCount = llm.getChildCount();
                int totalItemCount = llm.getItemCount();
                int firstVisibleItemPosition = llm.findFirstVisibleItemPosition();

                // Loads when the last visible row is within three rows of the end. For example,
                // with 20 items, first visible 12 and 5 visible, 12 + 5 = 17 ≥ 20 − 3, so the next
                // page is requested.
                if ((visibleItemCount + firstVisibleItemPosition) >= (totalItemCount - 3)) {
                    loadUserPosts();
                }
            }
        });
    }

    private void loadCurrentUserFromDb() {
        AppExecutors.getInstance().diskIO().execute(() -> {
            // The Room query runs on the disk executor, off the main thread.
            UserInfo user = AppDatabase.getInstance(requireActivity()).userDao().getUser();
            // Checked here and again inside the UI task, since the fragment can detach while the
            // query runs or while the task waits to be posted.
            if (!isAdded()) return;
            requireActivity().runOnUiThread(() -> {
                if (!isAdded() || binding == null) return;
                currentUser = user;
                if (currentUser != null) {
                    binding.userName.setText(currentUser.getName());
                    // The cached token and FCM token are sent to the server, whose reply fills in
                    // counts and the image.
                    fetchUserData(currentUser.getToken(), currentUser.getFcmToken());
                }
            });
        });
    }

    private void getStats(String days) {
        String uid = FirebaseAuth.getInstance().getUid();
        if (uid == null) {
            Log.e(TAG, "getStats: UID is null");
            return;
        }

        // Cancelling the older request stops a slow reply for a previous period from overwriting
        // the newer one. The cancelled call reaches onFailure, which returns early on isCanceled.
        if (statsCall != null && !statsCall.isCanceled()) statsCall.cancel();

        statsCall = apiService.getUserStats(uid, days);
        statsCall.enqueue(new Callback<UserStatsResponse>() {
            @Override
            public void onResponse(Call<UserStatsResponse> call, Response<UserStatsResponse> response) {
                // A reply can arrive after the view is gone; with no binding there is nothing to
                // update.
                if (!isAdded() || binding == null) return;

                if (response.isSuccessful() && response.body() != null) {
                    Stats stats = response.body().getStats();
                    // A body without stats disables withdrawal, and the balance and analytics text
                    // keep their previous values.
                    if (stats == null) {
                        Log.e(TAG, "getStats: stats is null");
                        binding.withdrawBtn.setEnabled(false);
                        return;
                    }

                    availableBalance = stats.getAvailableBalance();
                    // The double is joined as-is, so a balance of 12.5 shows as "$12.5 USDT".
                    binding.usdtBalance.setText("$" + availableBalance + " USDT");
                    binding.analyticsDownloads.setText(stats.getTotalDownloads() + " Downloads");
                    binding.analyticsEarnings.setText("$" + stats.getTotalEarnings() + " Earnings");

                    // Enables or disables button based on balance
                    binding.withdrawBtn.setEnabled(availableBalance > 0);

                } else {
                    binding.withdrawBtn.setEnabled(false);
                    Log.e(TAG, "getStats: API error, code = " + response.code());
                }
            }

            @Override
            public void onFailure(Call<UserStatsResponse> call, Throwable t) {
                // Cancelled calls come from a newer getStats or from onDestroyView, so they get no
                // error toast.
                if (!isAdded()) return;
                if (call.isCanceled()) return;

                binding.withdrawBtn.setEnabled(false);
                Log.e(TAG, "getStats: API error", t);
                Toast.makeText(requireContext(), "Something went wrong", Toast.LENGTH_SHORT).show();
            }
        });
    }
        /**
         * Requests one page of up to limit posts from offset and appends the result. It shows a
         * shimmer for the first page and a list footer for later pages.
         */
        private void loadUserPosts() {
    // Guards against overlapping page requests. The flag is reset on every response, on every
    // failure that is not a cancellation, and by onDestroyView, which cancels.
    if (isLoading) return;
    isLoading = true;

    // offset 0 means nothing has loaded yet, so the full-screen shimmer is shown instead of the
    // footer.
    if (offset == 0) showInitialLoading(true);
    else adapter.showLoadingFooter();

    String uid = FirebaseAuth.getInstance().getUid();
    // Without a uid, the loading state just set is undone, and the empty text is shown if nothing
    // has loaded.
    if (uid == null) {
        Log.e(TAG, "loadUserPosts: UID is null");
        isLoading = false;
        showInitialLoading(false);
        adapter.hideLoadingFooter();
        showEmptyStateIfNeeded();
        return;
    }
    
    // Cancel previous call before starting new one
    if (postsCall != null && !postsCall.isCanceled()) {
        postsCall.cancel();
    }

    // The request carries the current offset and page size; offset is read again in the callback
    // and changes only there or after a delete.
    postsCall = apiService.getUserVideoPosts(offset, limit, uid);
    postsCall.enqueue(new Callback<VideoPostResponse>() {
        @Override
        public void onResponse(Call<VideoPostResponse> call, Response<VideoPostResponse> response) {
            // Returns without clearing isLoading; onDestroyView clears it when the view goes away.
            if (!isAdded() || binding == null) return;

            isLoading = false;
            showInitialLoading(false);
            adapter.hideLoadingFooter();

            if (response.isSuccessful() && response.body() != null) {
                List<VideoPost> newPosts = response.body().getVideoPosts();
                // A body with no post list is treated as an empty page.
                if (newPosts == null) newPosts = Collections.emptyList();

                // Only an empty first page shows the "no posts" text. An empty later page takes
                // the else branch, adds nothing, and since 0 < limit it marks the last page.
                if (offset == 0 && newPosts.isEmpty()) {
                    binding.recyclerView.setVisibility(View.GONE);
                    binding.noPostText.setVisibility(View.VISIBLE);
                } else {
                    binding.recyclerView.setVisibility(View.VISIBLE);
                    binding.noPostText.setVisibility(View.GONE);
                    adapter.addPosts(newPosts);

                    // For example, from offset 0 a full page of 20 moves offset to 20, while a
                    // page of 7 sets isLastPage and leaves offset at 0.
                    if (newPosts.size() < limit) {
                        isLastPage = true;
                    } else {
                        offset += newPosts.size();
                    }
                }
            } else {
                Log.e(TAG, "loadUserPosts: API error, code = " + response.code());
                // An error reply shows the empty text only when no posts have loaded; posts
                // already listed stay.
                showEmptyStateIfNeeded();
            }
        }

        @Override
        public void onFailure(Call<VideoPostResponse> call, Throwable t) {
            if (!isAdded() || binding == null) return;
            
            // Ignore cancelled calls
            if (call.isCanceled()) return;

            // Offset is unchanged on failure, so the next qualifying scroll retries the same page.
            isLoading = false;
            adapter.hideLoadingFooter();
            showInitialLoading(false);

            Log.e(TAG, "loadUserPosts: API error", t);
            Toast.makeText(requireContext(), "Failed to load posts", Toast.LENGTH_SHORT).show();
            showEmptyStateIfNeeded();
        }
    });
}

    /**
     * The parameter shadows the isLoading field; this method only changes views and leaves the
     * flag alone.
     */
    private void showInitialLoading(boolean isLoading) {
        if (binding == null) return;
        if (isLoading) {
            binding.shimmerLayout.setVisibility(View.VISIBLE);
            binding.shimmerLayout.startShimmer();
            binding.recyclerView.setVisibility(View.GONE);
            binding.noPostText.setVisibility(View.GONE);
        } else {
            // Hiding the shimmer does not show the list again; onResponse decides between the list
            // and the empty text.
            binding.shimmerLayout.stopShimmer();
            binding.shimmerLayout.setVisibility(View.GONE);
        }
    }

    private void showEmptyStateIfNeeded() {
        if (binding == null) return;
        // Both conditions must hold: still on the first page and no rows in the adapter.
        if (offset == 0 && adapter.getItemCount() == 0) {
            binding.recyclerView.setVisibility(View.GONE);
            binding.noPostText.setVisibility(View.VISIBLE);
        }
    }

    private void handleLikeClicked(VideoPost post) {
        // indexOf relies on VideoPost equality and returns -1 once the post is no longer listed,
        // for example after a delete.
        int position = postList.indexOf(post);
        if (position == -1) return;

        // Optimistic toggle: an unliked post with 10 likes turns liked with 11 before the server
        // answers.
        boolean isCurrentlyLiked = post.isLiked();
        post.setLiked(!isCurrentlyLiked);
        post.setLikes(post.getLikes() + (!isCurrentlyLiked ? 1 : -1));
        adapter.notifyItemChanged(position);

        ApiUtils.likeOrUnlikeVideoPost(
                FirebaseAuth.getInstance().getUid(),
                post.getId(),
                new ApiUtils.ApiCallback() {
                    @Override
                    public void onSuccess(ApiResponse response) { }

                    @Override
                    public void onError(String errorMessage) {
                        // Rollback on error: with isCurrentlyLiked false, this sets liked back to
                        // false and likes 11 + (−1) = 10. The row redrawn is the position captured
                        // before the request.
                        post.setLiked(isCurrentlyLiked);
                        post.setLikes(post.getLikes() + (isCurrentlyLiked ? 1 : -1));
                        adapter.notifyItemChanged(position);
                    }
                }
        );
    }

    private void handleShareClicked(VideoPost post) {
        // The server builds the link from the post id and its owner's token; the system chooser
        // opens only when a body comes back.
        Call<ShareResponse> shareCall = apiService.generateShareLink(post.getId(), post.getUser().getToken());
        shareCall.enqueue(new Callback<ShareResponse>() {
            @Override
            public void onResponse(Call<ShareResponse> call, Response<ShareResponse> response) {
                if (!isAdded()) return;
                if (response.isSuccessful() && response.body() != null) {
                    String shareUrl = response.body().getShareUrl();
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("text/plain");
                    shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Check this post on JalvaBex");
                    shareIntent.putExtra(Intent.EXTRA_TEXT, shareUrl);
                    startActivity(Intent.createChooser(shareIntent, "Share Post via"));
                } else {
                    Toast.makeText(requireContext(), "Unable to generate link", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ShareResponse> call, Throwable t) {
                if (!isAdded()) return;
                Toast.makeText(requireContext(), "Error: " + t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Deletes only after the user confirms; Cancel just closes the dialog.
     */
    private void showDeletePostDialog(int position, VideoPost post) {
        new AlertDialog.Builder(requireContext())
                .setTitle("Delete Post")
                .setMessage("Are you sure you want to delete this post?")
                .setPositiveButton("Delete", (dialog, which) -> {
                    ApiUtils.deleteVideoPost(
                            FirebaseAuth.getInstance().getUid(),
                            post.getId(),
                            new ApiUtils.ApiCallback() {
                                @Override
                                public void onSuccess(ApiResponse response) {
                                    if (!isAdded()) return;
                                    Toast.makeText(requireContext(), response.getMessage(), Toast.LENGTH_SHORT).show();
                                    // Removes the post's row where it is now, as an earlier delete
                                    // can have moved it. The server's list moved up by one, so
                                    // the next page starts one earlier.
                                    adapter.removePost(postList.indexOf(post));
                                    // For example, after two full pages offset is 40 and becomes
                                    // 39. At 0 it stays 0.
                                    if (offset > 0) offset--;
                                }

                                @Override
                                public void onError(String errorMessage) {
                                    if (!isAdded()) return;
                                    Toast.makeText(requireContext(), errorMessage, Toast.LENGTH_SHORT).show();
                                }
                            }
                    );
                })
                .setNegativeButton("Cancel", (dialog, which) -> dialog.dismiss())
                .show();
    }

    /**
     * The login call returns the full profile, which replaces the cached name and fills in the
     * counts and the image.
     */
    private void fetchUserData(String uid, String fcmToken) {
        userInfoCall = apiService.loginUser(uid, fcmToken);
        userInfoCall.enqueue(new Callback<UserInfo>() {
            @Override
            public void onResponse(Call<UserInfo> call, Response<UserInfo> response) {
                if (!isAdded() || binding == null) return;

                UserInfo userInfo = response.body();
                // The body's own success flag must be set; otherwise only a log line is written
                // and the cached name stays.
                if (userInfo != null && userInfo.isSuccess()) {
                    binding.userName.setText(userInfo.getName());
                    // The newline puts the label under the number, as in "12" over "Posts".
                    binding.postCount.setText(userInfo.getPostsCount() + "\nPosts");
                    binding.followersCount.setText(userInfo.getFollowersCount() + "\nFollowers");
                    binding.followingCount.setText(userInfo.getFollowingCount() + "\nFollowing");
                    Log.d(TAG, "User profile image : " + userInfo.getProfileImageUrl());
                    // The image path is appended to the base URL; a null path shows the bundled
                    // avatar.
                    if (userInfo.getProfileImageUrl() != null) {
                        Glide.with(requireActivity())
                                .load(com.jalvabex.utils.Constants.IMAGE_BASE_URL + userInfo.getProfileImageUrl())
                                .placeholder(R.drawable.avatar)
                                .into(binding.profileImage);
                    } else {
                        binding.profileImage.setImageResource(R.drawable.avatar);
                    }
                } else {
                    Log.e(TAG, "fetchUserData: unsuccessful response");
                }
            }

            @Override
            public void onFailure(Call<UserInfo> call, Throwable t) {
                if (!isAdded()) return;
                Log.e(TAG, "fetchUserData: API error", t);
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Cancelling sends each call to onFailure with isCanceled true. The stats and posts
        // handlers return on that, and the user-info handler returns once the fragment is
        // detached.
        if (statsCall != null) statsCall.cancel();
        if (postsCall != null) postsCall.cancel();
        if (userInfoCall != null) userInfoCall.cancel();
        // The cancelled page is asked for again when the view is made anew.
        isLoading = false;
        // Clears a footer left by a later page whose request was just cancelled.
        adapter.hideLoadingFooter();

        // A null binding tells late callbacks to skip all view work.
        binding = null;
    }
}
