/*
 * Shows download records as list rows, each with a title, thumbnail, on-disk size, progress bar
 * and a status that decides which of the pause, resume and cancel buttons appear. As a ListAdapter
 * it diffs each submitted list through DIFF_CALLBACK, matching records by workId, so only rows
 * whose progress, state flags or file path changed are rebound. Row buttons pass the record's
 * workId to the listeners given to the constructor. A tap on a completed row passes the whole
 * record to the item listener. Apart from the pause and resume toasts, the adapter leaves every
 * action to those listeners.
 */
package com.jalvabex.adapters;

import android.content.Context;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.jalvabex.R;
import com.jalvabex.databinding.ItemDownloadBinding;
import com.jalvabex.download.DownloadEntity;

import java.io.File;
import java.util.Objects;

public class DownloadAdapter extends ListAdapter<DownloadEntity, DownloadAdapter.ViewHolder> {

    /**
     * Used for Glide requests, the content resolver that reads file sizes, status colors and
     * toasts.
     */
    private final Context context;
    /**
     * bind calls all four listeners without a null check, so callers must supply each one.
     */
    private final OnCancelClickListener cancelClickListener;
    private final OnPauseClickListener pauseClickListener;
    private final OnResumeClickListener resumeClickListener;
    private final OnItemClickListener itemClickListener;

    // Listener interface for card clicks
    public interface OnItemClickListener {
        /**
         * Bind wires this only on rows whose record is completed.
         */
        void onItemClick(DownloadEntity download);
    }

    public interface OnCancelClickListener {
        /**
         * Receives the workId of the row whose cancel button was pressed; the adapter asks for no
         * confirmation.
         */
        void onCancel(String workId);
    }

    public interface OnPauseClickListener {
        void onPause(String workId);
    }

    public interface OnResumeClickListener {
        void onResume(String workId);
    }

    // --- Diff helpers ---
    private static final DiffUtil.ItemCallback<DownloadEntity> DIFF_CALLBACK =
            new DiffUtil.ItemCallback<DownloadEntity>() {
                @Override
                public boolean areItemsTheSame(@NonNull DownloadEntity oldItem, @NonNull DownloadEntity newItem) {
                    // workId is the row's identity: a record with the same workId but new progress
                    // counts as the same item and is updated in place.
                    return oldItem.workId.equals(newItem.workId);
                }

                @Override
                public boolean areContentsTheSame(@NonNull DownloadEntity oldItem, @NonNull DownloadEntity newItem) {
                    // Only these fields decide a rebind, so a change to fileName or thumbnail
                    // alone leaves the row as it was drawn.
                    return oldItem.progress == newItem.progress &&
                            oldItem.completed == newItem.completed &&
                            oldItem.failed == newItem.failed &&
                            oldItem.paused == newItem.paused &&
                            Objects.equals(oldItem.filePath, newItem.filePath);
                }
            };

    public DownloadAdapter(Context ctx,
                           OnCancelClickListener cancelClickListener,
                           OnPauseClickListener pauseClickListener,
                           OnResumeClickListener resumeClickListener,
                           OnItemClickListener itemClickListener) {
        // Hands the diff callback to ListAdapter, which runs the comparison when a new list is
        // submitted.
        super(DIFF_CALLBACK);
        this.context = ctx;
        this.cancelClickListener = cancelClickListener;
        this.pauseClickListener = pauseClickListener;
        this.resumeClickListener = resumeClickListener;
        this.itemClickListener = itemClickListener;
        // Stable ids let RecyclerView keep each row tied to one download across updates; getItemId
        // below supplies them.
        setHasStableIds(true);
    }

    @Override
    public long getItemId(int position) {
        DownloadEntity entity = getItem(position);
        // The id comes from the same workId that areItemsTheSame uses, so it stays fixed while
        // progress changes.
        return entity.workId.hashCode();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ItemDownloadBinding binding = ItemDownloadBinding.inflate(
                LayoutInflater.from(parent.getContext()), parent, false);
        return new ViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        DownloadEntity download = getItem(position);
        holder.bind(download);
    }

    /**
     * Inner rather than static so bind can reach the adapter's context and listeners.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        private final ItemDownloadBinding binding;

        ViewHolder(ItemDownloadBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        /**
         * Holders are reused, so each state branch sets every button's visibility, the alpha and
         * the card click listener to avoid leftovers from an earlier row.
         */
        void bind(DownloadEntity download) {

            // --- Title & Thumbnail ---
            binding.title.setText(download.fileName != null ? download.fileName : "Unknown");

            // An empty thumbnail string is treated like null and gets the placeholder.
            if (download.thumbnail != null && !download.thumbnail.isEmpty()) {
                Glide.with(context)
                        .load(com.jalvabex.utils.Constants.IMAGE_BASE_URL + download.thumbnail)
                        .placeholder(R.drawable.bg_shimmer_placeholder)
                        .centerCrop()
                        .into(binding.thumbnail);
            } else {
                // Clearing the earlier request and setting the placeholder explicitly matter on
                // recycled holders, which would otherwise show the previous row's image.
                Glide.with(context).clear(binding.thumbnail);
                binding.thumbnail.setImageResource(R.drawable.bg_shimmer_placeholder);
            }

            // --- File size (from the local file or content:// entry, if it exists) ---
            long size = -1;
            if (download.filePath != null && download.filePath.startsWith("content://")) {
                // Try-with-resources closes the descriptor even when getStatSize throws; "r" opens
                // it read-only.
                try (ParcelFileDescriptor pfd = context.getContentResolver()
                        .openFileDescriptor(Uri.parse(download.filePath), "r")) {
                    // A descriptor that is not a regular file reports -1, which also ends in the
                    // dash.
                    if (pfd != null) size = pfd.getStatSize();
                } catch (Exception e) {
                    // The entry or its file is gone: the dash below.
                }
            } else if (download.filePath != null) {
                File f = new File(download.filePath);
                // Size stays -1 if the file is missing, so the row shows a dash instead of 0 B.
                if (f.exists()) size = f.length();
            }
            // The size is read at bind time, so it updates only when the row is rebound. A missing
            // file shows a dash.
            binding.fileSize.setText(size >= 0 ? formatFileSize(size) : "—");

            // --- Progress ---
            binding.progressBar.setProgress(download.progress);

            // --- Status text & behavior based on download state ---
            if (download.completed) {
                // Completed is checked first, then failed, then paused, so a record with several
                // flags set takes the first matching branch.
                binding.status.setText("Completed");
                binding.status.setTextColor(ContextCompat.getColor(context, android.R.color.holo_blue_dark));
                binding.pauseBtn.setVisibility(View.GONE);
                binding.resumeBtn.setVisibility(View.GONE);
                binding.cancelBtn.setVisibility(View.GONE);
                // Resets the alpha because a recycled holder may carry the dimmed 0.6 or 0.9 value
                // from another state.
                itemView.setAlpha(1f);

                // Only completed items can be opened
                itemView.setOnClickListener(v -> itemClickListener.onItemClick(download));

            } else if (download.failed) {
                binding.status.setText("Failed");
                binding.status.setTextColor(ContextCompat.getColor(context, android.R.color.holo_red_dark));
                binding.pauseBtn.setVisibility(View.GONE);
                binding.resumeBtn.setVisibility(View.GONE);
                binding.cancelBtn.setVisibility(View.GONE);
                itemView.setAlpha(0.6f);
                // Clearing the listener stops a holder recycled from a completed row from opening
                // this record.
                itemView.setOnClickListener(null);
            } else if (download.paused) {
                binding.status.setText("Paused");
                binding.status.setTextColor(ContextCompat.getColor(context, android.R.color.darker_gray));
                binding.pauseBtn.setVisibility(View.GONE);
                // Paused rows swap pause for resume but keep cancel.
                binding.resumeBtn.setVisibility(View.VISIBLE);
                binding.cancelBtn.setVisibility(View.VISIBLE);
                itemView.setAlpha(0.9f);
                itemView.setOnClickListener(null);
            } else {
                // For example, progress 42 reads "Downloading 42%".
                binding.status.setText("Downloading " + download.progress + "%");
                binding.status.setTextColor(ContextCompat.getColor(context, android.R.color.holo_green_dark));
                binding.pauseBtn.setVisibility(View.VISIBLE);
                binding.resumeBtn.setVisibility(View.GONE);
                binding.cancelBtn.setVisibility(View.VISIBLE);
                itemView.setAlpha(0.9f);
                itemView.setOnClickListener(null);
            }

            // --- Button listeners ---
            binding.pauseBtn.setOnClickListener(v -> {
                // The toast appears as soon as the callback returns, not when the pause has taken
                // effect.
                pauseClickListener.onPause(download.workId);
                Toast.makeText(context, "Paused", Toast.LENGTH_SHORT).show();
            });

            // Listeners are set on every bind, even for hidden buttons, and capture this row's
            // current record.
            binding.resumeBtn.setOnClickListener(v -> {
                resumeClickListener.onResume(download.workId);
                Toast.makeText(context, "Resuming", Toast.LENGTH_SHORT).show();
            });

            binding.cancelBtn.setOnClickListener(v -> {
                cancelClickListener.onCancel(download.workId);
            });
        }
    }

    // --- Size formatter (KB / MB) ---
    private static String formatFileSize(long bytes) {
        // A size of exactly 0 bytes reaches here, because bind passes any size of 0 or more, and
        // prints "0 B".
        if (bytes <= 0) return "0 B";
        float kb = bytes / 1024f;
        // For example, 1536 bytes gives 1.5 KB and prints "1.5 KB".
        if (kb < 1024f) return String.format("%.1f KB", kb);
        float mb = kb / 1024f;
        // For example, 5,242,880 bytes gives 5120 KB, which is not under 1024, so it prints "5.0
        // MB".
        return String.format("%.1f MB", mb);
    }
}
