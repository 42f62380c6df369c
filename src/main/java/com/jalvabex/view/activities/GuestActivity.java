/*
 * Runs the guest-mode main feed screen. On create it wires top-bar navigation, requests
 * permissions and starts two independent fetches: a horizontal list of web links, and the
 * categories that become tabs with a virtual "All" entry first. Choosing a tab resets paging and
 * loads video posts in pages of LIMIT. Scrolling to the end loads the next page, with offset,
 * isLoading, isLastPage, selectedCategoryId and postsCall shared between the scroll listener, the
 * tab listener and the network callbacks. Like, comment, follow and profile actions only open a
 * login dialog, while share and download work without an account.
 */
package com.jalvabex.view.activities;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvabex.JalvaBex;
import com.jalvabex.R;
import com.jalvabex.adapters.LinksAdapter;
import com.jalvabex.adapters.NewsFeedAdapter;
import com.jalvabex.base.BaseActivity;
import com.jalvabex.database.retrofit.ApiService;
import com.jalvabex.database.retrofit.RetrofitClient;
import com.jalvabex.databinding.ActivityGuestBinding;
import com.jalvabex.download.DownloadManagerHelper;
import com.jalvabex.download.DownloadNotificationHelper;
import com.jalvabex.helper.PermissionHelper;
import com.jalvabex.helper.customAd.AdEventBus;
import com.jalvabex.helper.customAd.AdsManager;
import com.jalvabex.models.Ad;
import com.jalvabex.models.Category;
import com.jalvabex.models.Link;
import com.jalvabex.models.VideoPost;
import com.jalvabex.models.response.CategoryResponse;
import com.jalvabex.models.response.ShareResponse;
import com.jalvabex.models.response.VideoPostResponse;
import com.jalvabex.models.response.WebLinksResponse;
import com.jalvabex.smartdownloader.ui.activities.SmartDownloaderActivity;
import com.jalvabex.utils.listeners.OnPostClickListener;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * GuestActivity
 *
 * JalvaBex app ke liye main content view karne wali activity hai.
 * - Category wise videos load karti hai
 * - Pagination (infinite scroll)
 * - Shimmer loading
 * - Ads handling
 * - Action buttons (Like, Comment, Share, Follow, Download)
 */
public class GuestActivity extends BaseActivity implements OnPostClickListener {

    private static final String TAG = "GuestActivity";
    /**
     * Page size sent to the posts API, and also the threshold for paging: a page shorter than this
     * marks the end, and the scroll listener only pages once at least this many items are loaded.
     */
    private static final int LIMIT = 20;

    private ActivityGuestBinding binding;
    private final List<VideoPost> postList = new ArrayList<>();
    private final List<Category> categoryList = new ArrayList<>();

    private NewsFeedAdapter adapter;
    private LinksAdapter linksAdapter;
    private LinearLayoutManager layoutManager;

    /**
     * Sent as the user id to the posts API, the feed adapter, the ad fetch and the download
     * helper.
     */
    private final String currentUserId = "guest"; // Simple placeholder for guest ID
    /**
     * True while a posts request is in flight; it stops the scroll listener from sending more page
     * requests until the callback clears it.
     */
    private boolean isLoading = false;
    /**
     * Set when a page comes back short, empty or failed, which stops scroll paging until the next
     * first load resets it.
     */
    private boolean isLastPage = false;
    /**
     * Number of posts already loaded for the current category, used as the start position of the
     * next request; each first load resets it to 0.
     */
    private int offset = 0;
    /**
     * Category sent with each posts request; 0 is the virtual "All" tab, meaning no filter.
     */
    private int selectedCategoryId = 0;
    /**
     * Held so that a new first load can cancel a request that is still running.
     */
    private Call<VideoPostResponse> postsCall; // the latest posts request
    private AdsManager adsManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityGuestBinding.inflate(getLayoutInflater());
        // Draws the app behind the system bars; the insets listener below then pads the root
        // layout so content is not hidden under the status or navigation bar.
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);

        ViewCompat.setOnApplyWindowInsetsListener(binding.rootLayout, (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(
                    systemBars.left,
                    systemBars.top,
                    systemBars.right,systemBars.bottom
            );
            return insets;
        });

        setContentView(binding.getRoot());


        adsManager = JalvaBex.getAdsManager();

        // Asks for permissions only when notification or storage permission is missing;
        // PermissionHelper decides which ones to request.
        if (!PermissionHelper.hasNotificationPermission(this)
                || !PermissionHelper.hasStoragePermission(this)) {
            PermissionHelper.requestPermissionsIfNeeded(GuestActivity.this);
        }

        // Creates the notification channel here so it exists before any download posts a progress
        // notification.
        DownloadNotificationHelper.createChannel(this);

        binding.settings.setOnClickListener(view -> {
            goToNextScreen(SettingsActivity.class);
        });

        binding.smartDownloader.setOnClickListener(view -> {
            goToNextScreen(SmartDownloaderActivity.class);
        });


        binding.downloads.setOnClickListener(view -> {
            goToNextScreen(DownloadsActivity.class);
        });

        // The feed adapter must exist before fetchCategories, because its callback calls
        // loadPosts, which uses the adapter; the two fetches then run independently and can finish
        // in either order.
        setupRecyclerView();
        fetchWebLinks();
        fetchCategories();
    }

    // =========================================================
    // 1️⃣ RecyclerView & Pagination Setup
    // =========================================================
    private void setupRecyclerView() {
        layoutManager = new LinearLayoutManager(this);
        binding.recyclerView.setLayoutManager(layoutManager);

        // Only the layout manager is set here; the links adapter is attached after fetchWebLinks
        // returns a non-empty list.
        binding.webLinksRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        adapter = new NewsFeedAdapter(postList, GuestActivity.this, currentUserId);
        binding.recyclerView.setAdapter(adapter);

        // Scroll listener for next page load
        binding.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Child count is the number of item views currently laid out, so child count plus
                // first visible position reaching the item count means the last item is on screen.
                int visibleItemCount = layoutManager.getChildCount();
                int totalItemCount = layoutManager.getItemCount();
                int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();

                // Example: 20 items loaded, first visible 15, 5 on screen gives 15 + 5 >= 20, so
                // the next page loads; firstVisible >= 0 excludes the -1 returned for an empty
                // list, and the LIMIT check stops paging after a short first page.
                if (!isLoading && !isLastPage) {
                    if ((visibleItemCount + firstVisibleItemPosition) >= totalItemCount
                            && firstVisibleItemPosition >= 0
                            && totalItemCount >= LIMIT) {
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
                if (response.isSuccessful() && response.body() != null) {
                    WebLinksResponse res = response.body();
                    List<Link> linksList = res.getLinks();

                    // Requires both the HTTP success and the body's own success flag, plus a
                    // non-empty list; otherwise the toast shows the server's message instead.
                    if (res.isSuccess() && linksList != null && !linksList.isEmpty()) {
                        linksAdapter = new LinksAdapter(linksList, link -> {
                            Intent intent;
                            String linkName = link.getName();

                            // The word-boundary regex runs on the lower-cased name: "WhatsApp
                            // Status" matches on "whatsapp" and opens StatusActivity without a
                            // URL, while "wapped" does not match because "wa" and "wapp" must
                            // stand as whole words.
                            if (linkName != null && linkName.toLowerCase().matches(".*\\b(whatsapp|wa|wapp)\\b.*")) {
                                intent = new Intent(GuestActivity.this, StatusActivity.class);
                            } else {
                                intent = new Intent(GuestActivity.this, WebViewActivity.class);
                                intent.putExtra("extra_url", link.getUrl());
                            }
                            startActivity(intent);
                        });

                        binding.webLinksRecycler.setAdapter(linksAdapter);
                    } else {
                        Toast.makeText(GuestActivity.this, "No links found: " + res.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(GuestActivity.this, "Failed to load links", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<WebLinksResponse> call, Throwable t) {
                Toast.makeText(GuestActivity.this, "Failed to load links", Toast.LENGTH_SHORT).show();
            }
        });
    }
    // =========================================================
    // 2️⃣ Fetch Categories from API
    // =========================================================
    private void fetchCategories() {
        ApiService apiService = RetrofitClient.getInstance().create(ApiService.class);
        apiService.getCategories().enqueue(new Callback<CategoryResponse>() {
            @Override
            public void onResponse(Call<CategoryResponse> call, Response<CategoryResponse> response) {
                if (response.isSuccessful() && response.body() != null) {
                    CategoryResponse res = response.body();
                    // When the body's success flag is false or the category list is null, nothing
                    // further happens: no tabs, no toast and no posts load.
                    if (res.isSuccess() && res.getCategories() != null) {
                        // Clearing first keeps categoryList indices equal to tab positions, which
                        // the tab listener relies on.
                        categoryList.clear();

                        // ✅ Add "All" as a virtual category
                        Category allCategory = new Category();
                        allCategory.setId(0); // 0 means no filter
                        allCategory.setName("All");
                        categoryList.add(allCategory);

                        categoryList.addAll(res.getCategories());
                        // TabLayout selects the first tab it is given, but the listener is
                        // attached after the tabs are added, so that selection fires no callback;
                        // the explicit loadPosts(true) below loads the "All" feed instead.
                        setupTabs();

                        // ✅ Select first tab (which is "All")
                        selectedCategoryId = 0;
                        Log.d(TAG, "fetchCategories: Default category selected -> All (id=0)");

                        loadPosts(true);
                    }
                } else {
                    Toast.makeText(GuestActivity.this, "Failed to load categories", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<CategoryResponse> call, Throwable t) {
                Toast.makeText(GuestActivity.this, "Failed to load categories", Toast.LENGTH_SHORT).show();
            }
        });
    }

    // =========================================================
    // 3️⃣ Setup TabLayout with Categories
    // =========================================================
    private void setupTabs() {
        binding.tabLayout.removeAllTabs();
        for (Category c : categoryList) {
            binding.tabLayout.addTab(binding.tabLayout.newTab().setText(c.getName()));
        }

        binding.tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int position = tab.getPosition();
                // Tab positions index straight into categoryList because the tabs were added in
                // list order, so position 0 gives id 0 ("All").
                selectedCategoryId = categoryList.get(position).getId();
                Log.i(TAG, "onTabSelected: Category selected -> " + categoryList.get(position).getName() + " (id=" + selectedCategoryId + ")");
                loadPosts(true);
            }

            @Override public void onTabUnselected(TabLayout.Tab tab) { }
            // Reselecting the current tab reloads it from offset 0, which works as a refresh.
            @Override public void onTabReselected(TabLayout.Tab tab) { loadPosts(true); }
        });
    }

    // =========================================================
    // 4️⃣ Load Video Posts from API
    // =========================================================
    private void loadPosts(boolean isFirstLoad) {
        // Only page requests are dropped while loading; a first load always goes ahead and
        // replaces the request in flight.
        if (isLoading && !isFirstLoad) {
            Log.w(TAG, "loadPosts: Already loading, skipping duplicate request");
            return;
        }
        // A first load (a category tab) replaces a request still in flight.
        if (postsCall != null) postsCall.cancel();

        Log.d(TAG, "loadPosts: Starting load | firstLoad=" + isFirstLoad + ", categoryId=" + selectedCategoryId + ", offset=" + offset);

        // Offset and isLastPage are reset before the request is built, so a first load always asks
        // for offset 0 of the selected category.
        if (isFirstLoad) {
            offset = 0;
            isLastPage = false;
            showShimmer(true);
        } else {
            adapter.showLoadingFooter();
        }

        // Set before enqueueing so scroll events during the request cannot start another page
        // request.
        isLoading = true;

        ApiService apiService = RetrofitClient.getInstance().create(ApiService.class);
        (postsCall = apiService.getVideoPosts(offset, LIMIT, currentUserId, selectedCategoryId))
                .enqueue(new Callback<VideoPostResponse>() {
                    @Override
                    public void onResponse(Call<VideoPostResponse> call, Response<VideoPostResponse> response) {
                        Log.d(TAG, "loadPosts: API onResponse");
                        handlePostResponse(response, isFirstLoad);
                    }

                    @Override
                    public void onFailure(Call<VideoPostResponse> call, Throwable t) {
                        // A cancelled call was replaced by a newer first load, which now owns the
                        // shimmer, the footer and isLoading, so this callback must leave them
                        // untouched.
                        if (call.isCanceled()) return;
                        Log.e(TAG, "loadPosts: API failure -> " + t.getMessage());
                        if (isFirstLoad) {
                            showShimmer(false);
                            binding.noPostText.setVisibility(View.VISIBLE);
                        } else {
                            adapter.hideLoadingFooter();
                        }
                        isLoading = false;
                    }
                });
    }

    // =========================================================
    // 5️⃣ Handle API Response
    // =========================================================
    private void handlePostResponse(Response<VideoPostResponse> response, boolean isFirstLoad) {
        // The loading indicator is cleared and isLoading reset before the body is checked, so
        // every response outcome ends the loading state.
        if (isFirstLoad) {
            showShimmer(false);
        } else {
            adapter.hideLoadingFooter();
        }

        isLoading = false;

        if (response.isSuccessful() && response.body() != null) {
            List<VideoPost> newPosts = response.body().getVideoPosts();
            Log.d(TAG, "handlePostResponse: Posts fetched = " + (newPosts != null ? newPosts.size() : 0));

            if (newPosts != null && !newPosts.isEmpty()) {
                if (isFirstLoad) {
                    Log.d(TAG, "handlePostResponse: Setting new post list");
                    adapter.setPosts(newPosts);
                } else {
                    Log.d(TAG, "handlePostResponse: Adding more posts to existing list");
                    adapter.addPosts(newPosts);
                }
                // Example: offset 0 and 20 posts returned give offset 20 with isLastPage false; a
                // next page of 7 gives offset 27 and isLastPage true, and the scroll listener then
                // stops paging.
                offset += newPosts.size();
                isLastPage = newPosts.size() < LIMIT;
                Log.d(TAG, "handlePostResponse: Updated offset=" + offset + ", isLastPage=" + isLastPage);
            } else {
                Log.w(TAG, "handlePostResponse: No posts found for this category");
                if (isFirstLoad) {
                    // An empty first load replaces the previous category's posts with an empty
                    // list, so they do not stay visible under the "no posts" text.
                    adapter.setPosts(new ArrayList<>());
                    binding.noPostText.setVisibility(View.VISIBLE);
                }
                // An empty later page also ends paging, because nothing is left past the current
                // offset.
                isLastPage = true;
            }
        } else {
            Log.e(TAG, "handlePostResponse: Response error code -> " + response.code());
            // An HTTP error or empty body ends paging for this category until a tab selection runs
            // a first load again.
            if (isFirstLoad) binding.noPostText.setVisibility(View.VISIBLE);
            isLastPage = true;
        }
    }

    // =========================================================
    // 6️⃣ Shimmer Loader
    // =========================================================
    private void showShimmer(boolean show) {
        Log.d(TAG, "showShimmer: " + show);
        if (show) {
            binding.shimmerLayout.setVisibility(View.VISIBLE);
            binding.shimmerLayout.startShimmer();
            binding.recyclerView.setVisibility(View.GONE);
            // The empty-state text is hidden at the start of each first load; a successful load
            // never shows it again, so it disappears once posts arrive.
            binding.noPostText.setVisibility(View.GONE);
        } else {
            binding.shimmerLayout.stopShimmer();
            binding.shimmerLayout.setVisibility(View.GONE);
            // The list becomes visible whatever the result; the empty-state text, when shown,
            // appears alongside the empty list.
            binding.recyclerView.setVisibility(View.VISIBLE);
        }
    }

    // =========================================================
    // 7️⃣ Post Action Handlers (Like, Share, etc.)
    // =========================================================
    @Override public void onProfileClicked(VideoPost post) { showLoginRequiredDialog(); }
    /**
     * Opening a post only logs its title; the guest screen has no detail view.
     */
    @Override public void onPostClicked(VideoPost post) { Log.d(TAG, "onPostClicked: " + post.getTitle()); }
    /**
     * Like, comment, follow and profile all need an account, so in guest mode each opens the login
     * dialog instead.
     */
    @Override public void onLikeClicked(VideoPost post) { showLoginRequiredDialog(); }
    @Override public void onCommentClicked(VideoPost post) { showLoginRequiredDialog(); }

    @Override
    public void onShareClicked(VideoPost post) {
        Log.d(TAG, "onShareClicked: Generating share link for post ID=" + post.getId());
        ApiService api = RetrofitClient.getInstance().create(ApiService.class);
        // Sends the post id and the post owner's token taken from post.getUser(); the server
        // returns the URL that is shared.
        Call<ShareResponse> call = api.generateShareLink(post.getId(), post.getUser().getToken());

        call.enqueue(new Callback<ShareResponse>() {
            @Override
            public void onResponse(Call<ShareResponse> call, Response<ShareResponse> response) {
                if (response.isSuccessful() && response.body() != null) {
                    String shareUrl = response.body().getShareUrl();
                    Log.d(TAG, "onShareClicked: Share URL generated -> " + shareUrl);

                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("text/plain");
                    shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Check this post on JalvaBex");
                    shareIntent.putExtra(Intent.EXTRA_TEXT, shareUrl);
                    // The chooser lets the user pick the app that receives the link as plain text
                    // with a subject.
                    startActivity(Intent.createChooser(shareIntent, "Share Post via"));
                } else {
                    Log.e(TAG, "onShareClicked: Failed to generate share link");
                    Toast.makeText(GuestActivity.this, "Unable to generate link", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ShareResponse> call, Throwable t) {
                Log.e(TAG, "onShareClicked: API failure -> " + t.getMessage());
                Toast.makeText(GuestActivity.this, "Error: " + t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override public void onFollowClicked(VideoPost post) { showLoginRequiredDialog(); }

    @Override
    public void onDownloadClicked(VideoPost post) {
        Log.d(TAG, "onDownloadClicked: Preparing to download post ID=" + post.getId());
        // The download waits for the ad to finish: a COMPLETED, FAILED or CLOSED event unregisters
        // this listener and starts the download, and other events are only logged.
        AdEventBus.AdEventListener listener = new AdEventBus.AdEventListener() {
            @Override
            public void onAdEvent(AdEventBus.AdEvent event) {
                Log.d(TAG, "onDownloadClicked: Ad event -> " + event.name());
                if (event == AdEventBus.AdEvent.COMPLETED ||
                        event == AdEventBus.AdEvent.FAILED ||
                        event == AdEventBus.AdEvent.CLOSED) {
                    AdEventBus.unregister(this);
                    startDownload(post);
                }
            }
        };

        // Registered before the ad is fetched and shown, so no event from showAd can arrive before
        // the listener exists.
        AdEventBus.register(listener);

        adsManager.fetchAd(currentUserId, "download_button", new AdsManager.AdCallback() {
            @Override
            public void onAdFetched(Ad ad) {
                Log.d(TAG, "onDownloadClicked: Ad fetched successfully");
                adsManager.showAd(ad);
            }

            @Override
            public void onAdFailed(String errorMessage) {
                Log.e(TAG, "onDownloadClicked: Ad fetch failed -> " + errorMessage);
                // A failed fetch means no ad will emit events, so the listener is removed and the
                // download starts at once.
                AdEventBus.unregister(listener);
                startDownload(post);
            }
        });
    }

    /**
     * Helper method ko download call karwata hai
     */
    private void startDownload(VideoPost post) {
        Log.d(TAG, "startDownload: Starting download for post ID=" + post.getId());
        Toast.makeText(this, "Downloading...", Toast.LENGTH_SHORT).show();
        // Hands the download to the DownloadManagerHelper singleton with the guest id.
        DownloadManagerHelper.getInstance().startDownload(this, post, currentUserId);
    }

    /**
     * Deleting is not offered to guests, so this only logs.
     */
    @Override public void onDeleteClicked(int position, VideoPost post) {
        Log.d(TAG, "onDeleteClicked: Not available in guest mode");
    }

    // =========================================================
    // 8️⃣ Login Required Dialog
    // =========================================================
    private void showLoginRequiredDialog() {
        Log.d(TAG, "showLoginRequiredDialog: Prompting login dialog");
        Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_login_required);
        // A transparent window background leaves only the dialog layout's own drawing visible;
        // requireNonNull throws if the dialog has no window.
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.setCancelable(true);

        // Both buttons come from dialog_login_required; setOnClickListener below needs these ids
        // to exist in that layout.
        MaterialButton loginButton = dialog.findViewById(R.id.loginButton);
        MaterialButton cancelButton = dialog.findViewById(R.id.cancelButton);

        // The dialog closes before LoginActivity starts; this activity is not finished, so it
        // stays on the back stack behind login.
        loginButton.setOnClickListener(v -> {
            dialog.dismiss();
            Log.d(TAG, "showLoginRequiredDialog: Redirecting to LoginActivity");
            Intent intent = new Intent(GuestActivity.this, LoginActivity.class);
            startActivity(intent);
        });

        cancelButton.setOnClickListener(v -> {
            Log.d(TAG, "showLoginRequiredDialog: Dialog cancelled");
            dialog.dismiss();
        });

        dialog.show();
    }
}
