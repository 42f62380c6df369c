/*
 * Plays one video URL full screen in landscape with ExoPlayer, reading through a shared disk
 * cache. The caller passes the URL and a start position in milliseconds. When the user leaves
 * through the exit button or Back, the current position is returned as the activity result. onStop
 * saves the position and releases the player; onRestart builds a new player that seeks back to
 * that saved startPosition.
 */
package com.jalvabex.view.activities;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Toast;

import androidx.media3.common.MediaItem;
import androidx.media3.datasource.DataSource;
import androidx.media3.datasource.DefaultDataSource;
import androidx.media3.datasource.cache.CacheDataSource;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.source.MediaSource;
import androidx.media3.exoplayer.source.ProgressiveMediaSource;

import com.jalvabex.R;
import com.jalvabex.base.BaseActivity;
import com.jalvabex.databinding.ActivityFullScreenVideoPlayerBinding;
import com.jalvabex.utils.CacheUtils;

public class FullScreenVideoPlayerActivity extends BaseActivity {

    /**
     * Intent keys shared with the caller: the URL and start position come in, and
     * RESULT_PLAYBACK_POSITION goes back out in the result intent.
     */
    public static final String EXTRA_VIDEO_URL = "videoUrl";
    public static final String EXTRA_PLAYBACK_POSITION = "playback_position";
    public static final String RESULT_PLAYBACK_POSITION = "result_playback_position";

    private ExoPlayer player;
    private ActivityFullScreenVideoPlayerBinding binding;
    /**
     * Holds the position to seek to in milliseconds. It is first taken from the intent, then
     * updated in onStop so that onRestart resumes where playback stopped.
     */
    private long startPosition = 0L;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityFullScreenVideoPlayerBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        hideSystemUI();

        String videoUrl = getIntent().getStringExtra(EXTRA_VIDEO_URL);
        startPosition = getIntent().getLongExtra(EXTRA_PLAYBACK_POSITION, 0L);

        // Without a URL there is nothing to play, so the screen closes at once.
        if (videoUrl != null) {
            initializePlayer(videoUrl);
        } else {
            Toast.makeText(this, "Video URL is missing", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    private void initializePlayer(String videoUrl) {
        player = new ExoPlayer.Builder(this).build();
        binding.fullscreenPlayerView.setPlayer(player);
        binding.fullscreenPlayerView.setKeepScreenOn(true);
        binding.fullscreenPlayerView.requestFocus();

        MediaItem mediaItem = MediaItem.fromUri(Uri.parse(videoUrl));

        MediaSource mediaSource = new ProgressiveMediaSource.Factory(getCacheDataSourceFactory())
                .createMediaSource(mediaItem);

        player.setMediaSource(mediaSource);
        player.prepare();
        // Seeks after preparing, so a caller passing 42000 starts playback 42 seconds in; the
        // default 0 starts at the beginning.
        player.seekTo(startPosition);
        player.setPlayWhenReady(true);

        // The exit button is taken from the player view's controller layout. The instanceof check
        // also skips the case where the layout has no such view, since findViewById then returns
        // null.
        View fullscreenButton = binding.fullscreenPlayerView.findViewById(R.id.btn_fullscreen);
        if (fullscreenButton instanceof ImageButton) {
            ImageButton btn = (ImageButton) fullscreenButton;
            btn.setImageResource(R.drawable.ic_exit_fullscreen);
            btn.setOnClickListener(v -> releasePlayerAndFinish());
        }
    }

    private DataSource.Factory getCacheDataSourceFactory() {
        // Reads go through the SimpleCache from CacheUtils, and DefaultDataSource fetches anything
        // not cached. FLAG_IGNORE_CACHE_ON_ERROR makes a request bypass the cache after a cache
        // error instead of failing playback.
        return new CacheDataSource.Factory()
                .setCache(CacheUtils.getSimpleCache(this))
                .setUpstreamDataSourceFactory(new DefaultDataSource.Factory(this))
                .setFlags(CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR);
    }

    private void releasePlayerAndFinish() {
        if (player != null) {
            // The position is read before releasePlayer nulls the player. The result is set only
            // while a player exists.
            long currentPosition = player.getCurrentPosition();
            Intent resultIntent = new Intent();
            resultIntent.putExtra(RESULT_PLAYBACK_POSITION, currentPosition);
            setResult(RESULT_OK, resultIntent);
        }
        releasePlayer();
        finish();
    }

    private void releasePlayer() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Keeps the position, for example 60000 ms, so onRestart's new player seeks back to it
        // instead of to the original intent value.
        if (player != null) startPosition = player.getCurrentPosition();
        releasePlayer();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // onStop released the old player, so a new one is built here from the same intent URL.
        initializePlayer(getIntent().getStringExtra(EXTRA_VIDEO_URL));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        releasePlayer();
    }

    @Override
    public void onBackPressed() {
        releasePlayerAndFinish();
        super.onBackPressed();
    }

    private void hideSystemUI() {
        // Immersive sticky mode hides the status and navigation bars, lets the layout extend under
        // them, and lets a swipe show them only for a short time.
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        );
    }
}
