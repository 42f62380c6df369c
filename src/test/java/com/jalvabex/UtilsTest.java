/*
 * Robolectric tests of FileUtils and CacheUtils: copying a picked URI into the cache directory,
 * the app's external folder and the video paths inside it, and the single video cache kept for the
 * whole process.
 */
package com.jalvabex;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.net.Uri;

import com.jalvabex.utils.CacheUtils;
import com.jalvabex.utils.FileUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

/** The file and cache helpers. */
public class UtilsTest extends AppTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void fileFromUriCopiesTheContentIntoTheCache() throws Exception {
        File source = new File(context.getFilesDir(), "picked.png");
        byte[] data = new byte[5000];
        // The bytes form a repeating pattern rather than all zeros, so any lost or misplaced byte
        // fails the comparison.
        for (int i = 0; i < data.length; i++) data[i] = (byte) i;
        Files.write(source.toPath(), data);

        File copy = FileUtils.getFileFromUri(context, Uri.fromFile(source));
        assertEquals(context.getCacheDir(), copy.getParentFile());
        // The copy is named upload_<digits>.jpg even though the source is a PNG, so the name does
        // not follow the source's type.
        assertTrue(copy.getName().matches("upload_\\d+\\.jpg"));
        assertArrayEquals(data, Files.readAllBytes(copy.toPath()));
    }

    @Test
    public void appFolderIsCreatedAndHoldsVideos() {
        File folder = FileUtils.getAppFolder(context);
        assertTrue(folder.isDirectory());
        // The folder is JalvaBex inside the app's external files directory and exists as a
        // directory after the call; getFileForVideo only appends the given name to it.
        assertEquals(new File(context.getExternalFilesDir(null), "JalvaBex"), folder);
        assertEquals(new File(folder, "clip.mp4"), FileUtils.getFileForVideo(context, "clip.mp4"));
    }

    @Test
    public void oneVideoCacheForTheProcess() {
        // Both calls must return the same SimpleCache instance, so the cache is created once per
        // process.
        assertSame(CacheUtils.getSimpleCache(context), CacheUtils.getSimpleCache(context));
    }
}
