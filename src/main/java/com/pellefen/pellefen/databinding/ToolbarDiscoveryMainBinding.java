/*
 * Binds toolbar_discovery_main, whose AppBarLayout root contains the five views held in the fields
 * below. inflate creates the tree and hands it to bind. bind resolves the five ids in order and
 * constructs the object only when none is missing; otherwise it throws NullPointerException naming
 * the first absent id.
 */
package com.pellefen.pellefen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.pellefen.pellefen.R;

public final class ToolbarDiscoveryMainBinding implements ViewBinding {
  /**
   * Exposed only through getRoot, typed as AppBarLayout because bind casts the root to that class.
   */
  @NonNull
  private final AppBarLayout rootView;

  @NonNull
  public final RelativeLayout relativelayout;

  @NonNull
  public final ImageButton tbDiscoveryIconPellefen;

  @NonNull
  public final ImageButton tbDiscoveryIconUser;

  @NonNull
  public final Toolbar toolbarDiscoveryMain;

  @NonNull
  public final TextView tvNameUserLogged;

  private ToolbarDiscoveryMainBinding(@NonNull AppBarLayout rootView,
      @NonNull RelativeLayout relativelayout, @NonNull ImageButton tbDiscoveryIconPellefen,
      @NonNull ImageButton tbDiscoveryIconUser, @NonNull Toolbar toolbarDiscoveryMain,
      @NonNull TextView tvNameUserLogged) {
    this.rootView = rootView;
    this.relativelayout = relativelayout;
    this.tbDiscoveryIconPellefen = tbDiscoveryIconPellefen;
    this.tbDiscoveryIconUser = tbDiscoveryIconUser;
    this.toolbarDiscoveryMain = toolbarDiscoveryMain;
    this.tvNameUserLogged = tvNameUserLogged;
  }

  @Override
  @NonNull
  public AppBarLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolbarDiscoveryMainBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation: the root gets no parent layout params and must be added to a hierarchy
    // by the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolbarDiscoveryMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToRoot false lets the root take that parent's layout params
    // while inflate still returns the root itself; with attachToParent true, a null parent makes
    // addView throw NullPointerException.
    View root = inflater.inflate(R.layout.toolbar_discovery_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolbarDiscoveryMainBinding bind(@NonNull View rootView) {
    int id;
    // Breaking out leaves id on the lookup that failed; lookups run from relativelayout to
    // tvNameUserLogged, so that order decides which missing id is reported.
    missingId: {
      id = R.id.relativelayout;
      RelativeLayout relativelayout = ViewBindings.findChildViewById(rootView, id);
      if (relativelayout == null) {
        break missingId;
      }

      id = R.id.tbDiscoveryIconPellefen;
      ImageButton tbDiscoveryIconPellefen = ViewBindings.findChildViewById(rootView, id);
      if (tbDiscoveryIconPellefen == null) {
        break missingId;
      }

      id = R.id.tbDiscoveryIconUser;
      ImageButton tbDiscoveryIconUser = ViewBindings.findChildViewById(rootView, id);
      if (tbDiscoveryIconUser == null) {
        break missingId;
      }

      id = R.id.toolbarDiscoveryMain;
      Toolbar toolbarDiscoveryMain = ViewBindings.findChildViewById(rootView, id);
      if (toolbarDiscoveryMain == null) {
        break missingId;
      }

      id = R.id.tvNameUserLogged;
      TextView tvNameUserLogged = ViewBindings.findChildViewById(rootView, id);
      if (tvNameUserLogged == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the layout's root is not an AppBarLayout.
      return new ToolbarDiscoveryMainBinding((AppBarLayout) rootView, relativelayout,
          tbDiscoveryIconPellefen, tbDiscoveryIconUser, toolbarDiscoveryMain, tvNameUserLogged);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
