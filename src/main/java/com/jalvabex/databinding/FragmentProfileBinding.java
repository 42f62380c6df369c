/*
 * Exposes the fifteen required views of the profile tab as final fields: counters, the profile
 * image and user name, a Spinner, text fields for analytics and balance, and back, settings and
 * withdraw buttons. Control runs from inflate to bind to the private constructor. bind checks each
 * view in the order below, which is alphabetical by id name, and throws on the first one missing.
 * Nothing here reads or writes view contents: balances, counts and spinner entries are left to the
 * code that holds the binding.
 */
package com.jalvabex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvabex.R;
import com.facebook.shimmer.ShimmerFrameLayout;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Binds fragment_profile, the profile tab.
 */
public final class FragmentProfileBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts the root to LinearLayout, so any other root type fails with
   * ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView analyticsDownloads;

  @NonNull
  public final TextView analyticsEarnings;

  @NonNull
  public final Button back;

  /**
   * bind only checks that a Spinner with this id exists; its adapter and selection listener are
   * not set here.
   */
  @NonNull
  public final Spinner daysSpinner;

  @NonNull
  public final TextView followersCount;

  @NonNull
  public final TextView followingCount;

  @NonNull
  public final TextView noPostText;

  @NonNull
  public final TextView postCount;

  @NonNull
  public final CircleImageView profileImage;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final Button settings;

  @NonNull
  public final ShimmerFrameLayout shimmerLayout;

  /**
   * bind fills no text; usdtBalance and the two analytics fields show only what the layout or the
   * caller puts in them.
   */
  @NonNull
  public final TextView usdtBalance;

  @NonNull
  public final TextView userName;

  @NonNull
  public final Button withdrawBtn;

  /**
   * Private, so the only way to get a binding is through bind, which passes only non-null views.
   */
  private FragmentProfileBinding(@NonNull LinearLayout rootView,
      @NonNull TextView analyticsDownloads, @NonNull TextView analyticsEarnings,
      @NonNull Button back, @NonNull Spinner daysSpinner, @NonNull TextView followersCount,
      @NonNull TextView followingCount, @NonNull TextView noPostText, @NonNull TextView postCount,
      @NonNull CircleImageView profileImage, @NonNull RecyclerView recyclerView,
      @NonNull Button settings, @NonNull ShimmerFrameLayout shimmerLayout,
      @NonNull TextView usdtBalance, @NonNull TextView userName, @NonNull Button withdrawBtn) {
    this.rootView = rootView;
    this.analyticsDownloads = analyticsDownloads;
    this.analyticsEarnings = analyticsEarnings;
    this.back = back;
    this.daysSpinner = daysSpinner;
    this.followersCount = followersCount;
    this.followingCount = followingCount;
    this.noPostText = noPostText;
    this.postCount = postCount;
    this.profileImage = profileImage;
    this.recyclerView = recyclerView;
    this.settings = settings;
    this.shimmerLayout = shimmerLayout;
    this.usdtBalance = usdtBalance;
    this.userName = userName;
    this.withdrawBtn = withdrawBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentProfileBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root gets no layout params from a parent; the caller attaches it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout root that bind expects; parent only
    // supplies layout params.
    View root = inflater.inflate(R.layout.fragment_profile, parent, false);
    // When attachToParent is true, parent must be non-null or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentProfileBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The order of checks decides which id is reported: if both settings and withdrawBtn are
    // missing, settings is checked first, so the message names settings.
    missingId: {
      id = R.id.analyticsDownloads;
      TextView analyticsDownloads = ViewBindings.findChildViewById(rootView, id);
      if (analyticsDownloads == null) {
        break missingId;
      }

      id = R.id.analyticsEarnings;
      TextView analyticsEarnings = ViewBindings.findChildViewById(rootView, id);
      if (analyticsEarnings == null) {
        break missingId;
      }

      id = R.id.back;
      Button back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.daysSpinner;
      Spinner daysSpinner = ViewBindings.findChildViewById(rootView, id);
      if (daysSpinner == null) {
        break missingId;
      }

      id = R.id.followersCount;
      TextView followersCount = ViewBindings.findChildViewById(rootView, id);
      if (followersCount == null) {
        break missingId;
      }

      id = R.id.followingCount;
      TextView followingCount = ViewBindings.findChildViewById(rootView, id);
      if (followingCount == null) {
        break missingId;
      }

      id = R.id.noPostText;
      TextView noPostText = ViewBindings.findChildViewById(rootView, id);
      if (noPostText == null) {
        break missingId;
      }

      id = R.id.postCount;
      TextView postCount = ViewBindings.findChildViewById(rootView, id);
      if (postCount == null) {
        break missingId;
      }

      id = R.id.profileImage;
      CircleImageView profileImage = ViewBindings.findChildViewById(rootView, id);
      if (profileImage == null) {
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
      ShimmerFrameLayout shimmerLayout = ViewBindings.findChildViewById(rootView, id);
      if (shimmerLayout == null) {
        break missingId;
      }

      id = R.id.usdtBalance;
      TextView usdtBalance = ViewBindings.findChildViewById(rootView, id);
      if (usdtBalance == null) {
        break missingId;
      }

      id = R.id.userName;
      TextView userName = ViewBindings.findChildViewById(rootView, id);
      if (userName == null) {
        break missingId;
      }

      id = R.id.withdrawBtn;
      Button withdrawBtn = ViewBindings.findChildViewById(rootView, id);
      if (withdrawBtn == null) {
        break missingId;
      }

      // Reached only when all fifteen lookups returned non-null.
      return new FragmentProfileBinding((LinearLayout) rootView, analyticsDownloads,
          analyticsEarnings, back, daysSpinner, followersCount, followingCount, noPostText,
          postCount, profileImage, recyclerView, settings, shimmerLayout, usdtBalance, userName,
          withdrawBtn);
    }
    // Builds the message from the resource name of the failing id, e.g. a missing usdtBalance view
    // gives a message ending in id/usdtBalance.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
