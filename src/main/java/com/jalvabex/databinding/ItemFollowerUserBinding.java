/*
 * Gives typed access to the four views of one follower row: action button, avatar, bio and name.
 * Inflating uses the same path as the follow row: inflate the layout unattached, then bind to look
 * up each view by id. bind also wraps a view inflated elsewhere. The fields are final and non-null
 * once built.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvabex.R;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Binds item_follower_user, one follower row.
 */
public final class ItemFollowerUserBinding implements ViewBinding {
  /**
   * Holds the view passed to bind after a cast, so the row layout's root has to be a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * A plain Button here, where the follow row uses a MaterialButton.
   */
  @NonNull
  public final Button btnAction;

  @NonNull
  public final CircleImageView ivAvatar;

  @NonNull
  public final TextView tvBio;

  @NonNull
  public final TextView tvName;

  private ItemFollowerUserBinding(@NonNull LinearLayout rootView, @NonNull Button btnAction,
      @NonNull CircleImageView ivAvatar, @NonNull TextView tvBio, @NonNull TextView tvName) {
    this.rootView = rootView;
    this.btnAction = btnAction;
    this.ivAvatar = ivAvatar;
    this.tvBio = tvBio;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFollowerUserBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout params are not resolved against a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFollowerUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached in every case; when given, parent only supplies layout params, and the
    // view is added below if asked.
    View root = inflater.inflate(R.layout.item_follower_user, parent, false);
    // A null parent with attachToParent true makes addView throw NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFollowerUserBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A missing view breaks out of this block while id keeps the id just tried, so the message
    // after it names the view that failed.
    missingId: {
      id = R.id.btnAction;
      Button btnAction = ViewBindings.findChildViewById(rootView, id);
      if (btnAction == null) {
        break missingId;
      }

      id = R.id.ivAvatar;
      CircleImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.tvBio;
      TextView tvBio = ViewBindings.findChildViewById(rootView, id);
      if (tvBio == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      // The root is cast here without being checked first; a root that is not a LinearLayout
      // throws ClassCastException.
      return new ItemFollowerUserBinding((LinearLayout) rootView, btnAction, ivAvatar, tvBio,
          tvName);
    }
    // For example, if tvName alone is missing, the three lookups before it succeed, id ends as
    // R.id.tvName, and that name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
