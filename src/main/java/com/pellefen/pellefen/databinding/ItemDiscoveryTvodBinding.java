/*
 * Binds the item_discovery_tvod layout, a ConstraintLayout root with a card, an image, title and
 * price text, two badge cards and two MaterialButtons, to typed fields. inflate creates the tree
 * from the layout resource and forwards it to bind; bind can also take a tree built elsewhere.
 * bind resolves nine ids in order and either returns a binding with every field set or throws on
 * the first id it cannot find.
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

public final class ItemDiscoveryTvodBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnTVOD;

  /**
   * cardTVODBadge and cardTVODDays share names and types with fields of
   * ItemContinueWatchingBinding, but each binding resolves them against its own root, so the two
   * never refer to the same views.
   */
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

  @NonNull
  public final MaterialButton tvTVODDays;

  @NonNull
  public final TextView tvTVODPrice;

  @NonNull
  public final TextView tvVideoTitleCategoryDiscovery;

  /**
   * Private and called only from bind once all nine lookups have succeeded, so none of these
   * arguments is null.
   */
  private ItemDiscoveryTvodBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnTVOD, @NonNull CardView cardTVODBadge,
      @NonNull CardView cardTVODDays, @NonNull MaterialCardView cvMovieCategoryDiscovery,
      @NonNull ImageView ivCategoryDiscovery, @NonNull TextView tvTVODBadge,
      @NonNull MaterialButton tvTVODDays, @NonNull TextView tvTVODPrice,
      @NonNull TextView tvVideoTitleCategoryDiscovery) {
    this.rootView = rootView;
    this.btnTVOD = btnTVOD;
    this.cardTVODBadge = cardTVODBadge;
    this.cardTVODDays = cardTVODDays;
    this.cvMovieCategoryDiscovery = cvMovieCategoryDiscovery;
    this.ivCategoryDiscovery = ivCategoryDiscovery;
    this.tvTVODBadge = tvTVODBadge;
    this.tvTVODDays = tvTVODDays;
    this.tvTVODPrice = tvTVODPrice;
    this.tvVideoTitleCategoryDiscovery = tvVideoTitleCategoryDiscovery;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDiscoveryTvodBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent and no attachment, so the root is inflated without layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDiscoveryTvodBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is done by hand after inflating, so a true attachToParent with a null parent
    // fails at addView.
    View root = inflater.inflate(R.layout.item_discovery_tvod, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDiscoveryTvodBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error below.
    int id;
    missingId: {
      // Ids are recorded before each lookup, so the error names the first of the nine that is
      // absent; for example, if only the price text is removed from the layout, the failing id is
      // tvTVODPrice.
      id = R.id.btnTVOD;
      MaterialButton btnTVOD = ViewBindings.findChildViewById(rootView, id);
      if (btnTVOD == null) {
        break missingId;
      }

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

      id = R.id.tvTVODPrice;
      TextView tvTVODPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvTVODPrice == null) {
        break missingId;
      }

      id = R.id.tvVideoTitleCategoryDiscovery;
      TextView tvVideoTitleCategoryDiscovery = ViewBindings.findChildViewById(rootView, id);
      if (tvVideoTitleCategoryDiscovery == null) {
        break missingId;
      }

      // The ConstraintLayout cast happens only after every lookup passed, so a root of another
      // type ends in a ClassCastException, not in a missing-view error.
      return new ItemDiscoveryTvodBinding((ConstraintLayout) rootView, btnTVOD, cardTVODBadge,
          cardTVODDays, cvMovieCategoryDiscovery, ivCategoryDiscovery, tvTVODBadge, tvTVODDays,
          tvTVODPrice, tvVideoTitleCategoryDiscovery);
    }
    // Throwing a NullPointerException with the resource name keeps bind's @NonNull result and
    // points the message at the layout entry rather than a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
