/*
 * Binds a RecyclerView to the history LiveData from the shared DownloadManagerHelper. Each row
 * action forwards only its work id to that helper. A tap on a row turns the stored path or content
 * URI into a view intent.
 */
package com.jalvabex.view.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvabex.R;
import com.jalvabex.adapters.DownloadAdapter;
import com.jalvabex.base.BaseActivity;
import com.jalvabex.download.DownloadEntity;
import com.jalvabex.download.DownloadManagerHelper;

import java.io.File;

/**
 * The post downloads with their state. The list follows the downloads table; the row buttons
 * pause, resume and cancel, and a completed row opens its file.
 */
public class DownloadsActivity extends BaseActivity implements DownloadAdapter.OnItemClickListener,
        DownloadAdapter.OnCancelClickListener, DownloadAdapter.OnPauseClickListener,
        DownloadAdapter.OnResumeClickListener {

    private static final String TAG = "DownloadsActivity";

    private final DownloadManagerHelper downloads = DownloadManagerHelper.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_downloads);
        setHeader(getString(R.string.downloads));

        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        TextView emptyText = findViewById(R.id.emptyText);
        // The activity fills all five constructor arguments itself.
        DownloadAdapter adapter = new DownloadAdapter(this, this, this, this, this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        // Observed with the activity's lifecycle, so updates arrive only while it is started and
        // stop when it is destroyed; the empty label shows for a null or empty list.
        downloads.getHistory(this).observe(this, list -> {
            adapter.submitList(list);
            emptyText.setVisibility(list == null || list.isEmpty() ? View.VISIBLE : View.GONE);
        });
    }

    @Override
    public void onCancel(String workId) {
        downloads.cancelDownload(this, workId);
    }

    @Override
    public void onPause(String workId) {
        downloads.pauseDownload(this, workId);
    }

    @Override
    public void onResume(String workId) {
        downloads.resumeDownload(this, workId);
    }

    @Override
    public void onItemClick(DownloadEntity download) {
        // Rows with no stored path have nothing to open, so the tap is ignored.
        if (download.filePath == null) return;
        try {
            // filePath is a content URI on Q and later, an absolute path (served by the
            // FileProvider) before.
            Uri uri = download.filePath.startsWith("content://")
                    ? Uri.parse(download.filePath)
                    : FileProvider.getUriForFile(this, getPackageName() + ".provider", new File(download.filePath));
            Intent view = new Intent(Intent.ACTION_VIEW);
            view.setDataAndType(uri, download.mimeType != null ? download.mimeType : "*/*");
            // Lets the app that handles the intent read the URI without storage permission of its
            // own.
            view.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(view);
        } catch (Exception e) {
            Log.e(TAG, "Failed to open file: " + download.filePath, e);
            showToast("Unable to open file");
        }
    }
}
