/*
 * Robolectric tests of SmartDownloaderActivity, run against pages and files on the test `server`.
 * Pressing detect on a pasted link produces a list of qualities, and a chosen quality is queued
 * with the system DownloadManager after a rewarded ad. The History tab lists video files found
 * under the public Downloads folder's JalvaBex directory. The tests check toasts, whether the
 * buttons are enabled, the fields of the queued request, and the content URI that opens a saved
 * video.
 */
package com.jalvabex;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DownloadManager;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.jalvabex.smartdownloader.ui.activities.SmartDownloaderActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.List;

/** The smart downloader: detect, pick a quality, download; invalid links; the history tab. */
public class SmartDownloaderTest extends AppTest {
    /**
     * The Robolectric application, used to reach the DownloadManager shadow, to send broadcasts
     * and to read content URIs.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Fills in the URL and presses detect; the result arrives asynchronously, so callers wait on
     * the toasts that follow.
     */
    private static void detect(SmartDownloaderActivity screen, String url) {
        ((EditText) screen.findViewById(R.id.urlEditText)).setText(url);
        screen.findViewById(R.id.detectButton).performClick();
    }

    @Test
    public void detectPickQualityAndDownloadAfterRewardedAd() throws IOException {
        SmartDownloaderActivity screen = Robolectric.buildActivity(SmartDownloaderActivity.class).setup().get();
        assertEquals(List.of("Downloader", "History"), texts(screen.findViewById(R.id.tabLayout)));
        View detectButton = screen.findViewById(R.id.detectButton), downloadButton = screen.findViewById(R.id.downloadButton);
        // This page yields exactly one quality row, "720p".
        detect(screen, server.url() + "pages/clip.html");
        assertEquals("Detecting video...", ShadowToast.getTextOfLatestToast());
        // Detect is disabled while detection runs and enabled again once it ends.
        assertFalse(detectButton.isEnabled());
        waitFor(() -> "Select a quality to download".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(detectButton.isEnabled());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.thumbnailView).getVisibility());
        RecyclerView qualities = screen.findViewById(R.id.qualityRecycler);
        waitFor(() -> qualities.getChildCount() == 1);
        assertEquals(List.of("720p", "video"), texts(qualities.getChildAt(0)));
        // Download stays disabled until a quality card is picked.
        assertFalse(downloadButton.isEnabled());

        qualities.getChildAt(0).findViewById(R.id.cardQuality).performClick();
        assertTrue(downloadButton.isEnabled());
        downloadButton.performClick();
        ShadowDownloadManager downloads = shadowOf(app.getSystemService(DownloadManager.class));
        assertEquals("nothing before the rewarded ad", 0, downloads.getRequestCount());
        waitFor(() -> "Downloading started".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, downloads.getRequestCount());
        ShadowDownloadManager.ShadowRequest request = shadowOf(downloads.getRequest(0));
        assertEquals(server.url() + "uploads/videos/sunset.mp4", request.getUri().toString());
        String folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "JalvaBex/127.0.0.1").getPath();
        // The file name is the video title, an underscore, digits and ".mp4".
        assertTrue(request.getDestination().getPath(), request.getDestination().getPath().matches(folder + "/Sunset timelapse_\\d+\\.mp4"));
        assertEquals("Sunset timelapse", request.getTitle().toString());
        assertEquals(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED, request.getNotificationVisibility());

        // The system reports the download complete; the open History tab lists the file.
        ((TabLayout) screen.findViewById(R.id.tabLayout)).getTabAt(1).select();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.emptyText).getVisibility());
        // Writes a one-byte file at the request's destination so the History tab has a file to
        // find once completion is reported.
        Files.write(new File(request.getDestination().getPath()).toPath(), new byte[]{7});
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, request.getId()));
        RecyclerView history = screen.findViewById(R.id.recyclerDownloads);
        waitFor(() -> history.getChildCount() == 1);
        assertEquals(View.GONE, screen.findViewById(R.id.emptyText).getVisibility());
        // The row's first text is the saved file's name.
        assertEquals(request.getDestination().getLastPathSegment(), texts(history.getChildAt(0)).get(0));
    }

    @Test
    public void emptyOrVideolessLinkIsRefused() {
        SmartDownloaderActivity screen = Robolectric.buildActivity(SmartDownloaderActivity.class).setup().get();
        // A link of only a space is refused before any request is made.
        detect(screen, " ");
        assertEquals("Please paste a video URL", ShadowToast.getTextOfLatestToast());
        // A page with no video is refused. Detect is enabled again, download stays off, and the
        // quality list is hidden.
        detect(screen, server.url() + "pages/article.html");
        waitFor(() -> "Unsupported or invalid URL".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(screen.findViewById(R.id.detectButton).isEnabled());
        assertFalse(screen.findViewById(R.id.downloadButton).isEnabled());
        assertEquals(View.GONE, screen.findViewById(R.id.qualityRecycler).getVisibility());
    }

    @Test
    public void historyTabListsSavedVideosAndOpensOne() throws IOException {
        SmartDownloaderActivity empty = Robolectric.buildActivity(SmartDownloaderActivity.class).setup().get();
        ((TabLayout) empty.findViewById(R.id.tabLayout)).getTabAt(1).select();
        assertEquals(View.VISIBLE, empty.findViewById(R.id.emptyText).getVisibility());

        File root = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "JalvaBex");
        // One video sits in a subfolder and one at the top level, so the scan must look into
        // subfolders.
        File older = new File(root, "Local Clips/older.mp4"), newer = new File(root, "newer.mp4");
        older.getParentFile().mkdirs();
        Files.write(older.toPath(), new byte[]{1, 2, 3});
        Files.write(newer.toPath(), new byte[]{4, 5});
        // A non-video file, which must not appear, since only two rows are expected.
        Files.write(new File(root, "notes.txt").toPath(), new byte[]{6});
        // Setting the older file's time one minute back fixes the order: newest first.
        older.setLastModified(System.currentTimeMillis() - 60_000);
        // Built after the files exist, so this screen's history scan sees them.
        SmartDownloaderActivity screen = Robolectric.buildActivity(SmartDownloaderActivity.class).setup().get();
        ((TabLayout) screen.findViewById(R.id.tabLayout)).getTabAt(1).select();
        assertEquals(View.GONE, screen.findViewById(R.id.emptyText).getVisibility());
        RecyclerView list = screen.findViewById(R.id.recyclerDownloads);
        waitFor(() -> list.getChildCount() == 2);
        assertEquals("newer.mp4", texts(list.getChildAt(0)).get(0));
        assertEquals("older.mp4", texts(list.getChildAt(1)).get(0));

        list.getChildAt(1).performClick();
        Intent view = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("video/*", view.getType());
        // The content URI uses the "com.jalvabex.provider" authority with a downloads path, and
        // the space in "Local Clips" is encoded as %20.
        assertEquals("content://com.jalvabex.provider/downloads/JalvaBex/Local%20Clips/older.mp4", view.getData().toString());
        assertArrayEquals(new byte[]{1, 2, 3}, read(view));
    }

    /**
     * Opens the intent's content URI through the content resolver and reads all of its bytes,
     * which shows that the URI resolves to the real file.
     */
    private byte[] read(Intent view) throws IOException {
        try (InputStream in = app.getContentResolver().openInputStream(view.getData())) {
            return in.readAllBytes();
        }
    }
}
