/*
 * Binds each top-level Comment in the shared list to an ItemCommentBinding row. A row shows the
 * user name, the text with @mentions coloured blue, a time relative to now, a Glide-loaded avatar,
 * and a nested RecyclerView of replies. The list is held by reference, so its owner changes it and
 * then notifies this adapter. One OnReplyClickListener, set after construction, receives every
 * reply tap, whether from the row's own button or from any of its replies. It is always given the
 * top-level comment.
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.jalvabex.R;
import com.jalvabex.databinding.ItemCommentBinding;
import com.jalvabex.models.Comment;
import com.jalvabex.utils.Constants;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Top-level comments, each with its replies listed one level deep through ReplyAdapter.
 */
public class CommentAdapter extends RecyclerView.Adapter<CommentAdapter.CommentViewHolder> {

    /**
     * Receives the top-level comment that the new reply should go under.
     */
    public interface OnReplyClickListener {
        void onReplyClicked(Comment comment);
    }

    private final List<Comment> commentList;
    /**
     * Null until set; taps made before then are ignored.
     */
    private OnReplyClickListener onReplyClickListener;

    public CommentAdapter(List<Comment> commentList) {
        this.commentList = commentList;
    }

    public void setOnReplyClickListener(OnReplyClickListener listener) {
        this.onReplyClickListener = listener;
        // Rebinds every visible row once the listener changes.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public CommentViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CommentViewHolder(ItemCommentBinding.inflate(
                LayoutInflater.from(parent.getContext()), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull CommentViewHolder holder, int position) {
        Comment comment = commentList.get(position);
        ItemCommentBinding binding = holder.binding;

        binding.textUserName.setText(comment.getUserName());

        // A null text is shown as empty, so SpannableString and the matcher always get a string.
        String text = comment.getText() != null ? comment.getText() : "";
        SpannableString spannable = new SpannableString(text);
        // Matches @ followed by one or more word characters (letters, digits, underscore); for "hi
        // @ann_1!" the span covers "@ann_1". The pattern is compiled again on every bind.
        Matcher matcher = Pattern.compile("@\\w+").matcher(text);
        while (matcher.find()) {
            spannable.setSpan(new ForegroundColorSpan(Color.BLUE),
                    matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        binding.textComment.setText(spannable);

        // The timestamp is in epoch milliseconds and is shown at minute resolution, so a comment 5
        // minutes old reads "• 5 minutes ago".
        binding.textTime.setText("• " + DateUtils.getRelativeTimeSpanString(
                comment.getTimestamp(), System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS));

        // The stored image path is appended to IMAGE_BASE_URL, and the avatar drawable shows until
        // the image loads.
        Glide.with(holder.itemView.getContext())
                .load(Constants.IMAGE_BASE_URL + comment.getUserImageUrl())
                .placeholder(R.drawable.avatar)
                .into(binding.imageProfile);

        // The field is read at click time, so a listener set after binding still receives the tap.
        binding.btnReply.setOnClickListener(v -> {
            if (onReplyClickListener != null) onReplyClickListener.onReplyClicked(comment);
        });

        List<Comment> replies = comment.getReplies();
        // A recycled holder may still carry an earlier row's reply adapter, so it is cleared when
        // this comment has no replies.
        if (replies == null || replies.isEmpty()) {
            binding.recyclerReplies.setVisibility(View.GONE);
            binding.recyclerReplies.setAdapter(null);
        } else {
            binding.recyclerReplies.setVisibility(View.VISIBLE);
            // A new layout manager and a new ReplyAdapter are made each time a row with replies is
            // bound.
            binding.recyclerReplies.setLayoutManager(new LinearLayoutManager(holder.itemView.getContext()));
            // Replies live one level deep, so replying to a reply answers in its parent's thread.
            binding.recyclerReplies.setAdapter(new ReplyAdapter(replies, reply -> {
                if (onReplyClickListener != null) onReplyClickListener.onReplyClicked(comment);
            }));
        }
    }

    @Override
    public int getItemCount() {
        // Rows are read straight from the list, so its size must match what the adapter was last
        // notified of.
        return commentList.size();
    }

    public static class CommentViewHolder extends RecyclerView.ViewHolder {
        final ItemCommentBinding binding;

        public CommentViewHolder(ItemCommentBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
