/*
 * Wraps the item_skeleton_collection_movie_vertical layout, whose root is a RelativeLayout:
 * inflate builds the tree and passes the root to bind, which finds a MaterialCardView and a plain
 * view by ID and keeps both beside the root. Either lookup failing stops binding with a
 * NullPointerException naming the missing ID.
 */
package com.pellefen.pellefen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.pellefen.pellefen.R;

public final class ItemSkeletonCollectionMovieVerticalBinding implements ViewBinding {
  /**
   * Typed as RelativeLayout, so getRoot returns that type and bind requires the layout's top
   * element to be one.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final MaterialCardView cvMovieCategoryDiscovery;

  /**
   * Held as a plain View, so code using it gets only View methods unless it casts.
   */
  @NonNull
  public final View ivCategoryDiscovery;

  private ItemSkeletonCollectionMovieVerticalBinding(@NonNull RelativeLayout rootView,
      @NonNull MaterialCardView cvMovieCategoryDiscovery, @NonNull View ivCategoryDiscovery) {
    this.rootView = rootView;
    this.cvMovieCategoryDiscovery = cvMovieCategoryDiscovery;
    this.ivCategoryDiscovery = ivCategoryDiscovery;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSkeletonCollectionMovieVerticalBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSkeletonCollectionMovieVerticalBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent shapes the layout params; adding the root to it is a separate step below that
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.item_skeleton_collection_movie_vertical, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSkeletonCollectionMovieVerticalBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run card first, then the view, so if both are absent only the card's ID is reported.
    missingId: {
      id = R.id.cvMovieCategoryDiscovery;
      MaterialCardView cvMovieCategoryDiscovery = ViewBindings.findChildViewById(rootView, id);
      if (cvMovieCategoryDiscovery == null) {
        break missingId;
      }

      id = R.id.ivCategoryDiscovery;
      View ivCategoryDiscovery = ViewBindings.findChildViewById(rootView, id);
      if (ivCategoryDiscovery == null) {
        break missingId;
      }

      return new ItemSkeletonCollectionMovieVerticalBinding((RelativeLayout) rootView,
          cvMovieCategoryDiscovery, ivCategoryDiscovery);
    }
    // Converts the ID that failed into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
