// Stand-in for media3 (LeastRecentlyUsedCacheEvictor): the cache's size limit.
package androidx.media3.datasource.cache;

public final class LeastRecentlyUsedCacheEvictor {
    private final long maxBytes;

    public LeastRecentlyUsedCacheEvictor(long maxBytes) {
        this.maxBytes = maxBytes;
    }
}
