// Stand-in for media3 (ExoPlayer): the player built by ExoPlayer.Builder.
package androidx.media3.exoplayer;

import android.content.Context;

import androidx.media3.common.Player;
import androidx.media3.exoplayer.source.MediaSource;

public interface ExoPlayer extends Player {

    void setMediaSource(MediaSource mediaSource);

    final class Builder {

        public Builder(Context context) {
        }

        /**
         * Can be called again here; the library's builder throws on a second build.
         */
        public ExoPlayer build() {
            return new ExoPlayerImpl();
        }
    }
}
