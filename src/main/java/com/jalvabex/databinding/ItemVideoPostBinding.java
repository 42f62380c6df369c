/*
 * Provides typed access to every view of a video post row. This covers the author header and
 * follow button, title, description, "see more" text, time and thumbnail, and the like, comment,
 * share and download icons with the like and comment counters. Both inflate overloads inflate the
 * video post layout and funnel into bind. bind finds sixteen child views by ID, in a fixed order,
 * and stops at the first one missing. The post field is taken from the root, so post and getRoot
 * return the same view. Fields are final and are set only by the private constructor.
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

public final class ItemVideoPostBinding implements ViewBinding {
  /**
   * Filled from the same object as post. The layout's top view must be a LinearLayout for bind to
   * succeed.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView commentIcon;

  @NonNull
  public final TextView commentsCount;

  @NonNull
  public final ImageView downloadIcon;

  @NonNull
  public final Button followBtn;

  @NonNull
  public final ImageView likeIcon;

  @NonNull
  public final TextView likesCount;

  /**
   * This is the root itself rather than a child view, so post and getRoot return the same object.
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
   * Private, so every instance comes from bind after all sixteen lookups have succeeded.
   */
  private ItemVideoPostBinding(@NonNull LinearLayout rootView, @NonNull ImageView commentIcon,
      @NonNull TextView commentsCount, @NonNull ImageView downloadIcon, @NonNull Button followBtn,
      @NonNull ImageView likeIcon, @NonNull TextView likesCount, @NonNull LinearLayout post,
      @NonNull TextView postDescription, @NonNull TextView postTime,
      @NonNull TextView seeMoreText, @NonNull ImageView shareIcon,
      @NonNull ShapeableImageView thumbnail, @NonNull TextView userName,
      @NonNull CircleImageView userProfileImage, @NonNull LinearLayout userSection,
      @NonNull TextView videoTitle) {
    this.rootView = rootView;
    this.commentIcon = commentIcon;
    this.commentsCount = commentsCount;
    this.downloadIcon = downloadIcon;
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
  public static ItemVideoPostBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflating without a parent leaves the root's XML layout parameters unapplied. Callers that
    // place the view in a list should use the overload taking the parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemVideoPostBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the parent contributes only layout parameters. Whether
    // the view is added depends solely on attachToParent below.
    View root = inflater.inflate(R.layout.item_video_post, parent, false);
    if (attachToParent) {
      // A null parent combined with attachToParent true throws NullPointerException on this line.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemVideoPostBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // id tracks the view about to be searched, so any break below leaves the failing id in place
      // for the error message.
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

      id = R.id.downloadIcon;
      ImageView downloadIcon = ViewBindings.findChildViewById(rootView, id);
      if (downloadIcon == null) {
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

      // The root is not found by findChildViewById, which searches only descendants, so it is cast
      // directly. A non-LinearLayout root throws ClassCastException here, after six lookups have
      // already passed.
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

      // rootView is passed both as the root and as post, so the two fields are one view.
      return new ItemVideoPostBinding((LinearLayout) rootView, commentIcon, commentsCount,
          downloadIcon, followBtn, likeIcon, likesCount, post, postDescription, postTime,
          seeMoreText, shareIcon, thumbnail, userName, userProfileImage, userSection, videoTitle);
    }
    // Runs only after a break. It converts the id of the first missing view into its resource name
    // so the exception identifies it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
