/*
 * Gives the home feed tab typed access to its eleven required views, among them two separate
 * RecyclerViews, a TabLayout, a MaterialCardView and a shimmer placeholder. Callers go through an
 * inflate overload, which delegates to bind. bind resolves each view in a fixed order and throws,
 * naming the first id it cannot find. The binding only holds references: it sets no text, adapters
 * or listeners, so all behaviour of these views comes from the code that uses it.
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
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.tabs.TabLayout;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Binds fragment_home, the home feed tab.
 */
public final class FragmentHomeBinding implements ViewBinding {
  /**
   * Exposed through getRoot; its type follows the cast in bind, so the layout root must be a
   * LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialCardView cardView;

  @NonNull
  public final TextView noPostText;

  @NonNull
  public final CircleImageView profileImage;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final Button search;

  @NonNull
  public final ShimmerFrameLayout shimmerLayout;

  @NonNull
  public final Button smartDownloader;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final TextView tvResendVerification;

  @NonNull
  public final TextView tvVerificationStatus;

  /**
   * Found by its own id, separate from recyclerView; renaming either id in the layout makes bind
   * fail for that view alone.
   */
  @NonNull
  public final RecyclerView webLinksRecycler;

  /**
   * Private, so every binding comes from bind after all eleven views were found.
   */
  private FragmentHomeBinding(@NonNull LinearLayout rootView, @NonNull MaterialCardView cardView,
      @NonNull TextView noPostText, @NonNull CircleImageView profileImage,
      @NonNull RecyclerView recyclerView, @NonNull Button search,
      @NonNull ShimmerFrameLayout shimmerLayout, @NonNull Button smartDownloader,
      @NonNull TabLayout tabLayout, @NonNull TextView tvResendVerification,
      @NonNull TextView tvVerificationStatus, @NonNull RecyclerView webLinksRecycler) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.noPostText = noPostText;
    this.profileImage = profileImage;
    this.recyclerView = recyclerView;
    this.search = search;
    this.shimmerLayout = shimmerLayout;
    this.smartDownloader = smartDownloader;
    this.tabLayout = tabLayout;
    this.tvResendVerification = tvResendVerification;
    this.tvVerificationStatus = tvVerificationStatus;
    this.webLinksRecycler = webLinksRecycler;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root is neither attached nor given parent layout
    // params here.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the layout root, not the parent, is what bind receives; the
    // parent is used only to build layout params.
    View root = inflater.inflate(R.layout.fragment_home, parent, false);
    // Needs a non-null parent whenever attachToParent is true, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // findChildViewById is generic, so each result is cast to the declared type on assignment; a
    // view with a matching id but an unrelated class throws ClassCastException instead of breaking
    // out.
    missingId: {
      id = R.id.cardView;
      MaterialCardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.noPostText;
      TextView noPostText = ViewBindings.findChildViewById(rootView, id);
      if (noPostText == null) {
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

      id = R.id.search;
      Button search = ViewBindings.findChildViewById(rootView, id);
      if (search == null) {
        break missingId;
      }

      id = R.id.shimmerLayout;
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

      id = R.id.tvResendVerification;
      TextView tvResendVerification = ViewBindings.findChildViewById(rootView, id);
      if (tvResendVerification == null) {
        break missingId;
      }

      id = R.id.tvVerificationStatus;
      TextView tvVerificationStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvVerificationStatus == null) {
        break missingId;
      }

      id = R.id.webLinksRecycler;
      RecyclerView webLinksRecycler = ViewBindings.findChildViewById(rootView, id);
      if (webLinksRecycler == null) {
        break missingId;
      }

      // All eleven lookups succeeded; the root cast is the last point at which binding can fail.
      return new FragmentHomeBinding((LinearLayout) rootView, cardView, noPostText, profileImage,
          recyclerView, search, shimmerLayout, smartDownloader, tabLayout, tvResendVerification,
          tvVerificationStatus, webLinksRecycler);
    }
    // The exception type is NullPointerException even though nothing is dereferenced; code that
    // catches failures from bind must catch that type.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
