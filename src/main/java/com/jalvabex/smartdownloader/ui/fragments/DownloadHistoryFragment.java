/*
 * Builds a newest-first list of MP4 files kept under Download/JalvaBex and shows an empty-state
 * text when there are none. A tapped file opens in an external video player through a content URI.
 * The folder is scanned once when the view is created and again whenever SocialDownloader's
 * completion action arrives. The receiver is registered in onCreateView and removed in
 * onDestroyView, so its lifetime matches the binding it writes to.
 */
package com.jalvabex.smartdownloader.ui.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.jalvabex.databinding.FragmentDownloadHistoryBinding;
import com.jalvabex.smartdownloader.adapter.DownloadHistoryAdapter;
import com.jalvabex.smartdownloader.download.SocialDownloader;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Lists the MP4 files under Download/JalvaBex and reloads the list when the app broadcasts that
 * a download finished.
 */
public class DownloadHistoryFragment extends Fragment {

    private static final String TAG = "DownloadHistoryFragment";
    private FragmentDownloadHistoryBinding binding;
    private DownloadHistoryAdapter adapter;
    /**
     * Kept in a field so that onDestroyView can unregister the same instance that was registered.
     */
    private BroadcastReceiver downloadReceiver;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentDownloadHistoryBinding.inflate(inflater, container, false);
        // The adapter must exist before loadDownloads calls setFiles on it, so setupRecycler runs
        // first.
        setupRecycler();
        loadDownloads();
        registerDownloadReceiver();
        return binding.getRoot();
    }

    private void setupRecycler() {
        binding.recyclerDownloads.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new DownloadHistoryAdapter(this::openVideo);
        binding.recyclerDownloads.setAdapter(adapter);
    }

    /**
     * Load all MP4 videos under Download/JalvaBex (including subfolders)
     */
    private void loadDownloads() {
        // The comparator passes f2 before f1, so larger lastModified values come first: files with
        // times 200 and 100 are listed as 200, then 100.
        List<File> files = getAllDownloadedVideos();

        // Sort by last modified time (newest first)
        Collections.sort(files, (f1, f2) -> Long.compare(f2.lastModified(), f1.lastModified()));

        if (files.isEmpty()) {
            binding.emptyText.setVisibility(View.VISIBLE);
        } else {
            binding.emptyText.setVisibility(View.GONE);
        }

        adapter.setFiles(files);
    }

    /**
     * Get all MP4 video files from JalvaBex and its subfolders
     */
    private List<File> getAllDownloadedVideos() {
        List<File> videoFiles = new ArrayList<>();

        // Root folder (Download/JalvaBex)
        File rootFolder = new File(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                "JalvaBex"
        );

        if (!rootFolder.exists()) {
            Log.w(TAG, "Root folder not found: " + rootFolder.getAbsolutePath());
            return videoFiles;
        }

        // listFiles returns null when the folder cannot be read, and that case is handled like an
        // empty folder.
        File[] sources = rootFolder.listFiles();
        if (sources == null) return videoFiles;

        // Only one level below the root is scanned: MP4 files sitting directly in JalvaBex and
        // those inside each source folder, but nothing in deeper folders.
        for (File source : sources) {
            if (source.isDirectory()) {
                // The match is lowercased here and below, so ".MP4" files are listed too.
                File[] videos = source.listFiles((dir, name) -> name.toLowerCase().endsWith(".mp4"));
                if (videos != null) videoFiles.addAll(Arrays.asList(videos));
            } else if (source.getName().toLowerCase().endsWith(".mp4")) {
                videoFiles.add(source);
            }
        }

        return videoFiles;
    }

    private void openVideo(File file) {
        try {
            // getUriForFile needs a FileProvider declared with the authority package name plus
            // ".provider" whose paths cover the file, otherwise it throws. That exception, or a
            // missing video player at startActivity, ends in the catch as a toast.
            Uri uri = FileProvider.getUriForFile(
                    requireContext(),
                    requireContext().getPackageName() + ".provider",
                    file
            );
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(uri, "video/*");
            // The read grant lets the receiving player open the content URI without needing
            // storage access of its own.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(getContext(), "Unable to open video", Toast.LENGTH_SHORT).show();
            Log.e(TAG, "Error: " + e.getMessage(), e);
        }
    }

    /**
     * Register receiver to reload downloads when a new one completes
     */
    private void registerDownloadReceiver() {
        // The receiver does not check which download finished, since every broadcast triggers a
        // rescan of the whole folder anyway.
        downloadReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Log.d(TAG, "Download complete → refreshing list");
                loadDownloads();
            }
        };

        IntentFilter filter = new IntentFilter(SocialDownloader.ACTION_DOWNLOAD_COMPLETED);
        // A non-exported registration still receives the completion action, because
        // SocialDownloader sends it with this app's package set.
        ContextCompat.registerReceiver(
                requireContext(),
                downloadReceiver,
                filter,
                ContextCompat.RECEIVER_NOT_EXPORTED
        );
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering here pairs with the registration in onCreateView, so a rebuilt view does
        // not add a second receiver. It also stops loadDownloads from touching the binding after
        // it is cleared below.
        if (downloadReceiver != null) {
            requireContext().unregisterReceiver(downloadReceiver);
        }
        binding = null;
    }
}
