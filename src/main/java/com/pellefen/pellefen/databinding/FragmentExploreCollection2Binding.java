/*
 * Gives typed access to the views of the fragment_explore_collection2 layout: a LinearLayout root
 * holding a GridView, a ShimmerFrameLayout and a MaterialToolbar. Both inflate overloads build the
 * view tree and pass its root to bind. bind looks up each child by id and creates the object only
 * when all three are found. Code that already holds an inflated root can call bind directly, and
 * getRoot hands that same root back for use as the fragment's content view.
 */
package com.pellefen.pellefen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.pellefen.pellefen.R;

public final class FragmentExploreCollection2Binding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final GridView gridViewExploreMore;

    @NonNull
    public final ShimmerFrameLayout shimmerExploreMoreGrid;

    @NonNull
    public final MaterialToolbar toolbarExploreMore;

    private FragmentExploreCollection2Binding(@NonNull LinearLayout rootView,
            @NonNull GridView gridViewExploreMore, @NonNull ShimmerFrameLayout shimmerExploreMoreGrid,
            @NonNull MaterialToolbar toolbarExploreMore) {
        this.rootView = rootView;
        this.gridViewExploreMore = gridViewExploreMore;
        this.shimmerExploreMoreGrid = shimmerExploreMoreGrid;
        this.toolbarExploreMore = toolbarExploreMore;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Shortcut with no parent and no attaching, so the inflated root gets no layout parameters
     * from a container.
     */
    @NonNull
    public static FragmentExploreCollection2Binding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentExploreCollection2Binding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater is always told not to attach, so parent only supplies layout parameters
        // here; attaching happens through addView below, which needs a non-null parent whenever
        // attachToParent is true.
        View root = inflater.inflate(R.layout.fragment_explore_collection2, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentExploreCollection2Binding bind(@NonNull View rootView) {
        // id tracks the view being looked up so a missing one can be reported by name.
        int id;
        // Each step sets id before its lookup, so a break leaves id on the first view that was not
        // found and the code after the block reports that one; reordering the lookups changes
        // which missing view gets named when several are absent.
        missingId: {
            id = R.id.gridViewExploreMore;
            GridView gridViewExploreMore = ViewBindings.findChildViewById(rootView, id);
            if (gridViewExploreMore == null) {
                break missingId;
            }

            id = R.id.shimmerExploreMoreGrid;
            ShimmerFrameLayout shimmerExploreMoreGrid = ViewBindings.findChildViewById(rootView, id);
            if (shimmerExploreMoreGrid == null) {
                break missingId;
            }

            id = R.id.toolbarExploreMore;
            MaterialToolbar toolbarExploreMore = ViewBindings.findChildViewById(rootView, id);
            if (toolbarExploreMore == null) {
                break missingId;
            }

            // The cast assumes the layout root is a LinearLayout; any other root type fails here
            // with ClassCastException instead of the missing-view message.
            return new FragmentExploreCollection2Binding((LinearLayout) rootView, gridViewExploreMore,
                    shimmerExploreMoreGrid, toolbarExploreMore);
        }
        // Reached only through a break; getResourceName turns the numeric id into its
        // package:type/entry name, so a missing toolbar produces a message ending in
        // id/toolbarExploreMore.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
