/*
 * Holds typed references to the views of the dialog_new_data_register layout: two buttons, a
 * container, two text-input layouts with their edit fields, and three text views. The inflate
 * overloads build the view tree from that layout and pass its root to bind. bind looks up each
 * required child by ID in a fixed order, stops at the first one that is absent, and otherwise
 * calls the private constructor once with every reference. All fields are final, so an instance
 * keeps pointing at the views it was bound over for its whole life.
 */
package com.pellefen.pellefen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.pellefen.pellefen.R;

public final class DialogNewDataRegisterBinding implements ViewBinding {
  /**
   * Reached through getRoot; bind stores the same object here and in newAccountData, so the two
   * fields name one view.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final MaterialButton btnSignUpNewData;

  @NonNull
  public final MaterialButton btnSkip;

  @NonNull
  public final LinearLayout containerContentSignUpMail;

  @NonNull
  public final TextInputEditText etSignUpAge;

  @NonNull
  public final AutoCompleteTextView etSignUpGender;

  @NonNull
  public final TextInputLayout itSignUpAge;

  @NonNull
  public final TextInputLayout itSignUpGender;

  /**
   * Not found by ID lookup: bind takes it from the root view itself, because the child search it
   * uses never returns the root.
   */
  @NonNull
  public final RelativeLayout newAccountData;

  @NonNull
  public final TextView tvBottomInfo;

  @NonNull
  public final TextView tvSubtitleNewData;

  @NonNull
  public final TextView tvTitleNewData;

  private DialogNewDataRegisterBinding(@NonNull RelativeLayout rootView,
      @NonNull MaterialButton btnSignUpNewData, @NonNull MaterialButton btnSkip,
      @NonNull LinearLayout containerContentSignUpMail, @NonNull TextInputEditText etSignUpAge,
      @NonNull AutoCompleteTextView etSignUpGender, @NonNull TextInputLayout itSignUpAge,
      @NonNull TextInputLayout itSignUpGender, @NonNull RelativeLayout newAccountData,
      @NonNull TextView tvBottomInfo, @NonNull TextView tvSubtitleNewData,
      @NonNull TextView tvTitleNewData) {
    this.rootView = rootView;
    this.btnSignUpNewData = btnSignUpNewData;
    this.btnSkip = btnSkip;
    this.containerContentSignUpMail = containerContentSignUpMail;
    this.etSignUpAge = etSignUpAge;
    this.etSignUpGender = etSignUpGender;
    this.itSignUpAge = itSignUpAge;
    this.itSignUpGender = itSignUpGender;
    this.newAccountData = newAccountData;
    this.tvBottomInfo = tvBottomInfo;
    this.tvSubtitleNewData = tvSubtitleNewData;
    this.tvTitleNewData = tvTitleNewData;
  }

  /**
   * Narrows the View return type of ViewBinding to the actual root class, so callers need no cast.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Same as inflate(inflater, null, false): there is no parent to supply layout parameters and
   * nothing is attached.
   */
  @NonNull
  public static DialogNewDataRegisterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater is always told not to attach, so the parent only supplies layout parameters; the
   * root is then added by hand when requested, which means a true attachToParent needs a non-null
   * parent because addView is called on it directly.
   */
  @NonNull
  public static DialogNewDataRegisterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_new_data_register, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogNewDataRegisterBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.btnSignUpNewData;
      // findChildViewById searches the root's children and their descendants but not the root
      // itself, and returns null when the root is not a ViewGroup, so a non-group root fails on
      // this first lookup.
      MaterialButton btnSignUpNewData = ViewBindings.findChildViewById(rootView, id);
      if (btnSignUpNewData == null) {
        break missingId;
      }

      id = R.id.btnSkip;
      MaterialButton btnSkip = ViewBindings.findChildViewById(rootView, id);
      if (btnSkip == null) {
        break missingId;
      }

      id = R.id.containerContentSignUpMail;
      LinearLayout containerContentSignUpMail = ViewBindings.findChildViewById(rootView, id);
      if (containerContentSignUpMail == null) {
        break missingId;
      }

      id = R.id.etSignUpAge;
      TextInputEditText etSignUpAge = ViewBindings.findChildViewById(rootView, id);
      if (etSignUpAge == null) {
        break missingId;
      }

      id = R.id.etSignUpGender;
      AutoCompleteTextView etSignUpGender = ViewBindings.findChildViewById(rootView, id);
      if (etSignUpGender == null) {
        break missingId;
      }

      id = R.id.itSignUpAge;
      TextInputLayout itSignUpAge = ViewBindings.findChildViewById(rootView, id);
      if (itSignUpAge == null) {
        break missingId;
      }

      id = R.id.itSignUpGender;
      TextInputLayout itSignUpGender = ViewBindings.findChildViewById(rootView, id);
      if (itSignUpGender == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is another ViewGroup type; the lookups before it
      // already show the root is a ViewGroup.
      RelativeLayout newAccountData = (RelativeLayout) rootView;

      id = R.id.tvBottomInfo;
      TextView tvBottomInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvBottomInfo == null) {
        break missingId;
      }

      id = R.id.tvSubtitleNewData;
      TextView tvSubtitleNewData = ViewBindings.findChildViewById(rootView, id);
      if (tvSubtitleNewData == null) {
        break missingId;
      }

      id = R.id.tvTitleNewData;
      TextView tvTitleNewData = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleNewData == null) {
        break missingId;
      }

      // Reached only when all ten lookups returned non-null; the root is cast again to fill the
      // private rootView field.
      return new DialogNewDataRegisterBinding((RelativeLayout) rootView, btnSignUpNewData,
          btnSkip, containerContentSignUpMail, etSignUpAge, etSignUpGender, itSignUpAge,
          itSignUpGender, newAccountData, tvBottomInfo, tvSubtitleNewData, tvTitleNewData);
    }
    // Reached only through a break; getResourceName turns the numeric ID into its
    // package:type/entry name for the message, and itself throws Resources.NotFoundException for
    // an ID these resources do not know.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
