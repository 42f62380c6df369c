/*
 * Handles the broadcasts sent by download notification buttons. It reads the action string and the
 * work ID, file URI and MIME extras, then routes pause, resume and cancel to the download manager
 * singleton, or opens a finished file in an external viewer. Unrecognised actions fall through the
 * switch with no effect, and any exception is logged rather than escaping onReceive.
 */
package com.jalvabex.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

public class DownloadActionReceiver extends BroadcastReceiver {

    private static final String TAG = "DownloadActionReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) return;
        String action = intent.getAction();
        if (action == null) return;

        // Which extras are present depends on the action; the notification builder adds the file
        // URI and MIME only when it has them, so each may be null here.
        String workId = intent.getStringExtra(DownloadNotificationHelper.EXTRA_WORK_ID);
        String fileUriStr = intent.getStringExtra(DownloadNotificationHelper.EXTRA_FILE_URI);
        String mime = intent.getStringExtra(DownloadNotificationHelper.EXTRA_MIME);

        try {
            switch (action) {
                case DownloadNotificationHelper.ACTION_PAUSE:
                    if (workId != null) {
                        DownloadManagerHelper.getInstance().pauseDownload(context, workId);
                    }
                    break;

                case DownloadNotificationHelper.ACTION_RESUME:
                    if (workId != null) {
                        DownloadManagerHelper.getInstance().resumeDownload(context, workId);
                    }
                    break;

                case DownloadNotificationHelper.ACTION_CANCEL:
                    if (workId != null) {
                        DownloadManagerHelper.getInstance().cancelDownload(context, workId);
                    }
                    // Runs even when workId is null; clearNotification returns early on a null or
                    // empty ID.
                    DownloadNotificationHelper.clearNotification(context, workId);
                    break;

                case DownloadNotificationHelper.ACTION_OPEN:
                    if (fileUriStr != null) {
                        try {
                            Uri uri = Uri.parse(fileUriStr);
                            Intent view = new Intent(Intent.ACTION_VIEW);
                            view.setDataAndType(uri, mime != null ? mime : "*/*");
                            // NEW_TASK is needed because the activity is started from a receiver
                            // context rather than an Activity; the read grant lets the chosen app
                            // read a content URI.
                            view.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            context.startActivity(view);
                        } catch (Exception e) {
                            Log.e(TAG, "Failed to open file: " + fileUriStr, e);
                        }
                    }
                    break;
            }
        } catch (Exception e) {
            Log.e(TAG, "Error handling download action: " + action, e);
        }
    }
}
