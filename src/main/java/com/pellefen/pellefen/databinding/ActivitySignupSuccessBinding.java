/*
 * Binds the four required views of the activity_signup_success layout to typed fields, following
 * the same path as the player binding. inflate builds the tree, bind looks up each view by id
 * under the root, and the private constructor receives them only when all were found. A missing
 * view ends bind with an exception naming its id, and getRoot returns the outer ConstraintLayout.
 */
package com.pellefen.pellefen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.pellefen.pellefen.R;

public final class ActivitySignupSuccessBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnSignUpSuccess;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView tvSignUpSuccessDescription;

  @NonNull
  public final TextView tvSignUpSuccessTitle;

  /**
   * Only bind calls this, after all four lookups succeeded.
   */
  private ActivitySignupSuccessBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnSignUpSuccess, @NonNull ImageView imageView,
      @NonNull TextView tvSignUpSuccessDescription, @NonNull TextView tvSignUpSuccessTitle) {
    this.rootView = rootView;
    this.btnSignUpSuccess = btnSignUpSuccess;
    this.imageView = imageView;
    this.tvSignUpSuccessDescription = tvSignUpSuccessDescription;
    this.tvSignUpSuccessTitle = tvSignUpSuccessTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySignupSuccessBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySignupSuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; a true attachToParent adds the root by hand, which needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.activity_signup_success, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySignupSuccessBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error below.
    int id;
    // Checks go in field order, so the error names the first absent view, for example imageView
    // when both it and the title are missing.
    missingId: {
      id = R.id.btnSignUpSuccess;
      MaterialButton btnSignUpSuccess = ViewBindings.findChildViewById(rootView, id);
      if (btnSignUpSuccess == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.tvSignUpSuccessDescription;
      TextView tvSignUpSuccessDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvSignUpSuccessDescription == null) {
        break missingId;
      }

      id = R.id.tvSignUpSuccessTitle;
      TextView tvSignUpSuccessTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSignUpSuccessTitle == null) {
        break missingId;
      }

      // The unchecked cast requires the root to be a ConstraintLayout; another type ends in a
      // ClassCastException even though every child was found.
      return new ActivitySignupSuccessBinding((ConstraintLayout) rootView, btnSignUpSuccess,
          imageView, tvSignUpSuccessDescription, tvSignUpSuccessTitle);
    }
    // id here is the one whose lookup broke out of the block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
