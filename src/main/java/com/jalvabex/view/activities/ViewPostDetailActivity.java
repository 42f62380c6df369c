/*
 * Shows one video post with its author, stats, expandable description and a live comment thread,
 * and lets the user like it, follow the author, share it, download the video and write comments or
 * replies. The post arrives as an Intent extra, as an id plus owner token fetched from the API, or
 * inside a signed deep link that is checked before the same fetch. Once a post is known,
 * setupUIWithPost wires every control and starts the Firestore listeners, so the comment, like and
 * follow paths all rely on it having run. The signed-in user's record loads on a background
 * thread, and actions that need it do nothing until it arrives.
 */
package com.jalvabex.view.activities;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.annotation.NonNull;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.bumptech.glide.Glide;
import com.jalvabex.JalvaBex;
import com.jalvabex.R;
import com.jalvabex.adapters.CommentAdapter;
import com.jalvabex.ads.StartIoAdManager;
import com.jalvabex.base.BaseActivity;
import com.jalvabex.database.retrofit.ApiService;
import com.jalvabex.database.retrofit.RetrofitClient;
import com.jalvabex.database.room.AppDatabase;
import com.jalvabex.databinding.ActivityViewPostDetailBinding;
import com.jalvabex.download.DownloadManagerHelper;
import com.jalvabex.helper.ApiUtils;
import com.jalvabex.helper.NotificationHelper;
import com.jalvabex.helper.customAd.AdEventBus;
import com.jalvabex.helper.customAd.AdsManager;
import com.jalvabex.models.Ad;
import com.jalvabex.models.Comment;
import com.jalvabex.models.UserInfo;
import com.jalvabex.models.VideoPost;
import com.jalvabex.models.response.ApiResponse;
import com.jalvabex.models.response.FetchPost;
import com.jalvabex.models.response.ShareResponse;
import com.jalvabex.utils.AppExecutors;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.ListenerRegistration;
import com.google.firebase.firestore.Query;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Post detail screen. The post, the reply target and the signed-in user are shared state that the
 * click handlers and callbacks read and change on the main thread.
 */
public class ViewPostDetailActivity extends BaseActivity {

    /**
     * View binding inflated in onCreate; every UI access goes through it.
     */
    private ActivityViewPostDetailBinding binding;
    /**
     * Assigned only in setupUIWithPost, so Firestore reads and writes can happen only after a post
     * is loaded.
     */
    private FirebaseFirestore db;
    private CommentAdapter commentAdapter;
    /**
     * The list handed to the adapter; updateComments refills it in place instead of replacing it.
     */
    private List<Comment> commentList;
    /**
     * Set from the Intent or from the API response, then read by every handler.
     */
    private VideoPost post;
    /**
     * Id of the comment being replied to; null means the next comment is posted at top level.
     */
    private String replyToCommentId = null;
    private String replyToUserName = null;
    /**
     * Null until the background database read in onCreate finishes; liking, following and
     * commenting return early while it is null.
     */
    private UserInfo currentUserInfo;
    /**
     * Registration of the top-level comments listener, removed in onDestroy.
     */
    private ListenerRegistration commentsListener;
    // The replies listeners of the comments now shown; each new comments snapshot replaces them.
    private final List<ListenerRegistration> repliesListeners = new ArrayList<>();
    /**
     * App-wide ads manager, used by the download flow.
     */
    AdsManager adsManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Edge-to-edge drawing puts content under the system bars, which setInsets then offsets
        // with padding.
        EdgeToEdge.enable(this);
        binding = ActivityViewPostDetailBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setInsets();
        StartIoAdManager.getInstance().showBanner(this, binding.bannerContainer);
        adsManager = JalvaBex.getAdsManager();

        // Room may not be queried on the main thread, so the user is read on the disk executor and
        // the field is written back on the UI thread.
        AppExecutors.getInstance().diskIO().execute(() -> {
            UserInfo user = AppDatabase.getInstance(this).userDao().getUser();
            runOnUiThread(() -> {
                currentUserInfo = user;
            });
        });


        // Link data means the screen was opened from a shared link; otherwise the post comes from
        // extras.
        Uri data = getIntent().getData();
        if (data != null) {
            handleDeepLink(data);
        } else {
            init();
        }
    }

    /**
     * Pads the root view by the system bar insets so edge-to-edge content is not covered by the
     * status or navigation bar.
     */
    private void setInsets() {
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });
    }

    /**
     * Expects the second path segment to be "payload.signature", where payload is Base64 of a JSON
     * object with "id" and "owner". Any missing segment, bad signature, undecodable Base64 or
     * missing JSON key ends in openFallback.
     */
    private void handleDeepLink(Uri data) {
        List<String> segments = data.getPathSegments();

        if (segments.size() >= 2) {
            String encoded = segments.get(1);

            if (encoded.contains(".")) {
                // split drops trailing empty strings, so a segment ending in "." yields one part
                // and an empty signature, which can never match the 64-character hex digest. Any
                // parts after the second are ignored.
                String[] parts = encoded.split("\\.");
                String payload = parts[0];
                String signature = parts.length > 1 ? parts[1] : "";

                if (verifySignature(payload, signature)) {
                    try {
                        String decoded = new String(Base64.decode(payload, Base64.DEFAULT));
                        JSONObject json = new JSONObject(decoded);

                        int postId = json.getInt("id");
                        String postOwnerToken = json.getString("owner");
                        // The viewer is the current Firebase user, which may be null when nobody
                        // is signed in.
                        String viewerToken = FirebaseAuth.getInstance().getUid();

                        fetchPostFromApi(postId, postOwnerToken, viewerToken);
                        // Returns so the fallback below runs only when verification or parsing
                        // fails.
                        return;
                    } catch (Exception e) {
                        Log.e("DeepLink", "Error parsing JSON", e);
                    }
                }
            }
        }

        openFallback();
    }

    /**
     * Computes HMAC-SHA256 over the payload's bytes and compares its lowercase hex form with the
     * given signature. A 32-byte digest gives 64 hex characters, so the signature must match
     * exactly, case included. Any crypto exception counts as a failed check.
     */
    private boolean verifySignature(String payload, String signature) {
        try {
            javax.crypto.Mac mac = javax.crypto.Mac.getInstance("HmacSHA256");
            javax.crypto.spec.SecretKeySpec secretKey = new javax.crypto.spec.SecretKeySpec(
                    "SUPER_SECRET_KEY_CHANGE_THIS".getBytes(), "HmacSHA256");
            mac.init(secretKey);

            byte[] expected = mac.doFinal(payload.getBytes());
            String expectedHex = bytesToHex(expected);

            return expectedHex.equals(signature);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Each byte becomes two lowercase hex digits; %x on a Byte prints the unsigned value, so 0x0A
     * gives "0a" and -1 gives "ff".
     */
    private String bytesToHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) sb.append(String.format("%02x", b));
        return sb.toString();
    }


    /**
     * A serialized "post" extra is shown directly. Otherwise "postId" and "postOwnerToken" are
     * required to fetch it, while "postViewerToken" may be null.
     */
    private void init() {
        post = (VideoPost) getIntent().getSerializableExtra("post");
        if (post == null) {
            int postId = getIntent().getIntExtra("postId", -1);
            String postOwnerToken = getIntent().getStringExtra("postOwnerToken");
            String postViewerToken = getIntent().getStringExtra("postViewerToken");

            // -1 is the default used when "postId" is absent, so it marks a missing id.
            if (postId == -1 || postOwnerToken == null) {
                Toast.makeText(this, "Post not found", Toast.LENGTH_SHORT).show();
                finish();
                return;
            }

            fetchPostFromApi(postId, postOwnerToken, postViewerToken);
            return;
        }

        setupUIWithPost();
    }


    /**
     * Retrofit runs the request off the main thread and calls back on the main thread, so the
     * callbacks can touch views directly. A failed HTTP status, an empty body, a body without a
     * post or a network error all lead to the fallback.
     */
    private void fetchPostFromApi(int postId, String postOwnerToken, String postViewerToken) {
        ApiService apiService = RetrofitClient.getInstance().create(ApiService.class);

        apiService.fetchPostDetails(postId, postOwnerToken, postViewerToken)
                .enqueue(new Callback<FetchPost>() {
                    @Override
                    public void onResponse(Call<FetchPost> call, Response<FetchPost> response) {
                        if (response.isSuccessful() && response.body() != null
                                && response.body().getPost() != null) {

                            post = response.body().getPost();
                            setupUIWithPost();

                        } else {
                            openFallback();
                        }
                    }

                    @Override
                    public void onFailure(Call<FetchPost> call, Throwable t) {
                        openFallback();
                    }
                });
    }

    /**
     * Opens the public site in a browser and closes this screen, for posts that cannot be loaded.
     */
    private void openFallback() {
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://videoapp.example/"));
        startActivity(browserIntent);
        finish();
    }


    /**
     * Wires every control and fills the views from the post, then starts the comment listener and
     * the like handler. It must run exactly once per screen, because it creates the Firestore
     * instance, the comment list and its adapter.
     */
    private void setupUIWithPost() {
        binding.reportBtn.setOnClickListener(v -> startActivity(new Intent(this , ReportActivity.class).putExtra("post" , post)));

        binding.back.setOnClickListener(v -> finish());
        binding.shareIcon.setOnClickListener(v -> onShareClicked(post));

        /* -------------------- Firebase + Comments -------------------- */
        db = FirebaseFirestore.getInstance();
        commentList = new ArrayList<>();
        commentAdapter = new CommentAdapter(commentList);

        binding.recyclerComments.setLayoutManager(new LinearLayoutManager(this));
        binding.recyclerComments.setAdapter(commentAdapter);

        /* Reply click */
        commentAdapter.setOnReplyClickListener(parentComment -> {
            replyToCommentId = parentComment.getId();
            replyToUserName = parentComment.getUserName();

            String hintText = "Replying to @" + replyToUserName;
            SpannableString spannable = new SpannableString(hintText);
            int start = hintText.indexOf("@");

            if (start >= 0) {
                spannable.setSpan(
                        new ForegroundColorSpan(Color.BLUE),
                        start,
                        hintText.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                );

                spannable.setSpan(
                        new StyleSpan(Typeface.BOLD),
                        start,
                        hintText.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                );
            }

            binding.commentInput.setHint(spannable);
            binding.commentInput.requestFocus();
        });

        binding.profileImage.setOnClickListener(view -> {
            if (post.getUser() != null) {
                Intent intent = new Intent(this, ViewUserProfile.class);
                intent.putExtra("profileToken", post.getUser().getToken());
                startActivity(intent);
            }
        });

        /* Post info */
        if (post.getUser() != null) {
            String currentUid = FirebaseAuth.getInstance().getUid();
            // The follow button is hidden when the post owner's token equals the current Firebase
            // uid, so users cannot follow themselves.
            binding.followBtn.setVisibility(post.getUser().getToken().equals(currentUid) ? View.GONE : View.VISIBLE);

            binding.username.setText(post.getUser().getName());

            // Profile image paths are relative; an empty path falls back to the bundled avatar,
            // and any other path is prefixed with the image base URL.
            Glide.with(this)
                    .load(TextUtils.isEmpty(post.getUser().getProfileImageUrl()) ? (Object) R.drawable.avatar :
                            (Object) (com.jalvabex.utils.Constants.IMAGE_BASE_URL + post.getUser().getProfileImageUrl()))
                    .placeholder(R.drawable.avatar)
                    .into(binding.profileImage);

            binding.followBtn.setText(post.getUser().isFollowing() ? "Following" : "Follow");
        }
        binding.postTime.setText("• " + post.getPostTime());
        binding.postTitle.setText(post.getTitle());
        setupDescription(post.getDescription());

        binding.likesCount.setText(String.valueOf(post.getLikes()));
        // Initial count from the post. Once the listener fires, updateComments overwrites it with
        // the number of top-level comments.
        binding.commentsCount.setText(String.valueOf(post.getComments()));
        binding.sharesCount.setText(String.valueOf(post.getShares()));

        Glide.with(this)
                .load(com.jalvabex.utils.Constants.IMAGE_BASE_URL + post.getThumbnailUrl())
                .placeholder(R.drawable.bg_shimmer_placeholder)
                .into(binding.thumbnail);
        // The player gets the converted direct-download form of the video URL, so Drive share
        // links become playable.
        binding.thumbnail.setOnClickListener(v -> startActivity(new Intent(this, FullScreenVideoPlayerActivity.class)
                .putExtra(FullScreenVideoPlayerActivity.EXTRA_VIDEO_URL, getDirectDownloadUrl(post.getVideoUrl()))));
        binding.followBtn.setOnClickListener(view -> toggleFollow());

        listenForComments(String.valueOf(post.getId()));

        binding.sendComment.setOnClickListener(v -> {
            String commentText = binding.commentInput.getText().toString().trim();
            // Blank or whitespace-only input is ignored. After a send the input, hint and reply
            // target return to the top-level state.
            if (!commentText.isEmpty()) {
                addComment(commentText);
                binding.commentInput.setText("");
                binding.commentInput.setHint(getString(R.string.add_a_comment));
                replyToCommentId = null;
                replyToUserName = null;
            }
        });

        binding.download.setOnClickListener(v -> onDownloadClicked(post));
        implementLike();
    }

    /**
     * Shows an ad before the download. The listener is registered before the ad is fetched so no
     * event is missed. A completed, failed or closed ad unregisters it and starts the download,
     * and a failed fetch unregisters it and downloads at once, so each path downloads one time.
     */
    public void onDownloadClicked(VideoPost post) {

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

        AdEventBus.register(listener);

        // Until the user record loads, the ad request is made with a "guest" token.
        adsManager.fetchAd(currentUserInfo != null ? currentUserInfo.getToken() : "guest", "download_button", new AdsManager.AdCallback() {
            @Override
            public void onAdFetched(Ad ad) {
                adsManager.showAd(ad);
            }

            @Override
            public void onAdFailed(String error) {
                AdEventBus.unregister(listener);
                startDownload(post);
            }
        });
    }


    /**
     * Shows a toast and hands the whole post to the download helper.
     */
    private void startDownload(VideoPost post) {
        Toast.makeText(this, "Downloading...", Toast.LENGTH_SHORT).show();
        getDirectDownloadUrl(post.getVideoUrl());
        DownloadManagerHelper.getInstance().startDownload(this, post);
    }

    /**
     * Turns Google Drive share links into direct-download links and returns any other URL
     * unchanged, with null becoming "". A path like "/file/d/ABC/view" gives id "ABC", and a query
     * like "?id=XYZ&usp=sharing" gives "XYZ". A link ending right after "/d/" makes the index
     * lookup throw, and the catch returns the input unchanged.
     */
    private String getDirectDownloadUrl(String url) {
        if (url == null) return "";
        if (url.contains("drive.google.com")) {
            try {
                if (url.contains("/d/")) {
                    String id = url.split("/d/")[1].split("/")[0];
                    return "https://drive.google.com/uc?export=download&id=" + id;
                }
                if (url.contains("id=")) {
                    String id = url.split("id=")[1].split("&")[0];
                    return "https://drive.google.com/uc?export=download&id=" + id;
                }
            } catch (Exception ignored) {
            }
        }
        return url;
    }

    /**
     * Asks the server for a share link for this post and owner, then opens the system share sheet
     * with that link as plain text. An unsuccessful or empty response and a network failure each
     * show a toast.
     */
    public void onShareClicked(VideoPost post) {
        ApiService api = RetrofitClient.getInstance()
                .create(ApiService.class);

        Call<ShareResponse> call = api.generateShareLink(
                post.getId(),
                post.getUser().getToken()
        );

        call.enqueue(new Callback<ShareResponse>() {
            @Override
            public void onResponse(Call<ShareResponse> call, Response<ShareResponse> response) {
                if (response.isSuccessful() && response.body() != null) {
                    String shareUrl = response.body().getShareUrl();
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("text/plain");
                    shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Check this post on JalvaBex");
                    shareIntent.putExtra(Intent.EXTRA_TEXT, shareUrl);

                    startActivity(Intent.createChooser(shareIntent, "Share Post via"));

                } else {
                    Toast.makeText(ViewPostDetailActivity.this, "Unable to generate link", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ShareResponse> call, Throwable t) {
                Toast.makeText(ViewPostDetailActivity.this, "Error: " + t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * Changes the follow state at once, before the server replies. On success the current state
     * decides whether a follow notification is sent or the earlier one is deleted. On error the
     * state saved before the tap is restored.
     */
    private void toggleFollow() {
        // Returns without doing anything while the user record is still loading or the post has no
        // author.
        if (currentUserInfo == null || post.getUser() == null) return;
        String currentUserId = FirebaseAuth.getInstance().getUid();
        String targetUserId = post.getUser().getToken();

        boolean wasFollowing = post.getUser().isFollowing();

        post.getUser().setFollowing(!wasFollowing);
        binding.followBtn.setText(post.getUser().isFollowing() ? "Following" : "Follow");

        ApiUtils.followOrUnfollowUser(currentUserId, targetUserId, new ApiUtils.ApiCallback() {
            @Override
            public void onSuccess(ApiResponse response) {
                if (post.getUser().isFollowing()) {
                    NotificationHelper.sendNotification(
                            targetUserId,
                            currentUserId,
                            currentUserInfo.getName(),
                            currentUserInfo.getProfileImageUrl(),
                            NotificationHelper.NotificationType.FOLLOW,
                            targetUserId);
                } else {
                    NotificationHelper.deleteFollowNotification(currentUserId, targetUserId);
                }
                Toast.makeText(ViewPostDetailActivity.this,
                        (post.getUser().isFollowing() ? "Following " : "Unfollowed ") + post.getUser().getName(),
                        Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(String errorMessage) {
                // Revert UI
                post.getUser().setFollowing(wasFollowing);
                binding.followBtn.setText(wasFollowing ? "Following" : "Follow");
                Toast.makeText(ViewPostDetailActivity.this, errorMessage, Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * Draws the current like state, then installs a click handler that updates the count at once
     * and confirms it with the server.
     */
    private void implementLike() {
        updateLikeUI();

        // Both ids are read once here and reused by every later click.
        String currentUserId = FirebaseAuth.getInstance().getUid();
        String postOwnerId = post.getUser().getToken();
        binding.likeIcon.setOnClickListener(v -> {
            if (currentUserInfo == null) return;

            // The icon stays disabled until the server answers, so overlapping taps cannot send
            // conflicting requests.
            binding.likeIcon.setEnabled(false);
            boolean wasLiked = post.isLiked();
            post.setLiked(!wasLiked);
            // With 10 likes and not yet liked, a tap shows 11 and a filled heart; an error takes
            // the count back to 10.
            post.setLikes(post.getLikes() + (wasLiked ? -1 : 1));
            updateLikeUI();

            ApiUtils.likeOrUnlikeVideoPost(currentUserInfo.getToken(), post.getId(), new ApiUtils.ApiCallback() {
                @Override
                public void onSuccess(ApiResponse response) {
                    // Reads the state after the toggle: a like sends a notification to the owner,
                    // and an unlike deletes the earlier one.
                    if (post.isLiked()) {
                        NotificationHelper.sendNotification(
                                postOwnerId,
                                currentUserId,
                                currentUserInfo.getName(),
                                currentUserInfo.getProfileImageUrl(),
                                NotificationHelper.NotificationType.LIKE,
                                String.valueOf(post.getId()));
                    } else {
                        NotificationHelper.deleteLikeNotification(currentUserId, postOwnerId, String.valueOf(post.getId()));
                    }
                    binding.likeIcon.setEnabled(true);
                }

                @Override
                public void onError(String errorMessage) {
                    // Revert UI on error
                    post.setLiked(wasLiked);
                    post.setLikes(post.getLikes() + (wasLiked ? 1 : -1));
                    updateLikeUI();
                    binding.likeIcon.setEnabled(true);
                }
            });
        });
    }

    /**
     * Keeps the heart icon and the count in step with the post's like state and like count.
     */
    private void updateLikeUI() {
        binding.likeIcon.setImageResource(
                post.isLiked() ? R.drawable.ic_heart_filled : R.drawable.ic_heart);
        binding.likesCount.setText(String.valueOf(post.getLikes()));
    }


    /**
     * Text of up to 120 characters is shown as is. Longer text keeps its first 120 characters plus
     * "... See more", a 132-character string whose last eight characters, starting at index 124,
     * open the full text when tapped.
     */
    private void setupDescription(String fullText) {
        int maxLength = 120;

        if (fullText.length() <= maxLength) {
            binding.postDescription.setText(fullText);
            return;
        }

        String truncated = fullText.substring(0, maxLength) + "... See more";

        SpannableString spannable = new SpannableString(truncated);

        ClickableSpan seeMoreSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                showFullDescription(fullText);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(Color.BLUE);
                ds.setUnderlineText(false);
            }
        };

        // EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge of the span from joining the
        // link.
        spannable.setSpan(
                seeMoreSpan,
                truncated.indexOf("See more"),
                truncated.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        );

        binding.postDescription.setText(spannable);
        // LinkMovementMethod passes taps on to ClickableSpans, and the transparent highlight hides
        // the tap flash.
        binding.postDescription.setMovementMethod(LinkMovementMethod.getInstance());
        binding.postDescription.setHighlightColor(Color.TRANSPARENT);
    }


    /**
     * Shows the whole text followed by a "See less" link that calls setupDescription to truncate
     * it again, so the two methods switch back and forth.
     */
    private void showFullDescription(String fullText) {

        String expanded = fullText + "  See less";

        SpannableString spannable = new SpannableString(expanded);

        ClickableSpan seeLessSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                setupDescription(fullText);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(Color.BLUE);
                ds.setUnderlineText(false);
            }
        };

        spannable.setSpan(
                seeLessSpan,
                expanded.indexOf("See less"),
                expanded.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        );

        binding.postDescription.setText(spannable);
        binding.postDescription.setMovementMethod(LinkMovementMethod.getInstance());
        binding.postDescription.setHighlightColor(Color.TRANSPARENT);
    }


    /**
     * Builds a comment with a null id and the current time, and stores it under
     * posts/{postId}/comments, or under that comment's replies subcollection when a reply target
     * is set. The post owner gets a comment notification unless they wrote it. The reply target,
     * hint and input are then reset.
     */
    private void addComment(String text) {
        if (currentUserInfo == null) {
            Toast.makeText(this, "You must be logged in", Toast.LENGTH_SHORT).show();
            return;
        }
        String postOwnerId = post.getUser().getToken();
        String currentUserId = currentUserInfo.getToken();


        Comment newComment = new Comment(
                null,
                String.valueOf(post.getId()),
                post.getToken(),
                currentUserId,
                currentUserInfo.getName(),
                currentUserInfo.getProfileImageUrl(),
                text,
                System.currentTimeMillis(),
                replyToCommentId
        );

        if (replyToCommentId == null) {
            DocumentReference docRef = db.collection("posts")
                    .document(String.valueOf(post.getId()))
                    .collection("comments")
                    .document();
            newComment.setId(docRef.getId());
            docRef.set(newComment);
        } else {
            // The reply target is copied into a local variable because the field is cleared at the
            // end of this method.
            final String parentId = replyToCommentId;

            DocumentReference docRef = db.collection("posts")
                    .document(String.valueOf(post.getId()))
                    .collection("comments")
                    .document(parentId)
                    .collection("replies")
                    .document();

            newComment.setId(docRef.getId());
            docRef.set(newComment);
        }
        if (!currentUserId.equals(postOwnerId)) {
            NotificationHelper.sendNotification(
                    postOwnerId,
                    currentUserId,
                    currentUserInfo.getName(),
                    currentUserInfo.getProfileImageUrl(),
                    NotificationHelper.NotificationType.COMMENT,
                    String.valueOf(post.getId()));
        }
        replyToCommentId = null;
        replyToUserName = null;
        binding.commentInput.setHint("Add a comment...");
        binding.commentInput.setText("");
    }

    /**
     * Listens to the post's top-level comments, oldest first. Each snapshot removes all earlier
     * replies listeners, rebuilds the parent list and adds one replies listener per parent. Each
     * replies snapshot sets that parent's replies and publishes the whole list again, so parents
     * can show up with no replies before their replies arrive.
     */
    private void listenForComments(String postId) {
        commentsListener = db.collection("posts")
                .document(postId)
                .collection("comments")
                .orderBy("timestamp", Query.Direction.ASCENDING)
                .addSnapshotListener((commentsSnap, error) -> {
                    if (error != null) {
                        Log.e("Firestore", "Error loading comments", error);
                        return;
                    }
                    if (commentsSnap == null) return;
                    // Without this, each comments snapshot would leave the previous snapshot's
                    // replies listeners running and add more.
                    removeRepliesListeners();

                    List<Comment> parents = new ArrayList<>();
                    for (DocumentSnapshot commentDoc : commentsSnap.getDocuments()) {
                        Comment parent = commentDoc.toObject(Comment.class);
                        // Documents that cannot be mapped to a Comment are skipped.
                        if (parent == null) continue;
                        parent.setId(commentDoc.getId());
                        parents.add(parent);

                        repliesListeners.add(db.collection("posts")
                                .document(postId)
                                .collection("comments")
                                .document(parent.getId())
                                .collection("replies")
                                .orderBy("timestamp", Query.Direction.ASCENDING)
                                .addSnapshotListener((repliesSnap, e) -> {
                                    if (e != null) return;
                                    if (repliesSnap != null) {
                                        List<Comment> replies = new ArrayList<>();
                                        for (DocumentSnapshot replyDoc : repliesSnap.getDocuments()) {
                                            Comment reply = replyDoc.toObject(Comment.class);
                                            if (reply != null) {
                                                reply.setId(replyDoc.getId());
                                                // The parent id is taken from the document path
                                                // instead of from the stored field.
                                                reply.setParentCommentId(parent.getId());
                                                replies.add(reply);
                                            }
                                        }
                                        parent.setReplies(replies);
                                        // The lambda holds this snapshot's parent list, so a
                                        // replies update republishes the same parent objects with
                                        // one reply list changed.
                                        updateComments(parents);
                                    }
                                }));
                    }
                    // Publishes the parents right away, before any replies listener has fired.
                    updateComments(parents);
                });
    }

    /**
     * Detaches every replies listener and empties the list so the next snapshot starts from
     * nothing.
     */
    private void removeRepliesListeners() {
        for (ListenerRegistration r : repliesListeners) r.remove();
        repliesListeners.clear();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The listener is null when no post was loaded, for example when the screen closed through
        // the fallback.
        if (commentsListener != null) commentsListener.remove();
        removeRepliesListeners();
    }

    /**
     * Refills the adapter's list in place and redraws everything. The count shows top-level
     * comments only, so 3 comments with 5 replies show 3.
     */
    private void updateComments(List<Comment> parents) {
        commentList.clear();
        commentList.addAll(parents);
        binding.commentsCount.setText(String.valueOf(parents.size()));
        commentAdapter.notifyDataSetChanged();
    }
}
