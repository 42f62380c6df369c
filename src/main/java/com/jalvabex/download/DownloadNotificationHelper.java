/*
 * Builds and posts download notifications in one low-importance channel, with one notification per
 * download keyed by the hash of its work ID, so the progress, completed and failed states replace
 * one another in place. Each button carries a broadcast PendingIntent aimed at this app, holding
 * the work ID and, when known, the file URI and MIME, under the same action and extra constants
 * that DownloadActionReceiver reads. Each show method first makes sure the channel exists, posts
 * only when notification permission allows it, and returns early on a null context or empty work
 * ID.
 */
package com.jalvabex.download;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

public class DownloadNotificationHelper {

    private static final String TAG = "DownloadNotifHelper";
    public static final String CHANNEL_ID = "jalvabex_downloads";
    private static final String GROUP_KEY = "jalvabex_downloads_group";

    public static final String EXTRA_WORK_ID = "extra_work_id";
    public static final String EXTRA_FILE_URI = "extra_file_uri";
    public static final String EXTRA_MIME = "extra_mime";

    public static final String ACTION_PAUSE = "com.jalvabex.action.PAUSE_DOWNLOAD";
    public static final String ACTION_RESUME = "com.jalvabex.action.RESUME_DOWNLOAD";
    public static final String ACTION_CANCEL = "com.jalvabex.action.CANCEL_DOWNLOAD";
    public static final String ACTION_OPEN = "com.jalvabex.action.OPEN_FILE";

    public static void createChannel(Context ctx) {
        // Notification channels exist only from Android O; below that this method does nothing,
        // and once the channel exists repeated calls leave it unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager nm = ctx.getSystemService(NotificationManager.class);
            if (nm == null) return;
            NotificationChannel existing = nm.getNotificationChannel(CHANNEL_ID);
            if (existing == null) {
                CharSequence name = "Downloads";
                String description = "Download progress and status";
                NotificationChannel channel = new NotificationChannel(CHANNEL_ID, name, NotificationManager.IMPORTANCE_LOW);
                channel.setDescription(description);
                // No sound or vibration, together with low importance, keeps frequent progress
                // updates quiet.
                channel.setVibrationPattern(null);
                channel.enableVibration(false);
                channel.setSound(null, null);
                nm.createNotificationChannel(channel);
            }
        }
    }

    public static void showProgress(Context ctx, String workId, String title, int progress) {
        if (ctx == null || TextUtils.isEmpty(workId)) return;
        createChannel(ctx);
        int notifId = getNotificationId(workId);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(ctx, CHANNEL_ID)
                .setContentTitle(title != null ? title : "Downloading")
                .setSmallIcon(android.R.drawable.stat_sys_download)
                .setOnlyAlertOnce(true)
                .setOngoing(true)
                .setCategory(NotificationCompat.CATEGORY_PROGRESS)
                .setGroup(GROUP_KEY)
                .setPriority(NotificationCompat.PRIORITY_LOW);

        // Values 0 to 100 show a determinate bar and text such as "42%"; anything else, e.g. -1
        // for an unknown total, shows an indeterminate bar with "Downloading".
        if (progress >= 0 && progress <= 100) {
            builder.setProgress(100, progress, false)
                    .setContentText(progress + "%");
        } else {
            builder.setProgress(0, 0, true)
                    .setContentText("Downloading");
        }

        // The request code differs per action, so the Pause and Cancel PendingIntents for one
        // download do not overwrite each other.
        builder.addAction(android.R.drawable.ic_media_pause, "Pause", buildActionPendingIntent(ctx, ACTION_PAUSE, workId, null, null));
        builder.addAction(android.R.drawable.ic_menu_close_clear_cancel, "Cancel", buildActionPendingIntent(ctx, ACTION_CANCEL, workId, null, null));

        notifyIfAllowed(ctx, notifId, builder.build());
    }

    public static void showCompleted(Context ctx, String workId, String title, Uri fileUri, String mimeType) {
        if (ctx == null || TextUtils.isEmpty(workId)) return;
        createChannel(ctx);
        int notifId = getNotificationId(workId);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(ctx, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.stat_sys_download_done)
                .setContentTitle("Download complete")
                .setContentText(title)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(title))
                .setAutoCancel(true)
                .setOngoing(false)
                .setProgress(0, 0, false)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setGroup(GROUP_KEY);

        // One PendingIntent serves both a tap on the notification body and the Open button.
        PendingIntent openPending = buildActionPendingIntent(ctx, ACTION_OPEN, workId, fileUri, mimeType);
        builder.setContentIntent(openPending);

        builder.addAction(android.R.drawable.ic_menu_view, "Open", openPending);
        // Remove sends ACTION_CANCEL, which makes the receiver cancel the work, delete its row and
        // clear this notification.
        builder.addAction(android.R.drawable.ic_menu_close_clear_cancel, "Remove", buildActionPendingIntent(ctx, ACTION_CANCEL, workId, fileUri, mimeType));

        notifyIfAllowed(ctx, notifId, builder.build());

        // Asks the media scanner to index the finished file; a failure here is ignored because the
        // notification is already posted.
        if (fileUri != null) {
            try {
                Intent scan = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, fileUri);
                ctx.sendBroadcast(scan);
            } catch (Exception ignored) {}
        }
    }

    public static void showFailed(Context ctx, String workId, String title) {
        if (ctx == null || TextUtils.isEmpty(workId)) return;
        createChannel(ctx);
        int notifId = getNotificationId(workId);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(ctx, CHANNEL_ID)
                .setContentTitle("Download failed")
                .setContentText(title != null ? title : "Failed to download")
                .setSmallIcon(android.R.drawable.stat_notify_error)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setAutoCancel(true)
                .setGroup(GROUP_KEY);

        // Retry sends ACTION_RESUME, which re-enqueues the download from its stored url under a
        // new work ID.
        builder.addAction(android.R.drawable.ic_menu_rotate, "Retry", buildActionPendingIntent(ctx, ACTION_RESUME, workId, null, null));
        builder.addAction(android.R.drawable.ic_menu_close_clear_cancel, "Remove", buildActionPendingIntent(ctx, ACTION_CANCEL, workId, null, null));

        notifyIfAllowed(ctx, notifId, builder.build());
    }

    public static void clearNotification(Context ctx, String workId) {
        if (ctx == null || TextUtils.isEmpty(workId)) return;
        int notifId = getNotificationId(workId);
        try {
            NotificationManagerCompat.from(ctx).cancel(notifId);
        } catch (SecurityException se) {
            Log.w(TAG, "clearNotification: missing permission to cancel notification", se);
        }
    }

    /**
     * The same work ID always gives the same ID, which lets later states and clearNotification
     * reach the same notification; e.g. "ab" hashes to 97*31+98 = 3105.
     */
    private static int getNotificationId(String workId) {
        return workId.hashCode();
    }

    private static PendingIntent buildActionPendingIntent(Context ctx, String action, String workId, Uri fileUri, String mime) {
        Intent intent = new Intent(action);
        // Setting the package makes the broadcast explicit, so it reaches this app's own receiver
        // and no other app.
        intent.setPackage(ctx.getPackageName());
        intent.putExtra(EXTRA_WORK_ID, workId);
        if (fileUri != null) intent.putExtra(EXTRA_FILE_URI, fileUri.toString());
        if (mime != null) intent.putExtra(EXTRA_MIME, mime);

        // FLAG_IMMUTABLE is required for PendingIntents on Android 12 and later;
        // FLAG_UPDATE_CURRENT refreshes the extras of an existing match, and because extras alone
        // do not tell PendingIntents apart, the request code mixes workId and action.
        int flags = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
        return PendingIntent.getBroadcast(ctx, (workId + action).hashCode(), intent, flags);
    }

    private static void notifyIfAllowed(Context ctx, int id, Notification notification) {
        if (ctx == null) return;
        // POST_NOTIFICATIONS is a runtime permission only from Android 13, so earlier versions
        // skip the check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ActivityCompat.checkSelfPermission(ctx, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                Log.w(TAG, "notifyIfAllowed: POST_NOTIFICATIONS not granted, skipping notify");
                return;
            }
        }
        // notify can still throw; the exception is logged so a notification failure never stops
        // the caller.
        try {
            NotificationManagerCompat.from(ctx).notify(id, notification);
        } catch (SecurityException se) {
            Log.w(TAG, "notifyIfAllowed: SecurityException while notifying", se);
        } catch (Exception ex) {
            Log.w(TAG, "notifyIfAllowed: unexpected exception while notifying", ex);
        }
    }
}
