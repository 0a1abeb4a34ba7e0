/*
 * Gives typed access to the fragment_favorites layout, whose LinearLayout root holds two
 * GridViews, two MaterialButton tabs, a ProgressBar, a ShimmerFrameLayout, a TextView, containers
 * and four included layouts. Each included layout is exposed as its own binding object. inflate
 * builds the tree without letting the inflater attach it, then passes the root to bind. bind
 * resolves the fourteen children one after another and stops at the first missing one. getRoot
 * returns the root that bind received.
 */
package com.pellefen.pellefen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.button.MaterialButton;
import com.pellefen.pellefen.R;

public final class FragmentFavoritesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout containerItemFavoriteLogin;

  @NonNull
  public final ConstraintLayout containerLoaderLoginMail;

  @NonNull
  public final GridView gridViewFavoritesFragment;

  @NonNull
  public final GridView gridViewTicketsFragment;

  /**
   * Child binding for an included layout: bind finds the include's root view by id and wraps it
   * with ItemFavoriteListEmptyBinding.bind, so the inner views are reached through this object
   * rather than through a plain view field.
   */
  @NonNull
  public final ItemFavoriteListEmptyBinding itemFavoriteListEmpty;

  @NonNull
  public final ItemFavoriteLogoutBinding itemFavoriteLogout;

  @NonNull
  public final ItemTicketListEmptyBinding itemTicketListEmpty;

  @NonNull
  public final LinearLayout lyTabs;

  @NonNull
  public final ProgressBar pbFavoritesFragment;

  @NonNull
  public final ShimmerFrameLayout shimmerFavoritesGrid;

  @NonNull
  public final TextView snackLevel;

  @NonNull
  public final MaterialButton tabFavs;

  @NonNull
  public final MaterialButton tabTicket;

  /**
   * The field name and its binding type differ: bind looks up the view with id
   * R.id.toolbarDiscovery and wraps it in a ToolbarFavoritesBinding.
   */
  @NonNull
  public final ToolbarFavoritesBinding toolbarDiscovery;

  /**
   * Private and called only from bind, after every lookup has succeeded, so every field of an
   * existing instance refers to a found view.
   */
  private FragmentFavoritesBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout containerItemFavoriteLogin,
      @NonNull ConstraintLayout containerLoaderLoginMail,
      @NonNull GridView gridViewFavoritesFragment, @NonNull GridView gridViewTicketsFragment,
      @NonNull ItemFavoriteListEmptyBinding itemFavoriteListEmpty,
      @NonNull ItemFavoriteLogoutBinding itemFavoriteLogout,
      @NonNull ItemTicketListEmptyBinding itemTicketListEmpty, @NonNull LinearLayout lyTabs,
      @NonNull ProgressBar pbFavoritesFragment, @NonNull ShimmerFrameLayout shimmerFavoritesGrid,
      @NonNull TextView snackLevel, @NonNull MaterialButton tabFavs,
      @NonNull MaterialButton tabTicket, @NonNull ToolbarFavoritesBinding toolbarDiscovery) {
    this.rootView = rootView;
    this.containerItemFavoriteLogin = containerItemFavoriteLogin;
    this.containerLoaderLoginMail = containerLoaderLoginMail;
    this.gridViewFavoritesFragment = gridViewFavoritesFragment;
    this.gridViewTicketsFragment = gridViewTicketsFragment;
    this.itemFavoriteListEmpty = itemFavoriteListEmpty;
    this.itemFavoriteLogout = itemFavoriteLogout;
    this.itemTicketListEmpty = itemTicketListEmpty;
    this.lyTabs = lyTabs;
    this.pbFavoritesFragment = pbFavoritesFragment;
    this.shimmerFavoritesGrid = shimmerFavoritesGrid;
    this.snackLevel = snackLevel;
    this.tabFavs = tabFavs;
    this.tabTicket = tabTicket;
    this.toolbarDiscovery = toolbarDiscovery;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFavoritesBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut with no parent and no attaching, so the root gets no layout parameters from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFavoritesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching, while parent still provides layout
    // parameters; the manual addView below needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_favorites, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFavoritesBinding bind(@NonNull View rootView) {
    // id tracks the view being looked up so a missing one can be reported by name.
    int id;
    // id always holds the id of the lookup in progress, so a break leaves it on the first absent
    // view; with fourteen lookups in a fixed order, only the earliest missing one is ever
    // reported.
    missingId: {
      id = R.id.containerItemFavoriteLogin;
      LinearLayout containerItemFavoriteLogin = ViewBindings.findChildViewById(rootView, id);
      if (containerItemFavoriteLogin == null) {
        break missingId;
      }

      id = R.id.containerLoaderLoginMail;
      ConstraintLayout containerLoaderLoginMail = ViewBindings.findChildViewById(rootView, id);
      if (containerLoaderLoginMail == null) {
        break missingId;
      }

      id = R.id.gridViewFavoritesFragment;
      GridView gridViewFavoritesFragment = ViewBindings.findChildViewById(rootView, id);
      if (gridViewFavoritesFragment == null) {
        break missingId;
      }

      id = R.id.gridViewTicketsFragment;
      GridView gridViewTicketsFragment = ViewBindings.findChildViewById(rootView, id);
      if (gridViewTicketsFragment == null) {
        break missingId;
      }

      id = R.id.itemFavoriteListEmpty;
      // Included layouts are first found as a plain View, and the null check runs before the child
      // binding is built, so a missing include is reported under its own id by this method.
      View itemFavoriteListEmpty = ViewBindings.findChildViewById(rootView, id);
      if (itemFavoriteListEmpty == null) {
        break missingId;
      }
      // The child binding is created at once from the found include root, and the constructor
      // receives this binding rather than the raw view.
      ItemFavoriteListEmptyBinding binditemFavoriteListEmpty = ItemFavoriteListEmptyBinding.bind(itemFavoriteListEmpty);

      id = R.id.itemFavoriteLogout;
      View itemFavoriteLogout = ViewBindings.findChildViewById(rootView, id);
      if (itemFavoriteLogout == null) {
        break missingId;
      }
      ItemFavoriteLogoutBinding binditemFavoriteLogout = ItemFavoriteLogoutBinding.bind(itemFavoriteLogout);

      id = R.id.itemTicketListEmpty;
      View itemTicketListEmpty = ViewBindings.findChildViewById(rootView, id);
      if (itemTicketListEmpty == null) {
        break missingId;
      }
      ItemTicketListEmptyBinding binditemTicketListEmpty = ItemTicketListEmptyBinding.bind(itemTicketListEmpty);

      id = R.id.lyTabs;
      LinearLayout lyTabs = ViewBindings.findChildViewById(rootView, id);
      if (lyTabs == null) {
        break missingId;
      }

      id = R.id.pbFavoritesFragment;
      ProgressBar pbFavoritesFragment = ViewBindings.findChildViewById(rootView, id);
      if (pbFavoritesFragment == null) {
        break missingId;
      }

      id = R.id.shimmerFavoritesGrid;
      ShimmerFrameLayout shimmerFavoritesGrid = ViewBindings.findChildViewById(rootView, id);
      if (shimmerFavoritesGrid == null) {
        break missingId;
      }

      id = R.id.snackLevel;
      TextView snackLevel = ViewBindings.findChildViewById(rootView, id);
      if (snackLevel == null) {
        break missingId;
      }

      id = R.id.tabFavs;
      MaterialButton tabFavs = ViewBindings.findChildViewById(rootView, id);
      if (tabFavs == null) {
        break missingId;
      }

      id = R.id.tabTicket;
      MaterialButton tabTicket = ViewBindings.findChildViewById(rootView, id);
      if (tabTicket == null) {
        break missingId;
      }

      id = R.id.toolbarDiscovery;
      // The last lookup is another include; once it succeeds and its binding is built, every
      // required view is present.
      View toolbarDiscovery = ViewBindings.findChildViewById(rootView, id);
      if (toolbarDiscovery == null) {
        break missingId;
      }
      ToolbarFavoritesBinding bindtoolbarDiscovery = ToolbarFavoritesBinding.bind(toolbarDiscovery);

      // The root is cast to LinearLayout, so a layout with a different root type fails with
      // ClassCastException rather than with the missing-view message.
      return new FragmentFavoritesBinding((LinearLayout) rootView, containerItemFavoriteLogin,
          containerLoaderLoginMail, gridViewFavoritesFragment, gridViewTicketsFragment,
          binditemFavoriteListEmpty, binditemFavoriteLogout, binditemTicketListEmpty, lyTabs,
          pbFavoritesFragment, shimmerFavoritesGrid, snackLevel, tabFavs, tabTicket,
          bindtoolbarDiscovery);
    }
    // Example: if every view up to snackLevel is found but tabFavs is not, id still holds
    // R.id.tabFavs, and the exception text ends in id/tabFavs.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
