/*
 * Inflates activity_report, or wraps a tree already built from it, and keeps typed references to
 * ten of its views, two Buttons, an EditText, a RadioGroup and six RadioButtons, beside the
 * LinearLayout root. The inflate overloads end in bind, which resolves the ten ids in a fixed
 * order and throws naming the first one it cannot find. The RadioGroup and each RadioButton get
 * their own field, so callers can read the group's checked id or test single buttons without
 * further lookups.
 */
package com.jalvabex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvabex.R;

/**
 * Binds activity_report, the report form. The radio buttons are direct children of
 * radioGroupReasons.
 */
public final class ActivityReportBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button back;

  @NonNull
  public final Button btnSubmit;

  @NonNull
  public final EditText editReason;

  @NonNull
  public final RadioGroup radioGroupReasons;

  @NonNull
  public final RadioButton radioHarassment;

  @NonNull
  public final RadioButton radioHateSpeech;

  @NonNull
  public final RadioButton radioMisinformation;

  @NonNull
  public final RadioButton radioOther;

  @NonNull
  public final RadioButton radioSexual;

  @NonNull
  public final RadioButton radioSpam;

  private ActivityReportBinding(@NonNull LinearLayout rootView, @NonNull Button back,
      @NonNull Button btnSubmit, @NonNull EditText editReason,
      @NonNull RadioGroup radioGroupReasons, @NonNull RadioButton radioHarassment,
      @NonNull RadioButton radioHateSpeech, @NonNull RadioButton radioMisinformation,
      @NonNull RadioButton radioOther, @NonNull RadioButton radioSexual,
      @NonNull RadioButton radioSpam) {
    this.rootView = rootView;
    this.back = back;
    this.btnSubmit = btnSubmit;
    this.editReason = editReason;
    this.radioGroupReasons = radioGroupReasons;
    this.radioHarassment = radioHarassment;
    this.radioHateSpeech = radioHateSpeech;
    this.radioMisinformation = radioMisinformation;
    this.radioOther = radioOther;
    this.radioSexual = radioSexual;
    this.radioSpam = radioSpam;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityReportBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach: the caller must place getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent goes to addView below, not to the inflater; with it true and parent null,
    // addView throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_report, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityReportBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // Each step writes id before the lookup, so the labelled break leaves id pointing at the
      // first absent view, never at one already found.
      id = R.id.back;
      Button back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.btnSubmit;
      Button btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.editReason;
      EditText editReason = ViewBindings.findChildViewById(rootView, id);
      if (editReason == null) {
        break missingId;
      }

      id = R.id.radioGroupReasons;
      RadioGroup radioGroupReasons = ViewBindings.findChildViewById(rootView, id);
      if (radioGroupReasons == null) {
        break missingId;
      }

      // The lookup searches every view under rootView, not only its direct children, which is how
      // buttons nested in radioGroupReasons are found.
      id = R.id.radioHarassment;
      RadioButton radioHarassment = ViewBindings.findChildViewById(rootView, id);
      if (radioHarassment == null) {
        break missingId;
      }

      id = R.id.radioHateSpeech;
      RadioButton radioHateSpeech = ViewBindings.findChildViewById(rootView, id);
      if (radioHateSpeech == null) {
        break missingId;
      }

      id = R.id.radioMisinformation;
      RadioButton radioMisinformation = ViewBindings.findChildViewById(rootView, id);
      if (radioMisinformation == null) {
        break missingId;
      }

      id = R.id.radioOther;
      RadioButton radioOther = ViewBindings.findChildViewById(rootView, id);
      if (radioOther == null) {
        break missingId;
      }

      id = R.id.radioSexual;
      RadioButton radioSexual = ViewBindings.findChildViewById(rootView, id);
      if (radioSexual == null) {
        break missingId;
      }

      id = R.id.radioSpam;
      RadioButton radioSpam = ViewBindings.findChildViewById(rootView, id);
      if (radioSpam == null) {
        break missingId;
      }

      // Arguments follow the constructor's order, which matches field order; several share a type,
      // so swapping two RadioButtons would compile and bind the wrong views.
      return new ActivityReportBinding((LinearLayout) rootView, back, btnSubmit, editReason,
          radioGroupReasons, radioHarassment, radioHateSpeech, radioMisinformation, radioOther,
          radioSexual, radioSpam);
    }
    // With the first nine views present and radioSpam absent, id is R.id.radioSpam and the message
    // ends in ":id/radioSpam".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
