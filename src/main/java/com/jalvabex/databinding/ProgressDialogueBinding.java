/*
 * Binds a progress dialog layout: a RelativeLayout holding a message text view and a
 * CircularProgress indicator. Both inflate overloads inflate the layout and delegate to bind. bind
 * looks up the two child views in order and throws with the first missing one's resource name.
 */
package com.jalvabex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvabex.R;
import com.clk.progress.CircularProgress;

public final class ProgressDialogueBinding implements ViewBinding {
  /**
   * The object getRoot returns. bind casts the layout's top view to RelativeLayout, so another
   * root type throws ClassCastException at construction.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView msg;

  @NonNull
  public final CircularProgress progressCircular;

  private ProgressDialogueBinding(@NonNull RelativeLayout rootView, @NonNull TextView msg,
      @NonNull CircularProgress progressCircular) {
    this.rootView = rootView;
    this.msg = msg;
    this.progressCircular = progressCircular;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProgressDialogueBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's XML layout attributes are not applied and the view is returned
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProgressDialogueBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout parameters; attaching is controlled by the flag below.
    View root = inflater.inflate(R.layout.progress_dialogue, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProgressDialogueBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.msg;
      TextView msg = ViewBindings.findChildViewById(rootView, id);
      if (msg == null) {
        break missingId;
      }

      // The resource id is progress_circular, while the field is named progressCircular. A missing
      // view is therefore reported under the resource name, not the field name.
      id = R.id.progress_circular;
      CircularProgress progressCircular = ViewBindings.findChildViewById(rootView, id);
      if (progressCircular == null) {
        break missingId;
      }

      // The cast comes only after both lookups succeed, so a missing child is reported before a
      // root type mismatch.
      return new ProgressDialogueBinding((RelativeLayout) rootView, msg, progressCircular);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
