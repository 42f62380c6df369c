/*
 * Binds a web-link card, exposing the card, its icon image and its site-name text. Both inflate
 * overloads inflate the layout and finish in bind. bind casts the root to the card type and then
 * finds the icon and name views by ID. If either is absent, it throws with that view's resource
 * name.
 */
package com.jalvabex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvabex.R;
import com.google.android.material.card.MaterialCardView;

public final class ItemWebLinkBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final MaterialCardView cardWebLink;

  @NonNull
  public final ImageView imgWebIcon;

  @NonNull
  public final TextView txtWebName;

  private ItemWebLinkBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialCardView cardWebLink, @NonNull ImageView imgWebIcon,
      @NonNull TextView txtWebName) {
    this.rootView = rootView;
    this.cardWebLink = cardWebLink;
    this.imgWebIcon = imgWebIcon;
    this.txtWebName = txtWebName;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemWebLinkBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root's XML layout parameters are not applied, and the view stays
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemWebLinkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters while attachToRoot stays false, so adding the view
    // happens only under the flag below.
    View root = inflater.inflate(R.layout.item_web_link, parent, false);
    if (attachToParent) {
      // Attaching with a null parent throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemWebLinkBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // findChildViewById searches only below rootView, so the card, being the root itself, is
      // obtained by cast. A root of another type fails here with ClassCastException before any ID
      // is checked.
      MaterialCardView cardWebLink = (MaterialCardView) rootView;

      id = R.id.imgWebIcon;
      // When this returns null, id still equals imgWebIcon, so the error names this view.
      ImageView imgWebIcon = ViewBindings.findChildViewById(rootView, id);
      if (imgWebIcon == null) {
        break missingId;
      }

      id = R.id.txtWebName;
      TextView txtWebName = ViewBindings.findChildViewById(rootView, id);
      if (txtWebName == null) {
        break missingId;
      }

      return new ItemWebLinkBinding((MaterialCardView) rootView, cardWebLink, imgWebIcon,
          txtWebName);
    }
    // Only reached by a break. It resolves the failed id to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
