/*
 * Binds the empty favorites list layout, which holds an ImageView and a TextView under a
 * ConstraintLayout root. inflate builds the tree from R.layout.item_favorite_list_empty and hands
 * it to bind. bind finds both children by id and throws on the first one missing, so a returned
 * object always has both views set.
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

import com.pellefen.pellefen.R;

public final class ItemFavoriteListEmptyBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView imageView2;

    @NonNull
    public final TextView textView;

    private ItemFavoriteListEmptyBinding(@NonNull ConstraintLayout rootView,
            @NonNull ImageView imageView2, @NonNull TextView textView) {
        this.rootView = rootView;
        this.imageView2 = imageView2;
        this.textView = textView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Shortcut with no parent: the root's layout parameters from the layout are not applied, and
     * the view is left unattached.
     */
    @NonNull
    public static ItemFavoriteListEmptyBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemFavoriteListEmptyBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater never attaches here, so root is the item view itself. An attach request
        // with a null parent fails at addView.
        View root = inflater.inflate(R.layout.item_favorite_list_empty, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * imageView2 is checked before textView, so when both are missing, the message names
     * imageView2.
     */
    @NonNull
    public static ItemFavoriteListEmptyBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first required view that is missing.
        int id;
        missingId: {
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

            // A root that is not a ConstraintLayout throws ClassCastException at this cast rather
            // than the missing-view exception.
            return new ItemFavoriteListEmptyBinding((ConstraintLayout) rootView, imageView2,
                    textView);
        }
        // The id still holds the value set just before the failed lookup, so the resource name in
        // the message matches the view that was not found.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
