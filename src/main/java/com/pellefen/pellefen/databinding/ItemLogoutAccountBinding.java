/*
 * Binds the logout account item layout, a LinearLayout root holding a nested LinearLayout and a
 * MaterialButton. inflate builds the tree from R.layout.item_logout_account and passes the root to
 * bind. bind finds both children by id, throws on the first one absent, and otherwise stores them
 * with the root through the private constructor.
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

import com.google.android.material.button.MaterialButton;
import com.pellefen.pellefen.R;

public final class ItemLogoutAccountBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Looked up by id among the root's children, so it is a LinearLayout inside the root rather
     * than the root itself.
     */
    @NonNull
    public final LinearLayout containerItemAccountMenu;

    @NonNull
    public final MaterialButton tvTitleAccountMenu;

    private ItemLogoutAccountBinding(@NonNull LinearLayout rootView,
            @NonNull LinearLayout containerItemAccountMenu,
            @NonNull MaterialButton tvTitleAccountMenu) {
        this.rootView = rootView;
        this.containerItemAccountMenu = containerItemAccountMenu;
        this.tvTitleAccountMenu = tvTitleAccountMenu;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemLogoutAccountBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The inflater is told not to attach, so root is always the item view. When attachToParent is
     * true, parent must be non-null for addView to succeed.
     */
    @NonNull
    public static ItemLogoutAccountBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_logout_account, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * containerItemAccountMenu is looked up before tvTitleAccountMenu, so if both are missing,
     * only containerItemAccountMenu appears in the message.
     */
    @NonNull
    public static ItemLogoutAccountBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first required view that is missing.
        int id;
        missingId: {
            id = R.id.containerItemAccountMenu;
            LinearLayout containerItemAccountMenu = ViewBindings.findChildViewById(rootView, id);
            if (containerItemAccountMenu == null) {
                break missingId;
            }

            id = R.id.tvTitleAccountMenu;
            MaterialButton tvTitleAccountMenu = ViewBindings.findChildViewById(rootView, id);
            if (tvTitleAccountMenu == null) {
                break missingId;
            }

            // The root must be a LinearLayout, or this cast throws ClassCastException after both
            // lookups have passed.
            return new ItemLogoutAccountBinding((LinearLayout) rootView, containerItemAccountMenu,
                    tvTitleAccountMenu);
        }
        // Turns the id from the failed lookup into its resource name, so the message identifies
        // the view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
