// Stand-in for Glide (RequestBuilder): reads http(s), file, content and resource models off the main thread, decodes them and sets them on the ImageView.
package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Decodes every load anew, with no memory or disk cache, and halves the image until its longer
 * side is at most 2048 pixels rather than fitting the target view, unlike Glide, which caches
 * results and downsamples to the view's size. Requests are not tied to an activity or fragment
 * lifecycle here, so they run until done; a later into() on the same view only stops the older
 * result from being set. Example: a 5000 by 3000 image gets a sample size of 4, giving about 1250
 * by 750.
 */
public class RequestBuilder<TranscodeType> {
    private static final String TAG = "Glide";
    private static final int MAX_SIZE = 2048;
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3, r -> {
        Thread t = new Thread(r, "glide-source");
        t.setDaemon(true);
        return t;
    });
    // The request that each view shows now (main thread only); a later into() on the view replaces it.
    private static final Map<ImageView, Object> CURRENT = new WeakHashMap<>();

    private final Context context;
    private final Object model;
    private int placeholderId;
    private int errorId;
    private boolean centerCrop;
    private RequestListener<TranscodeType> listener;

    RequestBuilder(Context context, Object model) {
        this.context = context;
        this.model = model;
    }

    public RequestBuilder<TranscodeType> placeholder(int resourceId) {
        placeholderId = resourceId;
        return this;
    }

    public RequestBuilder<TranscodeType> error(int resourceId) {
        errorId = resourceId;
        return this;
    }

    public RequestBuilder<TranscodeType> centerCrop() {
        centerCrop = true;
        return this;
    }

    // The full image is decoded in one pass, so no smaller copy is shown first.
    public RequestBuilder<TranscodeType> thumbnail(float sizeMultiplier) {
        return this;
    }

    public RequestBuilder<TranscodeType> listener(RequestListener<TranscodeType> requestListener) {
        listener = requestListener;
        return this;
    }

    public void into(ImageView view) {
        Object request = new Object();
        CURRENT.put(view, request);
        if (centerCrop) view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        Target<TranscodeType> target = new Target<TranscodeType>() {
            @Override
            public void onResourceReady(TranscodeType resource) {
                view.setImageDrawable((Drawable) resource);
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                view.setImageDrawable(errorDrawable);
            }
        };
        view.setImageDrawable(drawable(placeholderId));
        if (model == null) {
            fail(target, new GlideException("Received null model", null));
            return;
        }
        Handler main = new Handler(Looper.getMainLooper());
        EXECUTOR.execute(() -> {
            Drawable resource = null;
            GlideException error = null;
            try {
                resource = decode();
            } catch (Exception | OutOfMemoryError e) {
                error = new GlideException("Failed to load resource " + model, e);
            }
            Drawable result = resource;
            GlideException failure = error;
            main.post(() -> {
                if (CURRENT.get(view) != request) return;
                CURRENT.remove(view);
                if (failure != null) {
                    fail(target, failure);
                    return;
                }
                @SuppressWarnings("unchecked") TranscodeType transcoded = (TranscodeType) result;
                DataSource source = isRemote(uri()) ? DataSource.REMOTE : DataSource.LOCAL;
                if (listener == null || !listener.onResourceReady(transcoded, model, target, source, true)) {
                    target.onResourceReady(transcoded);
                }
            });
        });
    }

    static void clear(View view) {
        CURRENT.remove(view);
    }

    private void fail(Target<TranscodeType> target, GlideException e) {
        Log.w(TAG, "Load failed for " + model, e);
        if (listener == null || !listener.onLoadFailed(e, model, target, true)) {
            target.onLoadFailed(drawable(errorId != 0 ? errorId : placeholderId));
        }
    }

    private Drawable drawable(int resourceId) {
        return resourceId != 0 ? context.getDrawable(resourceId) : null;
    }

    private Uri uri() {
        if (model instanceof Uri) return (Uri) model;
        if (model instanceof File) return Uri.fromFile((File) model);
        if (!(model instanceof String)) return null;
        Uri uri = Uri.parse((String) model);
        return uri.getScheme() != null ? uri : Uri.fromFile(new File((String) model));
    }

    private static boolean isRemote(Uri uri) {
        return uri != null && ("http".equals(uri.getScheme()) || "https".equals(uri.getScheme()));
    }

    private Drawable decode() throws IOException {
        if (model instanceof Integer) return context.getDrawable((Integer) model);
        Uri uri = uri();
        if (uri == null) throw new IOException("No loader for model " + model.getClass().getName());
        byte[] data;
        try (InputStream in = open(uri)) {
            data = in.readAllBytes();
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, options);
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_SIZE) options.inSampleSize *= 2;
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
        if (bitmap == null && !isRemote(uri)) bitmap = videoFrame(uri);
        if (bitmap == null) throw new IOException("Cannot decode " + data.length + " bytes from " + uri);
        return new BitmapDrawable(context.getResources(), bitmap);
    }

    private InputStream open(Uri uri) throws IOException {
        if (isRemote(uri)) {
            HttpURLConnection connection = (HttpURLConnection) new URL(uri.toString()).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            int code = connection.getResponseCode();
            if (code / 100 != 2) {
                connection.disconnect();
                throw new IOException("HTTP " + code + " for " + uri);
            }
            return connection.getInputStream();
        }
        if ("file".equals(uri.getScheme())) return new FileInputStream(uri.getPath());
        InputStream in = context.getContentResolver().openInputStream(uri);
        if (in == null) throw new IOException("No content at " + uri);
        return in;
    }

    private Bitmap videoFrame(Uri uri) throws IOException {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(context, uri);
            return retriever.getFrameAtTime();
        } catch (RuntimeException e) {
            return null;
        } finally {
            retriever.release();
        }
    }
}
