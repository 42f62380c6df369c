/*
 * Keeps one process-wide media3 SimpleCache in a video_cache folder under the app cache directory.
 * It is created lazily on the first call and evicts least recently used content beyond 100 MB.
 */
package com.jalvabex.utils;

import android.content.Context;

import androidx.media3.datasource.cache.LeastRecentlyUsedCacheEvictor;
import androidx.media3.datasource.cache.SimpleCache;

import java.io.File;

public class CacheUtils {
    private static SimpleCache simpleCache;

    // Maximum cache size (100MB)
    private static final long MAX_CACHE_SIZE = 100 * 1024 * 1024; // 100MB

    /**
     * Synchronized so that concurrent first calls cannot build two caches over the same folder.
     */
    public static synchronized SimpleCache getSimpleCache(Context context) {
        if (simpleCache == null) {
            File cacheDir = new File(context.getCacheDir(), "video_cache");
            simpleCache = new SimpleCache(cacheDir,new LeastRecentlyUsedCacheEvictor(MAX_CACHE_SIZE));
        }
        return simpleCache;
    }
}
