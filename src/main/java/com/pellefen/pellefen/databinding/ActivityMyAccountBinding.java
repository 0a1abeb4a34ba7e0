/*
 * Gives the my-account layout as typed view references rooted in a RelativeLayout. Both inflate
 * overloads end in bind, which checks each required descendant by id in field order, and an
 * instance is built only if all are found. The first missing id is turned into a readable resource
 * name and thrown as a NullPointerException. Because the constructor is private, every instance
 * has all references non-null and fixed for its lifetime.
 */
package com.pellefen.pellefen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.pellefen.pellefen.R;

public final class ActivityMyAccountBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot; it is the same object bind received.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout boxMyAccountIcon;

  @NonNull
  public final MaterialButton btnChangePass;

  @NonNull
  public final MaterialButton btnDeleteAccount;

  @NonNull
  public final MaterialButton btnLogout;

  @NonNull
  public final MaterialButton btnPrivacy;

  @NonNull
  public final MaterialButton btnTerms;

  @NonNull
  public final ConstraintLayout containerLoaderLoginMail;

  @NonNull
  public final ImageView gradient;

  @NonNull
  public final ProgressBar pbDeleteAccount;

  @NonNull
  public final ImageView tbMyAccountIconUser;

  @NonNull
  public final ImageView tbMyAccountIconUserBlur;

  @NonNull
  public final MaterialToolbar toolbarMyAccount;

  @NonNull
  public final TextView tvConfigTitle;

  @NonNull
  public final TextView tvInfoTitle;

  @NonNull
  public final TextView tvMyAccountNameUserLogged;

  @NonNull
  public final TextView tvUserName;

  @NonNull
  public final TextView tvUserSince;

  /**
   * Private, so bind is the only path that builds an instance, and only after checking each
   * argument.
   */
  private ActivityMyAccountBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout boxMyAccountIcon, @NonNull MaterialButton btnChangePass,
      @NonNull MaterialButton btnDeleteAccount, @NonNull MaterialButton btnLogout,
      @NonNull MaterialButton btnPrivacy, @NonNull MaterialButton btnTerms,
      @NonNull ConstraintLayout containerLoaderLoginMail, @NonNull ImageView gradient,
      @NonNull ProgressBar pbDeleteAccount, @NonNull ImageView tbMyAccountIconUser,
      @NonNull ImageView tbMyAccountIconUserBlur, @NonNull MaterialToolbar toolbarMyAccount,
      @NonNull TextView tvConfigTitle, @NonNull TextView tvInfoTitle,
      @NonNull TextView tvMyAccountNameUserLogged, @NonNull TextView tvUserName,
      @NonNull TextView tvUserSince) {
    this.rootView = rootView;
    this.boxMyAccountIcon = boxMyAccountIcon;
    this.btnChangePass = btnChangePass;
    this.btnDeleteAccount = btnDeleteAccount;
    this.btnLogout = btnLogout;
    this.btnPrivacy = btnPrivacy;
    this.btnTerms = btnTerms;
    this.containerLoaderLoginMail = containerLoaderLoginMail;
    this.gradient = gradient;
    this.pbDeleteAccount = pbDeleteAccount;
    this.tbMyAccountIconUser = tbMyAccountIconUser;
    this.tbMyAccountIconUserBlur = tbMyAccountIconUserBlur;
    this.toolbarMyAccount = toolbarMyAccount;
    this.tvConfigTitle = tvConfigTitle;
    this.tvInfoTitle = tvInfoTitle;
    this.tvMyAccountNameUserLogged = tvMyAccountNameUserLogged;
    this.tvUserName = tvUserName;
    this.tvUserSince = tvUserSince;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMyAccountBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attach, so the root is detached and has no container layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMyAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent false here keeps the inflater from attaching; the parent, when given, only
    // supplies layout params, and addView below attaches it when asked, which requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.activity_my_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs on the inflated root, so a layout missing any required id fails here even after
    // addView has attached it.
    return bind(root);
  }

  @NonNull
  public static ActivityMyAccountBinding bind(@NonNull View rootView) {
    // Holds the id of the view being looked up, so when a lookup breaks out it already names the
    // failing view.
    int id;
    // Leaving this labelled block by break skips the constructor and lands on the exception code
    // after it.
    missingId: {
      id = R.id.boxMyAccountIcon;
      // The lookup infers its result type from the variable; a view with this id but of another
      // class fails with ClassCastException here instead of returning null.
      RelativeLayout boxMyAccountIcon = ViewBindings.findChildViewById(rootView, id);
      if (boxMyAccountIcon == null) {
        break missingId;
      }

      id = R.id.btnChangePass;
      MaterialButton btnChangePass = ViewBindings.findChildViewById(rootView, id);
      if (btnChangePass == null) {
        break missingId;
      }

      // Checks stop at the first failure, so a layout lacking both btnDeleteAccount and btnLogout
      // reports only btnDeleteAccount.
      id = R.id.btnDeleteAccount;
      MaterialButton btnDeleteAccount = ViewBindings.findChildViewById(rootView, id);
      if (btnDeleteAccount == null) {
        break missingId;
      }

      id = R.id.btnLogout;
      MaterialButton btnLogout = ViewBindings.findChildViewById(rootView, id);
      if (btnLogout == null) {
        break missingId;
      }

      id = R.id.btnPrivacy;
      MaterialButton btnPrivacy = ViewBindings.findChildViewById(rootView, id);
      if (btnPrivacy == null) {
        break missingId;
      }

      id = R.id.btnTerms;
      MaterialButton btnTerms = ViewBindings.findChildViewById(rootView, id);
      if (btnTerms == null) {
        break missingId;
      }

      id = R.id.containerLoaderLoginMail;
      ConstraintLayout containerLoaderLoginMail = ViewBindings.findChildViewById(rootView, id);
      if (containerLoaderLoginMail == null) {
        break missingId;
      }

      id = R.id.gradient;
      ImageView gradient = ViewBindings.findChildViewById(rootView, id);
      if (gradient == null) {
        break missingId;
      }

      id = R.id.pbDeleteAccount;
      ProgressBar pbDeleteAccount = ViewBindings.findChildViewById(rootView, id);
      if (pbDeleteAccount == null) {
        break missingId;
      }

      id = R.id.tbMyAccountIconUser;
      ImageView tbMyAccountIconUser = ViewBindings.findChildViewById(rootView, id);
      if (tbMyAccountIconUser == null) {
        break missingId;
      }

      id = R.id.tbMyAccountIconUserBlur;
      ImageView tbMyAccountIconUserBlur = ViewBindings.findChildViewById(rootView, id);
      if (tbMyAccountIconUserBlur == null) {
        break missingId;
      }

      id = R.id.toolbarMyAccount;
      MaterialToolbar toolbarMyAccount = ViewBindings.findChildViewById(rootView, id);
      if (toolbarMyAccount == null) {
        break missingId;
      }

      id = R.id.tvConfigTitle;
      TextView tvConfigTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvConfigTitle == null) {
        break missingId;
      }

      id = R.id.tvInfoTitle;
      TextView tvInfoTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvInfoTitle == null) {
        break missingId;
      }

      id = R.id.tvMyAccountNameUserLogged;
      TextView tvMyAccountNameUserLogged = ViewBindings.findChildViewById(rootView, id);
      if (tvMyAccountNameUserLogged == null) {
        break missingId;
      }

      id = R.id.tvUserName;
      TextView tvUserName = ViewBindings.findChildViewById(rootView, id);
      if (tvUserName == null) {
        break missingId;
      }

      id = R.id.tvUserSince;
      TextView tvUserSince = ViewBindings.findChildViewById(rootView, id);
      if (tvUserSince == null) {
        break missingId;
      }

      // The root is cast only now, after every lookup has passed, so a root that is not a
      // RelativeLayout surfaces as ClassCastException at this point.
      return new ActivityMyAccountBinding((RelativeLayout) rootView, boxMyAccountIcon,
          btnChangePass, btnDeleteAccount, btnLogout, btnPrivacy, btnTerms, containerLoaderLoginMail,
          gradient, pbDeleteAccount, tbMyAccountIconUser, tbMyAccountIconUserBlur, toolbarMyAccount,
          tvConfigTitle, tvInfoTitle, tvMyAccountNameUserLogged, tvUserName, tvUserSince);
    }
    // getResourceName yields package:type/entry text; if tvUserSince alone is absent, every
    // earlier check passes, id is left as R.id.tvUserSince and the message ends in id/tvUserSince.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
