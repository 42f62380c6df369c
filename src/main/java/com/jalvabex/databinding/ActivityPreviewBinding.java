/*
 * Inflates activity_preview, or wraps a tree already built from it, and keeps typed references to
 * two Buttons, an ImageView, a ProgressBar and a VideoView beside the LinearLayout root. The
 * inflate overloads funnel into bind, which looks the five views up in order and builds the
 * binding only when all are found, otherwise throwing with the first absent id.
 */
package com.jalvabex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvabex.R;

/**
 * Binds activity_preview, the status preview.
 */
public final class ActivityPreviewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button downloadIV;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final Button shareIV;

  @NonNull
  public final VideoView videoView;

  private ActivityPreviewBinding(@NonNull LinearLayout rootView, @NonNull Button downloadIV,
      @NonNull ImageView imageView, @NonNull ProgressBar progressBar, @NonNull Button shareIV,
      @NonNull VideoView videoView) {
    this.rootView = rootView;
    this.downloadIV = downloadIV;
    this.imageView = imageView;
    this.progressBar = progressBar;
    this.shareIV = shareIV;
    this.videoView = videoView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and false, so nothing is attached and the root gets no
    // container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here; addView below does, and only when asked, which needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.activity_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPreviewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.downloadIV;
      // The declared type Button fixes the cast: a view of another class under downloadIV's id
      // throws ClassCastException here rather than breaking out.
      Button downloadIV = ViewBindings.findChildViewById(rootView, id);
      if (downloadIV == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      // The same R.id.progressBar is used by ActivityPaymentMethodsBinding; each bind searches
      // only its own rootView, so the shared id does not clash.
      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.shareIV;
      Button shareIV = ViewBindings.findChildViewById(rootView, id);
      if (shareIV == null) {
        break missingId;
      }

      id = R.id.videoView;
      VideoView videoView = ViewBindings.findChildViewById(rootView, id);
      if (videoView == null) {
        break missingId;
      }

      // Reached only after all five lookups succeed; the fields are final, so the binding never
      // changes after this.
      return new ActivityPreviewBinding((LinearLayout) rootView, downloadIV, imageView, progressBar,
          shareIV, videoView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
