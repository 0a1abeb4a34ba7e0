/*
 * Gives typed access to the fragment_search layout: a LinearLayout root with a GridView, a
 * RecyclerView, a TextView and two included layouts, which are exposed as
 * ItemSearchNotFoundBinding and ToolbarSearchBinding. inflate creates the tree without letting the
 * inflater attach it and passes the root to bind. bind resolves the five children in a fixed order
 * and builds the object only when all five are present. getRoot returns that root.
 */
package com.pellefen.pellefen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pellefen.pellefen.R;

public final class FragmentSearchBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final GridView gridViewSearchFragment;

  /**
   * Included layout wrapped in its own binding, so its inner views are reached through this field
   * and not looked up again here.
   */
  @NonNull
  public final ItemSearchNotFoundBinding itemSearchNotFound;

  @NonNull
  public final RecyclerView rvBrowseGenreCollection;

  @NonNull
  public final TextView snackLevel;

  @NonNull
  public final ToolbarSearchBinding toolbarSearch;

  private FragmentSearchBinding(@NonNull LinearLayout rootView,
      @NonNull GridView gridViewSearchFragment, @NonNull ItemSearchNotFoundBinding itemSearchNotFound,
      @NonNull RecyclerView rvBrowseGenreCollection, @NonNull TextView snackLevel,
      @NonNull ToolbarSearchBinding toolbarSearch) {
    this.rootView = rootView;
    this.gridViewSearchFragment = gridViewSearchFragment;
    this.itemSearchNotFound = itemSearchNotFound;
    this.rvBrowseGenreCollection = rvBrowseGenreCollection;
    this.snackLevel = snackLevel;
    this.toolbarSearch = toolbarSearch;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSearchBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching, so the root is inflated without container layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here, and parent only shapes layout parameters; attaching is
    // done by the manual addView, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSearchBinding bind(@NonNull View rootView) {
    // id tracks the view being looked up so a missing one can be reported by name.
    int id;
    // Every lookup stores its id before searching, so a break leaves id on the first missing view
    // and the lines after the block name that one.
    missingId: {
      id = R.id.gridViewSearchFragment;
      GridView gridViewSearchFragment = ViewBindings.findChildViewById(rootView, id);
      if (gridViewSearchFragment == null) {
        break missingId;
      }

      id = R.id.itemSearchNotFound;
      // An include is found as a plain View, and the null check comes before
      // ItemSearchNotFoundBinding.bind, so its absence is reported under R.id.itemSearchNotFound.
      View itemSearchNotFound = ViewBindings.findChildViewById(rootView, id);
      if (itemSearchNotFound == null) {
        break missingId;
      }
      ItemSearchNotFoundBinding binditemSearchNotFound = ItemSearchNotFoundBinding.bind(itemSearchNotFound);

      id = R.id.rvBrowseGenreCollection;
      RecyclerView rvBrowseGenreCollection = ViewBindings.findChildViewById(rootView, id);
      if (rvBrowseGenreCollection == null) {
        break missingId;
      }

      id = R.id.snackLevel;
      TextView snackLevel = ViewBindings.findChildViewById(rootView, id);
      if (snackLevel == null) {
        break missingId;
      }

      id = R.id.toolbarSearch;
      View toolbarSearch = ViewBindings.findChildViewById(rootView, id);
      if (toolbarSearch == null) {
        break missingId;
      }
      ToolbarSearchBinding bindtoolbarSearch = ToolbarSearchBinding.bind(toolbarSearch);

      // Reached only after all five lookups succeed; the cast requires the layout root to be a
      // LinearLayout.
      return new FragmentSearchBinding((LinearLayout) rootView, gridViewSearchFragment,
          binditemSearchNotFound, rvBrowseGenreCollection, snackLevel, bindtoolbarSearch);
    }
    // getResourceName gives the package:type/entry form, so a missing RecyclerView yields a
    // message ending in id/rvBrowseGenreCollection.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
