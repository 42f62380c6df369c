/*
 * Shows one image or video named by the "fileUri" and "isVideo" intent extras and lets the user
 * share or save it. Sharing copies the content into an app cache folder and hands that file to a
 * chooser through FileProvider. Saving copies it into a folder under the public Pictures directory
 * and asks the media scanner to index it. Both copies stream 4096 bytes at a time and name the
 * file from the current time in milliseconds plus an extension chosen only by isVideo.
 */
package com.jalvabex.view.activities;

import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.jalvabex.databinding.ActivityPreviewBinding;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class PreviewActivity extends AppCompatActivity {

    private ActivityPreviewBinding binding;
    private Uri fileUri;
    private boolean isVideo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityPreviewBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // Uri.parse throws NullPointerException when the "fileUri" extra is absent, so callers
        // must always set it.
        fileUri = Uri.parse(getIntent().getStringExtra("fileUri"));
        isVideo = getIntent().getBooleanExtra("isVideo", false);

        binding.downloadIV.setOnClickListener(v -> downloadStatus());
        binding.shareIV.setOnClickListener(v -> shareStatus());

        displayStatus();
    }

    /**
     * Displays the status (image or video) in the activity
     */
    private void displayStatus() {
        // For video, the progress bar stays until the player is prepared, and then playback starts
        // on its own.
        if (isVideo) {
            binding.imageView.setVisibility(View.GONE);
            binding.videoView.setVisibility(View.VISIBLE);
            binding.videoView.setVideoURI(fileUri);
            binding.videoView.setOnPreparedListener(mp -> {
                binding.progressBar.setVisibility(View.GONE);
                binding.videoView.start();
            });
        } else {
            binding.videoView.setVisibility(View.GONE);
            binding.imageView.setVisibility(View.VISIBLE);
            Glide.with(this).load(fileUri).into(binding.imageView);
            // For images, the progress bar is hidden right after Glide starts loading, without
            // waiting for the load to finish.
            binding.progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Share current status via any app
     */
    private void shareStatus() {
        try {
            // Copy URI content to cache before sharing
            File cacheFile = copyToCacheForShare();
            if (cacheFile == null) {
                Toast.makeText(this, "Unable to prepare file for sharing", Toast.LENGTH_SHORT).show();
                return;
            }

            // The authority is the package name plus ".provider". getUriForFile throws
            // IllegalArgumentException when no provider with that authority covers the cache file,
            // and the catch below reports it as a toast.
            Uri contentUri = FileProvider.getUriForFile(
                    this,
                    getPackageName() + ".provider",
                    cacheFile
            );

            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType(isVideo ? "video/*" : "image/*");
            shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
            // The receiving app gets read access to the content URI only through this grant.
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            startActivity(Intent.createChooser(shareIntent, "Share via"));
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "Sharing failed: " + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Returns null when the URI cannot be opened or any read or write step throws, which
     * shareStatus reports as a toast.
     */
    private File copyToCacheForShare() {
        try (InputStream in = getContentResolver().openInputStream(fileUri)) {
            if (in == null) return null;

            // The extension follows isVideo, not the source format, so any image is stored under a
            // name such as shared_<millis>.jpg.
            String extension = isVideo ? ".mp4" : ".jpg";

            // App cache directory
            File cacheDir = new File(getCacheDir(), "shared_statuses");
            // The mkdirs result is not checked; if the folder cannot be made, the FileOutputStream
            // below throws and the method returns null.
            if (!cacheDir.exists()) cacheDir.mkdirs();

            File cacheFile = new File(cacheDir, "shared_" + System.currentTimeMillis() + extension);
            try (OutputStream out = new FileOutputStream(cacheFile)) {
                byte[] buffer = new byte[4096];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
            }
            return cacheFile;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Download current status to public folder
     */
    private void downloadStatus() {
        try (InputStream in = getContentResolver().openInputStream(fileUri)) {
            if (in == null) {
                Toast.makeText(this, "Cannot read file", Toast.LENGTH_SHORT).show();
                return;
            }

            String extension = isVideo ? ".mp4" : ".jpg";

            // The target is Pictures/JalvaBex/StatusSaver on shared storage, created when missing.
            File outDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "JalvaBex/StatusSaver");
            if (!outDir.exists()) outDir.mkdirs();

            String fileName = "status_" + System.currentTimeMillis() + extension;
            File outFile = new File(outDir, fileName);

            try (OutputStream out = new FileOutputStream(outFile)) {
                byte[] buffer = new byte[4096];
                int bytesRead;
                while ((bytesRead = in.read(buffer)) != -1) {
                    out.write(buffer, 0, bytesRead);
                }
            }

            // Scan file so it shows up in gallery
            MediaScannerConnection.scanFile(this, new String[]{outFile.getAbsolutePath()}, null, (path, uri) -> {
            });

            // outDir.getName() is only the last path segment, so the toast reads "Saved to
            // Gallery: StatusSaver".
            Toast.makeText(this, "Saved to Gallery: " + outDir.getName(), Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "Failed to save: " + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }
}
