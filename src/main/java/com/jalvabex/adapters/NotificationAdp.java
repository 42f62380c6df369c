/*
 * Binds each Notification in the given list to an item_notification row: the message, a time
 * relative to now, the sender's avatar through Glide, and a light blue background while unseen. A
 * tap on the row passes that notification to the listener given at construction. The adapter never
 * marks a notification seen itself, so the owner must update the model and notify for the tint to
 * clear.
 */
package com.jalvabex.adapters;

import android.graphics.Color;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.jalvabex.R;
import com.jalvabex.models.Notification;
import com.jalvabex.utils.Constants;

import java.util.List;

/**
 * Notification rows: sender avatar, message and relative time; unseen rows are tinted.
 */
public class NotificationAdp extends RecyclerView.Adapter<NotificationAdp.ViewHolder> {

    public interface OnNotificationClickListener {
        void onNotificationClick(Notification notification);
    }

    private final List<Notification> notifications;
    /**
     * May be null; taps are then ignored.
     */
    private final OnNotificationClickListener listener;

    public NotificationAdp(List<Notification> notifications, OnNotificationClickListener listener) {
        this.notifications = notifications;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_notification, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Notification n = notifications.get(position);
        holder.message.setText(n.getMessage());
        // The timestamp is in epoch milliseconds and shown at minute resolution, e.g. "3 minutes
        // ago".
        holder.time.setText(DateUtils.getRelativeTimeSpanString(
                n.getTimestamp(), System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS));
        Glide.with(holder.itemView.getContext())
                .load(Constants.IMAGE_BASE_URL + n.getFromUserAvatar())
                .placeholder(R.drawable.avatar)
                .into(holder.profileImg);
        // The colour is an ARGB int, alpha 0x33 (about 20% opaque) over blue 2196F3. Seen rows are
        // set to TRANSPARENT so they drop a tint a recycled holder may carry.
        holder.itemView.setBackgroundColor(n.isSeen() ? Color.TRANSPARENT : 0x332196F3);
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) listener.onNotificationClick(n);
        });
    }

    @Override
    public int getItemCount() {
        return notifications.size();
    }

    /**
     * Looks up its three views once per inflated row, so later binds reuse them.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView profileImg;
        final TextView message, time;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            profileImg = itemView.findViewById(R.id.profileImg);
            message = itemView.findViewById(R.id.message);
            time = itemView.findViewById(R.id.time);
        }
    }
}
