/*
 * Holds typed references to the views of the toolbar_search layout, whose root is an AppBarLayout.
 * Both inflate overloads create the layout and pass its root to bind, which looks up each required
 * child by ID and either builds the binding or throws, naming the first ID it could not find.
 * Callers reach the root through getRoot and the children through the public final fields, which
 * bind has checked to be non-null.
 */
package com.pellefen.pellefen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.pellefen.pellefen.R;

public final class ToolbarSearchBinding implements ViewBinding {
  @NonNull
  private final AppBarLayout rootView;

  @NonNull
  public final ProgressBar pbSearchToolbar;

  @NonNull
  public final RelativeLayout relativelayout;

  @NonNull
  public final SearchView searchInputFragment;

  @NonNull
  public final ImageView tbFavoritesIconPellefen;

  @NonNull
  public final ImageButton tbFavoritesIconUser;

  @NonNull
  public final Toolbar toolbarSearchFragment;

  @NonNull
  public final TextView tvNameUserLogged;

  /**
   * Private, so within this class instances come only from bind, after every child lookup has
   * returned a view.
   */
  private ToolbarSearchBinding(@NonNull AppBarLayout rootView, @NonNull ProgressBar pbSearchToolbar,
      @NonNull RelativeLayout relativelayout, @NonNull SearchView searchInputFragment,
      @NonNull ImageView tbFavoritesIconPellefen, @NonNull ImageButton tbFavoritesIconUser,
      @NonNull Toolbar toolbarSearchFragment, @NonNull TextView tvNameUserLogged) {
    this.rootView = rootView;
    this.pbSearchToolbar = pbSearchToolbar;
    this.relativelayout = relativelayout;
    this.searchInputFragment = searchInputFragment;
    this.tbFavoritesIconPellefen = tbFavoritesIconPellefen;
    this.tbFavoritesIconUser = tbFavoritesIconUser;
    this.toolbarSearchFragment = toolbarSearchFragment;
    this.tvNameUserLogged = tvNameUserLogged;
  }

  @Override
  @NonNull
  public AppBarLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolbarSearchBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, nothing is attached and the root's layout parameters are not resolved
    // against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolbarSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching, then adds the view by hand, so root is
    // the layout's own AppBarLayout; inflating with true would return the parent instead.
    View root = inflater.inflate(R.layout.toolbar_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolbarSearchBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block: each failed lookup breaks out with id still holding the ID that was not
    // found, so the code after the block runs only on failure.
    missingId: {
      id = R.id.pbSearchToolbar;
      // findChildViewById searches the descendants of rootView, so these views may sit at any
      // depth under the AppBarLayout.
      ProgressBar pbSearchToolbar = ViewBindings.findChildViewById(rootView, id);
      if (pbSearchToolbar == null) {
        break missingId;
      }

      id = R.id.relativelayout;
      RelativeLayout relativelayout = ViewBindings.findChildViewById(rootView, id);
      if (relativelayout == null) {
        break missingId;
      }

      id = R.id.searchInputFragment;
      SearchView searchInputFragment = ViewBindings.findChildViewById(rootView, id);
      if (searchInputFragment == null) {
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

      id = R.id.toolbarSearchFragment;
      Toolbar toolbarSearchFragment = ViewBindings.findChildViewById(rootView, id);
      if (toolbarSearchFragment == null) {
        break missingId;
      }

      id = R.id.tvNameUserLogged;
      TextView tvNameUserLogged = ViewBindings.findChildViewById(rootView, id);
      if (tvNameUserLogged == null) {
        break missingId;
      }

      // The cast expects bind to get the layout's root; any other view type here gives a
      // ClassCastException rather than the missing-view error.
      return new ToolbarSearchBinding((AppBarLayout) rootView, pbSearchToolbar, relativelayout,
          searchInputFragment, tbFavoritesIconPellefen, tbFavoritesIconUser, toolbarSearchFragment,
          tvNameUserLogged);
    }
    // Turns the numeric ID into its resource name, such as "com.pellefen.pellefen:id/relativelayout", so
    // the message says which view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as an unchecked exception, so callers that inflate or bind get no checked error to
    // handle.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
