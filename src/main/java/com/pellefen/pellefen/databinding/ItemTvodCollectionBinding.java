/*
 * Binds the item_tvod_collection layout so callers reach its seven child views through final
 * fields. inflate builds the tree with a ConstraintLayout root and passes it to bind. bind looks
 * up each child in a fixed order, stops at the first id not found, and calls the private
 * constructor only when all seven are present. A missing view ends in a NullPointerException whose
 * message carries the resource name of that id.
 */
package com.pellefen.pellefen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.pellefen.pellefen.R;

public final class ItemTvodCollectionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView cardTVODBadge;

  @NonNull
  public final CardView cardTVODDays;

  @NonNull
  public final MaterialCardView cvMovieCategoryDiscovery;

  @NonNull
  public final ImageView ivCategoryDiscovery;

  @NonNull
  public final TextView tvTVODBadge;

  /**
   * Typed as MaterialButton; bind assigns the found view to this type, so the layout must give
   * this id a MaterialButton or the assignment throws ClassCastException.
   */
  @NonNull
  public final MaterialButton tvTVODDays;

  @NonNull
  public final TextView tvVideoTitleCategoryDiscovery;

  private ItemTvodCollectionBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardView cardTVODBadge, @NonNull CardView cardTVODDays,
      @NonNull MaterialCardView cvMovieCategoryDiscovery, @NonNull ImageView ivCategoryDiscovery,
      @NonNull TextView tvTVODBadge, @NonNull MaterialButton tvTVODDays,
      @NonNull TextView tvVideoTitleCategoryDiscovery) {
    this.rootView = rootView;
    this.cardTVODBadge = cardTVODBadge;
    this.cardTVODDays = cardTVODDays;
    this.cvMovieCategoryDiscovery = cvMovieCategoryDiscovery;
    this.ivCategoryDiscovery = ivCategoryDiscovery;
    this.tvTVODBadge = tvTVODBadge;
    this.tvTVODDays = tvTVODDays;
    this.tvVideoTitleCategoryDiscovery = tvVideoTitleCategoryDiscovery;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the ConstraintLayout root, the one view of this binding a caller attaches to a
    // hierarchy.
    return rootView;
  }

  @NonNull
  public static ItemTvodCollectionBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for a detached root: with no parent there are no parent layout params, and the
    // caller attaches getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTvodCollectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached even when attaching, so the returned view is the layout root; addView then
    // attaches it, which needs a non-null parent.
    View root = inflater.inflate(R.layout.item_tvod_collection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTvodCollectionBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out with id still set to that lookup, so the code after the block
    // can name it; for example, a missing cardTVODDays is reported even if later views are missing
    // too.
    missingId: {
      id = R.id.cardTVODBadge;
      CardView cardTVODBadge = ViewBindings.findChildViewById(rootView, id);
      if (cardTVODBadge == null) {
        break missingId;
      }

      id = R.id.cardTVODDays;
      CardView cardTVODDays = ViewBindings.findChildViewById(rootView, id);
      if (cardTVODDays == null) {
        break missingId;
      }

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

      id = R.id.tvTVODBadge;
      TextView tvTVODBadge = ViewBindings.findChildViewById(rootView, id);
      if (tvTVODBadge == null) {
        break missingId;
      }

      id = R.id.tvTVODDays;
      MaterialButton tvTVODDays = ViewBindings.findChildViewById(rootView, id);
      if (tvTVODDays == null) {
        break missingId;
      }

      id = R.id.tvVideoTitleCategoryDiscovery;
      TextView tvVideoTitleCategoryDiscovery = ViewBindings.findChildViewById(rootView, id);
      if (tvVideoTitleCategoryDiscovery == null) {
        break missingId;
      }

      return new ItemTvodCollectionBinding((ConstraintLayout) rootView, cardTVODBadge, cardTVODDays,
          cvMovieCategoryDiscovery, ivCategoryDiscovery, tvTVODBadge, tvTVODDays,
          tvVideoTitleCategoryDiscovery);
    }
    // Converts the numeric id to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
