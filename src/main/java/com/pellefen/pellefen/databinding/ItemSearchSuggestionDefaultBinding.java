/*
 * Binds the default search suggestion item layout, a LinearLayout root holding a CardView and a
 * TextView. inflate builds the tree from R.layout.item_search_suggestion_default and passes the
 * root to bind. bind finds both children by id, throws on the first one missing, and otherwise
 * stores them with the root through the private constructor.
 */
package com.pellefen.pellefen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pellefen.pellefen.R;

public final class ItemSearchSuggestionDefaultBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final CardView cvSuggestionGenreCollectionDefault;

    @NonNull
    public final TextView tvTitleSuggestionGenreCollectionDefault;

    private ItemSearchSuggestionDefaultBinding(@NonNull LinearLayout rootView,
            @NonNull CardView cvSuggestionGenreCollectionDefault,
            @NonNull TextView tvTitleSuggestionGenreCollectionDefault) {
        this.rootView = rootView;
        this.cvSuggestionGenreCollectionDefault = cvSuggestionGenreCollectionDefault;
        this.tvTitleSuggestionGenreCollectionDefault = tvTitleSuggestionGenreCollectionDefault;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Shortcut with no parent and no attaching, so layout parameters declared on the layout's root
     * are not applied.
     */
    @NonNull
    public static ItemSearchSuggestionDefaultBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemSearchSuggestionDefaultBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent lets the root's layout parameters match that container type. Attach stays
        // false so the returned view is the item, and the next lines attach it only on request,
        // which needs a non-null parent.
        View root = inflater.inflate(R.layout.item_search_suggestion_default, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * The card is looked up before the title, so when both are absent, the message names
     * cvSuggestionGenreCollectionDefault.
     */
    @NonNull
    public static ItemSearchSuggestionDefaultBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first required view that is missing.
        int id;
        missingId: {
            id = R.id.cvSuggestionGenreCollectionDefault;
            CardView cvSuggestionGenreCollectionDefault = ViewBindings.findChildViewById(rootView, id);
            if (cvSuggestionGenreCollectionDefault == null) {
                break missingId;
            }

            id = R.id.tvTitleSuggestionGenreCollectionDefault;
            TextView tvTitleSuggestionGenreCollectionDefault = ViewBindings.findChildViewById(rootView, id);
            if (tvTitleSuggestionGenreCollectionDefault == null) {
                break missingId;
            }

            // Reached only with both views found. A root that is not a LinearLayout throws
            // ClassCastException at this cast.
            return new ItemSearchSuggestionDefaultBinding((LinearLayout) rootView,
                    cvSuggestionGenreCollectionDefault, tvTitleSuggestionGenreCollectionDefault);
        }
        // Maps the id set just before the failed lookup to its resource name for the message
        // below.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
