/*
 * Maps the dialog_like_fav_login layout to typed fields: a CoordinatorLayout root with two
 * MaterialButtons, an ImageButton, a ProgressBar, nested layouts and several text views. Either
 * inflate overload builds the tree and passes the root to bind. bind searches for twelve child
 * views and casts the root for containerBottomLogin before building the holder. Any absent id
 * aborts bind with a NullPointerException that names it, so a returned instance never holds a null
 * field.
 */
package com.pellefen.pellefen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.pellefen.pellefen.R;

public final class DialogLikeFavLoginBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final MaterialButton btnLogin;

  @NonNull
  public final MaterialButton btnRegister;

  /**
   * Set from the cast root in bind, not found as a child, so it is the same object getRoot()
   * returns.
   */
  @NonNull
  public final CoordinatorLayout containerBottomLogin;

  /**
   * A RelativeLayout here, unlike the LinearLayout of the same name in BottomSheetLoginBinding;
   * code shared between the two cannot assume one type.
   */
  @NonNull
  public final RelativeLayout containerLogin;

  @NonNull
  public final LinearLayout containerLoginLoader;

  /**
   * Typed as plain View, so only View methods are usable without a cast.
   */
  @NonNull
  public final View loginLoaderHandleTop;

  @NonNull
  public final ProgressBar pbLoginBottomSheet;

  @NonNull
  public final ImageButton tbIconCloseSheetDetail;

  @NonNull
  public final TextView tvLoginAbout;

  @NonNull
  public final TextView tvLoginBSLoader;

  @NonNull
  public final TextView tvLoginCreateAccount;

  @NonNull
  public final TextView tvRegNewAccount;

  @NonNull
  public final TextView tvRegisterTitle;

  /**
   * Private; bind is the only caller and passes each of the thirteen views plus the root, none of
   * them null.
   */
  private DialogLikeFavLoginBinding(@NonNull CoordinatorLayout rootView,
      @NonNull MaterialButton btnLogin, @NonNull MaterialButton btnRegister,
      @NonNull CoordinatorLayout containerBottomLogin, @NonNull RelativeLayout containerLogin,
      @NonNull LinearLayout containerLoginLoader, @NonNull View loginLoaderHandleTop,
      @NonNull ProgressBar pbLoginBottomSheet, @NonNull ImageButton tbIconCloseSheetDetail,
      @NonNull TextView tvLoginAbout, @NonNull TextView tvLoginBSLoader,
      @NonNull TextView tvLoginCreateAccount, @NonNull TextView tvRegNewAccount,
      @NonNull TextView tvRegisterTitle) {
    this.rootView = rootView;
    this.btnLogin = btnLogin;
    this.btnRegister = btnRegister;
    this.containerBottomLogin = containerBottomLogin;
    this.containerLogin = containerLogin;
    this.containerLoginLoader = containerLoginLoader;
    this.loginLoaderHandleTop = loginLoaderHandleTop;
    this.pbLoginBottomSheet = pbLoginBottomSheet;
    this.tbIconCloseSheetDetail = tbIconCloseSheetDetail;
    this.tvLoginAbout = tvLoginAbout;
    this.tvLoginBSLoader = tvLoginBSLoader;
    this.tvLoginCreateAccount = tvLoginCreateAccount;
    this.tvRegNewAccount = tvRegNewAccount;
    this.tvRegisterTitle = tvRegisterTitle;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogLikeFavLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes produce no layout parameters, and the view
    // stays detached until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogLikeFavLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is this layout's root, which bind needs;
    // parent, if given, still supplies layout parameters.
    View root = inflater.inflate(R.layout.dialog_like_fav_login, parent, false);
    // A true flag requires a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogLikeFavLoginBinding bind(@NonNull View rootView) {
    int id;
    // Every step assigns id before its search, so breaking out leaves id on the first absent view
    // and skips the remaining lookups.
    missingId: {
      id = R.id.btnLogin;
      MaterialButton btnLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnLogin == null) {
        break missingId;
      }

      id = R.id.btnRegister;
      MaterialButton btnRegister = ViewBindings.findChildViewById(rootView, id);
      if (btnRegister == null) {
        break missingId;
      }

      // The root has this id itself and is cast instead of searched for. Because the cast comes
      // after the two button lookups, a missing button is reported before a wrongly typed root
      // throws ClassCastException.
      CoordinatorLayout containerBottomLogin = (CoordinatorLayout) rootView;

      id = R.id.containerLogin;
      RelativeLayout containerLogin = ViewBindings.findChildViewById(rootView, id);
      if (containerLogin == null) {
        break missingId;
      }

      id = R.id.containerLoginLoader;
      LinearLayout containerLoginLoader = ViewBindings.findChildViewById(rootView, id);
      if (containerLoginLoader == null) {
        break missingId;
      }

      id = R.id.loginLoaderHandleTop;
      View loginLoaderHandleTop = ViewBindings.findChildViewById(rootView, id);
      if (loginLoaderHandleTop == null) {
        break missingId;
      }

      id = R.id.pbLoginBottomSheet;
      ProgressBar pbLoginBottomSheet = ViewBindings.findChildViewById(rootView, id);
      if (pbLoginBottomSheet == null) {
        break missingId;
      }

      id = R.id.tbIconCloseSheetDetail;
      // A view with this id that is not an ImageButton fails at this assignment with
      // ClassCastException, because the generic result is cast to the declared type.
      ImageButton tbIconCloseSheetDetail = ViewBindings.findChildViewById(rootView, id);
      if (tbIconCloseSheetDetail == null) {
        break missingId;
      }

      id = R.id.tvLoginAbout;
      TextView tvLoginAbout = ViewBindings.findChildViewById(rootView, id);
      if (tvLoginAbout == null) {
        break missingId;
      }

      id = R.id.tvLoginBSLoader;
      TextView tvLoginBSLoader = ViewBindings.findChildViewById(rootView, id);
      if (tvLoginBSLoader == null) {
        break missingId;
      }

      id = R.id.tvLoginCreateAccount;
      TextView tvLoginCreateAccount = ViewBindings.findChildViewById(rootView, id);
      if (tvLoginCreateAccount == null) {
        break missingId;
      }

      id = R.id.tvRegNewAccount;
      TextView tvRegNewAccount = ViewBindings.findChildViewById(rootView, id);
      if (tvRegNewAccount == null) {
        break missingId;
      }

      id = R.id.tvRegisterTitle;
      TextView tvRegisterTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvRegisterTitle == null) {
        break missingId;
      }

      // rootView and containerBottomLogin receive the same object.
      return new DialogLikeFavLoginBinding((CoordinatorLayout) rootView, btnLogin, btnRegister,
          containerBottomLogin, containerLogin, containerLoginLoader, loginLoaderHandleTop,
          pbLoginBottomSheet, tbIconCloseSheetDetail, tvLoginAbout, tvLoginBSLoader,
          tvLoginCreateAccount, tvRegNewAccount, tvRegisterTitle);
    }
    // Example: without the tvRegisterTitle view, the message ends in :id/tvRegisterTitle,
    // following getResourceName's package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
