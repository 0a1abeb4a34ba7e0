/*
 * Gives typed access to the bottom_sheet_login layout: a CoordinatorLayout root holding buttons,
 * text views, progress bars and a WebView. Either inflate overload builds the tree and passes its
 * root to bind. bind looks up twenty-four child views in alphabetical order of id name and takes
 * containerBottomLogin from the cast root. Only after all of these succeed does it call the
 * private constructor. Any failed lookup makes bind throw a NullPointerException naming that id,
 * so no public field of a returned instance is null.
 */
package com.pellefen.pellefen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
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

public final class BottomSheetLoginBinding implements ViewBinding {
  /**
   * The same object as containerBottomLogin; kept private and exposed through getRoot().
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final LinearLayout boxLoginToolbox;

  @NonNull
  public final RelativeLayout boxWV;

  @NonNull
  public final MaterialButton btnCreateAccount;

  @NonNull
  public final MaterialButton btnLoginClaro;

  @NonNull
  public final MaterialButton btnLoginFacebook;

  @NonNull
  public final MaterialButton btnLoginGoogle;

  @NonNull
  public final MaterialButton btnLoginMail;

  @NonNull
  public final MaterialButton btnLoginVTR;

  /**
   * Not a child: bind assigns the cast root here, so this field and getRoot() return one object.
   */
  @NonNull
  public final CoordinatorLayout containerBottomLogin;

  @NonNull
  public final LinearLayout containerLogin;

  @NonNull
  public final LinearLayout containerLoginLoader;

  @NonNull
  public final ProgressBar loaderToolbox;

  /**
   * Typed as plain View, so only View methods are available without a cast; the same holds for
   * loginLoaderHandleTop.
   */
  @NonNull
  public final View loginHandleTop;

  @NonNull
  public final View loginLoaderHandleTop;

  @NonNull
  public final ProgressBar pbLoginBottomSheet;

  @NonNull
  public final TextView tvLoginAbout;

  @NonNull
  public final TextView tvLoginBSLoader;

  @NonNull
  public final TextView tvLoginBSTitle;

  @NonNull
  public final TextView tvLoginCreateAccount;

  @NonNull
  public final TextView tvLoginToolbox;

  @NonNull
  public final TextView tvPolicy;

  @NonNull
  public final TextView tvPolicyTitle;

  @NonNull
  public final TextView tvTerms;

  @NonNull
  public final TextView tvTermsTitle;

  @NonNull
  public final WebView wvToolbox;

  /**
   * Private, so instances come only from bind, which passes every reference already checked
   * non-null; the final fields keep those exact objects for the binding's lifetime.
   */
  private BottomSheetLoginBinding(@NonNull CoordinatorLayout rootView,
      @NonNull LinearLayout boxLoginToolbox, @NonNull RelativeLayout boxWV,
      @NonNull MaterialButton btnCreateAccount, @NonNull MaterialButton btnLoginClaro,
      @NonNull MaterialButton btnLoginFacebook, @NonNull MaterialButton btnLoginGoogle,
      @NonNull MaterialButton btnLoginMail, @NonNull MaterialButton btnLoginVTR,
      @NonNull CoordinatorLayout containerBottomLogin, @NonNull LinearLayout containerLogin,
      @NonNull LinearLayout containerLoginLoader, @NonNull ProgressBar loaderToolbox,
      @NonNull View loginHandleTop, @NonNull View loginLoaderHandleTop,
      @NonNull ProgressBar pbLoginBottomSheet, @NonNull TextView tvLoginAbout,
      @NonNull TextView tvLoginBSLoader, @NonNull TextView tvLoginBSTitle,
      @NonNull TextView tvLoginCreateAccount, @NonNull TextView tvLoginToolbox,
      @NonNull TextView tvPolicy, @NonNull TextView tvPolicyTitle, @NonNull TextView tvTerms,
      @NonNull TextView tvTermsTitle, @NonNull WebView wvToolbox) {
    this.rootView = rootView;
    this.boxLoginToolbox = boxLoginToolbox;
    this.boxWV = boxWV;
    this.btnCreateAccount = btnCreateAccount;
    this.btnLoginClaro = btnLoginClaro;
    this.btnLoginFacebook = btnLoginFacebook;
    this.btnLoginGoogle = btnLoginGoogle;
    this.btnLoginMail = btnLoginMail;
    this.btnLoginVTR = btnLoginVTR;
    this.containerBottomLogin = containerBottomLogin;
    this.containerLogin = containerLogin;
    this.containerLoginLoader = containerLoginLoader;
    this.loaderToolbox = loaderToolbox;
    this.loginHandleTop = loginHandleTop;
    this.loginLoaderHandleTop = loginLoaderHandleTop;
    this.pbLoginBottomSheet = pbLoginBottomSheet;
    this.tvLoginAbout = tvLoginAbout;
    this.tvLoginBSLoader = tvLoginBSLoader;
    this.tvLoginBSTitle = tvLoginBSTitle;
    this.tvLoginCreateAccount = tvLoginCreateAccount;
    this.tvLoginToolbox = tvLoginToolbox;
    this.tvPolicy = tvPolicy;
    this.tvPolicyTitle = tvPolicyTitle;
    this.tvTerms = tvTerms;
    this.tvTermsTitle = tvTermsTitle;
    this.wvToolbox = wvToolbox;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Same as inflate(inflater, null, false): with no parent, the root's layout_ attributes produce
   * no layout parameters and the view stays detached until the caller adds it somewhere.
   */
  @NonNull
  public static BottomSheetLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attaching, so the returned view is this layout's root rather
    // than parent; parent still supplies layout parameters.
    View root = inflater.inflate(R.layout.bottom_sheet_login, parent, false);
    // A true flag with a null parent fails here with a NullPointerException from calling addView
    // on null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetLoginBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block used as a single exit for every failed lookup. Each step writes id before
    // searching, so after a break id holds the first absent view's id, and the code after the
    // block reports it.
    missingId: {
      id = R.id.boxLoginToolbox;
      // The generic result is cast to the declared type at this assignment. A view with this id
      // but of another class therefore throws ClassCastException instead of reaching the
      // missing-id path.
      LinearLayout boxLoginToolbox = ViewBindings.findChildViewById(rootView, id);
      if (boxLoginToolbox == null) {
        break missingId;
      }

      id = R.id.boxWV;
      RelativeLayout boxWV = ViewBindings.findChildViewById(rootView, id);
      if (boxWV == null) {
        break missingId;
      }

      id = R.id.btnCreateAccount;
      MaterialButton btnCreateAccount = ViewBindings.findChildViewById(rootView, id);
      if (btnCreateAccount == null) {
        break missingId;
      }

      id = R.id.btnLoginClaro;
      MaterialButton btnLoginClaro = ViewBindings.findChildViewById(rootView, id);
      if (btnLoginClaro == null) {
        break missingId;
      }

      id = R.id.btnLoginFacebook;
      MaterialButton btnLoginFacebook = ViewBindings.findChildViewById(rootView, id);
      if (btnLoginFacebook == null) {
        break missingId;
      }

      id = R.id.btnLoginGoogle;
      MaterialButton btnLoginGoogle = ViewBindings.findChildViewById(rootView, id);
      if (btnLoginGoogle == null) {
        break missingId;
      }

      id = R.id.btnLoginMail;
      MaterialButton btnLoginMail = ViewBindings.findChildViewById(rootView, id);
      if (btnLoginMail == null) {
        break missingId;
      }

      id = R.id.btnLoginVTR;
      MaterialButton btnLoginVTR = ViewBindings.findChildViewById(rootView, id);
      if (btnLoginVTR == null) {
        break missingId;
      }

      // The root carries this id, so it is cast rather than searched for. Because this cast
      // follows the button lookups, a layout missing a button reports that id even if its root is
      // not a CoordinatorLayout. A wrongly typed root with all buttons present throws
      // ClassCastException here.
      CoordinatorLayout containerBottomLogin = (CoordinatorLayout) rootView;

      id = R.id.containerLogin;
      LinearLayout containerLogin = ViewBindings.findChildViewById(rootView, id);
      if (containerLogin == null) {
        break missingId;
      }

      id = R.id.containerLoginLoader;
      LinearLayout containerLoginLoader = ViewBindings.findChildViewById(rootView, id);
      if (containerLoginLoader == null) {
        break missingId;
      }

      id = R.id.loaderToolbox;
      ProgressBar loaderToolbox = ViewBindings.findChildViewById(rootView, id);
      if (loaderToolbox == null) {
        break missingId;
      }

      id = R.id.loginHandleTop;
      View loginHandleTop = ViewBindings.findChildViewById(rootView, id);
      if (loginHandleTop == null) {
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

      id = R.id.tvLoginBSTitle;
      TextView tvLoginBSTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvLoginBSTitle == null) {
        break missingId;
      }

      id = R.id.tvLoginCreateAccount;
      TextView tvLoginCreateAccount = ViewBindings.findChildViewById(rootView, id);
      if (tvLoginCreateAccount == null) {
        break missingId;
      }

      id = R.id.tvLoginToolbox;
      TextView tvLoginToolbox = ViewBindings.findChildViewById(rootView, id);
      if (tvLoginToolbox == null) {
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

      // Last check; reaching the constructor means all twenty-four lookups and the root cast
      // succeeded.
      id = R.id.wvToolbox;
      WebView wvToolbox = ViewBindings.findChildViewById(rootView, id);
      if (wvToolbox == null) {
        break missingId;
      }

      // The root is cast a second time for rootView; it is the same object as
      // containerBottomLogin, so this cast cannot fail once the earlier one passed.
      return new BottomSheetLoginBinding((CoordinatorLayout) rootView, boxLoginToolbox, boxWV,
          btnCreateAccount, btnLoginClaro, btnLoginFacebook, btnLoginGoogle, btnLoginMail,
          btnLoginVTR, containerBottomLogin, containerLogin, containerLoginLoader, loaderToolbox,
          loginHandleTop, loginLoaderHandleTop, pbLoginBottomSheet, tvLoginAbout, tvLoginBSLoader,
          tvLoginBSTitle, tvLoginCreateAccount, tvLoginToolbox, tvPolicy, tvPolicyTitle, tvTerms,
          tvTermsTitle, wvToolbox);
    }
    // getResourceName turns the stored id into package:type/entry form, so if only tvTerms were
    // missing the message would end with :id/tvTerms. The search stops at the first gap, so a
    // second missing view goes unreported until the first is restored.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
