/*
 * Binds a shimmer placeholder row for video posts. The row exposes only its root LinearLayout and
 * no child views, so bind performs no ID lookups and cannot fail for a missing view.
 */
package com.jalvabex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.jalvabex.R;

public final class ItemVideoPostShimmerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private ItemVideoPostShimmerBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemVideoPostShimmerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemVideoPostShimmerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_video_post_shimmer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemVideoPostShimmerBinding bind(@NonNull View rootView) {
    // An explicit check is needed here because, with no lookups, nothing else would dereference
    // rootView. A null would otherwise cast without error and produce a binding with a null root.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a LinearLayout throws ClassCastException here.
    return new ItemVideoPostShimmerBinding((LinearLayout) rootView);
  }
}
