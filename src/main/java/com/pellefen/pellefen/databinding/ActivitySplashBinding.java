/*
 * Connects the splash layout's view tree to typed fields so callers need no repeated id lookups.
 * Either inflate overload builds the tree and passes its root to bind. bind searches for each
 * required view by id and then builds the holder, or throws naming the absent id. The root must be
 * a ConstraintLayout, and splashParent is that same root object, not a separate child.
 */
package com.pellefen.pellefen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pellefen.pellefen.R;

public final class ActivitySplashBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivPellefenSplash;

  @NonNull
  public final ConstraintLayout splashParent;

  private ActivitySplashBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivPellefenSplash, @NonNull ConstraintLayout splashParent) {
    this.rootView = rootView;
    this.ivPellefenSplash = ivPellefenSplash;
    this.splashParent = splashParent;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_splash, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySplashBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.ivPellefenSplash;
      ImageView ivPellefenSplash = ViewBindings.findChildViewById(rootView, id);
      if (ivPellefenSplash == null) {
        break missingId;
      }

      // The root itself carries this id, so it is cast instead of searched for; a root of another
      // type throws ClassCastException here.
      ConstraintLayout splashParent = (ConstraintLayout) rootView;

      return new ActivitySplashBinding((ConstraintLayout) rootView, ivPellefenSplash, splashParent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
