/*
 * Holds typed references to the views of the activity_custom_ad layout. inflate creates the layout
 * unattached, adds it to a parent if asked, then hands it to bind. bind looks up each child by id,
 * stops at the first one missing, and throws with that id's resource name. The root is cast to
 * LinearLayout, so a layout with a root of any other type fails with ClassCastException. getRoot
 * returns that root for setContentView or for adding to a parent.
 */
package com.jalvabex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.media3.ui.PlayerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvabex.R;

/**
 * Binds activity_custom_ad, the full-screen custom ad. Its root LinearLayout is also exposed as
 * rootLayout.
 */
public final class ActivityCustomAdBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnAction;

  @NonNull
  public final Button btnClose;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final PlayerView playerView;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * The same object as rootView, exposed under its own name.
   */
  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final TextView tvAdTitle;

  @NonNull
  public final TextView tvCountdown;

  @NonNull
  public final WebView webView;

  private ActivityCustomAdBinding(@NonNull LinearLayout rootView, @NonNull Button btnAction,
      @NonNull Button btnClose, @NonNull ImageView imageView, @NonNull PlayerView playerView,
      @NonNull ProgressBar progressBar, @NonNull LinearLayout rootLayout,
      @NonNull TextView tvAdTitle, @NonNull TextView tvCountdown, @NonNull WebView webView) {
    this.rootView = rootView;
    this.btnAction = btnAction;
    this.btnClose = btnClose;
    this.imageView = imageView;
    this.playerView = playerView;
    this.progressBar = progressBar;
    this.rootLayout = rootLayout;
    this.tvAdTitle = tvAdTitle;
    this.tvCountdown = tvCountdown;
    this.webView = webView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCustomAdBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the layout_ attributes on the XML root are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCustomAdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached lets bind check the views before any addView, while a given parent
    // still supplies the layout params.
    View root = inflater.inflate(R.layout.activity_custom_ad, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCustomAdBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup sets id first, so after a break it holds the missing view's id.
    missingId: {
      // The root itself serves as rootLayout, so it needs no lookup.
      LinearLayout rootLayout = (LinearLayout) rootView;

      id = R.id.btnAction;
      Button btnAction = ViewBindings.findChildViewById(rootView, id);
      if (btnAction == null) {
        break missingId;
      }

      id = R.id.btnClose;
      Button btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.playerView;
      PlayerView playerView = ViewBindings.findChildViewById(rootView, id);
      if (playerView == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.tvAdTitle;
      TextView tvAdTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvAdTitle == null) {
        break missingId;
      }

      id = R.id.tvCountdown;
      TextView tvCountdown = ViewBindings.findChildViewById(rootView, id);
      if (tvCountdown == null) {
        break missingId;
      }

      id = R.id.webView;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // Every view was found; the root cast here is the same object as rootLayout.
      return new ActivityCustomAdBinding((LinearLayout) rootView, btnAction, btnClose, imageView,
          playerView, progressBar, rootLayout, tvAdTitle, tvCountdown, webView);
    }
    // getResourceName returns the package:type/name form, e.g. com.jalvabex:id/btnClose, which
    // names the missing view in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
