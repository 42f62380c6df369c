/*
 * Starts, pauses, resumes and cancels video downloads by pairing a WorkManager one-time request
 * built by FileDownloadWorker with a downloads row that stores the request's ID as workId.
 * Starting inserts the row before enqueueing; pausing cancels the work and marks the row paused;
 * resuming enqueues a fresh request and rewrites workId on the same row; cancelling removes both.
 * Database and WorkManager calls run on new background threads, and user feedback goes out as
 * toasts posted to the main looper. The class is a lazily created process-wide singleton.
 */
package com.jalvabex.download;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import androidx.lifecycle.LiveData;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.jalvabex.database.room.AppDatabase;
import com.jalvabex.database.room.DownloadDao;
import com.jalvabex.helper.ApiUtils;
import com.jalvabex.models.VideoPost;
import com.jalvabex.models.response.ApiResponse;
import com.google.firebase.auth.FirebaseAuth;

import java.util.List;
import java.util.UUID;

public class DownloadManagerHelper {
    private static final String TAG = "DownloadManagerHelper";

    private static DownloadManagerHelper instance;

    private DownloadManagerHelper() {}

    /**
     * synchronized so two threads calling at once cannot each create an instance.
     */
    public static synchronized DownloadManagerHelper getInstance() {
        if (instance == null) {
            instance = new DownloadManagerHelper();
        }
        return instance;
    }

    public void startDownload(final Context ctx, VideoPost post) {
        if (post == null || post.getVideoUrl() == null) return;
        // Google Drive share links are normalised before the lookup, so the same post always maps
        // to the same stored url.
        final String url = prepareDownloadUrl(post.getVideoUrl());
        final DownloadDao dao = AppDatabase.getInstance(ctx).downloadDao();
        final VideoPost videoPost = post;
        new Thread(() -> {
            try {
                // A paused earlier download of this url is resumed instead of starting a second
                // copy; a running, finished or failed row does not block a new download.
                DownloadEntity latest = dao.getLatestByUrl(url);
                if (latest != null && latest.paused) {
                    resumeDownload(ctx, latest.workId);
                    return;
                }

                OneTimeWorkRequest req = FileDownloadWorker.createRequest(url);
                String workId = req.getId().toString();

                String baseName;
                // Missing or blank titles fall back to "file", and the millisecond suffix keeps
                // names distinct between runs, e.g. title " Trip " at time 1234 gives "Trip_1234".
                if (videoPost.getTitle() != null && !videoPost.getTitle().trim().isEmpty()) {
                    baseName = videoPost.getTitle().trim();
                } else {
                    baseName = "file";
                }
                String niceName = baseName + "_" + System.currentTimeMillis();

                DownloadEntity e = new DownloadEntity(workId, niceName, url);
                e.thumbnail = videoPost.getThumbnailUrl();
                e.createdAt = System.currentTimeMillis();
                e.mimeType = "video/mp4";
                e.paused = false;
                dao.insert(e);
                // Enqueued once the row exists, so the worker finds it.
                WorkManager.getInstance(ctx).enqueue(req);

                showToast(ctx, "Downloading started");
                
                // Recording the download on the server is best-effort: no signed-in user or a
                // postId of zero or less skips it, and its failures are only logged, so they never
                // undo the local download or show the failure toast.
                try {
                    String uid = null;
                    if (FirebaseAuth.getInstance().getCurrentUser() != null) {
                        uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
                    }
                    if (uid != null && videoPost.getId() > 0) {
                        ApiUtils.recordDownload(uid, videoPost.getId(), new ApiUtils.ApiCallback() {
                            @Override
                            public void onSuccess(ApiResponse response) {
                                if (response.isSuccess()) {
                                    Log.d(TAG, "Download recorded: " + response.getMessage());
                                } else {
                                    Log.e(TAG, "Record failed: " + response.getMessage());
                                }
                            }

                            @Override
                            public void onError(String errorMessage) {
                                Log.e(TAG, "Error calling recordDownload: " + errorMessage);
                            }
                        });
                    } else {
                        Log.w(TAG, "Skipping recordDownload: no user or invalid postId");
                    }
                } catch (Exception ex) {
                    Log.e(TAG, "Exception in recordDownload", ex);
                }
            } catch (Exception ex) {
                Log.e(TAG, "startDownload error", ex);
                showToast(ctx, "Failed to start download");
            }
        }).start();
    }

    /**
     * Unlike the other overload, this one looks up with getByUrl rather than getLatestByUrl, keeps
     * the title untrimmed and only falls back to "file_" plus a timestamp when the title is null,
     * has no try around the thread body, and does not record the download on the server.
     */
    public void startDownload(final Context ctx, VideoPost post, String type) {
        if (post == null || post.getVideoUrl() == null) return;
        final String url = prepareDownloadUrl(post.getVideoUrl());
        final DownloadDao dao = AppDatabase.getInstance(ctx).downloadDao();
        final VideoPost videoPost = post;
        new Thread(() -> {
            DownloadEntity existing = dao.getByUrl(url);
            if (existing != null && existing.paused) {
                resumeDownload(ctx, existing.workId);
                return;
            }

            OneTimeWorkRequest req = FileDownloadWorker.createRequest(url);
            String workId = req.getId().toString();

            String niceName = videoPost.getTitle() != null ? videoPost.getTitle() : ("file_" + System.currentTimeMillis());
            DownloadEntity e = new DownloadEntity(workId, niceName, url);
            e.thumbnail = videoPost.getThumbnailUrl();
            e.createdAt = System.currentTimeMillis();
            e.mimeType = "video/mp4";
            e.paused = false;
            dao.insert(e);
            WorkManager.getInstance(ctx).enqueue(req);

            showToast(ctx, "Downloading started");
        }).start();
    }

    public void pauseDownload(final Context ctx, final String workId) {
        if (workId == null) return;
        new Thread(() -> {
            try {
                // UUID.fromString throws for an ID that is not in UUID form; the catch then drops
                // the pause silently and leaves the row as it was.
                UUID id = UUID.fromString(workId);
                WorkManager.getInstance(ctx).cancelWorkById(id);

                // The row is kept, only flagged paused, so resumeDownload can later read its url.
                DownloadDao dao = AppDatabase.getInstance(ctx).downloadDao();
                DownloadEntity entity = dao.getByWorkId(workId);
                if (entity != null) {
                    entity.paused = true;
                    dao.update(entity);
                }

                showToast(ctx, "Download paused");
            } catch (Exception ignored) {}
        }).start();
    }

    public void resumeDownload(final Context ctx, final String workId) {
        if (workId == null) return;
        new Thread(() -> {
            DownloadDao dao = AppDatabase.getInstance(ctx).downloadDao();
            DownloadEntity e = dao.getByWorkId(workId);
            if (e != null && e.url != null) {
                try {
                    // The old request is cancelled first in case it is still queued or running, so
                    // the old and new requests do not both fetch the url.
                    UUID oldId = UUID.fromString(e.workId);
                    WorkManager.getInstance(ctx).cancelWorkById(oldId);
                } catch (Exception ignored) {}

                // A new request carries a new UUID, so workId is rewritten and saved before
                // enqueueing; later lookups by the old ID no longer find this row.
                OneTimeWorkRequest req = FileDownloadWorker.createRequest(e.url);
                e.workId = req.getId().toString();
                e.paused = false;
                // Clearing failed and completed lets the Retry action from a failed notification
                // reuse this path.
                e.failed = false;
                e.completed = false;
                dao.update(e);
                WorkManager.getInstance(ctx).enqueue(req);

                showToast(ctx, "Download resumed");
            }
        }).start();
    }

    public void cancelDownload(final Context ctx, final String workId) {
        if (workId == null) return;
        try {
            UUID id = UUID.fromString(workId);
            WorkManager.getInstance(ctx).cancelWorkById(id);
            // The WorkManager cancel runs on the calling thread, while the row deletion goes to a
            // background thread because Room by default refuses database access on the main
            // thread; the toast may therefore appear before the row is gone.
            new Thread(() -> AppDatabase.getInstance(ctx).downloadDao().deleteByWorkId(workId)).start();
            showToast(ctx, "Download cancelled");
        } catch (Exception ignored) {}
    }

    /**
     * Returns Room LiveData, which runs its query off the main thread and updates when the
     * downloads table changes.
     */
    public LiveData<List<DownloadEntity>> getHistory(Context ctx) {
        return AppDatabase.getInstance(ctx).downloadDao().getAll();
    }

    private String prepareDownloadUrl(String input) {
        if (input == null) return "";
        if (input.contains("drive.google.com")) {
            try {
                // Example: ".../file/d/ABC/view" splits on "/d/" into "ABC/view", then on "/" into
                // "ABC", giving the uc?export=download&id=ABC link; ".../open?id=ABC&x=1" takes
                // the id= branch and yields the same. A split that leaves no second part throws,
                // is caught, and the input is returned unchanged.
                if (input.contains("/d/")) {
                    String id = input.split("/d/")[1].split("/")[0];
                    return "https://drive.google.com/uc?export=download&id=" + id;
                } else if (input.contains("id=")) {
                    String id = input.split("id=")[1].split("&")[0];
                    return "https://drive.google.com/uc?export=download&id=" + id;
                }
            } catch (Exception ignored) {}
        }
        return input;
    }

    private void showToast(Context ctx, String msg) {
        // Toasts need a thread with a looper, and most callers run on plain background threads, so
        // the toast is posted to the main looper.
        Handler main = new Handler(ctx.getMainLooper());
        main.post(() -> Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show());
    }
}
