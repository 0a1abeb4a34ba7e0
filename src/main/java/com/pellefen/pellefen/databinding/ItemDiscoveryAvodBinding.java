/*
 * Binds the item_discovery_avod layout, whose root is a ConstraintLayout, to three typed view
 * references. inflate builds the tree from the layout resource and passes it to bind; bind can
 * also be called directly on an existing tree. bind looks up the card, the image and the title in
 * that order and either returns a fully filled binding or throws naming the first id it could not
 * find.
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

import com.google.android.material.card.MaterialCardView;
import com.pellefen.pellefen.R;

public final class ItemDiscoveryAvodBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialCardView cvMovieCategoryDiscovery;

  @NonNull
  public final ImageView ivCategoryDiscovery;

  @NonNull
  public final TextView tvVideoTitleCategoryDiscovery;

  /**
   * Private, so bind is the only route to an instance and every field it sets is non-null.
   */
  private ItemDiscoveryAvodBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialCardView cvMovieCategoryDiscovery,
      @NonNull ImageView ivCategoryDiscovery, @NonNull TextView tvVideoTitleCategoryDiscovery) {
    this.rootView = rootView;
    this.cvMovieCategoryDiscovery = cvMovieCategoryDiscovery;
    this.ivCategoryDiscovery = ivCategoryDiscovery;
    this.tvVideoTitleCategoryDiscovery = tvVideoTitleCategoryDiscovery;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDiscoveryAvodBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attachment, leaving the root without layout params from
    // a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDiscoveryAvodBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never forwarded to the inflater; the root is added by hand below, which
    // requires a non-null parent when the flag is true.
    View root = inflater.inflate(R.layout.item_discovery_avod, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDiscoveryAvodBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error below.
    int id;
    missingId: {
      id = R.id.cvMovieCategoryDiscovery;
      MaterialCardView cvMovieCategoryDiscovery = ViewBindings.findChildViewById(rootView, id);
      if (cvMovieCategoryDiscovery == null) {
        break missingId;
      }

      id = R.id.ivCategoryDiscovery;
      ImageView ivCategoryDiscovery = ViewBindings.findChildViewById(rootView, id);
      if (ivCategoryDiscovery == null) {
        break missingId;
      }

      id = R.id.tvVideoTitleCategoryDiscovery;
      TextView tvVideoTitleCategoryDiscovery = ViewBindings.findChildViewById(rootView, id);
      if (tvVideoTitleCategoryDiscovery == null) {
        break missingId;
      }

      // The root is cast only after the three lookups pass, so a wrong root type shows up as a
      // ClassCastException, not as a missing id.
      return new ItemDiscoveryAvodBinding((ConstraintLayout) rootView, cvMovieCategoryDiscovery,
          ivCategoryDiscovery, tvVideoTitleCategoryDiscovery);
    }
    // getResourceName turns the stored int id back into its resource name, so the message names
    // the layout entry instead of a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
