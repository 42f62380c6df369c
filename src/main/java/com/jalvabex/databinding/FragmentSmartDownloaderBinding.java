/*
 * Binds the link screen of the smart downloader: an EditText for input, detect and download
 * Buttons, a ProgressBar, an ImageView and a RecyclerView, all under a LinearLayout root. inflate
 * delegates to bind, which requires all six views and throws naming the first one absent. The
 * binding holds references only; it keeps no entered text, detection result or download state.
 */
package com.jalvabex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvabex.R;

/**
 * Binds fragment_smart_downloader, the link detection tab of the smart downloader.
 */
public final class FragmentSmartDownloaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button detectButton;

  @NonNull
  public final Button downloadButton;

  /**
   * A plain ProgressBar; bind does not change its visibility or progress.
   */
  @NonNull
  public final ProgressBar progressIndicator;

  @NonNull
  public final RecyclerView qualityRecycler;

  @NonNull
  public final ImageView thumbnailView;

  /**
   * The binding holds the EditText, not its contents; read getText from it when the text is
   * needed.
   */
  @NonNull
  public final EditText urlEditText;

  /**
   * Private; instances come only from bind after all six lookups succeed.
   */
  private FragmentSmartDownloaderBinding(@NonNull LinearLayout rootView,
      @NonNull Button detectButton, @NonNull Button downloadButton,
      @NonNull ProgressBar progressIndicator, @NonNull RecyclerView qualityRecycler,
      @NonNull ImageView thumbnailView, @NonNull EditText urlEditText) {
    this.rootView = rootView;
    this.detectButton = detectButton;
    this.downloadButton = downloadButton;
    this.progressIndicator = progressIndicator;
    this.qualityRecycler = qualityRecycler;
    this.thumbnailView = thumbnailView;
    this.urlEditText = urlEditText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSmartDownloaderBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attachment; the caller adds the root to the hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSmartDownloaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so bind receives the layout root; parent is used only for layout
    // params.
    View root = inflater.inflate(R.layout.fragment_smart_downloader, parent, false);
    // attachToParent true requires a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSmartDownloaderBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // detectButton is checked first and urlEditText last, so if both are missing the message names
    // detectButton.
    missingId: {
      id = R.id.detectButton;
      Button detectButton = ViewBindings.findChildViewById(rootView, id);
      if (detectButton == null) {
        break missingId;
      }

      id = R.id.downloadButton;
      Button downloadButton = ViewBindings.findChildViewById(rootView, id);
      if (downloadButton == null) {
        break missingId;
      }

      id = R.id.progressIndicator;
      ProgressBar progressIndicator = ViewBindings.findChildViewById(rootView, id);
      if (progressIndicator == null) {
        break missingId;
      }

      id = R.id.qualityRecycler;
      RecyclerView qualityRecycler = ViewBindings.findChildViewById(rootView, id);
      if (qualityRecycler == null) {
        break missingId;
      }

      id = R.id.thumbnailView;
      ImageView thumbnailView = ViewBindings.findChildViewById(rootView, id);
      if (thumbnailView == null) {
        break missingId;
      }

      id = R.id.urlEditText;
      EditText urlEditText = ViewBindings.findChildViewById(rootView, id);
      if (urlEditText == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the layout root is not a LinearLayout.
      return new FragmentSmartDownloaderBinding((LinearLayout) rootView, detectButton,
          downloadButton, progressIndicator, qualityRecycler, thumbnailView, urlEditText);
    }
    // The failing id is turned into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
