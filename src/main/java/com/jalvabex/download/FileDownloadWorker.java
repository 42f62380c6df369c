/*
 * Downloads one URL into the shared Downloads/JalvaBex folder as a WorkManager job, and resumes
 * from stored bytes when the downloads row for this work id keeps a path. doWork rewrites Google
 * Drive share links, opens an instrumented HTTP connection with a Range header when resuming,
 * picks a file name, then writes through MediaStore on Android Q and later or to a plain file on
 * older versions. While copying, it posts work progress, refreshes a notification and queues row
 * updates on one shared single-thread executor, so those updates never run in parallel. A stop
 * records the bytes so far; success marks the row complete and shows a completed notification.
 */
package com.jalvabex.download;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.MimeTypeMap;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;
import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.jalvabex.database.room.AppDatabase;
import com.jalvabex.database.room.DownloadDao;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FileDownloadWorker extends Worker {
    private static final String TAG = "FileDownloadWorker";
    /**
     * Input data key that createRequest writes and doWork reads.
     */
    public static final String KEY_URL = "url";
    /** The downloads' row writes, one at a time in the order they are made. */
    private static final ExecutorService DB_WRITES = Executors.newSingleThreadExecutor();

    /**
     * Installs a process-wide CookieManager only when no default handler exists, so
     * HttpURLConnection keeps cookies between requests and redirects in this process.
     */
    public FileDownloadWorker(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
        if (CookieHandler.getDefault() == null) {
            CookieHandler.setDefault(new CookieManager());
        }
    }

    @NonNull
    @Override
    public Result doWork() {
        String urlStr = getInputData().getString(KEY_URL);
        // A missing or empty URL fails at once, before any row lookup or notification.
        if (TextUtils.isEmpty(urlStr)) return Result.failure();

        Context ctx = getApplicationContext();
        // The channel is created before any progress, completed or failed notification is posted.
        DownloadNotificationHelper.createChannel(ctx);

        String downloadUrl = makeDownloadUrl(urlStr);

        DownloadDao dao = AppDatabase.getInstance(ctx).downloadDao();
        String workId = getId().toString();
        // Null when no row carries this worker's id; the download then starts from zero under a
        // timestamp name.
        DownloadEntity existing = dao.getByWorkId(workId);

        // Placeholder name such as file_<millis>, replaced below by a header or URL name when one
        // is found.
        String fileName = existing != null && !TextUtils.isEmpty(existing.fileName)
                ? existing.fileName
                : "file_" + System.currentTimeMillis();

        // Stored bytes are resumed only where the row keeps their path; a failed run keeps none.
        long existingPartial = existing != null && existing.filePath != null ? existing.partialBytes : 0L;
        String existingPath = existing != null ? existing.filePath : null;

        HttpURLConnection connection = null;
        InputStream input = null;
        OutputStream output = null;
        File outFile = null;
        Uri mediaUri = null;

        try {
            URL url = new URL(downloadUrl);
            connection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
            // With redirects followed, connection.getURL() below gives the final URL, whose path
            // supplies the fallback name.
            connection.setInstanceFollowRedirects(true);

            // Resume from the bytes already written
            if (existingPartial > 0) {
                String rangeHeader = "bytes=" + existingPartial + "-";
                connection.setRequestProperty("Range", rangeHeader);
            }

            connection.connect();
            // May be null when the server sends no Content-Type; the name's extension then
            // supplies a type.
            String mimeType = connection.getContentType();
            int status = connection.getResponseCode();
            // Client and server errors go to the catch block, which marks the row failed.
            if (status >= 400) throw new Exception("Server responded with " + status);
            // A server that ignores Range answers 200 with the whole file, which then replaces the
            // stored bytes instead of following them.
            if (status != HttpURLConnection.HTTP_PARTIAL) existingPartial = 0;

            String disposition = connection.getHeaderField("Content-Disposition");
            if (disposition != null && disposition.contains("filename=")) {
                String[] parts = disposition.split("filename=");
                // Keeps only the text after "filename=" up to the next parameter, without quotes or
                // path parts. "." and ".." are rejected so the name cannot point at a directory.
                String headerName = baseName(parts[1].split(";")[0].replaceAll("\"", "").trim()).trim();
                if (!headerName.isEmpty() && !".".equals(headerName) && !"..".equals(headerName)) {
                    fileName = headerName;
                }
            } else {
                // Without a usable header the last path segment of the final URL is used, so
                // ".../files/report.pdf" gives "report.pdf"; a path ending in "/" keeps the
                // earlier name.
                String path = connection.getURL().getPath();
                if (path != null && path.lastIndexOf('/') >= 0) {
                    String lastSegment = path.substring(path.lastIndexOf('/') + 1);
                    if (!lastSegment.isEmpty()) fileName = lastSegment;
                }
            }

            if (TextUtils.isEmpty(mimeType)) {
                mimeType = getMimeType(fileName);
            }

            // Returns -1 when the server gives no length or the length does not fit in an int.
            int fileLength = connection.getContentLength();

            // A resumed response's Content-Length counts only the bytes still to come, so the
            // stored bytes are added back. For example, 4000 bytes on disk plus 6000 remaining
            // gives 10000, and after 1000 more bytes progress is 5000*100/10000 = 50. An unknown
            // (-1) or zero length leaves the total 0: the row's progress stays 0 and the
            // notification's bar is indeterminate.
            long totalLength = fileLength > 0 ? existingPartial + fileLength : 0;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                ContentResolver resolver = ctx.getContentResolver();
                ContentValues cv = new ContentValues();
                cv.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName);
                cv.put(MediaStore.MediaColumns.MIME_TYPE, mimeType);
                cv.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DOWNLOADS + "/JalvaBex");
                // The pending flag hides the entry from other apps until it is cleared after the
                // copy.
                cv.put(MediaStore.MediaColumns.IS_PENDING, 1);

                // A resumed download writes to the entry its earlier run wrote.
                mediaUri = existingPath != null && existingPath.startsWith("content://")
                        ? Uri.parse(existingPath) : resolver.insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, cv);
                if (mediaUri != null) {
                    // "wa" appends to the bytes already stored when resuming, while "wt" starts the
                    // file over.
                    String mode = existingPartial > 0 ? "wa" : "wt";
                    output = resolver.openOutputStream(mediaUri, mode);
                } else {
                    // A null insert result stops the download before anything is read from the
                    // connection.
                    throw new IOException("Failed to create MediaStore entry");
                }
            } else {
                // Older versions write straight to the public Downloads directory under a JalvaBex
                // subfolder.
                File downloadsDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "JalvaBex");
                if (!downloadsDir.exists()) downloadsDir.mkdirs();
                // A resumed run reuses the stored path even when the header now gives a different
                // name.
                if (existingPath != null) {
                    outFile = new File(existingPath);
                } else {
                    outFile = new File(downloadsDir, fileName);
                }
                // The file is opened for appending only when resuming; otherwise it is truncated
                // and rewritten.
                output = new BufferedOutputStream(new FileOutputStream(outFile, existingPartial > 0));
            }

            input = new BufferedInputStream(connection.getInputStream());
            byte[] buffer = new byte[8192];
            // Counting starts at the stored bytes, so the progress figures and saved partial
            // counts include them.
            long total = existingPartial;
            int count;
            // Starting at -1 makes the first chunk always report, even at 0 percent.
            int lastProgress = -1;

            while ((count = input.read(buffer)) != -1) {
                // Stopping is checked only after a read returns data; the recorded path is the
                // file's path or the MediaStore URI as text, so the next run can resume.
                if (isStopped()) {
                    updatePartial(ctx, workId, downloadUrl, outFile != null ? outFile.getAbsolutePath() : String.valueOf(mediaUri), total, totalLength);
                    return Result.failure();
                }
                output.write(buffer, 0, count);
                total += count;

                // The product is taken in long arithmetic before the cast; for example, 2500 of
                // 10000 bytes gives 25.
                int progress = totalLength > 0 ? (int) (total * 100 / totalLength) : 0;
                // Progress, row and notification are updated when the percentage changes, so the
                // row's writes keep up with the file.
                if (progress != lastProgress) {
                    lastProgress = progress;
                    Data progressData = new Data.Builder().putInt("progress", progress).build();
                    setProgressAsync(progressData);

                    updateProgress(ctx, workId, downloadUrl, progress, total, totalLength);
                    // -1 asks for an indeterminate bar when the total is unknown.
                    DownloadNotificationHelper.showProgress(ctx, getId().toString(), fileName, totalLength > 0 ? progress : -1);
                }
            }

            // Buffered bytes are flushed before the file is made visible or scanned.
            output.flush();

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                if (mediaUri != null) {
                    ContentValues cv = new ContentValues();
                    cv.put(MediaStore.MediaColumns.IS_PENDING, 0);
                    // Clearing the pending flag publishes the finished entry to other apps.
                    ctx.getContentResolver().update(mediaUri, cv, null, null);
                }
            } else {
                if (outFile != null) {
                    // Files written outside MediaStore are scanned so the media index lists them.
                    MediaScannerConnection.scanFile(ctx, new String[]{outFile.getAbsolutePath()}, null, null);
                }
            }

            // Either an absolute file path or a content URI string, which is also returned as work
            // output.
            String filePath = outFile != null ? outFile.getAbsolutePath() : (mediaUri != null ? mediaUri.toString() : null);
            updateComplete(ctx, workId, downloadUrl, filePath, fileName, mimeType);
            // The authority packageName + ".provider" must match a FileProvider declared for the
            // app; getUriForFile throws otherwise, which lands in the catch block below.
            Uri notifyUri = outFile != null ? FileProvider.getUriForFile(ctx, ctx.getPackageName() + ".provider", outFile) : mediaUri;
            DownloadNotificationHelper.showCompleted(ctx, getId().toString(), fileName, notifyUri, mimeType);
            return Result.success(new Data.Builder().putString("filePath", filePath).build());

        } catch (Exception e) {
            // Any exception, including I/O and URL parsing errors, ends here; the row is marked
            // failed and a failed notification is attempted, with its own errors swallowed.
            Log.e(TAG, "Download failed: " + downloadUrl, e);
            updateFailed(ctx, workId, downloadUrl);
            try { DownloadNotificationHelper.showFailed(ctx, getId().toString(), fileName); } catch (Exception ignored) {}
            return Result.failure();
        } finally {
            // Runs on every exit, including the early return after a stop.
            try { if (input != null) input.close(); } catch (Exception ignored) {}
            try { if (output != null) output.close(); } catch (Exception ignored) {}
            if (connection != null) connection.disconnect();
        }
    }

    /**
     * Saves the byte position and path, and marks the row paused. It looks up by work id first,
     * then by URL; with no matching row nothing is written.
     */
    private void updatePartial(Context ctx, String workId, String url, String path, long partial, long total) {
        // Database writes run in order on one background thread, and doWork does not wait for
        // them to finish.
        DB_WRITES.execute(() -> {
            DownloadDao dao = AppDatabase.getInstance(ctx).downloadDao();
            DownloadEntity en = dao.getByWorkId(workId);
            if (en == null) en = dao.getByUrl(url);
            if (en != null) {
                en.filePath = path;
                en.partialBytes = partial;
                en.totalBytes = total;
                en.paused = true;
                dao.update(en);
            }
        });
    }

    /**
     * Stores percentage and byte counts for the row found by work id or, failing that, by URL.
     */
    private void updateProgress(Context ctx, String workId, String url, int progress, long partial, long total) {
        DB_WRITES.execute(() -> {
            DownloadDao dao = AppDatabase.getInstance(ctx).downloadDao();
            DownloadEntity en = dao.getByWorkId(workId);
            if (en == null) en = dao.getByUrl(url);
            if (en != null) {
                en.progress = progress;
                en.partialBytes = partial;
                en.totalBytes = total;
                dao.update(en);
            }
        });
    }

    /**
     * Builds a new row when none has this work id, with no lookup by URL. Partial bytes are set to
     * the stored total, the last value written by updateProgress, so an unknown-length download
     * leaves both at 0.
     */
    private void updateComplete(Context ctx, String workId, String url, String filePath, String fileName, String mime) {
        DB_WRITES.execute(() -> {
            DownloadDao dao = AppDatabase.getInstance(ctx).downloadDao();
            DownloadEntity en = dao.getByWorkId(workId);
            if (en == null) en = new DownloadEntity(workId, fileName, url);
            en.filePath = filePath;
            en.fileName = fileName;
            en.mimeType = mime;
            en.progress = 100;
            en.completed = true;
            en.failed = false;
            en.paused = false;
            en.partialBytes = en.totalBytes;
            dao.insert(en);
        });
    }

    /**
     * Sets failed and clears paused, and leaves the stored bytes and path as they are.
     */
    private void updateFailed(Context ctx, String workId, String url) {
        DB_WRITES.execute(() -> {
            DownloadDao dao = AppDatabase.getInstance(ctx).downloadDao();
            DownloadEntity en = dao.getByWorkId(workId);
            if (en == null) en = dao.getByUrl(url);
            if (en != null) {
                en.failed = true;
                en.paused = false;
                dao.update(en);
            }
        });
    }

    private String makeDownloadUrl(String u) {
        if (u == null) return "";
        if (u.contains("drive.google.com")) {
            String fileId = extractDriveId(u);
            if (!TextUtils.isEmpty(fileId)) return "https://drive.google.com/uc?export=download&id=" + fileId;
        }
        return u;
    }

    /**
     * Tries the "/d/<id>/" form first, then an "id=" query value, so "open?id=XYZ&x=1" gives
     * "XYZ"; a split error or neither form gives null.
     */
    private String extractDriveId(String u) {
        try {
            if (u.contains("/d/")) return u.split("/d/")[1].split("/")[0];
            if (u.contains("id=")) return u.split("id=")[1].split("&")[0];
        } catch (Exception ignored) {}
        return null;
    }

    /**
     * Cuts at the last forward or back slash, so "a/b\\c.txt" gives "c.txt" and a name without
     * slashes is returned whole.
     */
    private static String baseName(String name) {
        int cut = Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\'));
        return cut >= 0 ? name.substring(cut + 1) : name;
    }

    /**
     * The extension is lowercased so that "REPORT.PDF" maps like "report.pdf"; unknown or missing
     * extensions fall back to application/octet-stream.
     */
    private String getMimeType(String fileName) {
        String ext = MimeTypeMap.getFileExtensionFromUrl(fileName);
        if (ext != null) {
            String m = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext.toLowerCase(Locale.ROOT));
            if (m != null) return m;
        }
        return "application/octet-stream";
    }

    /**
     * Builds a one-time request that passes only the URL, with no constraints or backoff set here.
     */
    public static OneTimeWorkRequest createRequest(String url) {
        Data data = new Data.Builder().putString(KEY_URL, url).build();
        return new OneTimeWorkRequest.Builder(FileDownloadWorker.class)
                .setInputData(data)
                .build();
    }
}
