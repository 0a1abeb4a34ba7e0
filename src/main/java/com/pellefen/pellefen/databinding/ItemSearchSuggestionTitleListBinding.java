/*
 * Wraps the item_search_suggestion_title_list layout, whose LinearLayout root holds one required
 * text view; inflate builds the tree and hands its root to bind, which finds tvSuggestionTitleList
 * and stores it with the root.
 */
package com.pellefen.pellefen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pellefen.pellefen.R;

public final class ItemSearchSuggestionTitleListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvSuggestionTitleList;

  private ItemSearchSuggestionTitleListBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvSuggestionTitleList) {
    this.rootView = rootView;
    this.tvSuggestionTitleList = tvSuggestionTitleList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSearchSuggestionTitleListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSearchSuggestionTitleListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; the root is added to it by hand below, which
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_search_suggestion_title_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSearchSuggestionTitleListBinding bind(@NonNull View rootView) {
    int id;
    // With a single lookup, leaving this block can only mean tvSuggestionTitleList is absent, and
    // the thrown NullPointerException names that ID.
    missingId: {
      id = R.id.tvSuggestionTitleList;
      TextView tvSuggestionTitleList = ViewBindings.findChildViewById(rootView, id);
      if (tvSuggestionTitleList == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's top element is not a LinearLayout.
      return new ItemSearchSuggestionTitleListBinding((LinearLayout) rootView,
          tvSuggestionTitleList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
