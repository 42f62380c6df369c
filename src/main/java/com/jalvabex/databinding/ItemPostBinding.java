/*
 * Gives typed access to every view of a feed post row. This covers the author header (profile
 * image, name, follow button), the title, description, "see more" text, time and thumbnail, and
 * the like, comment, share, edit and delete controls with their counters. Both inflate overloads
 * inflate the post layout and delegate to bind. bind resolves sixteen child views by ID and takes
 * the post field from the root itself. All fields are final and are set only through the private
 * constructor, so once bind returns, the binding's references never change.
 */
package com.jalvabex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvabex.R;
import com.google.android.material.imageview.ShapeableImageView;

import de.hdodenhof.circleimageview.CircleImageView;

public final class ItemPostBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView commentIcon;

  @NonNull
  public final TextView commentsCount;

  @NonNull
  public final ImageView deleteIcon;

  @NonNull
  public final ImageView editIcon;

  @NonNull
  public final Button followBtn;

  @NonNull
  public final ImageView likeIcon;

  @NonNull
  public final TextView likesCount;

  /**
   * Unlike the other fields, this one is the layout's top view rather than a child. It therefore
   * refers to the same object getRoot returns.
   */
  @NonNull
  public final LinearLayout post;

  @NonNull
  public final TextView postDescription;

  @NonNull
  public final TextView postTime;

  @NonNull
  public final TextView seeMoreText;

  @NonNull
  public final ImageView shareIcon;

  @NonNull
  public final ShapeableImageView thumbnail;

  @NonNull
  public final TextView userName;

  @NonNull
  public final CircleImageView userProfileImage;

  @NonNull
  public final LinearLayout userSection;

  @NonNull
  public final TextView videoTitle;

  /**
   * Private, so bind is the only way to obtain an instance, and every instance has passed its null
   * checks.
   */
  private ItemPostBinding(@NonNull LinearLayout rootView, @NonNull ImageView commentIcon,
      @NonNull TextView commentsCount, @NonNull ImageView deleteIcon, @NonNull ImageView editIcon,
      @NonNull Button followBtn, @NonNull ImageView likeIcon, @NonNull TextView likesCount,
      @NonNull LinearLayout post, @NonNull TextView postDescription, @NonNull TextView postTime,
      @NonNull TextView seeMoreText, @NonNull ImageView shareIcon,
      @NonNull ShapeableImageView thumbnail, @NonNull TextView userName,
      @NonNull CircleImageView userProfileImage, @NonNull LinearLayout userSection,
      @NonNull TextView videoTitle) {
    this.rootView = rootView;
    this.commentIcon = commentIcon;
    this.commentsCount = commentsCount;
    this.deleteIcon = deleteIcon;
    this.editIcon = editIcon;
    this.followBtn = followBtn;
    this.likeIcon = likeIcon;
    this.likesCount = likesCount;
    this.post = post;
    this.postDescription = postDescription;
    this.postTime = postTime;
    this.seeMoreText = seeMoreText;
    this.shareIcon = shareIcon;
    this.thumbnail = thumbnail;
    this.userName = userName;
    this.userProfileImage = userProfileImage;
    this.userSection = userSection;
    this.videoTitle = videoTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPostBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has nothing to generate layout parameters from, so the root's
    // XML layout attributes are not applied. The view is returned unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPostBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only for layout parameters; attachToRoot stays false so that adding to
    // the parent happens below under the caller's flag.
    View root = inflater.inflate(R.layout.item_post, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true; otherwise this line throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPostBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // Lookups run in a fixed order and stop at the first miss. If both likeIcon and shareIcon
      // were absent, only likeIcon would be reported.
      id = R.id.commentIcon;
      ImageView commentIcon = ViewBindings.findChildViewById(rootView, id);
      if (commentIcon == null) {
        break missingId;
      }

      id = R.id.commentsCount;
      TextView commentsCount = ViewBindings.findChildViewById(rootView, id);
      if (commentsCount == null) {
        break missingId;
      }

      id = R.id.deleteIcon;
      ImageView deleteIcon = ViewBindings.findChildViewById(rootView, id);
      if (deleteIcon == null) {
        break missingId;
      }

      id = R.id.editIcon;
      ImageView editIcon = ViewBindings.findChildViewById(rootView, id);
      if (editIcon == null) {
        break missingId;
      }

      id = R.id.followBtn;
      Button followBtn = ViewBindings.findChildViewById(rootView, id);
      if (followBtn == null) {
        break missingId;
      }

      id = R.id.likeIcon;
      ImageView likeIcon = ViewBindings.findChildViewById(rootView, id);
      if (likeIcon == null) {
        break missingId;
      }

      id = R.id.likesCount;
      TextView likesCount = ViewBindings.findChildViewById(rootView, id);
      if (likesCount == null) {
        break missingId;
      }

      // findChildViewById searches only beneath rootView, so the root's own view cannot be found
      // that way and is cast instead. A root that is not a LinearLayout throws ClassCastException
      // here, after the first seven lookups have already succeeded.
      LinearLayout post = (LinearLayout) rootView;

      id = R.id.postDescription;
      TextView postDescription = ViewBindings.findChildViewById(rootView, id);
      if (postDescription == null) {
        break missingId;
      }

      id = R.id.postTime;
      TextView postTime = ViewBindings.findChildViewById(rootView, id);
      if (postTime == null) {
        break missingId;
      }

      id = R.id.seeMoreText;
      TextView seeMoreText = ViewBindings.findChildViewById(rootView, id);
      if (seeMoreText == null) {
        break missingId;
      }

      id = R.id.shareIcon;
      ImageView shareIcon = ViewBindings.findChildViewById(rootView, id);
      if (shareIcon == null) {
        break missingId;
      }

      id = R.id.thumbnail;
      ShapeableImageView thumbnail = ViewBindings.findChildViewById(rootView, id);
      if (thumbnail == null) {
        break missingId;
      }

      id = R.id.userName;
      TextView userName = ViewBindings.findChildViewById(rootView, id);
      if (userName == null) {
        break missingId;
      }

      id = R.id.userProfileImage;
      CircleImageView userProfileImage = ViewBindings.findChildViewById(rootView, id);
      if (userProfileImage == null) {
        break missingId;
      }

      id = R.id.userSection;
      LinearLayout userSection = ViewBindings.findChildViewById(rootView, id);
      if (userSection == null) {
        break missingId;
      }

      id = R.id.videoTitle;
      TextView videoTitle = ViewBindings.findChildViewById(rootView, id);
      if (videoTitle == null) {
        break missingId;
      }

      // rootView reaches the constructor twice, once as the root and once as post, so both fields
      // point to one view.
      return new ItemPostBinding((LinearLayout) rootView, commentIcon, commentsCount, deleteIcon,
          editIcon, followBtn, likeIcon, likesCount, post, postDescription, postTime, seeMoreText,
          shareIcon, thumbnail, userName, userProfileImage, userSection, videoTitle);
    }
    // Reached only through a break, when id still holds the resource that was not found. The
    // message therefore names that view's resource rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
