/*
 * Gives the password-recovery layout as typed view references rooted in a CoordinatorLayout. Each
 * inflate overload inflates that layout and passes the root to bind, which walks the required ids
 * in field order, breaks out at the first one not found, and turns that id into a
 * NullPointerException message. Otherwise bind hands every reference to the private constructor.
 * The root appears twice, as rootView for getRoot and as containerPasswordRecovery.
 */
package com.pellefen.pellefen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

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

public final class ActivityPasswordRecoveryBinding implements ViewBinding {
  /**
   * Same object as containerPasswordRecovery; bind passes rootView for both.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appbarPasswordRecovery;

  @NonNull
  public final MaterialButton btnPasswordRecoverySend;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbarPasswordRecovery;

  @NonNull
  public final LinearLayout containerContentPasswordRecovery;

  @NonNull
  public final ConstraintLayout containerLoaderPasswordRecovery;

  /**
   * The root itself, taken by cast in bind instead of a lookup, so it never triggers the
   * missing-view path.
   */
  @NonNull
  public final CoordinatorLayout containerPasswordRecovery;

  @NonNull
  public final TextInputEditText etPasswordRecoveryMail;

  @NonNull
  public final TextInputLayout itPasswordRecoveryMail;

  @NonNull
  public final ProgressBar pbPasswordRecovery;

  @NonNull
  public final MaterialToolbar toolbarPasswordRecovery;

  private ActivityPasswordRecoveryBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appbarPasswordRecovery,
      @NonNull MaterialButton btnPasswordRecoverySend,
      @NonNull CollapsingToolbarLayout collapsingToolbarPasswordRecovery,
      @NonNull LinearLayout containerContentPasswordRecovery,
      @NonNull ConstraintLayout containerLoaderPasswordRecovery,
      @NonNull CoordinatorLayout containerPasswordRecovery,
      @NonNull TextInputEditText etPasswordRecoveryMail,
      @NonNull TextInputLayout itPasswordRecoveryMail, @NonNull ProgressBar pbPasswordRecovery,
      @NonNull MaterialToolbar toolbarPasswordRecovery) {
    this.rootView = rootView;
    this.appbarPasswordRecovery = appbarPasswordRecovery;
    this.btnPasswordRecoverySend = btnPasswordRecoverySend;
    this.collapsingToolbarPasswordRecovery = collapsingToolbarPasswordRecovery;
    this.containerContentPasswordRecovery = containerContentPasswordRecovery;
    this.containerLoaderPasswordRecovery = containerLoaderPasswordRecovery;
    this.containerPasswordRecovery = containerPasswordRecovery;
    this.etPasswordRecoveryMail = etPasswordRecoveryMail;
    this.itPasswordRecoveryMail = itPasswordRecoveryMail;
    this.pbPasswordRecovery = pbPasswordRecovery;
    this.toolbarPasswordRecovery = toolbarPasswordRecovery;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPasswordRecoveryBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attach; the root comes back detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPasswordRecoveryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With a parent given, the inflater uses it for layout params only; attachToParent true then
    // needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.activity_password_recovery, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any addView, so a failed binding leaves an attached root behind.
    return bind(root);
  }

  @NonNull
  public static ActivityPasswordRecoveryBinding bind(@NonNull View rootView) {
    // Set before each lookup so that a break already leaves the failing id in place.
    int id;
    // Any break from this block skips the return and reaches the exception code below.
    missingId: {
      id = R.id.appbarPasswordRecovery;
      // The lookup takes its type from the variable, so a view with this id but of a different
      // class throws ClassCastException rather than returning null.
      AppBarLayout appbarPasswordRecovery = ViewBindings.findChildViewById(rootView, id);
      if (appbarPasswordRecovery == null) {
        break missingId;
      }

      id = R.id.btnPasswordRecoverySend;
      MaterialButton btnPasswordRecoverySend = ViewBindings.findChildViewById(rootView, id);
      if (btnPasswordRecoverySend == null) {
        break missingId;
      }

      id = R.id.collapsingToolbarPasswordRecovery;
      CollapsingToolbarLayout collapsingToolbarPasswordRecovery = ViewBindings.findChildViewById(rootView, id);
      if (collapsingToolbarPasswordRecovery == null) {
        break missingId;
      }

      id = R.id.containerContentPasswordRecovery;
      LinearLayout containerContentPasswordRecovery = ViewBindings.findChildViewById(rootView, id);
      if (containerContentPasswordRecovery == null) {
        break missingId;
      }

      id = R.id.containerLoaderPasswordRecovery;
      ConstraintLayout containerLoaderPasswordRecovery = ViewBindings.findChildViewById(rootView, id);
      if (containerLoaderPasswordRecovery == null) {
        break missingId;
      }

      // No null check: this is the root, cast directly, and it runs only after the five lookups
      // above succeed, so a root of another type fails here with ClassCastException.
      CoordinatorLayout containerPasswordRecovery = (CoordinatorLayout) rootView;

      // id was last set for containerLoaderPasswordRecovery and is reassigned here before the next
      // lookup, so the cast above never changes what a later failure reports.
      id = R.id.etPasswordRecoveryMail;
      TextInputEditText etPasswordRecoveryMail = ViewBindings.findChildViewById(rootView, id);
      if (etPasswordRecoveryMail == null) {
        break missingId;
      }

      id = R.id.itPasswordRecoveryMail;
      TextInputLayout itPasswordRecoveryMail = ViewBindings.findChildViewById(rootView, id);
      if (itPasswordRecoveryMail == null) {
        break missingId;
      }

      id = R.id.pbPasswordRecovery;
      ProgressBar pbPasswordRecovery = ViewBindings.findChildViewById(rootView, id);
      if (pbPasswordRecovery == null) {
        break missingId;
      }

      id = R.id.toolbarPasswordRecovery;
      MaterialToolbar toolbarPasswordRecovery = ViewBindings.findChildViewById(rootView, id);
      if (toolbarPasswordRecovery == null) {
        break missingId;
      }

      // rootView is cast again for the rootView field; this cannot fail because the same cast
      // already passed above.
      return new ActivityPasswordRecoveryBinding((CoordinatorLayout) rootView, appbarPasswordRecovery,
          btnPasswordRecoverySend, collapsingToolbarPasswordRecovery,
          containerContentPasswordRecovery, containerLoaderPasswordRecovery,
          containerPasswordRecovery, etPasswordRecoveryMail, itPasswordRecoveryMail,
          pbPasswordRecovery, toolbarPasswordRecovery);
    }
    // If only pbPasswordRecovery is absent, the checks through itPasswordRecoveryMail pass, id
    // stays R.id.pbPasswordRecovery, and getResourceName gives package:type/entry text ending in
    // id/pbPasswordRecovery.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
