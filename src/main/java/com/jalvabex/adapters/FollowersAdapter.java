/*
 * Lists follower users with name, optional bio and avatar, and opens ViewUserProfile with the
 * user's token when a row is tapped. When isSelf is true, each row also shows an action button.
 * For a user already followed, the button asks for confirmation and then calls onRemove; otherwise
 * it calls onFollowBack directly. The adapter reads the caller's list by reference and never
 * changes it, so after a callback the caller must update the list and notify the adapter for the
 * row to change.
 */
package com.jalvabex.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.jalvabex.R;
import com.jalvabex.databinding.ItemFollowerUserBinding;
import com.jalvabex.models.FollowerUser;
import com.jalvabex.view.activities.ViewUserProfile;

import java.util.List;

public class FollowersAdapter extends RecyclerView.Adapter<FollowersAdapter.FollowerViewHolder> {

    private final Context context;
    /**
     * Held by reference; getItemCount and binding read it directly, so caller edits show up after
     * a notify call.
     */
    private final List<FollowerUser> followers;
    private final OnFollowerActionListener listener;
    /**
     * When true, the list belongs to the viewer and the per-row follow action button is shown.
     */
    private final boolean isSelf;

    public FollowersAdapter(Context context, List<FollowerUser> followers, OnFollowerActionListener listener, boolean isSelf) {
        this.context = context;
        this.followers = followers;
        this.listener = listener;
        this.isSelf = isSelf;
    }

    @NonNull
    @Override
    public FollowerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with the stored context rather than the parent's.
        ItemFollowerUserBinding binding = ItemFollowerUserBinding.inflate(LayoutInflater.from(context), parent, false);
        return new FollowerViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull FollowerViewHolder holder, int position) {
        FollowerUser user = followers.get(position);
        holder.binding.tvName.setText(user.getName());

        // A null or empty bio hides the field; the VISIBLE branch restores it on recycled holders.
        if (user.getBio() != null && !user.getBio().isEmpty()) {
            holder.binding.tvBio.setVisibility(View.VISIBLE);
            holder.binding.tvBio.setText(user.getBio());
        } else {
            holder.binding.tvBio.setVisibility(View.GONE);
        }

        Glide.with(context)
                .load(com.jalvabex.utils.Constants.IMAGE_BASE_URL + user.getProfileImageUrl())
                .placeholder(R.drawable.ic_avatar_placeholder)
                .into(holder.binding.ivAvatar);

        if (isSelf) {
            holder.binding.btnAction.setVisibility(View.VISIBLE);

            // The label and action come from isFollowing at bind time and change only when the row
            // is rebound.
            if (user.isFollowing()) {
                holder.binding.btnAction.setText("Following");
                holder.binding.btnAction.setOnClickListener(v -> {
                    new AlertDialog.Builder(context)
                            .setMessage("Unfollow " + user.getName() + "?")
                            .setPositiveButton("Unfollow", (dialog, which) -> {
                                // Passes the position captured when the row was bound, together
                                // with the user.
                                listener.onRemove(user, position);
                            })
                            .setNegativeButton("Cancel", null)
                            .show();
                });
            } else {
                holder.binding.btnAction.setText("Follow back");
                holder.binding.btnAction.setOnClickListener(v ->
                        listener.onFollowBack(user, position));
            }
        } else {
            // On other users' lists the action button is hidden entirely.
            holder.binding.btnAction.setVisibility(View.GONE);
        }

        // Click on whole item opens ViewUserProfile
        holder.binding.getRoot().setOnClickListener(v -> {
            Intent intent = new Intent(context, ViewUserProfile.class);
            // The "profileToken" extra carries the token ViewUserProfile receives to identify
            // whose profile to show.
            intent.putExtra("profileToken", user.getToken());
            context.startActivity(intent);
        });
    }

    @Override
    public int getItemCount() {
        return followers.size();
    }

    static class FollowerViewHolder extends RecyclerView.ViewHolder {
        ItemFollowerUserBinding binding;

        public FollowerViewHolder(ItemFollowerUserBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    // Callbacks for follower actions
    public interface OnFollowerActionListener {
        /**
         * Called straight from the button with no confirmation; the list is left for the caller to
         * update.
         */
        void onFollowBack(FollowerUser user, int position);
        /**
         * Called only after the user confirms the unfollow dialog.
         */
        void onRemove(FollowerUser user, int position);
    }
}
