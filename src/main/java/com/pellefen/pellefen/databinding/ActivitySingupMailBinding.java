/*
 * Supplies typed references to the views of the activity_singup_mail layout, whose root is a
 * CoordinatorLayout rather than a ConstraintLayout. inflate creates that tree and calls bind,
 * which looks up twenty required children one after another and builds the binding only when none
 * is missing. Otherwise bind throws with the first absent view's resource name. The root is
 * exposed twice, through getRoot and through the containerSignUpMail field. The other fields cover
 * the app bar and toolbar, the name, email and password inputs with their TextInputLayout
 * counterparts, the buttons, the progress bar and the policy and terms texts.
 */
package com.pellefen.pellefen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.pellefen.pellefen.R;

/**
 * Implements ViewBinding with getRoot narrowed to CoordinatorLayout, so callers get the concrete
 * root type without casting.
 */
public final class ActivitySingupMailBinding implements ViewBinding {
  /**
   * Private; the same object is public as containerSignUpMail.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appbarSignUpMail;

  /**
   * The Facebook and Google buttons are required like every other field, so a layout without them
   * cannot be bound.
   */
  @NonNull
  public final MaterialButton btnSignUpFacebook;

  @NonNull
  public final MaterialButton btnSignUpGoogle;

  @NonNull
  public final MaterialButton btnSignUpMailEnter;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbarSignUpMail;

  @NonNull
  public final LinearLayout containerContentSignUpMail;

  @NonNull
  public final ConstraintLayout containerLoaderSignUpMail;

  /**
   * Not found by id: bind stores the root here, so this field and getRoot always return one
   * object.
   */
  @NonNull
  public final CoordinatorLayout containerSignUpMail;

  /**
   * The email, name and password edit texts and their TextInputLayout counterparts are six
   * separate fields, each resolved by its own id; bind does not check how they are nested.
   */
  @NonNull
  public final TextInputEditText etSignUpMailEmail;

  @NonNull
  public final TextInputEditText etSignUpMailName;

  @NonNull
  public final TextInputEditText etSignUpMailPassword;

  @NonNull
  public final TextInputLayout itSignUpMailEmail;

  @NonNull
  public final TextInputLayout itSignUpMailName;

  @NonNull
  public final TextInputLayout itSignUpMailPassword;

  @NonNull
  public final ProgressBar pbSignUpMail;

  @NonNull
  public final MaterialToolbar toolbarSignUpMail;

  @NonNull
  public final TextView tvLoginRecoverPassword;

  @NonNull
  public final TextView tvPolicy;

  @NonNull
  public final TextView tvPolicyTitle;

  @NonNull
  public final TextView tvTerms;

  @NonNull
  public final TextView tvTermsTitle;

  /**
   * Private; bind is the only caller and calls it only once every lookup has returned a view, so
   * no argument is ever null.
   */
  private ActivitySingupMailBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appbarSignUpMail, @NonNull MaterialButton btnSignUpFacebook,
      @NonNull MaterialButton btnSignUpGoogle, @NonNull MaterialButton btnSignUpMailEnter,
      @NonNull CollapsingToolbarLayout collapsingToolbarSignUpMail,
      @NonNull LinearLayout containerContentSignUpMail,
      @NonNull ConstraintLayout containerLoaderSignUpMail,
      @NonNull CoordinatorLayout containerSignUpMail, @NonNull TextInputEditText etSignUpMailEmail,
      @NonNull TextInputEditText etSignUpMailName,
      @NonNull TextInputEditText etSignUpMailPassword, @NonNull TextInputLayout itSignUpMailEmail,
      @NonNull TextInputLayout itSignUpMailName, @NonNull TextInputLayout itSignUpMailPassword,
      @NonNull ProgressBar pbSignUpMail, @NonNull MaterialToolbar toolbarSignUpMail,
      @NonNull TextView tvLoginRecoverPassword, @NonNull TextView tvPolicy,
      @NonNull TextView tvPolicyTitle, @NonNull TextView tvTerms, @NonNull TextView tvTermsTitle) {
    this.rootView = rootView;
    this.appbarSignUpMail = appbarSignUpMail;
    this.btnSignUpFacebook = btnSignUpFacebook;
    this.btnSignUpGoogle = btnSignUpGoogle;
    this.btnSignUpMailEnter = btnSignUpMailEnter;
    this.collapsingToolbarSignUpMail = collapsingToolbarSignUpMail;
    this.containerContentSignUpMail = containerContentSignUpMail;
    this.containerLoaderSignUpMail = containerLoaderSignUpMail;
    this.containerSignUpMail = containerSignUpMail;
    this.etSignUpMailEmail = etSignUpMailEmail;
    this.etSignUpMailName = etSignUpMailName;
    this.etSignUpMailPassword = etSignUpMailPassword;
    this.itSignUpMailEmail = itSignUpMailEmail;
    this.itSignUpMailName = itSignUpMailName;
    this.itSignUpMailPassword = itSignUpMailPassword;
    this.pbSignUpMail = pbSignUpMail;
    this.toolbarSignUpMail = toolbarSignUpMail;
    this.tvLoginRecoverPassword = tvLoginRecoverPassword;
    this.tvPolicy = tvPolicy;
    this.tvPolicyTitle = tvPolicyTitle;
    this.tvTerms = tvTerms;
    this.tvTermsTitle = tvTermsTitle;
  }

  /**
   * Covariant override of ViewBinding.getRoot returning the CoordinatorLayout root.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for inflating with no parent and no attachment; the tree is left for the caller to
   * place.
   */
  @NonNull
  public static ActivitySingupMailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySingupMailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, only helps the inflater build the root's layout params; attaching is
    // done by the explicit addView below.
    View root = inflater.inflate(R.layout.activity_singup_mail, parent, false);
    // A true flag with a null parent throws a NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after addView, so a missing view throws while the root is already in parent.
    return bind(root);
  }

  /**
   * Expects the root of an activity_singup_mail tree; a root that is not a CoordinatorLayout gets
   * through the first seven lookups and then fails the cast with a ClassCastException.
   */
  @NonNull
  public static ActivitySingupMailBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error below.
    int id;
    // The order of checks decides which id is reported: with etSignUpMailName and tvTerms both
    // missing, only etSignUpMailName appears in the message.
    missingId: {
      id = R.id.appbarSignUpMail;
      AppBarLayout appbarSignUpMail = ViewBindings.findChildViewById(rootView, id);
      if (appbarSignUpMail == null) {
        break missingId;
      }

      id = R.id.btnSignUpFacebook;
      MaterialButton btnSignUpFacebook = ViewBindings.findChildViewById(rootView, id);
      if (btnSignUpFacebook == null) {
        break missingId;
      }

      id = R.id.btnSignUpGoogle;
      MaterialButton btnSignUpGoogle = ViewBindings.findChildViewById(rootView, id);
      if (btnSignUpGoogle == null) {
        break missingId;
      }

      id = R.id.btnSignUpMailEnter;
      MaterialButton btnSignUpMailEnter = ViewBindings.findChildViewById(rootView, id);
      if (btnSignUpMailEnter == null) {
        break missingId;
      }

      id = R.id.collapsingToolbarSignUpMail;
      CollapsingToolbarLayout collapsingToolbarSignUpMail = ViewBindings.findChildViewById(rootView, id);
      if (collapsingToolbarSignUpMail == null) {
        break missingId;
      }

      id = R.id.containerContentSignUpMail;
      LinearLayout containerContentSignUpMail = ViewBindings.findChildViewById(rootView, id);
      if (containerContentSignUpMail == null) {
        break missingId;
      }

      // This ConstraintLayout is a child found under the root and is distinct from the
      // CoordinatorLayout root itself.
      id = R.id.containerLoaderSignUpMail;
      ConstraintLayout containerLoaderSignUpMail = ViewBindings.findChildViewById(rootView, id);
      if (containerLoaderSignUpMail == null) {
        break missingId;
      }

      // The root fills this slot directly, and id keeps the value from the previous lookup, since
      // nothing here can break out.
      CoordinatorLayout containerSignUpMail = (CoordinatorLayout) rootView;

      id = R.id.etSignUpMailEmail;
      TextInputEditText etSignUpMailEmail = ViewBindings.findChildViewById(rootView, id);
      if (etSignUpMailEmail == null) {
        break missingId;
      }

      id = R.id.etSignUpMailName;
      TextInputEditText etSignUpMailName = ViewBindings.findChildViewById(rootView, id);
      if (etSignUpMailName == null) {
        break missingId;
      }

      id = R.id.etSignUpMailPassword;
      TextInputEditText etSignUpMailPassword = ViewBindings.findChildViewById(rootView, id);
      if (etSignUpMailPassword == null) {
        break missingId;
      }

      id = R.id.itSignUpMailEmail;
      TextInputLayout itSignUpMailEmail = ViewBindings.findChildViewById(rootView, id);
      if (itSignUpMailEmail == null) {
        break missingId;
      }

      id = R.id.itSignUpMailName;
      TextInputLayout itSignUpMailName = ViewBindings.findChildViewById(rootView, id);
      if (itSignUpMailName == null) {
        break missingId;
      }

      id = R.id.itSignUpMailPassword;
      TextInputLayout itSignUpMailPassword = ViewBindings.findChildViewById(rootView, id);
      if (itSignUpMailPassword == null) {
        break missingId;
      }

      id = R.id.pbSignUpMail;
      ProgressBar pbSignUpMail = ViewBindings.findChildViewById(rootView, id);
      if (pbSignUpMail == null) {
        break missingId;
      }

      id = R.id.toolbarSignUpMail;
      MaterialToolbar toolbarSignUpMail = ViewBindings.findChildViewById(rootView, id);
      if (toolbarSignUpMail == null) {
        break missingId;
      }

      id = R.id.tvLoginRecoverPassword;
      TextView tvLoginRecoverPassword = ViewBindings.findChildViewById(rootView, id);
      if (tvLoginRecoverPassword == null) {
        break missingId;
      }

      id = R.id.tvPolicy;
      TextView tvPolicy = ViewBindings.findChildViewById(rootView, id);
      if (tvPolicy == null) {
        break missingId;
      }

      id = R.id.tvPolicyTitle;
      TextView tvPolicyTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPolicyTitle == null) {
        break missingId;
      }

      id = R.id.tvTerms;
      TextView tvTerms = ViewBindings.findChildViewById(rootView, id);
      if (tvTerms == null) {
        break missingId;
      }

      id = R.id.tvTermsTitle;
      TextView tvTermsTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTermsTitle == null) {
        break missingId;
      }

      // The root is passed twice, as rootView and as containerSignUpMail.
      return new ActivitySingupMailBinding((CoordinatorLayout) rootView, appbarSignUpMail,
          btnSignUpFacebook, btnSignUpGoogle, btnSignUpMailEnter, collapsingToolbarSignUpMail,
          containerContentSignUpMail, containerLoaderSignUpMail, containerSignUpMail,
          etSignUpMailEmail, etSignUpMailName, etSignUpMailPassword, itSignUpMailEmail,
          itSignUpMailName, itSignUpMailPassword, pbSignUpMail, toolbarSignUpMail,
          tvLoginRecoverPassword, tvPolicy, tvPolicyTitle, tvTerms, tvTermsTitle);
    }
    // Only reached by a break; getResourceName maps the numeric id kept at that point to its full
    // resource name.
    String missingId = rootView.getResources().getResourceName(id);
    // Failing here means any binding that is returned is complete, as the @NonNull fields promise.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
