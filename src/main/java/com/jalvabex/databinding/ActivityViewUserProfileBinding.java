/*
 * Holds typed references to the twelve required views of another user's profile screen, so callers
 * need no findViewById calls or casts. Both inflate overloads build the view tree from the layout
 * and pass it to bind. bind looks up each child by id and stops at the first one that is absent,
 * throwing with its resource name. bind can also be called directly on a tree inflated elsewhere.
 * Every field is final and set once in the private constructor, so a binding stays tied to the one
 * view tree it was built from.
 */
package com.jalvabex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvabex.R;
import com.facebook.shimmer.ShimmerFrameLayout;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Binds activity_view_user_profile, another user's profile. The root (id main) is found by id in
 * the activity.
 */
public final class ActivityViewUserProfileBinding implements ViewBinding {
  /**
   * Private and reached through getRoot; typed as LinearLayout because bind casts the root to that
   * class before storing it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button back;

  @NonNull
  public final TextView bio;

  @NonNull
  public final Button followBtn;

  @NonNull
  public final TextView followersCount;

  @NonNull
  public final TextView followingCount;

  @NonNull
  public final TextView noPostText;

  @NonNull
  public final TextView postCount;

  @NonNull
  public final CircleImageView profileImage;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ShimmerFrameLayout shimmerLayout;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView userName;

  /**
   * Private, so instances come only from bind, which has already checked that every argument is
   * non-null.
   */
  private ActivityViewUserProfileBinding(@NonNull LinearLayout rootView, @NonNull Button back,
      @NonNull TextView bio, @NonNull Button followBtn, @NonNull TextView followersCount,
      @NonNull TextView followingCount, @NonNull TextView noPostText, @NonNull TextView postCount,
      @NonNull CircleImageView profileImage, @NonNull RecyclerView recyclerView,
      @NonNull ShimmerFrameLayout shimmerLayout, @NonNull TextView title,
      @NonNull TextView userName) {
    this.rootView = rootView;
    this.back = back;
    this.bio = bio;
    this.followBtn = followBtn;
    this.followersCount = followersCount;
    this.followingCount = followingCount;
    this.noPostText = noPostText;
    this.postCount = postCount;
    this.profileImage = profileImage;
    this.recyclerView = recyclerView;
    this.shimmerLayout = shimmerLayout;
    this.title = title;
    this.userName = userName;
  }

  /**
   * Narrows the ViewBinding return type to LinearLayout and returns the exact view that was passed
   * to bind.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand with no parent and no attachment; without a parent the inflater builds no layout
   * params for the root, so the caller must add it somewhere itself, for example through
   * setContentView.
   */
  @NonNull
  public static ActivityViewUserProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityViewUserProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed at false so the inflater returns the layout root rather than the
    // parent, and bind receives the right view; parent is passed only so the root gets layout
    // params from its layout attributes.
    View root = inflater.inflate(R.layout.activity_view_user_profile, parent, false);
    // With attachToParent true, parent must be non-null, otherwise addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityViewUserProfileBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup stores its id in id before searching, so a break leaves id naming the first view
    // not found; checks run in the order below and stop at the first failure, so only one missing
    // view is ever reported.
    missingId: {
      id = R.id.back;
      Button back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.bio;
      TextView bio = ViewBindings.findChildViewById(rootView, id);
      if (bio == null) {
        break missingId;
      }

      id = R.id.followBtn;
      Button followBtn = ViewBindings.findChildViewById(rootView, id);
      if (followBtn == null) {
        break missingId;
      }

      id = R.id.followersCount;
      TextView followersCount = ViewBindings.findChildViewById(rootView, id);
      if (followersCount == null) {
        break missingId;
      }

      id = R.id.followingCount;
      TextView followingCount = ViewBindings.findChildViewById(rootView, id);
      if (followingCount == null) {
        break missingId;
      }

      id = R.id.noPostText;
      TextView noPostText = ViewBindings.findChildViewById(rootView, id);
      if (noPostText == null) {
        break missingId;
      }

      id = R.id.postCount;
      TextView postCount = ViewBindings.findChildViewById(rootView, id);
      if (postCount == null) {
        break missingId;
      }

      id = R.id.profileImage;
      CircleImageView profileImage = ViewBindings.findChildViewById(rootView, id);
      if (profileImage == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.shimmerLayout;
      ShimmerFrameLayout shimmerLayout = ViewBindings.findChildViewById(rootView, id);
      if (shimmerLayout == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.userName;
      TextView userName = ViewBindings.findChildViewById(rootView, id);
      if (userName == null) {
        break missingId;
      }

      // Reached only when all twelve lookups returned non-null; the cast throws ClassCastException
      // if the root of the tree is not a LinearLayout.
      return new ActivityViewUserProfileBinding((LinearLayout) rootView, back, bio, followBtn,
          followersCount, followingCount, noPostText, postCount, profileImage, recyclerView,
          shimmerLayout, title, userName);
    }
    // Turns the numeric id into its full resource name for the message, so a missing bio view
    // gives a message ending in id/bio.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
