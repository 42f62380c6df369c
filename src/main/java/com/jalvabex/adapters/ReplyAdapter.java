/*
 * Shows the replies under a comment, reusing the comment row layout. Each bind sets the author
 * name, the reply text with mentions tinted blue, a relative timestamp and the author's avatar.
 * Tapping the reply button passes the reply to the shared CommentAdapter.OnReplyClickListener. The
 * layout's nested replies list is hidden, so replies show one level deep.
 */
package com.jalvabex.adapters;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.format.DateUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.jalvabex.R;
import com.jalvabex.databinding.ItemCommentBinding;
import com.jalvabex.models.Comment;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ReplyAdapter extends RecyclerView.Adapter<ReplyAdapter.ReplyViewHolder> {
    /**
     * Read directly by getItemCount and binding, so the caller must notify the adapter after
     * changing it.
     */
    private final List<Comment> replyList;
    private final CommentAdapter.OnReplyClickListener onReplyClickListener;

    public ReplyAdapter(List<Comment> replyList, CommentAdapter.OnReplyClickListener onReplyClickListener) {
        this.replyList = replyList;
        this.onReplyClickListener = onReplyClickListener;
    }

    @NonNull
    @Override
    public ReplyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ItemCommentBinding binding = ItemCommentBinding.inflate(
                LayoutInflater.from(parent.getContext()), parent, false);
        return new ReplyViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull ReplyViewHolder holder, int position) {
        Comment reply = replyList.get(position);
        ItemCommentBinding binding = holder.binding;

        binding.textUserName.setText(reply.getUserName());

        // Colorize mentions
        String commentText = reply.getText();
        SpannableString spannable = new SpannableString(commentText);
        // Each run of @ followed by word characters is tinted. In "thanks @ana_1!" only "@ana_1"
        // is colored, since "!" is not a word character.
        Pattern pattern = Pattern.compile("@\\w+");
        Matcher matcher = pattern.matcher(commentText);
        while (matcher.find()) {
            spannable.setSpan(new ForegroundColorSpan(Color.BLUE),
                    matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        binding.textComment.setText(spannable);

        // Set timestamp
        CharSequence timeAgo = DateUtils.getRelativeTimeSpanString(
                reply.getTimestamp(),
                System.currentTimeMillis(),
                DateUtils.MINUTE_IN_MILLIS);
        // The time is shown with a bullet in front, such as "• 5 minutes ago" for a reply made
        // five minutes earlier, at a resolution of one minute.
        binding.textTime.setText("• " + timeAgo);

        // Load profile image
        Glide.with(holder.itemView.getContext())
                .load(com.jalvabex.utils.Constants.IMAGE_BASE_URL + reply.getUserImageUrl())
                .placeholder(R.drawable.avatar)
                .into(binding.imageProfile);

        // With a null listener the button does nothing.
        binding.btnReply.setOnClickListener(v -> {
            if (onReplyClickListener != null) {
                onReplyClickListener.onReplyClicked(reply);
            }
        });

        // Hidden on every bind because the row layout is shared with top-level comments, so
        // replies never list replies of their own.
        binding.recyclerReplies.setVisibility(View.GONE);
    }

    @Override
    public int getItemCount() {
        return replyList.size();
    }

    public static class ReplyViewHolder extends RecyclerView.ViewHolder {
        ItemCommentBinding binding;

        public ReplyViewHolder(ItemCommentBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
