/*
 * Binds the gender item layout, whose whole tree is a single TextView, so bind has no children to
 * look up. It only checks for null and casts the root.
 */
package com.pellefen.pellefen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.pellefen.pellefen.R;

public final class ItemGenderBinding implements ViewBinding {
    @NonNull
    private final TextView rootView;

    /**
     * The same object as the root: bind passes the one TextView as both constructor arguments.
     */
    @NonNull
    public final TextView lbSubtitleChoice;

    private ItemGenderBinding(@NonNull TextView rootView, @NonNull TextView lbSubtitleChoice) {
        this.rootView = rootView;
        this.lbSubtitleChoice = lbSubtitleChoice;
    }

    @Override
    @NonNull
    public TextView getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemGenderBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemGenderBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_gender, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemGenderBinding bind(@NonNull View rootView) {
        // An explicit check, because no child lookup runs here to fail first. A null view gives a
        // NullPointerException with the message rootView, and a root that is not a TextView gives
        // a ClassCastException at the casts below.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        TextView lbSubtitleChoice = (TextView) rootView;

        return new ItemGenderBinding((TextView) rootView, lbSubtitleChoice);
    }
}
