/*
 * Binds one download row: a thumbnail, title, size and status texts, a ProgressBar, and cancel,
 * pause and resume Buttons under a LinearLayout root. inflate delegates to bind, which requires
 * all eight views and throws naming the first one missing. Pause and resume are separate views, so
 * any switching between them, and all progress updates, are done by whoever holds the binding.
 */
package com.jalvabex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvabex.R;

/**
 * Binds item_download, one download row.
 */
public final class ItemDownloadBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts the root to LinearLayout, so the layout root must be of that
   * type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button cancelBtn;

  @NonNull
  public final TextView fileSize;

  @NonNull
  public final Button pauseBtn;

  /**
   * A plain ProgressBar; its range and progress come from the caller, and bind sets neither.
   */
  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final Button resumeBtn;

  @NonNull
  public final TextView status;

  @NonNull
  public final ImageView thumbnail;

  @NonNull
  public final TextView title;

  /**
   * Private; every binding comes from bind with all eight views already checked non-null.
   */
  private ItemDownloadBinding(@NonNull LinearLayout rootView, @NonNull Button cancelBtn,
      @NonNull TextView fileSize, @NonNull Button pauseBtn, @NonNull ProgressBar progressBar,
      @NonNull Button resumeBtn, @NonNull TextView status, @NonNull ImageView thumbnail,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.cancelBtn = cancelBtn;
    this.fileSize = fileSize;
    this.pauseBtn = pauseBtn;
    this.progressBar = progressBar;
    this.resumeBtn = resumeBtn;
    this.status = status;
    this.thumbnail = thumbnail;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDownloadBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false; the caller attaches the returned root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDownloadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the layout root, not the parent, reaches bind; parent only
    // supplies layout params.
    View root = inflater.inflate(R.layout.item_download, parent, false);
    // Needs a non-null parent when attachToParent is true, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDownloadBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Checks run in the order below and stop at the first failure: if pauseBtn and title are both
    // missing, pauseBtn is checked first, so only pauseBtn is reported.
    missingId: {
      id = R.id.cancelBtn;
      Button cancelBtn = ViewBindings.findChildViewById(rootView, id);
      if (cancelBtn == null) {
        break missingId;
      }

      id = R.id.fileSize;
      TextView fileSize = ViewBindings.findChildViewById(rootView, id);
      if (fileSize == null) {
        break missingId;
      }

      id = R.id.pauseBtn;
      Button pauseBtn = ViewBindings.findChildViewById(rootView, id);
      if (pauseBtn == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.resumeBtn;
      Button resumeBtn = ViewBindings.findChildViewById(rootView, id);
      if (resumeBtn == null) {
        break missingId;
      }

      id = R.id.status;
      TextView status = ViewBindings.findChildViewById(rootView, id);
      if (status == null) {
        break missingId;
      }

      id = R.id.thumbnail;
      ImageView thumbnail = ViewBindings.findChildViewById(rootView, id);
      if (thumbnail == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only after all eight lookups returned non-null.
      return new ItemDownloadBinding((LinearLayout) rootView, cancelBtn, fileSize, pauseBtn,
          progressBar, resumeBtn, status, thumbnail, title);
    }
    // Turns the failing id into its resource name, e.g. a missing status view gives a message
    // ending in id/status.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
