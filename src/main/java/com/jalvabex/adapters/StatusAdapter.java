/*
 * Shows a grid of saved status images and videos and opens a tapped item in PreviewActivity. Video
 * rows show a play badge and load a reduced-size thumbnail first; image rows load the full image.
 * Taps share one counter across all rows. When the context is an Activity, every third tap hands
 * the preview action to StartIoAdManager for an interstitial instead of opening it directly.
 */
package com.jalvabex.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.jalvabex.ads.StartIoAdManager;
import com.jalvabex.databinding.StatusItemBinding;
import com.jalvabex.models.StatusModel;
import com.jalvabex.view.activities.PreviewActivity;

import java.util.List;

public class StatusAdapter extends RecyclerView.Adapter<StatusAdapter.StatusViewHolder> {
    private final List<StatusModel> files;
    /**
     * Used both to inflate rows and to start PreviewActivity; only when it is an Activity can the
     * interstitial path be taken.
     */
    private final Context context;
    /**
     * Counts taps on all rows for the adapter's lifetime, not per item.
     */
    private int clickCount = 0;

    public StatusAdapter(List<StatusModel> files, Context context) {
        this.files = files;
        this.context = context;
    }

    @NonNull
    @Override
    public StatusViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        StatusItemBinding binding = StatusItemBinding.inflate(LayoutInflater.from(context), parent, false);
        return new StatusViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull StatusViewHolder holder, int position) {
        StatusModel model = files.get(position);

        if (model.isVideo()) {
            holder.binding.play.setVisibility(View.VISIBLE);
            // thumbnail(0.1f) first shows a tenth-size version while the full frame loads.
            Glide.with(context).load(model.getUri()).thumbnail(0.1f).into(holder.binding.gridImageVideo);
        } else {
            holder.binding.play.setVisibility(View.GONE);
            Glide.with(context).load(model.getUri()).into(holder.binding.gridImageVideo);
        }

        holder.itemView.setOnClickListener(v -> {
            Intent intent = new Intent(context, PreviewActivity.class);
            intent.putExtra("fileUri", model.getUri().toString());
            intent.putExtra("isVideo", model.getUri().toString().endsWith(".mp4"));
            context.startActivity(intent);
        });

        // Each tap increments the shared counter, so of taps 1, 2 and 3 only the third takes the
        // ad path. When context is not an Activity the preview opens directly, but the counter
        // still advances.
        holder.itemView.setOnClickListener(v -> {
            clickCount++;

            Runnable openPreview = () -> {
                Intent intent = new Intent(context, PreviewActivity.class);
                intent.putExtra("fileUri", model.getUri().toString());
                // The isVideo extra comes from whether the URI string ends in .mp4, independently
                // of model.isVideo().
                intent.putExtra("isVideo", model.getUri().toString().endsWith(".mp4"));
                context.startActivity(intent);
            };

            // Show an interstitial on every third click
            if (clickCount % 3 == 0 && context instanceof Activity) {
                StartIoAdManager.getInstance().showInterstitial((Activity) context, openPreview);
            } else {
                openPreview.run();
            }
        });
    }

    @Override
    public int getItemCount() {
        return files.size();
    }

    static class StatusViewHolder extends RecyclerView.ViewHolder {
        StatusItemBinding binding;

        public StatusViewHolder(@NonNull StatusItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
