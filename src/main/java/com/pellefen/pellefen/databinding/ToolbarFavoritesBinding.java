/*
 * Binds toolbar_favorites, whose AppBarLayout root is exposed twice: through getRoot and as the
 * appbarFavorites field. inflate creates the tree and passes it to bind. bind casts the root, then
 * resolves five child ids in order and builds the object only when all are found. The first
 * missing one ends in a NullPointerException carrying its resource name.
 */
package com.pellefen.pellefen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.pellefen.pellefen.R;

public final class ToolbarFavoritesBinding implements ViewBinding {
  @NonNull
  private final AppBarLayout rootView;

  /**
   * Same object as the root, taken by cast in bind rather than by id lookup.
   */
  @NonNull
  public final AppBarLayout appbarFavorites;

  @NonNull
  public final RelativeLayout relativelayout;

  @NonNull
  public final ImageView tbFavoritesIconPellefen;

  @NonNull
  public final ImageButton tbFavoritesIconUser;

  @NonNull
  public final Toolbar toolbarDiscoveryMain;

  @NonNull
  public final TextView tvNameUserLogged;

  private ToolbarFavoritesBinding(@NonNull AppBarLayout rootView,
      @NonNull AppBarLayout appbarFavorites, @NonNull RelativeLayout relativelayout,
      @NonNull ImageView tbFavoritesIconPellefen, @NonNull ImageButton tbFavoritesIconUser,
      @NonNull Toolbar toolbarDiscoveryMain, @NonNull TextView tvNameUserLogged) {
    this.rootView = rootView;
    this.appbarFavorites = appbarFavorites;
    this.relativelayout = relativelayout;
    this.tbFavoritesIconPellefen = tbFavoritesIconPellefen;
    this.tbFavoritesIconUser = tbFavoritesIconUser;
    this.toolbarDiscoveryMain = toolbarDiscoveryMain;
    this.tvNameUserLogged = tvNameUserLogged;
  }

  @Override
  @NonNull
  public AppBarLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolbarFavoritesBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached variant; the caller adds getRoot() to a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolbarFavoritesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so inflate returns the layout root; attaching is left to the addView
    // below, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.toolbar_favorites, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolbarFavoritesBinding bind(@NonNull View rootView) {
    int id;
    // Any null lookup breaks out with id naming that view; lookups run in field order, so only the
    // first missing id appears in the message.
    missingId: {
      // The cast runs before any lookup, so a root that is not an AppBarLayout fails with
      // ClassCastException before any missing-id check.
      AppBarLayout appbarFavorites = (AppBarLayout) rootView;

      id = R.id.relativelayout;
      RelativeLayout relativelayout = ViewBindings.findChildViewById(rootView, id);
      if (relativelayout == null) {
        break missingId;
      }

      id = R.id.tbFavoritesIconPellefen;
      ImageView tbFavoritesIconPellefen = ViewBindings.findChildViewById(rootView, id);
      if (tbFavoritesIconPellefen == null) {
        break missingId;
      }

      id = R.id.tbFavoritesIconUser;
      ImageButton tbFavoritesIconUser = ViewBindings.findChildViewById(rootView, id);
      if (tbFavoritesIconUser == null) {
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

      return new ToolbarFavoritesBinding((AppBarLayout) rootView, appbarFavorites, relativelayout,
          tbFavoritesIconPellefen, tbFavoritesIconUser, toolbarDiscoveryMain, tvNameUserLogged);
    }
    // The numeric id becomes its resource name for the message; the exception replaces a null
    // result, keeping bind's @NonNull return.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
