/*
 * Wraps the item_skeleton_categories_discovery layout, a LinearLayout root holding a
 * MaterialButton, two ShimmerFrameLayout views and a plain view. inflate builds the tree and hands
 * its root to bind, which finds the button, both shimmer layouts and the title view by ID. The
 * container field is not looked up but taken from the root itself. The first missing ID, checked
 * in field order, stops binding with a NullPointerException naming it.
 */
package com.pellefen.pellefen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.button.MaterialButton;
import com.pellefen.pellefen.R;

public final class ItemSkeletonCategoriesDiscoveryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton btnSeeMoreCategoriesDiscovery;

  /**
   * Same object as rootView, so changes made through this field and through getRoot affect one
   * view.
   */
  @NonNull
  public final LinearLayout containerButtomNavigationSize;

  @NonNull
  public final ShimmerFrameLayout shimmerCategoryHorizontalFull;

  @NonNull
  public final ShimmerFrameLayout shimmerTitleCategoryDiscovery;

  /**
   * Typed as View rather than TextView, so callers get only View methods here unless they cast.
   */
  @NonNull
  public final View tvTitleCategoryDiscovery;

  private ItemSkeletonCategoriesDiscoveryBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton btnSeeMoreCategoriesDiscovery,
      @NonNull LinearLayout containerButtomNavigationSize,
      @NonNull ShimmerFrameLayout shimmerCategoryHorizontalFull,
      @NonNull ShimmerFrameLayout shimmerTitleCategoryDiscovery,
      @NonNull View tvTitleCategoryDiscovery) {
    this.rootView = rootView;
    this.btnSeeMoreCategoriesDiscovery = btnSeeMoreCategoriesDiscovery;
    this.containerButtomNavigationSize = containerButtomNavigationSize;
    this.shimmerCategoryHorizontalFull = shimmerCategoryHorizontalFull;
    this.shimmerTitleCategoryDiscovery = shimmerTitleCategoryDiscovery;
    this.tvTitleCategoryDiscovery = tvTitleCategoryDiscovery;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSkeletonCategoriesDiscoveryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSkeletonCategoriesDiscoveryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; attaching happens by hand below and needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.item_skeleton_categories_discovery, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSkeletonCategoriesDiscoveryBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btnSeeMoreCategoriesDiscovery;
      MaterialButton btnSeeMoreCategoriesDiscovery = ViewBindings.findChildViewById(rootView, id);
      if (btnSeeMoreCategoriesDiscovery == null) {
        break missingId;
      }

      // The root is the container, so it needs no lookup and cannot be missing, and id is left
      // unchanged; this cast runs before the shimmer lookups, so a root that is not a LinearLayout
      // fails here with a ClassCastException before any later ID is checked.
      LinearLayout containerButtomNavigationSize = (LinearLayout) rootView;

      id = R.id.shimmerCategoryHorizontalFull;
      ShimmerFrameLayout shimmerCategoryHorizontalFull = ViewBindings.findChildViewById(rootView, id);
      if (shimmerCategoryHorizontalFull == null) {
        break missingId;
      }

      id = R.id.shimmerTitleCategoryDiscovery;
      ShimmerFrameLayout shimmerTitleCategoryDiscovery = ViewBindings.findChildViewById(rootView, id);
      if (shimmerTitleCategoryDiscovery == null) {
        break missingId;
      }

      id = R.id.tvTitleCategoryDiscovery;
      View tvTitleCategoryDiscovery = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleCategoryDiscovery == null) {
        break missingId;
      }

      return new ItemSkeletonCategoriesDiscoveryBinding((LinearLayout) rootView,
          btnSeeMoreCategoriesDiscovery, containerButtomNavigationSize,
          shimmerCategoryHorizontalFull, shimmerTitleCategoryDiscovery,
          tvTitleCategoryDiscovery);
    }
    // id holds the last ID assigned, which is the one whose lookup failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
