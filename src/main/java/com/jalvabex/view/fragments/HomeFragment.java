/*
 * Home screen of the app: it shows a scrollable feed of video posts, a row of web links and one
 * tab per category, plus a card asking the user to verify their email. On view creation it reads
 * the signed-in user, sets up the list and fetches links and categories. When categories arrive
 * they become tabs and the first page of posts loads. Scrolling near the end loads the next page.
 * Paging state (offset, isLoading, isLastPage, postsCall) is shared by loadPosts, the scroll
 * listener and handlePostResponse. Like and follow taps change the post at once and undo the
 * change if the server call fails.
 */
package com.jalvabex.view.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.jalvabex.JalvaBex;
import com.jalvabex.R;
import com.jalvabex.adapters.LinksAdapter;
import com.jalvabex.adapters.NewsFeedAdapter;
import com.jalvabex.database.retrofit.ApiService;
import com.jalvabex.database.retrofit.RetrofitClient;
import com.jalvabex.database.room.AppDatabase;
import com.jalvabex.databinding.FragmentHomeBinding;
import com.jalvabex.download.DownloadManagerHelper;
import com.jalvabex.download.DownloadNotificationHelper;
import com.jalvabex.helper.ApiUtils;
import com.jalvabex.helper.NotificationHelper;
import com.jalvabex.helper.PermissionHelper;
import com.jalvabex.helper.customAd.AdEventBus;
import com.jalvabex.helper.customAd.AdsManager;
import com.jalvabex.models.Ad;
import com.jalvabex.models.Category;
import com.jalvabex.models.Link;
import com.jalvabex.models.UserInfo;
import com.jalvabex.models.VideoPost;
import com.jalvabex.models.response.ApiResponse;
import com.jalvabex.models.response.CategoryResponse;
import com.jalvabex.models.response.ShareResponse;
import com.jalvabex.models.response.VideoPostResponse;
import com.jalvabex.models.response.WebLinksResponse;
import com.jalvabex.smartdownloader.ui.activities.SmartDownloaderActivity;
import com.jalvabex.utils.AppExecutors;
import com.jalvabex.utils.listeners.OnPostClickListener;
import com.jalvabex.view.activities.SearchPostActivity;
import com.jalvabex.view.activities.StatusActivity;
import com.jalvabex.view.activities.ViewPostDetailActivity;
import com.jalvabex.view.activities.ViewUserProfile;
import com.jalvabex.view.activities.WebViewActivity;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HomeFragment extends Fragment implements OnPostClickListener {
    private static final String TAG = "HomeFragment";
    /**
     * Page size sent to the server. It is also the row count the list must reach before scrolling
     * can ask for another page.
     */
    private static final int LIMIT = 20;
    private FragmentHomeBinding binding;
    private final List<VideoPost> postList = new ArrayList<>();
    private final List<Category> categoryList = new ArrayList<>();
    private NewsFeedAdapter adapter;
    private LinksAdapter linksAdapter;
    private LinearLayoutManager layoutManager;

    /**
     * True while a posts request is in flight. It blocks further later-page loads until the
     * response or failure clears it.
     */
    private boolean isLoading = false;
    /**
     * Set once a page comes back shorter than LIMIT, empty, or as an error. Only a first load
     * clears it again.
     */
    private boolean isLastPage = false;
    /**
     * Number of posts received so far for the current category, sent as the server offset. A first
     * load resets it to 0.
     */
    private int offset = 0;
    /**
     * Id of the selected category. 0 is the synthetic "All" entry that fetchCategories puts first.
     */
    private int selectedCategoryId = 0;
    /**
     * Kept so that a new request can cancel the previous one before it starts.
     */
    private Call<VideoPostResponse> postsCall;
    /**
     * Empty string when no user is signed in. The adapter and the ad request receive this value.
     */
    private String currentUserId = "";
    /**
     * Loaded from the local database by setGreetings. Like and follow taps do nothing while it is
     * still null.
     */
    private UserInfo currentUser;
    AdsManager adsManager;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The binding must exist before checkEmailVerification, because its async callback writes
        // to the card views.
        binding = FragmentHomeBinding.inflate(inflater, container, false);
        adsManager = JalvaBex.getAdsManager();

        checkEmailVerification();
        // Request permissions if needed
        if (!PermissionHelper.hasNotificationPermission(requireActivity()) || !PermissionHelper.hasStoragePermission(requireActivity())) {
            PermissionHelper.requestPermissionsIfNeeded(requireActivity());
        }

        // Create download channel
        DownloadNotificationHelper.createChannel(requireActivity());

        binding.tvResendVerification.setOnClickListener(v -> {
            resendVerificationEmail();
        });

        binding.search.setOnClickListener(v -> {
            startActivity(new Intent(requireContext(), SearchPostActivity.class));
        });

        binding.smartDownloader.setOnClickListener(v ->{
            startActivity(new Intent(requireContext(), SmartDownloaderActivity.class));

        });

        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters. init sets currentUserId before setupRecyclerView hands it to the adapter.
        // The adapter must exist before fetchCategories triggers loadPosts, whose response calls
        // adapter.setPosts.
        init();
        setGreetings();
        setupRecyclerView();
        fetchWebLinks();
        fetchCategories();
    }

    private void init() {
        // If no one is signed in, the id becomes "" instead of null.
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        currentUserId = (user != null) ? user.getUid() : "";
    }

    private void setGreetings() {
        // The Room query runs on the disk executor rather than the main thread. The result is then
        // posted back to the UI thread to update the avatar.
        AppExecutors.getInstance().diskIO().execute(() -> {
            currentUser = AppDatabase.getInstance(requireActivity()).userDao().getUser();
            // requireActivity throws once the fragment is detached, so the read result is dropped
            // if the screen was left meanwhile.
            if (!isAdded()) return;

            requireActivity().runOnUiThread(() -> {
                // With no stored user the avatar keeps whatever the layout set. The stored path is
                // relative, so the image base URL is put in front of it.
                if (currentUser != null) {
                    String profileImageUrl = currentUser.getProfileImageUrl();
                    if (profileImageUrl != null) {
                        Glide.with(this)
                                .load(com.jalvabex.utils.Constants.IMAGE_BASE_URL + profileImageUrl)
                                .placeholder(R.drawable.avatar)
                                .into(binding.profileImage);
                    } else {
                        binding.profileImage.setImageResource(R.drawable.avatar);
                    }
                }
            });
        });
    }

    private void checkEmailVerification() {
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        if (user == null) return;

        // reload refreshes the cached user from Firebase, so isEmailVerified reflects a
        // verification done after sign-in. If the reload fails, the card keeps its layout state
        // and only a log line is written.
        user.reload().addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                if (!user.isEmailVerified()) {
                    binding.cardView.setVisibility(View.VISIBLE);
                    binding.tvVerificationStatus.setText("Your email is not verified. Please verify to access all features.");
                    binding.tvResendVerification.setVisibility(View.VISIBLE);
                } else {
                    binding.cardView.setVisibility(View.GONE);
                }
            } else {
                Log.e(TAG, "Failed to reload user", task.getException());
            }
        });
    }

    private void resendVerificationEmail() {
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        if (user == null) return;

        // The toast names the address Firebase reports for the current user. Failures are also
        // logged with the task's exception.
        user.sendEmailVerification().addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                Toast.makeText(getContext(), "Verification email sent to " + user.getEmail(), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getContext(), "Failed to send verification email.", Toast.LENGTH_SHORT).show();
                Log.e(TAG, "Error sending verification email", task.getException());
            }
        });
    }


    private void setupRecyclerView() {
        layoutManager = new LinearLayoutManager(requireContext());
        binding.recyclerView.setLayoutManager(layoutManager);

        // The web links list scrolls sideways, while the post feed uses the vertical layoutManager
        // that the scroll listener reads.
        binding.webLinksRecycler.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        adapter = new NewsFeedAdapter(postList, this, currentUserId);
        binding.recyclerView.setAdapter(adapter);


        binding.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Child count is the number of rows attached right now, not the total. Adding it
                // to the first visible position tells how far down the list the user is.
                int visibleItemCount = layoutManager.getChildCount();
                int totalItemCount = layoutManager.getItemCount();
                int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();

                if (!isLoading && !isLastPage) {
                    // Example: 5 visible rows from position 15 out of 20 gives 20 >= 20, so the
                    // next page loads. With only 12 rows (< LIMIT) it never fires, because a short
                    // first page already means there is nothing more. firstVisibleItemPosition is
                    // -1 when there are no rows, which the >= 0 test rejects.
                    boolean reachedEnd = (visibleItemCount + firstVisibleItemPosition >= totalItemCount)
                            && firstVisibleItemPosition >= 0 && totalItemCount >= LIMIT;

                    if (reachedEnd) {
                        loadPosts(false);
                    }
                }
            }
        });
    }

    private void fetchWebLinks() {
        ApiService apiService = RetrofitClient.getInstance().create(ApiService.class);
        apiService.getWebLinks().enqueue(new Callback<WebLinksResponse>() {
            @Override
            public void onResponse(Call<WebLinksResponse> call, Response<WebLinksResponse> response) {
                // A link adapter is built only for a successful body with a non-empty list. A
                // server that reports failure or returns no links shows its own message in the
                // toast instead.
                if (response.isSuccessful() && response.body() != null) {
                    WebLinksResponse apiResponse = response.body();
                    List<Link> links = apiResponse.getLinks();
                    if (apiResponse.isSuccess() && links != null && !links.isEmpty()) {

                        linksAdapter = new LinksAdapter(links, link -> {
                            String linkName = link.getName();
                            Intent intent;
                            // The check runs on the link's name, lowercased, not on its URL. A
                            // name holding the word whatsapp, wa or wapp opens StatusActivity with
                            // no URL extra. Every other link opens WebViewActivity with its URL
                            // under "extra_url".
                            if (linkName != null && linkName.toLowerCase().matches(".*\\b(whatsapp|wa|wapp)\\b.*")) {
                                intent = new Intent(requireContext(), StatusActivity.class);
                            } else {
                                intent = new Intent(requireContext(), WebViewActivity.class);
                                intent.putExtra("extra_url", link.getUrl());
                            }
                            startActivity(intent);
                        });

                        binding.webLinksRecycler.setAdapter(linksAdapter);
                    } else {
                        Toast.makeText(getContext(), "No links found: " + apiResponse.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getContext(), "Failed to load links", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<WebLinksResponse> call, Throwable t) {
                Toast.makeText(getContext(), "Error: " + t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }


    private void fetchCategories() {
        ApiService apiService = RetrofitClient.getInstance().create(ApiService.class);
        apiService.getCategories().enqueue(new Callback<CategoryResponse>() {
            @Override
            public void onResponse(Call<CategoryResponse> call, Response<CategoryResponse> response) {
                if (response.isSuccessful() && response.body() != null) {
                    CategoryResponse cat = response.body();

                    // A body whose success flag is false or whose list is null leaves tabs and
                    // posts as they were and shows no message.
                    if (cat.isSuccess() && cat.getCategories() != null) {
                        categoryList.clear();

                        // The synthetic "All" entry sits at index 0 with id 0. This keeps each tab
                        // position equal to its index in categoryList, which onTabSelected relies
                        // on.
                        Category allCategory = new Category();
                        allCategory.setId(0);
                        allCategory.setName("All");
                        categoryList.add(allCategory);
                        categoryList.addAll(cat.getCategories());

                        // Tabs are built before the load. selectedCategoryId is reset to 0 to
                        // match the first tab, and a first load then fetches that category.
                        setupTabs();
                        selectedCategoryId = 0;
                        loadPosts(true);
                    }
                } else {
                    Toast.makeText(getContext(), "Failed to load categories", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<CategoryResponse> call, Throwable t) {
                Toast.makeText(getContext(), "Error: " + t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }


    private void setupTabs() {
        // Clearing the tabs first means a second category response rebuilds the row instead of
        // appending to it.
        binding.tabLayout.removeAllTabs();

        for (Category category : categoryList) {
            binding.tabLayout.addTab(binding.tabLayout.newTab().setText(category.getName()));
        }

        // The listener is added after the tabs, so adding them does not fire onTabSelected. The
        // initial load comes from fetchCategories instead.
        binding.tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int position = tab.getPosition();
                // The tab position is used as an index into categoryList, which holds the same
                // order as the tabs.
                selectedCategoryId = categoryList.get(position).getId();
                loadPosts(true);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                loadPosts(true); // reload on re-click
            }
        });
    }


    /**
     * Loads one page of posts for selectedCategoryId. A first load resets paging and shows the
     * shimmer, and a later load shows the footer instead. A later load asked for while a request
     * is in flight returns at once and does nothing; a first load, such as a tab change, cancels
     * that request and takes its place.
     */
    private void loadPosts(boolean isFirstLoad) {
        if (isLoading && !isFirstLoad) return;
        // Any earlier request is cancelled. Its onFailure then sees isCanceled and leaves the
        // views alone.
        if (postsCall != null) postsCall.cancel();

        if (isFirstLoad) {
            offset = 0;
            isLastPage = false;
            showShimmer(true);
        } else {
            adapter.showLoadingFooter();
        }

        isLoading = true;

        ApiService apiService = RetrofitClient.getInstance().create(ApiService.class);
        // FirebaseAuth.getUid() returns null when no user is signed in, and that null is passed on
        // as the user argument.
        postsCall = apiService.getVideoPosts(offset, LIMIT, FirebaseAuth.getInstance().getUid(), selectedCategoryId);
        postsCall.enqueue(new Callback<VideoPostResponse>() {
                    @Override
                    public void onResponse(Call<VideoPostResponse> call, Response<VideoPostResponse> response) {
                        // isFirstLoad is captured from this call, so the response updates the
                        // views that this request set up (shimmer or footer).
                        handlePostResponse(response, isFirstLoad);
                    }

                    @Override
                    public void onFailure(Call<VideoPostResponse> call, Throwable t) {
                        // A cancelled request was replaced by a first load, which owns the views.
                        if (call.isCanceled()) return;
                        Log.e(TAG, "getVideoPosts failure", t);
                        if (isFirstLoad) {
                            showShimmer(false);
                            binding.noPostText.setVisibility(View.VISIBLE);
                        } else {
                            adapter.hideLoadingFooter();
                        }
                        // Clearing isLoading lets the next scroll retry. isLastPage is left
                        // unchanged on a network failure.
                        isLoading = false;
                    }
                });
    }

    private void handlePostResponse(Response<VideoPostResponse> response, boolean isFirstLoad) {
        // Whichever indicator loadPosts showed is removed before the body is checked, so it goes
        // away on both success and error.
        if (isFirstLoad) {
            showShimmer(false);
        } else {
            adapter.hideLoadingFooter();
        }

        isLoading = false;

        if (response.isSuccessful() && response.body() != null) {
            List<VideoPost> newPosts = response.body().getVideoPosts();
            // An empty page on a first load clears the list and shows the empty text. On a later
            // load it keeps the rows already shown and only stops further paging.
            if (newPosts == null || newPosts.isEmpty()) {
                if (isFirstLoad) {
                    adapter.setPosts(new ArrayList<>());
                    binding.noPostText.setVisibility(View.VISIBLE);
                }
                isLastPage = true;
            } else {
                if (isFirstLoad) {
                    adapter.setPosts(newPosts);
                } else {
                    adapter.addPosts(newPosts);
                }
                // Example: a first page of 20 sets offset to 20 with isLastPage false. A next page
                // of 7 makes offset 27 and sets isLastPage true, so scrolling stops asking.
                offset += newPosts.size();
                isLastPage = newPosts.size() < LIMIT;
            }
        } else {
            // An HTTP error also sets isLastPage, so scrolling stops requesting. Only a tab change
            // or reselect, which runs a first load, tries again.
            Log.e(TAG, "getVideoPosts response error: " + response.code());
            if (isFirstLoad) binding.noPostText.setVisibility(View.VISIBLE);
            isLastPage = true;
        }
    }


    /**
     * Hiding the shimmer makes the list visible again but leaves noPostText as it is. Callers set
     * it themselves.
     */
    private void showShimmer(boolean show) {
        if (show) {
            binding.shimmerLayout.setVisibility(View.VISIBLE);
            binding.shimmerLayout.startShimmer();
            binding.recyclerView.setVisibility(View.GONE);
            binding.noPostText.setVisibility(View.GONE);
        } else {
            binding.shimmerLayout.stopShimmer();
            binding.shimmerLayout.setVisibility(View.GONE);
            binding.recyclerView.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onProfileClicked(VideoPost post) {
        Intent intent = new Intent(requireContext(), ViewUserProfile.class);
        // The profile screen is opened with the post owner's token under "profileToken".
        intent.putExtra("profileToken", post.getUser().getToken());
        startActivity(intent);
    }

    @Override
    public void onPostClicked(VideoPost post) {
        Intent intent = new Intent(requireContext(), ViewPostDetailActivity.class);
        // Tapping a post and tapping its comment button both open the same detail screen, with the
        // post under "post".
        intent.putExtra("post", post);
        startActivity(intent);
    }

    @Override
    public void onLikeClicked(VideoPost post) {
        // The post's row is found in postList. Without a row, or without a stored user to name in
        // the notification, the tap is ignored.
        int position = postList.indexOf(post);
        if (position == -1 || currentUser == null) return; // no stored user to name in the notification

        // Optimistic toggle. Example: 10 likes, not liked, becomes liked with 11. If the server
        // call fails, updateLikeStatus puts it back to 10.
        boolean wasLiked = post.isLiked();
        post.setLiked(!wasLiked);
        post.setLikes(post.getLikes() + (wasLiked ? -1 : 1));
        adapter.notifyItemChanged(position);

        updateLikeStatus(post, wasLiked, position);
    }

    @Override
    public void onCommentClicked(VideoPost post) {
        Intent intent = new Intent(requireContext(), ViewPostDetailActivity.class);
        intent.putExtra("post", post);
        startActivity(intent);
    }

    @Override
    public void onShareClicked(VideoPost post) {
        ApiService api = RetrofitClient.getInstance().create(ApiService.class);
        // The server builds the link from the post id and the owner's token. The chooser opens
        // only after the link has arrived.
        Call<ShareResponse> call = api.generateShareLink(post.getId(), post.getUser().getToken());

        call.enqueue(new Callback<ShareResponse>() {
            @Override
            public void onResponse(Call<ShareResponse> call, Response<ShareResponse> response) {
                // The user may have left the screen before the link arrived.
                if (!isAdded()) return;
                if (response.isSuccessful() && response.body() != null) {
                    String shareUrl = response.body().getShareUrl();

                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("text/plain");
                    intent.putExtra(Intent.EXTRA_SUBJECT, "Check this post on JalvaBex");
                    intent.putExtra(Intent.EXTRA_TEXT, shareUrl);
                    startActivity(Intent.createChooser(intent, "Share Post via"));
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

    @Override
    public void onFollowClicked(VideoPost post) {
        // Same guards as liking. The follow flag flips on the post's user right away and is rolled
        // back by updateFollowStatus on error.
        int position = postList.indexOf(post);
        if (position == -1 || currentUser == null) return;

        boolean wasFollowing = post.getUser().isFollowing();
        post.getUser().setFollowing(!wasFollowing);
        adapter.notifyItemChanged(position);

        updateFollowStatus(post, wasFollowing, position);
    }

    @Override
    public void onDeleteClicked(int position, VideoPost post) {

    }

    @Override
    public void onDownloadClicked(VideoPost post) {
        // The listener is registered before the ad is fetched, so events raised by showAd reach
        // it. It unregisters itself on the first completed, failed or closed event, so each tap
        // starts the download only once; other events are ignored.
        AdEventBus.AdEventListener listener = new AdEventBus.AdEventListener() {
            @Override
            public void onAdEvent(AdEventBus.AdEvent event) {
                if (event == AdEventBus.AdEvent.COMPLETED || event == AdEventBus.AdEvent.FAILED
                        || event == AdEventBus.AdEvent.CLOSED) {
                    // Remove this listener to avoid repeated calls
                    AdEventBus.unregister(this);

                    // Handle download after ad
                    startDownload(post);
                }
            }
        };

        AdEventBus.register(listener);

        adsManager.fetchAd(currentUserId, "download_button", new AdsManager.AdCallback() {
            @Override
            public void onAdFetched(Ad ad) {
                adsManager.showAd(ad);
            }

            @Override
            public void onAdFailed(String errorMsg) {
                // Without an ad the listener is removed unused and the download starts straight
                // away.
                AdEventBus.unregister(listener);
                // If ad fails, proceed with download immediately
                startDownload(post);
            }
        });
    }

    private void startDownload(VideoPost post) {
        Toast.makeText(requireContext(), "Downloading...", Toast.LENGTH_SHORT).show();
        // DownloadManagerHelper is given the whole post along with the context.
        DownloadManagerHelper.getInstance().startDownload(requireContext(), post);
    }


    private void updateLikeStatus(VideoPost post, boolean wasLiked, int position) {
        String firebaseId = FirebaseAuth.getInstance().getUid();
        String postOwnerId = post.getUser().getToken();
        int postId = post.getId();

        // On success the notification branch reads post.isLiked() at response time. A liked post
        // notifies its owner, and an unliked one removes the earlier like notification.
        ApiUtils.likeOrUnlikeVideoPost(firebaseId, postId, new ApiUtils.ApiCallback() {
            @Override
            public void onSuccess(ApiResponse response) {
                if (post.isLiked()) {
                    NotificationHelper.sendNotification(postOwnerId, firebaseId,
                            currentUser.getName(),
                            currentUser.getProfileImageUrl(),
                            NotificationHelper.NotificationType.LIKE, String.valueOf(post.getId()));
                } else {
                    NotificationHelper.deleteLikeNotification(firebaseId, postOwnerId, String.valueOf(post.getId()));
                }
            }

            @Override
            public void onError(String errorMessage) {
                // Undoes the optimistic step. If the post had been liked, the count was lowered by
                // one, so one is added back, and the reverse when it was not.
                post.setLiked(wasLiked);
                post.setLikes(post.getLikes() + (wasLiked ? 1 : -1));
                adapter.notifyItemChanged(position);
            }
        });
    }

    private void updateFollowStatus(VideoPost post, boolean wasFollowing, int position) {
        String firebaseId = FirebaseAuth.getInstance().getUid();
        String targetUserId = post.getUser().getToken();

        ApiUtils.followOrUnfollowUser(firebaseId, targetUserId, new ApiUtils.ApiCallback() {
            @Override
            public void onSuccess(ApiResponse response) {
                // The notification is sent or deleted before the isAdded check, so it goes out
                // even if the user has left the screen. Only the toast needs the fragment
                // attached.
                if (post.getUser().isFollowing()) {
                    NotificationHelper.sendNotification(targetUserId, firebaseId,
                            currentUser.getName(),
                            currentUser.getProfileImageUrl(),
                            NotificationHelper.NotificationType.FOLLOW,targetUserId);
                } else {
                    NotificationHelper.deleteFollowNotification(firebaseId, targetUserId);
                }

                if (!isAdded()) return;
                Toast.makeText(requireContext(), post.getUser().isFollowing() ?
                        "Following " + post.getUser().getName() :
                        "Unfollowed " + post.getUser().getName(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(String errorMessage) {
                // Restores the flag from before the tap and redraws the row when a position is
                // known.
                post.getUser().setFollowing(wasFollowing);
                if (position != -1) adapter.notifyItemChanged(position);
            }
        });
    }




}
