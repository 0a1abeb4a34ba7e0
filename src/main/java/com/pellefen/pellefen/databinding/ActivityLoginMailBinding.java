package com.pellefen.pellefen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.pellefen.pellefen.R;

/**
 * Holds typed references to the views of activity_login_mail. bind either returns with all of them
 * non-null or throws.
 */
public final class ActivityLoginMailBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final MaterialButton btnLoginMailEnter;

  @NonNull
  public final MaterialButton btnRecoverPassword;

  @NonNull
  public final LinearLayout containerContentLoginMail;

  @NonNull
  public final CoordinatorLayout containerLoginMail;

  @NonNull
  public final TextInputEditText etMailLogin;

  @NonNull
  public final TextInputEditText etPasswordLoginMail;

  @NonNull
  public final TextInputLayout itLoginMail;

  @NonNull
  public final TextInputLayout itLoginPassword;

  @NonNull
  public final ProgressBar pbLoginMail;

  @NonNull
  public final MaterialToolbar toolbarLoginMail;

  @NonNull
  public final TextView tvLoginRecoverPassword;

  private ActivityLoginMailBinding(@NonNull CoordinatorLayout rootView,
      @NonNull MaterialButton btnLoginMailEnter, @NonNull MaterialButton btnRecoverPassword,
      @NonNull LinearLayout containerContentLoginMail,
      @NonNull CoordinatorLayout containerLoginMail, @NonNull TextInputEditText etMailLogin,
      @NonNull TextInputEditText etPasswordLoginMail, @NonNull TextInputLayout itLoginMail,
      @NonNull TextInputLayout itLoginPassword, @NonNull ProgressBar pbLoginMail,
      @NonNull MaterialToolbar toolbarLoginMail, @NonNull TextView tvLoginRecoverPassword) {
    this.rootView = rootView;
    this.btnLoginMailEnter = btnLoginMailEnter;
    this.btnRecoverPassword = btnRecoverPassword;
    this.containerContentLoginMail = containerContentLoginMail;
    this.containerLoginMail = containerLoginMail;
    this.etMailLogin = etMailLogin;
    this.etPasswordLoginMail = etPasswordLoginMail;
    this.itLoginMail = itLoginMail;
    this.itLoginPassword = itLoginPassword;
    this.pbLoginMail = pbLoginMail;
    this.toolbarLoginMail = toolbarLoginMail;
    this.tvLoginRecoverPassword = tvLoginRecoverPassword;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginMailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginMailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_login_mail, parent, false);
    // Inflated unattached and added here, so the root is attached at most once. Passing true
    // with a null parent throws at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginMailBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id first, so a break reports the view that was just missed.
    missingId: {
      id = R.id.btnLoginMailEnter;
      MaterialButton btnLoginMailEnter = ViewBindings.findChildViewById(rootView, id);
      if (btnLoginMailEnter == null) {
        break missingId;
      }

      id = R.id.btnRecoverPassword;
      MaterialButton btnRecoverPassword = ViewBindings.findChildViewById(rootView, id);
      if (btnRecoverPassword == null) {
        break missingId;
      }

      id = R.id.containerContentLoginMail;
      LinearLayout containerContentLoginMail = ViewBindings.findChildViewById(rootView, id);
      if (containerContentLoginMail == null) {
        break missingId;
      }

      // containerLoginMail is the root itself, so it is cast rather than looked up. A root of
      // another type throws ClassCastException here.
      CoordinatorLayout containerLoginMail = (CoordinatorLayout) rootView;

      id = R.id.etMailLogin;
      TextInputEditText etMailLogin = ViewBindings.findChildViewById(rootView, id);
      if (etMailLogin == null) {
        break missingId;
      }

      id = R.id.etPasswordLoginMail;
      TextInputEditText etPasswordLoginMail = ViewBindings.findChildViewById(rootView, id);
      if (etPasswordLoginMail == null) {
        break missingId;
      }

      id = R.id.itLoginMail;
      TextInputLayout itLoginMail = ViewBindings.findChildViewById(rootView, id);
      if (itLoginMail == null) {
        break missingId;
      }

      id = R.id.itLoginPassword;
      TextInputLayout itLoginPassword = ViewBindings.findChildViewById(rootView, id);
      if (itLoginPassword == null) {
        break missingId;
      }

      id = R.id.pbLoginMail;
      ProgressBar pbLoginMail = ViewBindings.findChildViewById(rootView, id);
      if (pbLoginMail == null) {
        break missingId;
      }

      id = R.id.toolbarLoginMail;
      MaterialToolbar toolbarLoginMail = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLoginMail == null) {
        break missingId;
      }

      id = R.id.tvLoginRecoverPassword;
      TextView tvLoginRecoverPassword = ViewBindings.findChildViewById(rootView, id);
      if (tvLoginRecoverPassword == null) {
        break missingId;
      }

      return new ActivityLoginMailBinding((CoordinatorLayout) rootView, btnLoginMailEnter,
          btnRecoverPassword, containerContentLoginMail, containerLoginMail, etMailLogin,
          etPasswordLoginMail, itLoginMail, itLoginPassword, pbLoginMail, toolbarLoginMail,
          tvLoginRecoverPassword);
    }
    // id still holds the lookup that failed, so the message names that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
