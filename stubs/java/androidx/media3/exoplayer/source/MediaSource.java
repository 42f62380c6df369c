// Stand-in for media3 (MediaSource): the source a player reads its media item from.
package androidx.media3.exoplayer.source;

import androidx.media3.common.MediaItem;

public interface MediaSource {
    MediaItem getMediaItem();
}
