/*
 * Wraps an inflated status_item layout, a CardView root holding two ImageViews, and exposes those
 * views as fields. Callers either inflate the layout through one of the inflate overloads or pass
 * an existing root to bind; both routes end in bind, which looks up each child by ID and builds
 * the binding only when every one is found.
 */
package com.jalvabex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvabex.R;

public final class StatusItemBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView gridImageVideo;

  @NonNull
  public final ImageView play;

  private StatusItemBinding(@NonNull CardView rootView, @NonNull ImageView gridImageVideo,
      @NonNull ImageView play) {
    this.rootView = rootView;
    this.gridImageVideo = gridImageVideo;
    this.play = play;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no parent layout params and is not attached
   * anywhere.
   */
  @NonNull
  public static StatusItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StatusItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToParent false and adds the view afterwards, so the call returns
    // the layout root rather than the parent, which bind needs; passing true requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.status_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StatusItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each lookup stores its ID in id before searching, so on a miss the break leaves id naming
    // exactly the view that was not found, and the code after the block turns it into a resource
    // name for the exception message.
    missingId: {
      id = R.id.gridImageVideo;
      ImageView gridImageVideo = ViewBindings.findChildViewById(rootView, id);
      if (gridImageVideo == null) {
        break missingId;
      }

      id = R.id.play;
      ImageView play = ViewBindings.findChildViewById(rootView, id);
      if (play == null) {
        break missingId;
      }

      // The cast requires that the root handed to bind is the CardView at the top of status_item.
      return new StatusItemBinding((CardView) rootView, gridImageVideo, play);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
