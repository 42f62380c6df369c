/*
 * Binds a quality option card, exposing the card itself and two text views for the quality and
 * type labels. Both inflate overloads inflate the layout and delegate to bind. bind casts the root
 * to the card type and then looks up the two text views, throwing with the missing view's resource
 * name if either is absent.
 */
package com.jalvabex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvabex.R;
import com.google.android.material.card.MaterialCardView;

public final class ItemQualityBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final MaterialCardView cardQuality;

  @NonNull
  public final TextView textQuality;

  @NonNull
  public final TextView textType;

  private ItemQualityBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialCardView cardQuality, @NonNull TextView textQuality,
      @NonNull TextView textType) {
    this.rootView = rootView;
    this.cardQuality = cardQuality;
    this.textQuality = textQuality;
    this.textType = textType;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemQualityBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, so the root's layout attributes are not applied
    // until a parent adds the view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemQualityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent lets the inflater create matching layout parameters, while attaching
    // waits for the flag below.
    View root = inflater.inflate(R.layout.item_quality, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemQualityBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // The cast happens before any lookup, so a root of the wrong type fails with
      // ClassCastException before any ID is checked. id is still unassigned here, which compiles
      // because no break can occur before the next assignment.
      MaterialCardView cardQuality = (MaterialCardView) rootView;

      id = R.id.textQuality;
      // If this returns null, the break leaves id set to textQuality, and that name appears in the
      // exception message.
      TextView textQuality = ViewBindings.findChildViewById(rootView, id);
      if (textQuality == null) {
        break missingId;
      }

      id = R.id.textType;
      TextView textType = ViewBindings.findChildViewById(rootView, id);
      if (textType == null) {
        break missingId;
      }

      return new ItemQualityBinding((MaterialCardView) rootView, cardQuality, textQuality,
          textType);
    }
    // getResourceName resolves the failed id to its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
