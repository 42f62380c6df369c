/*
 * Robolectric tests of the status saver, which lists files from WhatsApp/Media/.Statuses under
 * external storage. Each test writes status files with chosen content and ages, opens
 * StatusActivity and waits for the list to fill. It then clicks a row to reach PreviewActivity and
 * drives its save and share buttons. The checks follow a file from that folder to its saved copy
 * in Pictures/JalvaBex/StatusSaver and to the shared copy served through the app's content
 * provider.
 */
package com.jalvabex;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.jalvabex.view.activities.PreviewActivity;
import com.jalvabex.view.activities.StatusActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;

/** The status saver: the WhatsApp status list, preview, save and share. */
public class StatusTest extends AppTest {
    /**
     * This is the folder StatusActivity lists; statusFolder makes sure it exists before each test.
     */
    private final File folder = new File(Environment.getExternalStorageDirectory(), "WhatsApp/Media/.Statuses");

    @Before
    public void statusFolder() {
        folder.mkdirs();
    }

    /**
     * Writes a status file and sets its modification time back by age milliseconds, so a test
     * controls which file is newer.
     */
    private File status(String name, byte[] data, long age) throws IOException {
        File f = new File(folder, name);
        Files.write(f.toPath(), data);
        f.setLastModified(System.currentTimeMillis() - age);
        return f;
    }

    private static int shown(View v) {
        return v.getVisibility();
    }

    @Test
    public void statusesListPreviewSaveAndShare() throws IOException {
        byte[] photo = {1, 2, 3, 4};
        // The photo is one minute old and the clip is brand new, so the list order shows how
        // entries are sorted.
        File image = status("photo.jpg", photo, 60_000);
        status("clip.mp4", new byte[]{5, 6}, 0);
        status("notes.txt", new byte[]{7}, 0);
        StatusActivity screen = Robolectric.buildActivity(StatusActivity.class).setup().get();
        assertEquals(View.GONE, shown(screen.findViewById(R.id.emptyText)));
        RecyclerView list = screen.findViewById(R.id.statusRecyclerView);
        // notes.txt is left out, so only two rows appear: the newer clip (age 0) at position 0 and
        // the older photo (age 60000) at position 1, meaning the list is sorted newest first.
        waitFor(() -> list.getChildCount() == 2);
        // The play overlay is shown on video rows only.
        assertEquals(View.VISIBLE, shown(list.getChildAt(0).findViewById(R.id.play)));
        assertEquals(View.GONE, shown(list.getChildAt(1).findViewById(R.id.play)));

        list.getChildAt(1).performClick();
        PreviewActivity preview = next(PreviewActivity.class);
        assertEquals(Uri.fromFile(image).toString(), preview.getIntent().getStringExtra("fileUri"));
        assertEquals(View.VISIBLE, shown(preview.findViewById(R.id.imageView)));
        assertEquals(View.GONE, shown(preview.findViewById(R.id.videoView)));

        preview.findViewById(R.id.downloadIV).performClick();
        assertEquals("Saved to Gallery: StatusSaver", ShadowToast.getTextOfLatestToast());
        // Saving copies the photo's bytes into Pictures/JalvaBex/StatusSaver under a
        // status_<digits>.jpg name; finding exactly one file there shows that one click made one
        // copy.
        File[] saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "JalvaBex/StatusSaver").listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName(), saved[0].getName().matches("status_\\d+\\.jpg"));
        assertArrayEquals(photo, Files.readAllBytes(saved[0].toPath()));

        preview.findViewById(R.id.shareIV).performClick();
        Intent chooser = shadowOf(preview).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share via", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM, Uri.class);
        // The shared stream is a shared_<digits>.jpg entry under the com.jalvabex.provider
        // authority; reading it back must give the original photo bytes.
        assertTrue(stream.toString(), stream.toString().matches("content://com\\.jalvabex\\.provider/shared_statuses/shared_\\d+\\.jpg"));
        try (InputStream in = preview.getContentResolver().openInputStream(stream)) {
            assertArrayEquals(photo, in.readAllBytes());
        }

        list.getChildAt(0).performClick();
        PreviewActivity video = next(PreviewActivity.class);
        // The isVideo extra makes the preview show the VideoView and hide the ImageView.
        assertTrue(video.getIntent().getBooleanExtra("isVideo", false));
        assertEquals(View.VISIBLE, shown(video.findViewById(R.id.videoView)));
        assertEquals(View.GONE, shown(video.findViewById(R.id.imageView)));
    }

    @Test
    public void emptyFolderAndVanishedStatus() throws IOException {
        StatusActivity empty = Robolectric.buildActivity(StatusActivity.class).setup().get();
        // With no files in the folder, the empty-state text is shown instead of a list.
        assertEquals(View.VISIBLE, shown(empty.findViewById(R.id.emptyText)));

        File gone = status("gone.jpg", new byte[]{1}, 0);
        StatusActivity screen = Robolectric.buildActivity(StatusActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.statusRecyclerView);
        waitFor(() -> list.getChildCount() == 1);
        // The file is deleted after the list shows it, so the preview opens a path that no longer
        // exists. Saving must then toast a failure, and sharing must show its own message and
        // start no chooser.
        assertTrue(gone.delete());
        list.getChildAt(0).performClick();
        PreviewActivity preview = next(PreviewActivity.class);
        preview.findViewById(R.id.downloadIV).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("Failed to save: "));
        preview.findViewById(R.id.shareIV).performClick();
        assertEquals("Unable to prepare file for sharing", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(preview).getNextStartedActivity());
    }
}
