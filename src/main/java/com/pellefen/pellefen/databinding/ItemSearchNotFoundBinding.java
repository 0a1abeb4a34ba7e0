/*
 * Binds the search "not found" layout, which has a Guideline, an ImageView and a TextView under a
 * ConstraintLayout root. inflate builds the tree from R.layout.item_search_not_found, and bind
 * resolves the three children by id in order. bind throws on the first one missing, so a
 * constructed object always has every field set.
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
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pellefen.pellefen.R;

public final class ItemSearchNotFoundBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * A ConstraintLayout helper that positions other views. bind requires it like the visible
     * children, so a layout without it fails to bind.
     */
    @NonNull
    public final Guideline guideline;

    @NonNull
    public final ImageView imageView2;

    @NonNull
    public final TextView textView;

    private ItemSearchNotFoundBinding(@NonNull ConstraintLayout rootView,
            @NonNull Guideline guideline, @NonNull ImageView imageView2,
            @NonNull TextView textView) {
        this.rootView = rootView;
        this.guideline = guideline;
        this.imageView2 = imageView2;
        this.textView = textView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemSearchNotFoundBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates unattached so that root is the item view rather than the parent. Passing a null
     * parent together with attachToParent true fails at addView.
     */
    @NonNull
    public static ItemSearchNotFoundBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_search_not_found, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * The Guideline is checked first, then imageView2, then textView. Example: with the Guideline
     * present and imageView2 missing, id is R.id.imageView2 at the break, and textView is never
     * looked up.
     */
    @NonNull
    public static ItemSearchNotFoundBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first required view that is missing.
        int id;
        missingId: {
            id = R.id.guideline;
            Guideline guideline = ViewBindings.findChildViewById(rootView, id);
            if (guideline == null) {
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

            // The cast requires a ConstraintLayout root, and any other type throws
            // ClassCastException here.
            return new ItemSearchNotFoundBinding((ConstraintLayout) rootView, guideline, imageView2,
                    textView);
        }
        // The id kept from the failed lookup becomes a resource name, so the error points at the
        // exact missing view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
