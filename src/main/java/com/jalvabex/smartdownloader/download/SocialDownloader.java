/*
 * Queues a video download with the system DownloadManager into a per-source folder under the
 * public Downloads directory. Once the system reports that this exact download is finished, it
 * sends an app-internal completion action. The history list listens for that action, so the two
 * sides are linked only by the action string. All the work happens in one static call that keeps
 * no stored state.
 */
package com.jalvabex.smartdownloader.download;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import java.io.File;

public class SocialDownloader {

    private static final String TAG = "SocialDownloader";
    /** Sent inside the app when a download it queued completes. */
    public static final String ACTION_DOWNLOAD_COMPLETED = "com.jalvabex.DOWNLOAD_COMPLETED";

    /**
     * Saves into Download/JalvaBex/<source>/. Every failure, including a failed enqueue, is
     * caught and shown as a toast instead of being thrown.
     */
    public static void downloadVideo(Context context, String url, String title, String source) {
        try {
            // Only emptiness is checked on the trimmed text; the untrimmed url is what gets parsed
            // later.
            if (url == null || url.trim().isEmpty()) {
                Toast.makeText(context, "Invalid download URL", Toast.LENGTH_SHORT).show();
                Log.e(TAG, "Download failed: URL is null or empty");
                return;
            }

            // Base folder
            File appFolder = new File(
                    Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                    "JalvaBex"
            );
            if (!appFolder.exists()) appFolder.mkdirs();

            // Platform folder
            String safeSource = (source != null && !source.isEmpty()) ? source : "Unknown";
            File sourceFolder = new File(appFolder, safeSource);
            // Canonical paths are compared so that a source such as "a/b" or "..", which would not
            // resolve to a direct child of JalvaBex, falls back to the "Unknown" folder.
            if (!appFolder.getCanonicalFile().equals(sourceFolder.getCanonicalFile().getParentFile())) {
                safeSource = "Unknown";
                sourceFolder = new File(appFolder, safeSource);
            }
            sourceFolder.mkdirs();

            // File name
            String cleanTitle = (title != null && !title.isEmpty())
                    ? title.replaceAll("[^a-zA-Z0-9-_ ]", "_")
                    : "video";

            // Characters outside the allowed set were replaced with '_' above, so "Clip/part!"
            // becomes "Clip_part_". The millisecond timestamp keeps repeated downloads of the same
            // title from sharing a file name.
            String fileName = cleanTitle + "_" + System.currentTimeMillis() + ".mp4";
            File destination = new File(sourceFolder, fileName);
            Uri destinationUri = Uri.fromFile(destination);

            // Download request
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url))
                    .setTitle(cleanTitle)
                    .setDescription("Downloading video from " + safeSource)
                    .setNotificationVisibility(
                            DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED
                    )
                    .setAllowedOverMetered(true)
                    .setAllowedOverRoaming(true)
                    .setDestinationUri(destinationUri);

            DownloadManager manager =
                    (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);

            // When the system reports this download complete, the app tells its history list.
            long downloadId = manager.enqueue(request);
            // The receiver is registered on the application context, so it keeps listening after
            // the calling screen goes away, and it removes itself the first time its own id
            // arrives.
            Context app = context.getApplicationContext();
            ContextCompat.registerReceiver(app, new BroadcastReceiver() {
                @Override
                public void onReceive(Context c, Intent intent) {
                    if (intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1) != downloadId) return;
                    app.unregisterReceiver(this);
                    // setPackage limits delivery of the completion broadcast to this app's own
                    // receivers, such as the history list.
                    app.sendBroadcast(new Intent(ACTION_DOWNLOAD_COMPLETED).setPackage(app.getPackageName()));
                }
            }, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE), ContextCompat.RECEIVER_EXPORTED);

            Toast.makeText(context, "Downloading started", Toast.LENGTH_SHORT).show();

            Log.i(TAG, "Download started → " + destination.getAbsolutePath());

        } catch (Exception e) {
            // Any exception lands here and is shown as a toast with its message, including an
            // IOException from the canonical path lookups or a failure inside enqueue.
            Log.e(TAG, "Download error: " + e.getMessage(), e);
            Toast.makeText(context, "Download failed: " + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }
}
