/*
 * Shows a list of files in a RecyclerView, one row per file. setFiles replaces the whole list and
 * redraws it. onBindViewHolder fills each recycled row from the file on disk at bind time and
 * attaches a click that passes that same File to the listener given at construction.
 */
package com.jalvabex.smartdownloader.adapter;

import android.text.format.DateUtils;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvabex.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Downloaded video files: name, size and date; a tap hands the file to the listener.
 */
public class DownloadHistoryAdapter extends RecyclerView.Adapter<DownloadHistoryAdapter.ViewHolder> {

    public interface OnFileClickListener {
        void onFileClick(File file);
    }

    private final List<File> files = new ArrayList<>();
    private final OnFileClickListener listener;

    public DownloadHistoryAdapter(OnFileClickListener listener) {
        this.listener = listener;
    }

    /**
     * Copies the given files into the adapter's own list, so later changes to the caller's list
     * don't show until the next call; an empty list clears the rows.
     */
    public void setFiles(List<File> newFiles) {
        files.clear();
        files.addAll(newFiles);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_download_history, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        File file = files.get(position);
        holder.title.setText(file.getName());
        holder.fileSize.setText(Formatter.formatFileSize(holder.itemView.getContext(), file.length()));
        // Shown relative to now at minute resolution, so a file's age is worked out again each
        // time its row is bound.
        holder.time.setText(DateUtils.getRelativeTimeSpanString(
                file.lastModified(), System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS));
        // Set anew for each position, so a recycled row never opens the file it showed before.
        holder.itemView.setOnClickListener(v -> listener.onFileClick(file));
    }

    @Override
    public int getItemCount() {
        return files.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView title, fileSize, time;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            fileSize = itemView.findViewById(R.id.fileSize);
            time = itemView.findViewById(R.id.time);
        }
    }
}
