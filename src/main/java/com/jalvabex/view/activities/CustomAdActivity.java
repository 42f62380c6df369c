/*
 * Shows one ad full screen and reports its lifecycle through AdEventBus. onCreate reads the Ad
 * extra and picks a random countdown length and a presenter by ad and media type. Link ads get a
 * WebView or a Play Store button, and custom ads get an ExoPlayer video or a Glide image. Each
 * presenter posts SHOWN once its content is ready. Failures, the close button and finishing in
 * onDestroy all go through postTerminal, so at most one FAILED or CLOSED event is posted per
 * activity.
 */
package com.jalvabex.view.activities;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.media3.common.MediaItem;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.Player;
import androidx.media3.exoplayer.ExoPlayer;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.jalvabex.databinding.ActivityCustomAdBinding;
import com.jalvabex.helper.customAd.AdEventBus;
import com.jalvabex.models.Ad;
import com.jalvabex.utils.Constants;
import com.google.gson.Gson;

import java.util.Random;

public class CustomAdActivity extends AppCompatActivity {
    private static final String TAG = "CustomAdActivity";

    private ActivityCustomAdBinding binding;
    private Handler handler;
    private ExoPlayer player;
    /**
     * Seconds left before the close button appears. Each presenter branch in onCreate sets it
     * before startCountdownTimer copies it.
     */
    private int countdownSeconds;
    /**
     * Set by whichever ready callback fires first, so SHOWN is posted only once even when page
     * loads, image callbacks or READY states repeat.
     */
    private boolean adShown = false;
    /**
     * Latched by postTerminal: the first FAILED or CLOSED wins, and later ones, including the one
     * from onDestroy, are dropped.
     */
    private boolean terminalPosted = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityCustomAdBinding.inflate(getLayoutInflater());


        // Enable edge-to-edge
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);

        // Apply dynamic padding based on system bars
        ViewCompat.setOnApplyWindowInsetsListener(binding.rootLayout, (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });
        setContentView(binding.getRoot());

        handler = new Handler(Looper.getMainLooper());

        Ad ad = getIntent().getParcelableExtra("ad");
        Log.d(TAG, "Ad: " + new Gson().toJson(ad));

        // A missing ad posts FAILED before finishing, so the CLOSED that onDestroy would post is
        // swallowed by the terminal latch.
        if (ad == null) {
            postTerminal(AdEventBus.AdEvent.FAILED);
            finish();
            return;
        }

        binding.tvAdTitle.setText(ad.getTitle() != null ? ad.getTitle() : "Sponsored");

        // Lowercasing makes type matching case-insensitive. A null type becomes empty and lands in
        // the unknown-type branch.
        String type = ad.getAdType() != null ? ad.getAdType().toLowerCase() : "";
        String mediaType = ad.getMediaType() != null ? ad.getMediaType().toLowerCase() : "";

        if ("link".equals(type)) {
            // The ranges are inclusive: 10–20 s for link ads, 30–60 s for custom videos and 14–35
            // s for custom images.
            countdownSeconds = randomBetween(10, 20);
            showWebViewAd(ad.getRedirectLink());
        } else if ("custom".equals(type)) {
            // Image and video media both come from the uploads prefix. A null path leaves only the
            // prefix.
            String mediaUrl = Constants.IMAGE_BASE_URL + (ad.getMediaPath() != null ? ad.getMediaPath() : "");
            if ("video".equals(mediaType)) {
                countdownSeconds = randomBetween(30, 60);
                showVideoAd(mediaUrl, ad.getRedirectLink());
            } else {
                countdownSeconds = randomBetween(14, 35);
                showImageAd(mediaUrl, ad.getRedirectLink());
            }
        } else {
            postTerminal(AdEventBus.AdEvent.FAILED);
            finish();
        }

        // The countdown makes this button visible at zero, so it is the normal way to post CLOSED.
        binding.btnClose.setOnClickListener(v -> {
            postTerminal(AdEventBus.AdEvent.CLOSED);
            finish();
        });

        startCountdownTimer();
    }

    /**
     * nextInt(bound) yields 0 to bound−1, so adding min gives min to max inclusive. For (10, 20),
     * nextInt(11) returns 0–10 and the result is 10–20.
     */
    private int randomBetween(int min, int max) {
        return new Random().nextInt((max - min) + 1) + min;
    }

    /**
     * The countdown starts at once and runs whether or not the media has loaded.
     */
    private void startCountdownTimer() {
        binding.tvCountdown.setVisibility(View.VISIBLE);
        handler.post(new Runnable() {
            // Copied when the runnable is created. With 12, it shows 12 down to 1 one second
            // apart; on the run about 12 s in, it reveals the close button and stops re-posting.
            int remaining = countdownSeconds;

            @Override
            public void run() {
                if (remaining > 0) {
                    binding.tvCountdown.setText("Ad time: " + remaining + "s");
                    remaining--;
                    handler.postDelayed(this, 1000);
                } else {
                    binding.tvCountdown.setText("Ad is ready to close");
                    binding.btnClose.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void showWebViewAd(String url) {
        Log.d(TAG, "Showing webview ad against url: " + url);
        binding.progressBar.setVisibility(View.VISIBLE);

        // Play Store links are not loaded in the WebView. The ad counts as shown at once, and only
        // the Install button is offered.
        boolean isPlayStore = url != null && url.contains("play.google.com");

        if (isPlayStore) {
            binding.webView.setVisibility(View.GONE);
            binding.progressBar.setVisibility(View.GONE);
            showActionButton(url);
            if (!adShown) {
                adShown = true;
                AdEventBus.post(AdEventBus.AdEvent.SHOWN);
            }
            return;
        }

        binding.webView.setVisibility(View.VISIBLE);
        binding.webView.getSettings().setJavaScriptEnabled(true);
        binding.webView.getSettings().setDomStorageEnabled(true);
        binding.webView.setWebViewClient(new WebViewClient() {
            // The url here belongs to the finished page and shadows the method parameter, so after
            // redirects the action button opens the page actually reached. This can fire more than
            // once, hence the adShown check.
            @Override
            public void onPageFinished(WebView view, String url) {
                binding.progressBar.setVisibility(View.GONE);
                showActionButton(url);
                if (!adShown) {
                    adShown = true;
                    AdEventBus.post(AdEventBus.AdEvent.SHOWN);
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                Log.w(TAG, "WebView load error: " + error);
                // This callback also fires for failed subresources, which leave the page shown.
                // A failed page posts FAILED but leaves the ad open, so a later close posts nothing.
                if (!request.isForMainFrame()) return;
                postTerminal(AdEventBus.AdEvent.FAILED);
            }
        });

        try {
            binding.webView.loadUrl(url);
        } catch (Exception e) {
            Log.w(TAG, "WebView exception", e);
            postTerminal(AdEventBus.AdEvent.FAILED);
        }
    }

    private void showImageAd(String url, String redirectLink) {
        binding.progressBar.setVisibility(View.VISIBLE);
        binding.imageView.setVisibility(View.VISIBLE);

        Glide.with(this)
                .load(url)
                .listener(new RequestListener<Drawable>() {
                    // Returning true tells Glide the failure is handled, so no error drawable is
                    // applied; the ad posts FAILED and closes.
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        Log.w(TAG, "Image load failed", e);
                        binding.progressBar.setVisibility(View.GONE);
                        postTerminal(AdEventBus.AdEvent.FAILED);
                        finish();
                        return true;
                    }

                    // Returning false lets Glide still set the drawable into imageView. The
                    // tap-to-open listener is attached only once the image is ready.
                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        binding.progressBar.setVisibility(View.GONE);
                        showActionButton(redirectLink);
                        if (!adShown) {
                            adShown = true;
                            AdEventBus.post(AdEventBus.AdEvent.SHOWN);
                        }
                        binding.imageView.setOnClickListener(v -> openRedirectLink(redirectLink));
                        return false;
                    }
                })
                .into(binding.imageView);
    }

    private void showVideoAd(String url, String redirectLink) {
        binding.progressBar.setVisibility(View.VISIBLE);
        binding.playerView.setVisibility(View.VISIBLE);

        // The player exists only for video ads and is released in onDestroy.
        player = new ExoPlayer.Builder(this).build();
        binding.playerView.setPlayer(player);

        try {
            MediaItem mediaItem = MediaItem.fromUri(Uri.parse(url));
            player.setMediaItem(mediaItem);
            player.prepare();
            player.play();

            player.addListener(new Player.Listener() {
                // STATE_READY can recur after rebuffering. adShown keeps SHOWN to one post, while
                // the action button is simply set again.
                @Override
                public void onPlaybackStateChanged(int playbackState) {
                    if (playbackState == Player.STATE_READY) {
                        binding.progressBar.setVisibility(View.GONE);
                        showActionButton(redirectLink);
                        if (!adShown) {
                            adShown = true;
                            AdEventBus.post(AdEventBus.AdEvent.SHOWN);
                        }
                    }
                }

                @Override
                public void onPlayerError(PlaybackException error) {
                    Log.w(TAG, "Player error", error);
                    postTerminal(AdEventBus.AdEvent.FAILED);
                    finish();
                }
            });

            // Tapping the video opens the redirect link, as tapping the image does.
            binding.playerView.setOnClickListener(v -> openRedirectLink(redirectLink));
        } catch (Exception e) {
            Log.w(TAG, "Error preparing player", e);
            postTerminal(AdEventBus.AdEvent.FAILED);
            finish();
        }
    }

    /**
     * A null or empty link hides the action button. Play Store links are labelled Install and
     * others Open Link; both open through openRedirectLink.
     */
    private void showActionButton(String link) {
        if (link == null || link.isEmpty()) {
            binding.btnAction.setVisibility(View.GONE);
            return;
        }
        boolean isPlayStore = link.contains("play.google.com");
        binding.btnAction.setVisibility(View.VISIBLE);
        binding.btnAction.setText(isPlayStore ? "Install" : "Open Link");
        binding.btnAction.setOnClickListener(v -> openRedirectLink(link));
    }

    private void openRedirectLink(String link) {
        if (link == null || link.isEmpty()) return;
        // ACTION_VIEW lets the system choose a handler. A link no activity can handle throws
        // ActivityNotFoundException, which is logged and ignored, so the ad stays open.
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
            startActivity(intent);
        } catch (Exception e) {
            Log.w(TAG, "Redirect link error", e);
        }
    }

    /**
     * Every FAILED and CLOSED path goes through here, so each activity instance posts at most one
     * terminal event.
     */
    private void postTerminal(AdEventBus.AdEvent event) {
        if (terminalPosted) return;
        terminalPosted = true;
        AdEventBus.post(event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Leaving by Back (or any finish) before a terminal event still lets the waiting flow go on.
        if (isFinishing()) postTerminal(AdEventBus.AdEvent.CLOSED);
        if (player != null) {
            player.release();
            player = null;
        }
        // Removing all callbacks stops the countdown runnable from touching views after
        // destruction.
        handler.removeCallbacksAndMessages(null);
    }
}
