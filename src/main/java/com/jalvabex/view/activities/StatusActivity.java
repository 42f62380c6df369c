/*
 * Scans two status folders under external storage for image and video files, sorts them newest
 * first and rebuilds the adapter's list in place on each resume. The adapter holds the same list
 * object, so clearing and refilling it, then calling notifyDataSetChanged, is how the screen
 * updates. The empty label tracks the result.
 */
package com.jalvabex.view.activities;

import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;

import androidx.activity.EdgeToEdge;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvabex.R;
import com.jalvabex.adapters.StatusAdapter;
import com.jalvabex.base.BaseActivity;
import com.jalvabex.helper.PermissionHelper;
import com.jalvabex.models.StatusModel;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Images and videos of the WhatsApp status folder, newest first; a tap previews one
 * (StatusAdapter → PreviewActivity). Reloaded on every return, e.g. after a permission grant.
 */
public class StatusActivity extends BaseActivity {

    /**
     * Both locations are scanned; either may be absent, and files from both merge into one list.
     */
    private static final String[] STATUS_DIRS = {
            "WhatsApp/Media/.Statuses",
            "Android/media/com.whatsapp/WhatsApp/Media/.Statuses"
    };

    private final List<StatusModel> statusList = new ArrayList<>();
    private StatusAdapter adapter;
    private View emptyText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_status);
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });
        setHeader("WhatsApp Status");

        emptyText = findViewById(R.id.emptyText);
        RecyclerView recyclerView = findViewById(R.id.statusRecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new StatusAdapter(statusList, this);
        recyclerView.setAdapter(adapter);

        // Only asks; the list loads in onResume either way.
        if (!PermissionHelper.hasStoragePermission(this)) {
            PermissionHelper.requestPermissionsIfNeeded(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadStatuses();
    }

    private void loadStatuses() {
        List<File> files = new ArrayList<>();
        for (String dir : STATUS_DIRS) {
            // listFiles gives null when the folder is missing or unreadable, and that case is
            // skipped; the filter drops subfolders.
            File[] found = new File(Environment.getExternalStorageDirectory(), dir).listFiles(File::isFile);
            if (found != null) files.addAll(Arrays.asList(found));
        }
        // Comparing b before a sorts by descending modification time; the filter below keeps that
        // order.
        files.sort((a, b) -> Long.compare(b.lastModified(), a.lastModified()));

        statusList.clear();
        for (File file : files) {
            // Lower-cased so "IMG.JPG" matches the suffix checks; .mp4 marks a video, the four
            // image suffixes an image, and any other file is left out.
            String name = file.getName().toLowerCase();
            boolean video = name.endsWith(".mp4");
            if (video || name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")
                    || name.endsWith(".webp")) {
                statusList.add(new StatusModel(Uri.fromFile(file), video));
            }
        }
        // Redraws every row, since the list was rebuilt wholesale.
        adapter.notifyDataSetChanged();
        emptyText.setVisibility(statusList.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
