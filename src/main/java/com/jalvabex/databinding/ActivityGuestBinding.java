/*
 * Holds typed references to the views of activity_guest: two lists, tabs, a shimmer placeholder,
 * an empty-state text and three buttons. inflate makes the layout unattached, adds it to a parent
 * on request, then calls bind. bind takes the root itself as rootLayout, then looks up the eight
 * children in a fixed order. It throws NullPointerException naming the first id not found, so a
 * layout that drops or renames any of them fails in bind rather than later.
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
import com.google.android.material.tabs.TabLayout;

/**
 * Binds activity_guest, the guest home screen. Its root LinearLayout is also exposed as rootLayout.
 */
public final class ActivityGuestBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button downloads;

  @NonNull
  public final TextView noPostText;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * The same LinearLayout object as rootView.
   */
  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final Button settings;

  @NonNull
  public final ShimmerFrameLayout shimmerLayout;

  @NonNull
  public final Button smartDownloader;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final RecyclerView webLinksRecycler;

  /**
   * Private, so only bind creates it, after every view has been found.
   */
  private ActivityGuestBinding(@NonNull LinearLayout rootView, @NonNull Button downloads,
      @NonNull TextView noPostText, @NonNull RecyclerView recyclerView,
      @NonNull LinearLayout rootLayout, @NonNull Button settings,
      @NonNull ShimmerFrameLayout shimmerLayout, @NonNull Button smartDownloader,
      @NonNull TabLayout tabLayout, @NonNull RecyclerView webLinksRecycler) {
    this.rootView = rootView;
    this.downloads = downloads;
    this.noPostText = noPostText;
    this.recyclerView = recyclerView;
    this.rootLayout = rootLayout;
    this.settings = settings;
    this.shimmerLayout = shimmerLayout;
    this.smartDownloader = smartDownloader;
    this.tabLayout = tabLayout;
    this.webLinksRecycler = webLinksRecycler;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGuestBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes from the XML are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGuestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so bind can check every view before the optional addView.
    View root = inflater.inflate(R.layout.activity_guest, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGuestBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // The cast runs before any lookup, so a root that is not a LinearLayout throws
      // ClassCastException rather than the missing-id error.
      LinearLayout rootLayout = (LinearLayout) rootView;

      // id is reassigned before each lookup, so after a break it names the view that was missing.
      id = R.id.downloads;
      Button downloads = ViewBindings.findChildViewById(rootView, id);
      if (downloads == null) {
        break missingId;
      }

      id = R.id.noPostText;
      TextView noPostText = ViewBindings.findChildViewById(rootView, id);
      if (noPostText == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.settings;
      Button settings = ViewBindings.findChildViewById(rootView, id);
      if (settings == null) {
        break missingId;
      }

      id = R.id.shimmerLayout;
      // The XML element must be a ShimmerFrameLayout from the Facebook shimmer library, or this
      // assignment throws ClassCastException.
      ShimmerFrameLayout shimmerLayout = ViewBindings.findChildViewById(rootView, id);
      if (shimmerLayout == null) {
        break missingId;
      }

      id = R.id.smartDownloader;
      Button smartDownloader = ViewBindings.findChildViewById(rootView, id);
      if (smartDownloader == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.webLinksRecycler;
      RecyclerView webLinksRecycler = ViewBindings.findChildViewById(rootView, id);
      if (webLinksRecycler == null) {
        break missingId;
      }

      // Reached only once all eight lookups succeed; rootView and rootLayout are the same object.
      return new ActivityGuestBinding((LinearLayout) rootView, downloads, noPostText, recyclerView,
          rootLayout, settings, shimmerLayout, smartDownloader, tabLayout, webLinksRecycler);
    }
    // Reached only through a break; the missing id's resource name becomes the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
