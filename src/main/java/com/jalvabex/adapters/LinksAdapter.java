/*
 * Shows web links as cards with a name and an icon loaded through Glide, and passes the tapped
 * link to an optional listener. The list may be null, in which case the adapter reports no rows
 * and so binds nothing.
 */
package com.jalvabex.adapters;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.jalvabex.R;
import com.jalvabex.databinding.ItemWebLinkBinding;
import com.jalvabex.models.Link;

import java.util.List;

public class LinksAdapter extends RecyclerView.Adapter<LinksAdapter.LinkViewHolder> {

    /**
     * May be null; getItemCount turns that into zero rows, so binding never reads a null list.
     */
    private final List<Link> links;
    /**
     * Optional; a null listener makes card taps do nothing.
     */
    private final OnLinkClickListener listener;

    public interface OnLinkClickListener {
        void onLinkClick(Link link);
    }

    public LinksAdapter(List<Link> links, OnLinkClickListener listener) {
        this.links = links;
        this.listener = listener;
    }

    @NonNull
    @Override
    public LinkViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ItemWebLinkBinding binding = ItemWebLinkBinding.inflate(
                LayoutInflater.from(parent.getContext()), parent, false);
        return new LinkViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull LinkViewHolder holder, int position) {
        Link link = links.get(position);
        holder.binding.txtWebName.setText(link.getName());

        // The context comes from the row view, since the adapter keeps none of its own.
        Glide.with(holder.itemView.getContext())
                .load(com.jalvabex.utils.Constants.IMAGE_BASE_URL + link.getIcon())
                .placeholder(R.drawable.bg_shimmer_placeholder)
                .into(holder.binding.imgWebIcon);

        // Click listener on the card
        holder.binding.cardWebLink.setOnClickListener(v -> {
            // Checked on each tap so the adapter can be built without a listener.
            if (listener != null) {
                listener.onLinkClick(link);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty rather than throwing.
        return links != null ? links.size() : 0;
    }

    public static class LinkViewHolder extends RecyclerView.ViewHolder {
        ItemWebLinkBinding binding;
        public LinkViewHolder(@NonNull ItemWebLinkBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
