/*
 * Binds one comment row: user name, time and comment text, a profile image, a reply control and a
 * nested RecyclerView for replies under a LinearLayout root. inflate delegates to bind, which
 * requires all six views. The three-argument inflate with attachToParent false suits a
 * RecyclerView adapter, where the RecyclerView adds the row itself.
 */
package com.jalvabex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvabex.R;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Binds item_comment, one comment or reply row.
 */
public final class ItemCommentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as TextView, so the layout may use a TextView or any subclass such as Button; only the
   * cast in bind constrains it.
   */
  @NonNull
  public final TextView btnReply;

  @NonNull
  public final CircleImageView imageProfile;

  /**
   * Each row carries its own RecyclerView; bind only finds it, and its adapter and layout manager
   * must be set by the caller.
   */
  @NonNull
  public final RecyclerView recyclerReplies;

  @NonNull
  public final TextView textComment;

  @NonNull
  public final TextView textTime;

  @NonNull
  public final TextView textUserName;

  /**
   * Private; instances come only from bind once all six views are found.
   */
  private ItemCommentBinding(@NonNull LinearLayout rootView, @NonNull TextView btnReply,
      @NonNull CircleImageView imageProfile, @NonNull RecyclerView recyclerReplies,
      @NonNull TextView textComment, @NonNull TextView textTime, @NonNull TextView textUserName) {
    this.rootView = rootView;
    this.btnReply = btnReply;
    this.imageProfile = imageProfile;
    this.recyclerReplies = recyclerReplies;
    this.textComment = textComment;
    this.textTime = textTime;
    this.textUserName = textUserName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCommentBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the root gets no parent layout params until it is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCommentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so bind gets the row root itself; in an adapter, pass the RecyclerView
    // as parent so the row gets matching layout params.
    View root = inflater.inflate(R.layout.item_comment, parent, false);
    // attachToParent true requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCommentBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The first failing lookup leaves its id in id; btnReply is checked first, so if every view is
    // missing the message names btnReply.
    missingId: {
      id = R.id.btnReply;
      TextView btnReply = ViewBindings.findChildViewById(rootView, id);
      if (btnReply == null) {
        break missingId;
      }

      id = R.id.imageProfile;
      CircleImageView imageProfile = ViewBindings.findChildViewById(rootView, id);
      if (imageProfile == null) {
        break missingId;
      }

      id = R.id.recyclerReplies;
      RecyclerView recyclerReplies = ViewBindings.findChildViewById(rootView, id);
      if (recyclerReplies == null) {
        break missingId;
      }

      id = R.id.textComment;
      TextView textComment = ViewBindings.findChildViewById(rootView, id);
      if (textComment == null) {
        break missingId;
      }

      id = R.id.textTime;
      TextView textTime = ViewBindings.findChildViewById(rootView, id);
      if (textTime == null) {
        break missingId;
      }

      id = R.id.textUserName;
      TextView textUserName = ViewBindings.findChildViewById(rootView, id);
      if (textUserName == null) {
        break missingId;
      }

      // All six views were found; the root must still be a LinearLayout for the cast to succeed.
      return new ItemCommentBinding((LinearLayout) rootView, btnReply, imageProfile,
          recyclerReplies, textComment, textTime, textUserName);
    }
    // Resolves the failing id to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
