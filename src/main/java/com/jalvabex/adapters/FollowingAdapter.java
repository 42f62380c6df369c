/*
 * Lists followed users with name, optional bio and avatar; a row tap opens ViewUserProfile with
 * the user's token. When canFollow is true, each row gets a follow toggle. A tap flips the button
 * at once, then calls ApiUtils.followOrUnfollowUser with the signed-in Firebase uid and the row
 * user's token. On success the new state is written to the model and a toast confirms it. On error
 * the row is rebound, so the button again reflects the model's unchanged state.
 */
package com.jalvabex.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.jalvabex.R;
import com.jalvabex.databinding.ItemFollowUserBinding;
import com.jalvabex.helper.ApiUtils;
import com.jalvabex.models.FollowingUser;
import com.jalvabex.models.response.ApiResponse;
import com.jalvabex.view.activities.ViewUserProfile;
import com.google.android.material.button.MaterialButton;
import com.google.firebase.auth.FirebaseAuth;

import java.util.List;

public class FollowingAdapter extends RecyclerView.Adapter<FollowingAdapter.FollowingViewHolder> {

    private final Context context;
    /**
     * Held by reference; the error path uses it to find the row that currently shows a user.
     */
    private final List<FollowingUser> userList;
    /**
     * When false, rows show no follow button and the list is read-only.
     */
    private final boolean canFollow;

    public FollowingAdapter(Context context, List<FollowingUser> userList, boolean canFollow) {
        this.context = context;
        this.userList = userList;
        this.canFollow = canFollow;
    }

    @NonNull
    @Override
    public FollowingViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ItemFollowUserBinding binding = ItemFollowUserBinding.inflate(
                LayoutInflater.from(parent.getContext()), parent, false);
        return new FollowingViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull FollowingViewHolder holder, int position) {
        FollowingUser user = userList.get(position);


        holder.binding.tvName.setText(user.getName());
        if (user.getBio() != null && !user.getBio().isEmpty()) {
            holder.binding.tvBio.setText(user.getBio());
            holder.binding.tvBio.setVisibility(View.VISIBLE);
        } else {
            holder.binding.tvBio.setVisibility(View.GONE);
        }

        Glide.with(context)
                .load(com.jalvabex.utils.Constants.IMAGE_BASE_URL + user.getProfileImage())
                .placeholder(R.drawable.ic_avatar_placeholder)
                .into(holder.binding.ivAvatar);

        holder.binding.getRoot().setOnClickListener(v -> {
            Intent intent = new Intent(context, ViewUserProfile.class);
            intent.putExtra("profileToken", user.getToken()); // pass token
            context.startActivity(intent);
        });

        // Show or hide follow button
        if (canFollow) {
            holder.binding.btnFollow.setVisibility(View.VISIBLE);

            // Set initial checked state and text
            updateFollowButton(holder.binding.btnFollow, user.isFollowing());

            holder.binding.btnFollow.setOnClickListener(v -> {
                // The target state comes from the model, not the button, and the model changes
                // only on success, so two quick taps before a reply both send the same request.
                boolean willFollow = !user.isFollowing();

                String uid = FirebaseAuth.getInstance().getUid();
                // The user's token doubles as the target id sent to the follow API.
                String targetUserId = user.getToken();
                // Optimistic UI
                updateFollowButton(holder.binding.btnFollow, willFollow);

                // Call API
                ApiUtils.followOrUnfollowUser(uid, targetUserId, new ApiUtils.ApiCallback() {
                    @Override
                    public void onSuccess(ApiResponse response) {
                        //  Confirm state after server success
                        user.setFollowing(willFollow);
                        // For example, following a user named Sam shows "Following Sam".
                        Toast.makeText(context,
                                willFollow ? "Following " + user.getName() : "Unfollowed " + user.getName(),
                                Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onError(String errorMessage) {
                        //  Rollback UI if API fails, on the row that shows this user now
                        int position = userList.indexOf(user);
                        // The rebind calls updateFollowButton with the model's isFollowing, which
                        // onError never changed, so the button returns to its old state; -1 means
                        // the user left the list and nothing is redrawn.
                        if (position != -1) notifyItemChanged(position);
                    }
                });
            });

        } else {
            // Hidden for lists where following is not allowed.
            holder.binding.btnFollow.setVisibility(View.GONE);
        }
    }

    /**
     * Checked state and label are set together so the toggle and its text never disagree.
     */
    private void updateFollowButton(MaterialButton button, boolean isFollowing) {
        button.setChecked(isFollowing);
        button.setText(isFollowing ? "Following" : "Follow");
    }

    @Override
    public int getItemCount() {
        // The count follows the shared list's current size.
        return userList.size();
    }

    static class FollowingViewHolder extends RecyclerView.ViewHolder {
        ItemFollowUserBinding binding;

        public FollowingViewHolder(@NonNull ItemFollowUserBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
