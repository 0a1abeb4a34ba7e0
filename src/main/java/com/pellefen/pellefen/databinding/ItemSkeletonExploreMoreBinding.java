/*
 * Binds the item_skeleton_explore_more layout: a LinearLayout root with three card placeholders
 * and one shimmer container. inflate creates the views and hands the root to bind. bind checks the
 * four ids in declaration order and throws a NullPointerException carrying the first absent id's
 * resource name. Otherwise it builds the object holding all four views plus the root.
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
import com.google.android.material.card.MaterialCardView;
import com.pellefen.pellefen.R;

public final class ItemSkeletonExploreMoreBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialCardView cvMovieCategoryDiscovery;

  @NonNull
  public final MaterialCardView cvMovieCategoryDiscovery2;

  @NonNull
  public final MaterialCardView cvMovieCategoryDiscovery3;

  @NonNull
  public final ShimmerFrameLayout shimmerExploreCollectionPagination;

  private ItemSkeletonExploreMoreBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialCardView cvMovieCategoryDiscovery,
      @NonNull MaterialCardView cvMovieCategoryDiscovery2,
      @NonNull MaterialCardView cvMovieCategoryDiscovery3,
      @NonNull ShimmerFrameLayout shimmerExploreCollectionPagination) {
    this.rootView = rootView;
    this.cvMovieCategoryDiscovery = cvMovieCategoryDiscovery;
    this.cvMovieCategoryDiscovery2 = cvMovieCategoryDiscovery2;
    this.cvMovieCategoryDiscovery3 = cvMovieCategoryDiscovery3;
    this.shimmerExploreCollectionPagination = shimmerExploreCollectionPagination;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSkeletonExploreMoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSkeletonExploreMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the layout root as the return value, and the manual addView attaches it
    // only on request; a true attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.item_skeleton_explore_more, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSkeletonExploreMoreBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      // No field here refers to the root itself, so the root is cast only when the object is
      // built. A root that is not a LinearLayout passes every lookup and then fails at that cast.
      id = R.id.cvMovieCategoryDiscovery;
      MaterialCardView cvMovieCategoryDiscovery = ViewBindings.findChildViewById(rootView, id);
      if (cvMovieCategoryDiscovery == null) {
        break missingId;
      }

      id = R.id.cvMovieCategoryDiscovery2;
      MaterialCardView cvMovieCategoryDiscovery2 = ViewBindings.findChildViewById(rootView, id);
      if (cvMovieCategoryDiscovery2 == null) {
        break missingId;
      }

      id = R.id.cvMovieCategoryDiscovery3;
      MaterialCardView cvMovieCategoryDiscovery3 = ViewBindings.findChildViewById(rootView, id);
      if (cvMovieCategoryDiscovery3 == null) {
        break missingId;
      }

      id = R.id.shimmerExploreCollectionPagination;
      ShimmerFrameLayout shimmerExploreCollectionPagination = ViewBindings.findChildViewById(rootView, id);
      if (shimmerExploreCollectionPagination == null) {
        break missingId;
      }

      // Reached only when all four lookups returned non-null.
      return new ItemSkeletonExploreMoreBinding((LinearLayout) rootView, cvMovieCategoryDiscovery,
          cvMovieCategoryDiscovery2, cvMovieCategoryDiscovery3, shimmerExploreCollectionPagination);
    }
    // id still holds the last constant assigned before the break, which is the one whose lookup
    // failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
