/*
 * Exercises post downloads end to end. Files are put on the StubServer, and DownloadManagerHelper
 * starts or resumes downloads for a VideoPost parsed from JSON. Progress is followed by polling
 * the Room DownloadEntity row, looked up by URL, and the notification, found by the hash of the
 * row's workId. Saved bytes are compared through the MediaStore content URI and the file under
 * Downloads/JalvaBex. The resume and retry cases insert paused or failed rows directly and then
 * call resumeDownload.
 */
package com.jalvabex;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jalvabex.database.room.AppDatabase;
import com.jalvabex.download.DownloadEntity;
import com.jalvabex.download.DownloadManagerHelper;
import com.jalvabex.download.DownloadNotificationHelper;
import com.jalvabex.models.VideoPost;
import com.jalvabex.view.activities.DownloadsActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/** Post downloads: the worker and its notifications, the notification actions, the Downloads screen. */
public class DownloadTest extends AppTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * JUnit makes a new instance per test method, so each test gets its own 8-character id for
     * file names and URLs.
     */
    private final String id = UUID.randomUUID().toString().substring(0, 8);

    @Before
    public void setUp() {
        // The permission lets the helper post notifications, which are then read back from the
        // NotificationManager shadow.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
    }

    private static byte[] bytes(int size) {
        byte[] b = new byte[size];
        // Each byte depends on its position, so a resumed download that skips, repeats or reorders
        // any range fails the array comparison.
        for (int i = 0; i < size; i++) b[i] = (byte) (i * 31 + i / 251);
        return b;
    }

    private String start(String name, byte[] data) {
        String url = server.putFile("uploads/videos/" + name, data);
        // Gson fills the VideoPost from the title and video_url keys only; putFile's returned URL
        // becomes the row's lookup key.
        DownloadManagerHelper.getInstance().startDownload(app, new Gson().fromJson("{\"title\":\"Clip\",\"video_url\":\"" + url + "\"}", VideoPost.class));
        return url;
    }

    private DownloadEntity row(String url) {
        return AppDatabase.getInstance(app).downloadDao().getByUrl(url);
    }

    private Notification note(String workId) {
        // Notifications are posted under workId.hashCode(); this returns null when none is showing
        // under that id.
        return shadowOf(app.getSystemService(NotificationManager.class)).getNotification(workId.hashCode());
    }

    private static List<String> actions(Notification n) {
        List<String> out = new ArrayList<>();
        for (Notification.Action a : n.actions) out.add(a.title.toString());
        return out;
    }

    private static String extra(Notification n, String key) {
        // String.valueOf turns a missing extra into the string "null" instead of throwing.
        return String.valueOf(n.extras.getCharSequence(key));
    }

    private byte[] read(String uri) throws IOException {
        try (InputStream in = app.getContentResolver().openInputStream(Uri.parse(uri))) {
            return in.readAllBytes();
        }
    }

    @Test
    public void workerWritesFileRowAndNotifications() throws Exception {
        String name = "clip-" + id + ".mp4";
        // 2 MiB spans several progress updates, so the in-progress states below can be observed.
        byte[] data = bytes(2 * 1024 * 1024);
        String url = start(name, data);
        waitFor(() -> row(url) != null);
        String workId = row(url).workId;
        // Progress states are passing, so they are caught inside the poll, and |= keeps a flag
        // once it has been seen.
        boolean[] seen = new boolean[2];
        waitFor(() -> {
            DownloadEntity e = row(url);
            seen[0] |= !e.completed && e.progress > 0 && e.progress < 100;
            Notification n = note(workId);
            // While running, the notification offers Pause and Cancel, with text such as "37%".
            seen[1] |= n != null && actions(n).equals(List.of("Pause", "Cancel")) && extra(n, Notification.EXTRA_TEXT).matches("\\d+%");
            return e.completed;
        });
        assertEquals("Downloading started", ShadowToast.getTextOfLatestToast());
        assertTrue("row progress while downloading", seen[0]);
        assertTrue("progress notification", seen[1]);
        DownloadEntity e = row(url);
        assertEquals(100, e.progress);
        assertEquals(name, e.fileName);
        assertEquals("video/mp4", e.mimeType);
        // The file is stored through MediaStore Downloads, and filePath holds that content URI.
        assertTrue(e.filePath, e.filePath.startsWith("content://media/external/downloads/"));
        assertArrayEquals(data, read(e.filePath));
        // The same bytes also exist as a real file in public Downloads/JalvaBex, the folder the
        // runner set up before the test.
        assertTrue(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "JalvaBex/" + name).isFile());
        Notification done = note(workId);
        assertEquals("Download complete", extra(done, Notification.EXTRA_TITLE));
        assertEquals(name, extra(done, Notification.EXTRA_TEXT));
        assertEquals(List.of("Open", "Remove"), actions(done));
    }

    @Test
    public void missingFileFailsWithRetryNotification() {
        // Nothing was put under this path on the server, so the download fails.
        String url = server.url() + "uploads/videos/gone-" + id + ".mp4";
        DownloadManagerHelper.getInstance().startDownload(app, new Gson().fromJson("{\"title\":\"Gone\",\"video_url\":\"" + url + "\"}", VideoPost.class));
        waitFor(() -> row(url) != null && row(url).failed && note(row(url).workId) != null);
        Notification n = note(row(url).workId);
        assertEquals("Download failed", extra(n, Notification.EXTRA_TITLE));
        assertEquals(List.of("Retry", "Remove"), actions(n));
    }

    @Test
    public void notificationActionsPauseResumeOpenRemove() throws Exception {
        // 16 MiB leaves time to press Pause before the download finishes.
        byte[] data = bytes(16 * 1024 * 1024);
        String url = start("long-" + id + ".mp4", data);
        waitFor(() -> row(url) != null && note(row(url).workId) != null);
        String workId = row(url).workId;
        // actions[0] of the progress notification is Pause.
        note(workId).actions[0].actionIntent.send();
        waitFor(() -> row(url).paused && "Download paused".equals(ShadowToast.getTextOfLatestToast()));
        settle();
        // partialBytes is read between two settles; an unchanged count shows that the worker
        // really stopped writing.
        long partial = row(url).partialBytes;
        settle();
        assertTrue(row(url).paused);
        assertEquals("worker stopped", partial, row(url).partialBytes);
        assertTrue(partial > 0 && partial < data.length);
        String path = row(url).filePath;

        // The resume broadcast carries the old work id. setPackage makes it explicit, so it
        // reaches the app's receiver.
        app.sendBroadcast(new Intent(DownloadNotificationHelper.ACTION_RESUME).setPackage(app.getPackageName())
                .putExtra(DownloadNotificationHelper.EXTRA_WORK_ID, workId));
        waitFor(() -> row(url).completed);
        DownloadEntity e = row(url);
        // Resuming enqueues new work, so later notifications are found under e.workId.
        assertNotEquals(workId, e.workId);
        // The resumed request sent Range and appended the 206 answer to the stored bytes.
        assertEquals(path, e.filePath);
        assertEquals(data.length, e.totalBytes);
        assertArrayEquals(data, read(path));

        // The completed notification's content intent opens the stored URI with ACTION_VIEW and
        // the video/mp4 type.
        note(e.workId).contentIntent.send();
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent view = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse(e.filePath), view.getData());
        assertEquals("video/mp4", view.getType());

        // On the completed notification actions[1] is Remove, which deletes the row and cancels
        // the notification.
        note(e.workId).actions[1].actionIntent.send();
        waitFor(() -> row(url) == null);
        assertNull(note(e.workId));
        assertEquals("Download cancelled", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void resumeFromPlainServerStartsOver() throws Exception {
        // A paused download with 1000 stored bytes; this server sends no length, ignores Range and adds a parameter to the name.
        String name = "plain-" + id + ".mp4";
        byte[] data = bytes(4 * 1024 * 1024);
        String url = server.putFile("plain/" + name, data);
        ContentValues cv = new ContentValues();
        cv.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
        cv.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DOWNLOADS + "/JalvaBex");
        Uri stored = app.getContentResolver().insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, cv);
        // Only the first 1000 bytes are written, matching the partialBytes set on the row.
        try (OutputStream out = app.getContentResolver().openOutputStream(stored)) { out.write(data, 0, 1000); }
        DownloadEntity paused = new DownloadEntity(UUID.randomUUID().toString(), "Clip", url);
        paused.filePath = stored.toString();
        paused.partialBytes = 1000;
        paused.paused = true;
        AppDatabase.getInstance(app).downloadDao().insert(paused);

        DownloadManagerHelper.getInstance().resumeDownload(app, paused.workId);
        // most keeps the highest progress seen. Without a length from the server, progress must
        // still reach 100 once the download completes.
        int[] most = new int[1];
        waitFor(() -> {
            DownloadEntity e = row(url);
            most[0] = Math.max(most[0], e.progress);
            return e.completed;
        });
        assertEquals(100, most[0]);
        // The stored name stays the plain file name even though this server adds a parameter to
        // it.
        assertEquals(name, row(url).fileName);
        // The whole file sits at the same URI, so the download restarted from byte zero and
        // overwrote the 1000 stored bytes instead of appending after them.
        assertEquals(stored.toString(), row(url).filePath);
        assertArrayEquals(data, read(stored.toString()));
    }

    @Test
    public void retryAfterFailureSavesWholeFile() throws Exception {
        // A run that failed midway leaves its byte count in the row but not the path of those bytes.
        byte[] data = bytes(64 * 1024);
        String url = server.putFile("uploads/videos/retry-" + id + ".mp4", data);
        // No filePath is set, so the 1000 counted bytes have nowhere to be appended, and the retry
        // has to fetch the whole file.
        DownloadEntity failed = new DownloadEntity(UUID.randomUUID().toString(), "Clip", url);
        failed.partialBytes = 1000;
        failed.failed = true;
        AppDatabase.getInstance(app).downloadDao().insert(failed);
        DownloadManagerHelper.getInstance().resumeDownload(app, failed.workId);
        waitFor(() -> row(url).completed);
        assertArrayEquals(data, read(row(url).filePath));
    }

    /** The row showing both texts (a row leaving the list may still be drawn beside its successor). */
    private static View rowOf(ViewGroup list, String title, String status) {
        // Each child is checked for both texts, since the title alone can match a row that is
        // leaving the list.
        for (int i = 0; i < list.getChildCount(); i++) {
            List<String> t = texts(list.getChildAt(i));
            if (t.contains(title) && t.contains(status)) return list.getChildAt(i);
        }
        return null;
    }

    private static boolean shows(View row, int button) {
        return row.findViewById(button).getVisibility() == View.VISIBLE;
    }

    @Test
    public void downloadsScreenShowsStatesAndWiresButtons() {
        DownloadsActivity screen = Robolectric.buildActivity(DownloadsActivity.class).setup().get();
        // With no rows, the empty text shows.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.emptyText).getVisibility());
        ViewGroup list = screen.findViewById(R.id.recyclerView);
        String url = server.putFile("uploads/videos/screen-" + id + ".mp4", bytes(100 * 1024));
        String[] titles = {"Running " + id, "Stopped " + id, "Broken " + id};
        for (int i = 0; i < 3; i++) {
            // Only the first row points at a real file. "?1" and "?2" give the other rows distinct
            // URLs, because rows are looked up by URL.
            DownloadEntity e = new DownloadEntity(UUID.randomUUID().toString(), titles[i], i == 0 ? url : url + "?" + i);
            e.progress = 40;
            e.paused = i == 1;
            e.failed = i == 2;
            AppDatabase.getInstance(app).downloadDao().insert(e);
        }
        waitFor(() -> list.getChildCount() == 3);
        assertEquals(View.GONE, screen.findViewById(R.id.emptyText).getVisibility());
        // Status texts by state: running shows "Downloading 40%", paused shows "Paused", failed
        // shows "Failed".
        View running = rowOf(list, titles[0], "Downloading 40%"), stopped = rowOf(list, titles[1], "Paused"), broken = rowOf(list, titles[2], "Failed");
        // Buttons by state: running shows pause and cancel; paused shows resume and cancel; failed
        // shows none of the three.
        assertTrue(shows(running, R.id.pauseBtn) && !shows(running, R.id.resumeBtn) && shows(running, R.id.cancelBtn));
        assertTrue(!shows(stopped, R.id.pauseBtn) && shows(stopped, R.id.resumeBtn) && shows(stopped, R.id.cancelBtn));
        assertTrue(!shows(broken, R.id.pauseBtn) && !shows(broken, R.id.resumeBtn) && !shows(broken, R.id.cancelBtn));

        // Cancel on the paused row removes it from the list and from Room.
        stopped.findViewById(R.id.cancelBtn).performClick();
        waitFor(() -> rowOf(list, titles[1], "Paused") == null && row(url + "?1") == null);

        running.findViewById(R.id.pauseBtn).performClick();
        // The pause toast is checked at once, with no wait, so it is shown during the click
        // itself.
        assertEquals("Paused", ShadowToast.getTextOfLatestToast());
        waitFor(() -> rowOf(list, titles[0], "Paused") != null);
        // The row is found again because the list may rebind a different view after the state
        // changes.
        rowOf(list, titles[0], "Paused").findViewById(R.id.resumeBtn).performClick();
        assertEquals("Resuming", ShadowToast.getTextOfLatestToast());
        // The finished row takes the name the server gave the file.
        waitFor(() -> rowOf(list, "screen-" + id + ".mp4", "Completed") != null);
        View done = rowOf(list, "screen-" + id + ".mp4", "Completed");
        assertFalse(shows(done, R.id.pauseBtn) || shows(done, R.id.resumeBtn) || shows(done, R.id.cancelBtn));
        // 100 × 1024 bytes shows as "100.0 KB".
        assertEquals("100.0 KB", ((TextView) done.findViewById(R.id.fileSize)).getText().toString());
        // Once the file is deleted, a fresh screen shows a dash for the size, so the size shown
        // depends on the file on disk.
        new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "JalvaBex/screen-" + id + ".mp4").delete();
        ViewGroup again = Robolectric.buildActivity(DownloadsActivity.class).setup().get().findViewById(R.id.recyclerView);
        waitFor(() -> rowOf(again, "screen-" + id + ".mp4", "Completed") != null);
        assertEquals("—", ((TextView) rowOf(again, "screen-" + id + ".mp4", "Completed").findViewById(R.id.fileSize)).getText().toString());
        // Clicking the completed row from the first screen opens the row's content URI with
        // ACTION_VIEW.
        done.performClick();
        Intent view = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse(row(url).filePath), view.getData());
        assertEquals("video/mp4", view.getType());
    }
}
