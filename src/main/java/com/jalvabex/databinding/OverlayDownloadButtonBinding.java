/*
 * Binds an overlay layout that consists of a single ImageView acting as the download button. The
 * root and btnDownload are one view, so bind performs no ID lookups, and the only failures are a
 * null or wrongly typed root.
 */
package com.jalvabex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.jalvabex.R;

public final class OverlayDownloadButtonBinding implements ViewBinding {
  @NonNull
  private final ImageView rootView;

  /**
   * Refers to the same ImageView as the root and getRoot.
   */
  @NonNull
  public final ImageView btnDownload;

  private OverlayDownloadButtonBinding(@NonNull ImageView rootView,
      @NonNull ImageView btnDownload) {
    this.rootView = rootView;
    this.btnDownload = btnDownload;
  }

  @Override
  @NonNull
  public ImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static OverlayDownloadButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OverlayDownloadButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.overlay_download_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OverlayDownloadButtonBinding bind(@NonNull View rootView) {
    // Checked explicitly because the casts below accept null. Without this check, a binding with
    // null fields would be created.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root is the button itself, so it is cast rather than searched for. A root that is not an
    // ImageView throws ClassCastException here.
    ImageView btnDownload = (ImageView) rootView;

    return new OverlayDownloadButtonBinding((ImageView) rootView, btnDownload);
  }
}
