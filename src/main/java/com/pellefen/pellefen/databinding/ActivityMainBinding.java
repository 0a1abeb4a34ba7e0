/*
 * Gives the main activity's layout as typed view references. The inflate overloads create the
 * layout and pass its root to bind, which looks up each required child by id and either builds the
 * instance or throws naming the first one absent. bind can also wrap a tree already inflated from
 * this layout.
 */
package com.pellefen.pellefen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.pellefen.pellefen.R;

public final class ActivityMainBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind passes this same object as container too.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * The root view itself, cast rather than looked up, so it always equals rootView.
   */
  @NonNull
  public final CoordinatorLayout container;

  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  @NonNull
  public final FrameLayout frameContainer;

  @NonNull
  public final BottomNavigationView navigation;

  @NonNull
  public final TextView snackLevel;

  private ActivityMainBinding(@NonNull CoordinatorLayout rootView, @NonNull CoordinatorLayout container,
      @NonNull CoordinatorLayout coordinatorLayout, @NonNull FrameLayout frameContainer,
      @NonNull BottomNavigationView navigation, @NonNull TextView snackLevel) {
    this.rootView = rootView;
    this.container = container;
    this.coordinatorLayout = coordinatorLayout;
    this.frameContainer = frameContainer;
    this.navigation = navigation;
    this.snackLevel = snackLevel;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root gets no layout params from a container and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching lets it supply layout params; when attachToParent
    // is true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // This cast comes before every lookup, so a root of another type throws ClassCastException,
    // not the missing-view exception.
    CoordinatorLayout container = (CoordinatorLayout) rootView;

    int id;
    // A null lookup records its id and breaks out, skipping the constructor; views are checked in
    // this order, so only the first missing one is reported.
    missingId: {
      CoordinatorLayout coordinatorLayout = ViewBindings.findChildViewById(rootView, R.id.coordinatorLayout);
      if (coordinatorLayout == null) {
        id = R.id.coordinatorLayout;
        break missingId;
      }

      FrameLayout frameContainer = ViewBindings.findChildViewById(rootView, R.id.frame_container);
      if (frameContainer == null) {
        id = R.id.frame_container;
        break missingId;
      }

      BottomNavigationView navigation = ViewBindings.findChildViewById(rootView, R.id.navigation);
      if (navigation == null) {
        id = R.id.navigation;
        break missingId;
      }

      TextView snackLevel = ViewBindings.findChildViewById(rootView, R.id.snackLevel);
      if (snackLevel == null) {
        id = R.id.snackLevel;
        break missingId;
      }

      return new ActivityMainBinding((CoordinatorLayout) rootView, container, coordinatorLayout,
          frameContainer, navigation, snackLevel);
    }
    // getResourceName returns package:type/entry text, so a missing frame_container gives a
    // message ending in id/frame_container.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
