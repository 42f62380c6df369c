// Stand-in for media3 (ExoPlayer): a plain player; it decodes nothing, reports READY after prepare, keeps a playback clock and releases.
package androidx.media3.exoplayer;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import androidx.media3.common.MediaItem;
import androidx.media3.exoplayer.source.MediaSource;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

final class ExoPlayerImpl implements ExoPlayer {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Listener> listeners = new CopyOnWriteArrayList<>();
    private MediaItem mediaItem;
    private int state = STATE_IDLE;
    private boolean playWhenReady;
    private boolean released;
    private long positionMs;
    private long clockStart;

    @Override
    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    @Override
    public void setMediaItem(MediaItem item) {
        mediaItem = item;
        seekTo(0);
    }

    @Override
    public void setMediaSource(MediaSource mediaSource) {
        setMediaItem(mediaSource.getMediaItem());
    }

    @Override
    public void prepare() {
        if (released || mediaItem == null || state != STATE_IDLE) return;
        setState(STATE_BUFFERING);
        // Nothing is loaded, so READY always follows and onPlayerError is never called here.
        handler.post(() -> setState(STATE_READY));
    }

    @Override
    public void play() {
        setPlayWhenReady(true);
    }

    @Override
    public void pause() {
        setPlayWhenReady(false);
    }

    @Override
    public void setPlayWhenReady(boolean playWhenReady) {
        seekTo(getCurrentPosition());
        this.playWhenReady = playWhenReady;
    }

    @Override
    public boolean isPlaying() {
        return playWhenReady && state == STATE_READY;
    }

    @Override
    public void seekTo(long positionMs) {
        this.positionMs = Math.max(0, positionMs);
        clockStart = SystemClock.elapsedRealtime();
    }

    @Override
    public long getCurrentPosition() {
        // With no media length, the position grows without bound and STATE_ENDED is never set,
        // where the library's player stops at the end and reports ENDED.
        return isPlaying() ? positionMs + SystemClock.elapsedRealtime() - clockStart : positionMs;
    }

    @Override
    public void release() {
        seekTo(getCurrentPosition());
        released = true;
        playWhenReady = false;
        state = STATE_IDLE;
        handler.removeCallbacksAndMessages(null);
        listeners.clear();
    }

    private void setState(int newState) {
        seekTo(getCurrentPosition());
        state = newState;
        for (Listener listener : listeners) listener.onPlaybackStateChanged(newState);
    }
}
