/*
 * Shows each media option of a detection reply as a selectable card and reports taps to a
 * listener. The adapter keeps the list reference it was given, so the owner changes that same list
 * and then notifies the adapter. Selection is a single index, selectedPosition, that the click
 * handler moves before re-binding the old and new rows, so at most one card is highlighted. Each
 * bind also restarts a short fade-and-slide entry animation, delayed more for each later row.
 */
package com.jalvabex.smartdownloader.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvabex.R;
import com.jalvabex.databinding.ItemQualityBinding;
import com.jalvabex.smartdownloader.model.SocialDownloadResponse;

import java.util.List;

public class VideoQualityAdapter extends RecyclerView.Adapter<VideoQualityAdapter.ViewHolder> {

    private final List<SocialDownloadResponse.Media> mediaList;
    private final OnMediaClickListener listener;
    /**
     * Index of the highlighted row; it starts as NO_POSITION, so no card is highlighted until the
     * first tap.
     */
    private int selectedPosition = RecyclerView.NO_POSITION;

    public interface OnMediaClickListener {
        void onMediaClick(SocialDownloadResponse.Media media);
    }

    public VideoQualityAdapter(List<SocialDownloadResponse.Media> mediaList, OnMediaClickListener listener) {
        this.mediaList = mediaList;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ItemQualityBinding binding = ItemQualityBinding.inflate(
                LayoutInflater.from(parent.getContext()),
                parent,
                false
        );
        return new ViewHolder(binding);
    }


    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Context context = holder.itemView.getContext();

        SocialDownloadResponse.Media media = mediaList.get(position);

        // A null quality or type falls back to a fixed label, so the card never shows empty text.
        holder.binding.textQuality.setText(media.quality != null ? media.quality : "Unknown");
        holder.binding.textType.setText(media.type != null ? media.type : "Media");

        boolean isSelected = position == selectedPosition;


        // Apply visual state
        updateSelectionAppearance(holder.binding, context, isSelected);


        // The click reads the holder's current adapter position rather than the bound position,
        // since rows can move after binding. Notifying both the previous and the new index re-runs
        // onBindViewHolder for them, which repaints the old card as unselected and the new one as
        // selected. The listener receives the media captured at bind time.
        holder.binding.cardQuality.setOnClickListener(v -> {
            int previousSelected = selectedPosition;
            selectedPosition = holder.getAdapterPosition();
            notifyItemChanged(previousSelected);
            notifyItemChanged(selectedPosition);
            listener.onMediaClick(media);
        });

        // Smooth entry animation
        holder.itemView.setAlpha(0f);
        holder.itemView.setTranslationY(30f);
        // The start delay grows by 30 ms per row, so position 4 waits 120 ms before its 200 ms
        // fade and slide.
        holder.itemView.animate()
                .alpha(1f)
                .translationY(0f)
                .setDuration(200)
                .setStartDelay(position * 30L)
                .start();
    }

    /**
     * Selected cards get the teal stroke, a tinted background and elevation 8; all others get the
     * outline stroke, a white background and elevation 2.
     */
    private void updateSelectionAppearance(ItemQualityBinding binding, Context context, boolean isSelected) {
        int strokeColor = ContextCompat.getColor(context, isSelected ? R.color.teal_700 : R.color.md_theme_outline);
        int bgColor = ContextCompat.getColor(context, isSelected ? R.color.colorTealCyan : android.R.color.white);

        binding.cardQuality.setStrokeColor(strokeColor);
        binding.cardQuality.setCardBackgroundColor(bgColor);
        binding.cardQuality.setCardElevation(isSelected ? 8f : 2f); // smooth depth cue
    }


    @Override
    public int getItemCount() {
        return mediaList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        final ItemQualityBinding binding;
        public ViewHolder(@NonNull ItemQualityBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
