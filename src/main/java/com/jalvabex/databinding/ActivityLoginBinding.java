/*
 * Inflates activity_login, or wraps a view tree already built from it, and keeps typed references
 * to six of its widgets beside the LinearLayout root. Both inflate overloads end in bind, which
 * looks each widget up by id and either builds the binding or throws naming the first id not
 * found. Callers then reach the widgets through the public final fields without further lookups.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvabex.R;

/**
 * Binds activity_login, the login screen. The root (id main) and the toolbar are found by id in the
 * activity, so they have no field.
 */
public final class ActivityLoginBinding implements ViewBinding {
  /**
   * Exposed only through getRoot; bind fills it with the view it was given, cast to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView createAccount;

  @NonNull
  public final EditText emailEt;

  @NonNull
  public final TextView forgotPassword;

  @NonNull
  public final Button googleLogin;

  @NonNull
  public final Button loginBtn;

  @NonNull
  public final EditText passwordEt;

  private ActivityLoginBinding(@NonNull LinearLayout rootView, @NonNull TextView createAccount,
      @NonNull EditText emailEt, @NonNull TextView forgotPassword, @NonNull Button googleLogin,
      @NonNull Button loginBtn, @NonNull EditText passwordEt) {
    this.rootView = rootView;
    this.createAccount = createAccount;
    this.emailEt = emailEt;
    this.forgotPassword = forgotPassword;
    this.googleLogin = googleLogin;
    this.loginBtn = loginBtn;
    this.passwordEt = passwordEt;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and false, the root gets no container layout params and is attached
    // nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build the root's layout params for it, while attaching
    // waits for addView below; with attachToParent true, a null parent throws NullPointerException
    // there.
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // id is set before every lookup, so after a break it names the first absent view; a view of
      // another class under one of these ids throws ClassCastException on assignment instead.
      id = R.id.createAccount;
      TextView createAccount = ViewBindings.findChildViewById(rootView, id);
      if (createAccount == null) {
        break missingId;
      }

      id = R.id.emailEt;
      EditText emailEt = ViewBindings.findChildViewById(rootView, id);
      if (emailEt == null) {
        break missingId;
      }

      id = R.id.forgotPassword;
      TextView forgotPassword = ViewBindings.findChildViewById(rootView, id);
      if (forgotPassword == null) {
        break missingId;
      }

      id = R.id.googleLogin;
      Button googleLogin = ViewBindings.findChildViewById(rootView, id);
      if (googleLogin == null) {
        break missingId;
      }

      id = R.id.loginBtn;
      Button loginBtn = ViewBindings.findChildViewById(rootView, id);
      if (loginBtn == null) {
        break missingId;
      }

      id = R.id.passwordEt;
      EditText passwordEt = ViewBindings.findChildViewById(rootView, id);
      if (passwordEt == null) {
        break missingId;
      }

      return new ActivityLoginBinding((LinearLayout) rootView, createAccount, emailEt,
          forgotPassword, googleLogin, loginBtn, passwordEt);
    }
    // With createAccount found but emailEt absent, id is R.id.emailEt and the message ends in the
    // full name's ":id/emailEt" part.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
