/*
 * Inflates activity_view_post_detail, or wraps a tree already built from it, and keeps typed
 * references to nineteen of its views beside the LinearLayout root: Buttons, TextViews,
 * ImageViews, an EditText, a FrameLayout, a RecyclerView and a CircleImageView. Both inflate
 * overloads end in bind, which looks the nineteen ids up one after another in field-name order and
 * throws naming the first it cannot find. Only when all resolve is the private constructor called,
 * so a returned binding never has a null field.
 */
package com.jalvabex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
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
 * Binds activity_view_post_detail, a post with its comments. The root (id main) is found by id in
 * the activity.
 */
public final class ActivityViewPostDetailBinding implements ViewBinding {
  /**
   * Private and final; the only way out is getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button back;

  @NonNull
  public final FrameLayout bannerContainer;

  @NonNull
  public final EditText commentInput;

  @NonNull
  public final TextView commentsCount;

  @NonNull
  public final Button download;

  @NonNull
  public final Button followBtn;

  @NonNull
  public final ImageView likeIcon;

  @NonNull
  public final TextView likesCount;

  @NonNull
  public final TextView postDescription;

  @NonNull
  public final TextView postTime;

  @NonNull
  public final TextView postTitle;

  @NonNull
  public final CircleImageView profileImage;

  @NonNull
  public final RecyclerView recyclerComments;

  @NonNull
  public final Button reportBtn;

  @NonNull
  public final Button sendComment;

  @NonNull
  public final Button shareIcon;

  @NonNull
  public final TextView sharesCount;

  @NonNull
  public final ImageView thumbnail;

  @NonNull
  public final TextView username;

  /**
   * Takes all nineteen views positionally; many share a type, so a swapped pair of Buttons or
   * TextViews would compile and wire the wrong widget.
   */
  private ActivityViewPostDetailBinding(@NonNull LinearLayout rootView, @NonNull Button back,
      @NonNull FrameLayout bannerContainer, @NonNull EditText commentInput,
      @NonNull TextView commentsCount, @NonNull Button download, @NonNull Button followBtn,
      @NonNull ImageView likeIcon, @NonNull TextView likesCount, @NonNull TextView postDescription,
      @NonNull TextView postTime, @NonNull TextView postTitle,
      @NonNull CircleImageView profileImage, @NonNull RecyclerView recyclerComments,
      @NonNull Button reportBtn, @NonNull Button sendComment, @NonNull Button shareIcon,
      @NonNull TextView sharesCount, @NonNull ImageView thumbnail, @NonNull TextView username) {
    this.rootView = rootView;
    this.back = back;
    this.bannerContainer = bannerContainer;
    this.commentInput = commentInput;
    this.commentsCount = commentsCount;
    this.download = download;
    this.followBtn = followBtn;
    this.likeIcon = likeIcon;
    this.likesCount = likesCount;
    this.postDescription = postDescription;
    this.postTime = postTime;
    this.postTitle = postTitle;
    this.profileImage = profileImage;
    this.recyclerComments = recyclerComments;
    this.reportBtn = reportBtn;
    this.sendComment = sendComment;
    this.shareIcon = shareIcon;
    this.sharesCount = sharesCount;
    this.thumbnail = thumbnail;
    this.username = username;
  }

  /**
   * Overrides ViewBinding.getRoot with the narrower LinearLayout return type, so callers need no
   * cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityViewPostDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attach, leaving placement of the root to the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityViewPostDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; parent only informs the root's layout params, and addView below
    // attaches when asked, so attachToParent true with a null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_view_post_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityViewPostDetailBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // Every step stores id before searching, so when a lookup comes back null the block is left
      // with id naming that view and no later lookup runs.
      id = R.id.back;
      Button back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.bannerContainer;
      FrameLayout bannerContainer = ViewBindings.findChildViewById(rootView, id);
      if (bannerContainer == null) {
        break missingId;
      }

      id = R.id.commentInput;
      EditText commentInput = ViewBindings.findChildViewById(rootView, id);
      if (commentInput == null) {
        break missingId;
      }

      id = R.id.commentsCount;
      TextView commentsCount = ViewBindings.findChildViewById(rootView, id);
      if (commentsCount == null) {
        break missingId;
      }

      // download, reportBtn, sendComment and shareIcon are typed Button, so a view of another
      // class under these ids throws ClassCastException on assignment, not the missing-view error.
      id = R.id.download;
      Button download = ViewBindings.findChildViewById(rootView, id);
      if (download == null) {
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

      id = R.id.postTitle;
      TextView postTitle = ViewBindings.findChildViewById(rootView, id);
      if (postTitle == null) {
        break missingId;
      }

      id = R.id.profileImage;
      // The declared CircleImageView type is enforced by the assignment, so the layout must use
      // that class or a subclass for this id.
      CircleImageView profileImage = ViewBindings.findChildViewById(rootView, id);
      if (profileImage == null) {
        break missingId;
      }

      // Only the view is found here; its adapter and layout manager are not set by this binding,
      // so the caller must supply them before it shows items.
      id = R.id.recyclerComments;
      RecyclerView recyclerComments = ViewBindings.findChildViewById(rootView, id);
      if (recyclerComments == null) {
        break missingId;
      }

      id = R.id.reportBtn;
      Button reportBtn = ViewBindings.findChildViewById(rootView, id);
      if (reportBtn == null) {
        break missingId;
      }

      id = R.id.sendComment;
      Button sendComment = ViewBindings.findChildViewById(rootView, id);
      if (sendComment == null) {
        break missingId;
      }

      id = R.id.shareIcon;
      Button shareIcon = ViewBindings.findChildViewById(rootView, id);
      if (shareIcon == null) {
        break missingId;
      }

      id = R.id.sharesCount;
      TextView sharesCount = ViewBindings.findChildViewById(rootView, id);
      if (sharesCount == null) {
        break missingId;
      }

      id = R.id.thumbnail;
      ImageView thumbnail = ViewBindings.findChildViewById(rootView, id);
      if (thumbnail == null) {
        break missingId;
      }

      // Last lookup: reaching here means the eighteen views above were all found.
      id = R.id.username;
      TextView username = ViewBindings.findChildViewById(rootView, id);
      if (username == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a LinearLayout; otherwise ClassCastException is
      // thrown after all nineteen lookups succeed.
      return new ActivityViewPostDetailBinding((LinearLayout) rootView, back, bannerContainer,
          commentInput, commentsCount, download, followBtn, likeIcon, likesCount, postDescription,
          postTime, postTitle, profileImage, recyclerComments, reportBtn, sendComment, shareIcon,
          sharesCount, thumbnail, username);
    }
    // Example: with back and bannerContainer present and commentInput absent, id is
    // R.id.commentInput and the message ends in ":id/commentInput".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
