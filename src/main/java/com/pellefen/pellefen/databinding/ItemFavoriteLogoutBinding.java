/*
 * Binds the favorites layout shown to a signed-out user, which has a MaterialButton, an ImageView
 * and a TextView under a ConstraintLayout root. inflate builds the tree from
 * R.layout.item_favorite_logout, and bind resolves the three children by id in a fixed order. bind
 * stops with an exception at the first child it cannot find, and otherwise passes all of them,
 * with the root, to the private constructor.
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

import com.google.android.material.button.MaterialButton;
import com.pellefen.pellefen.R;

public final class ItemFavoriteLogoutBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final MaterialButton btnLoginFavorite;

    @NonNull
    public final ImageView imageView2;

    @NonNull
    public final TextView textView;

    private ItemFavoriteLogoutBinding(@NonNull ConstraintLayout rootView,
            @NonNull MaterialButton btnLoginFavorite, @NonNull ImageView imageView2,
            @NonNull TextView textView) {
        this.rootView = rootView;
        this.btnLoginFavorite = btnLoginFavorite;
        this.imageView2 = imageView2;
        this.textView = textView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Same as the three-argument inflate with a null parent and no attaching, so layout parameters
     * on the layout's root are not applied.
     */
    @NonNull
    public static ItemFavoriteLogoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemFavoriteLogoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating unattached keeps root as the item view, not the parent. Attaching then happens
        // only when attachToParent is true, and that case needs a non-null parent.
        View root = inflater.inflate(R.layout.item_favorite_logout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Lookup order is btnLoginFavorite, imageView2, textView. Example: if only imageView2 and
     * textView are absent, id equals R.id.imageView2 at the break, and that is the one name
     * reported.
     */
    @NonNull
    public static ItemFavoriteLogoutBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first required view that is missing.
        int id;
        missingId: {
            id = R.id.btnLoginFavorite;
            MaterialButton btnLoginFavorite = ViewBindings.findChildViewById(rootView, id);
            if (btnLoginFavorite == null) {
                break missingId;
            }

            id = R.id.imageView2;
            ImageView imageView2 = ViewBindings.findChildViewById(rootView, id);
            if (imageView2 == null) {
                break missingId;
            }

            id = R.id.textView;
            TextView textView = ViewBindings.findChildViewById(rootView, id);
            if (textView == null) {
                break missingId;
            }

            // Runs only after all three lookups returned non-null. The cast throws
            // ClassCastException if the root is not a ConstraintLayout.
            return new ItemFavoriteLogoutBinding((ConstraintLayout) rootView, btnLoginFavorite,
                    imageView2, textView);
        }
        // The resource name replaces the bare integer id, so the exception says which view in the
        // layout is missing.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
