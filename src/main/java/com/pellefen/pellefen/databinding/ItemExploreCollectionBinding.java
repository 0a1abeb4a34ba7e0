/*
 * Binds the explore collection item layout: a MaterialCardView, an ImageView and a TextView found
 * under a ConstraintLayout root. inflate builds the tree from R.layout.item_explore_collection,
 * and bind resolves the three children by id, throwing on the first one that is absent. When all
 * three are found, the private constructor stores them together with the root.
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

public final class ItemExploreCollectionBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final MaterialCardView cvMovieCategoryDiscovery;

    @NonNull
    public final ImageView ivCategoryDiscovery;

    @NonNull
    public final TextView tvVideoTitleCategoryDiscovery;

    private ItemExploreCollectionBinding(@NonNull ConstraintLayout rootView,
            @NonNull MaterialCardView cvMovieCategoryDiscovery,
            @NonNull ImageView ivCategoryDiscovery,
            @NonNull TextView tvVideoTitleCategoryDiscovery) {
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

    /**
     * Inflates with no parent, so the root's own layout parameters are not applied, and the new
     * view is not attached anywhere.
     */
    @NonNull
    public static ItemExploreCollectionBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemExploreCollectionBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // With attach set to false, the inflater returns the item root rather than the parent. If
        // attachToParent is true, parent must be non-null, or the addView call throws.
        View root = inflater.inflate(R.layout.item_explore_collection, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks up the card first, then the image, then the title. When two of them are missing, only
     * the earlier one in that order is named in the exception.
     */
    @NonNull
    public static ItemExploreCollectionBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first required view that is missing.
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

            // The cast requires a ConstraintLayout root. Any other root type throws
            // ClassCastException here, after all three lookups have passed.
            return new ItemExploreCollectionBinding((ConstraintLayout) rootView,
                    cvMovieCategoryDiscovery, ivCategoryDiscovery, tvVideoTitleCategoryDiscovery);
        }
        // Converts the id left by the failed lookup into its resource name for the exception
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
