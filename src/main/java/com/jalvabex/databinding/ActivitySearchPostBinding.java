/*
 * Inflates activity_search_post, or wraps a tree already built from it, and keeps typed references
 * to a Button, a TextView, a RecyclerView, an EditText and a ShimmerFrameLayout beside the
 * LinearLayout root. Both inflate overloads end in bind, which looks the five views up in order
 * and either returns a fully set binding or throws naming the first missing id.
 */
package com.jalvabex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvabex.R;
import com.facebook.shimmer.ShimmerFrameLayout;

/**
 * Binds activity_search_post, the post search screen. The root (id main) is found by id in the
 * activity.
 */
public final class ActivitySearchPostBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button back;

  @NonNull
  public final TextView noPostText;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final EditText searchEditText;

  @NonNull
  public final ShimmerFrameLayout shimmerLayout;

  private ActivitySearchPostBinding(@NonNull LinearLayout rootView, @NonNull Button back,
      @NonNull TextView noPostText, @NonNull RecyclerView recyclerView,
      @NonNull EditText searchEditText, @NonNull ShimmerFrameLayout shimmerLayout) {
    this.rootView = rootView;
    this.back = back;
    this.noPostText = noPostText;
    this.recyclerView = recyclerView;
    this.searchEditText = searchEditText;
    this.shimmerLayout = shimmerLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySearchPostBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root is inflated without container layout params and left
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySearchPostBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false for the inflater; addView below does it when asked, and then parent
    // must not be null.
    View root = inflater.inflate(R.layout.activity_search_post, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySearchPostBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.back;
      // id always holds the current lookup's id, so a break from any step leaves the one to
      // report.
      Button back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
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

      id = R.id.searchEditText;
      EditText searchEditText = ViewBindings.findChildViewById(rootView, id);
      if (searchEditText == null) {
        break missingId;
      }

      id = R.id.shimmerLayout;
      // A view of another class under this id throws ClassCastException on this assignment, not
      // the NullPointerException below.
      ShimmerFrameLayout shimmerLayout = ViewBindings.findChildViewById(rootView, id);
      if (shimmerLayout == null) {
        break missingId;
      }

      // Reached only when all five are found; the LinearLayout cast throws ClassCastException if
      // the tree's root is of another class.
      return new ActivitySearchPostBinding((LinearLayout) rootView, back, noPostText, recyclerView,
          searchEditText, shimmerLayout);
    }
    // For example, a tree lacking shimmerLayout but holding the four before it gives a message
    // ending ":id/shimmerLayout".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
