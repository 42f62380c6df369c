/*
 * Holds direct references to the views of a payment-method list card: logo, chevron, method name
 * and short description. Both inflate overloads build the card layout and end in bind, and bind
 * can also be called on a view that was inflated elsewhere. bind looks up all four child views
 * before it constructs the binding, so a binding never exists with a missing view. The first view
 * it cannot find raises an exception that carries that view's resource name.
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

public final class ItemPaymentMethodBinding implements ViewBinding {
  /**
   * This is the object getRoot returns, and bind casts the layout's top view to MaterialCardView
   * to fill it. A layout whose root is some other type fails there with ClassCastException.
   */
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final ImageView imgChevron;

  @NonNull
  public final ImageView imgLogo;

  @NonNull
  public final TextView txtMethodName;

  @NonNull
  public final TextView txtShortDesc;

  private ItemPaymentMethodBinding(@NonNull MaterialCardView rootView,
      @NonNull ImageView imgChevron, @NonNull ImageView imgLogo, @NonNull TextView txtMethodName,
      @NonNull TextView txtShortDesc) {
    this.rootView = rootView;
    this.imgChevron = imgChevron;
    this.imgLogo = imgLogo;
    this.txtMethodName = txtMethodName;
    this.txtShortDesc = txtShortDesc;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPaymentMethodBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPaymentMethodBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while keeping attachToRoot false lets the inflater build layout parameters
    // from the parent without adding the view yet. Attaching is done separately below, only when
    // asked.
    View root = inflater.inflate(R.layout.item_payment_method, parent, false);
    if (attachToParent) {
      // With attachToParent true the parent must be non-null, because a null parent throws
      // NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPaymentMethodBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // id is assigned before each lookup. When a lookup returns null, the break therefore leaves
      // id holding exactly the view that failed, and the message below names it.
      id = R.id.imgChevron;
      ImageView imgChevron = ViewBindings.findChildViewById(rootView, id);
      if (imgChevron == null) {
        break missingId;
      }

      id = R.id.imgLogo;
      ImageView imgLogo = ViewBindings.findChildViewById(rootView, id);
      if (imgLogo == null) {
        break missingId;
      }

      id = R.id.txtMethodName;
      TextView txtMethodName = ViewBindings.findChildViewById(rootView, id);
      if (txtMethodName == null) {
        break missingId;
      }

      id = R.id.txtShortDesc;
      TextView txtShortDesc = ViewBindings.findChildViewById(rootView, id);
      if (txtShortDesc == null) {
        break missingId;
      }

      return new ItemPaymentMethodBinding((MaterialCardView) rootView, imgChevron, imgLogo,
          txtMethodName, txtShortDesc);
    }
    // getResourceName turns the numeric id into its readable resource name, so the error names the
    // missing view rather than printing a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
