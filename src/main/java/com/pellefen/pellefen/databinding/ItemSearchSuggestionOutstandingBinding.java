/*
 * Wraps the item_search_suggestion_outstanding layout: inflate builds the view tree from the
 * layout resource and passes its root to bind, which finds a card, two guidelines, four image
 * views and a text view by ID and keeps them in final fields. bind can also be called alone on a
 * view that was inflated elsewhere. Lookups run in field order, and the first one that finds
 * nothing ends binding with a NullPointerException naming that ID, so a finished instance never
 * holds a null view.
 */
package com.pellefen.pellefen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pellefen.pellefen.R;

public final class ItemSearchSuggestionOutstandingBinding implements ViewBinding {
  /**
   * Root of the inflated tree; bind casts the given view to LinearLayout, so the layout's top
   * element must be one or binding fails with a ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CardView cvSuggestionGenreCollection;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final Guideline guideline1;

  @NonNull
  public final ImageView ivOutstandingBackgroundGradient;

  @NonNull
  public final ImageView ivOutstandingBackgroundSolid;

  @NonNull
  public final ImageView ivOutstandingBackgroundTransparent;

  @NonNull
  public final ImageView ivSuggestionItemBackground;

  @NonNull
  public final TextView tvTitleSuggestionGenreCollection;

  /**
   * Private, so instances come only from bind, which has already checked every view argument for
   * null.
   */
  private ItemSearchSuggestionOutstandingBinding(@NonNull LinearLayout rootView,
      @NonNull CardView cvSuggestionGenreCollection, @NonNull Guideline guideline,
      @NonNull Guideline guideline1, @NonNull ImageView ivOutstandingBackgroundGradient,
      @NonNull ImageView ivOutstandingBackgroundSolid,
      @NonNull ImageView ivOutstandingBackgroundTransparent,
      @NonNull ImageView ivSuggestionItemBackground,
      @NonNull TextView tvTitleSuggestionGenreCollection) {
    this.rootView = rootView;
    this.cvSuggestionGenreCollection = cvSuggestionGenreCollection;
    this.guideline = guideline;
    this.guideline1 = guideline1;
    this.ivOutstandingBackgroundGradient = ivOutstandingBackgroundGradient;
    this.ivOutstandingBackgroundSolid = ivOutstandingBackgroundSolid;
    this.ivOutstandingBackgroundTransparent = ivOutstandingBackgroundTransparent;
    this.ivSuggestionItemBackground = ivSuggestionItemBackground;
    this.tvTitleSuggestionGenreCollection = tvTitleSuggestionGenreCollection;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSearchSuggestionOutstandingBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and stays
    // detached until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSearchSuggestionOutstandingBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater build layout params for the parent's type
    // without adding the root; attaching is done by hand just below.
    View root = inflater.inflate(R.layout.item_search_suggestion_outstanding, parent, false);
    // With attachToParent true, parent must be non-null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSearchSuggestionOutstandingBinding bind(@NonNull View rootView) {
    // Assigned before each lookup so that, when a lookup returns null and the block is left, id
    // still names the view that was missing.
    int id;
    // Labeled block: any break skips the return at the end and falls through to the exception,
    // giving one failure path for all eight lookups.
    missingId: {
      id = R.id.cvSuggestionGenreCollection;
      CardView cvSuggestionGenreCollection = ViewBindings.findChildViewById(rootView, id);
      if (cvSuggestionGenreCollection == null) {
        break missingId;
      }

      id = R.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.guideline1;
      Guideline guideline1 = ViewBindings.findChildViewById(rootView, id);
      if (guideline1 == null) {
        break missingId;
      }

      id = R.id.ivOutstandingBackgroundGradient;
      ImageView ivOutstandingBackgroundGradient = ViewBindings.findChildViewById(rootView, id);
      if (ivOutstandingBackgroundGradient == null) {
        break missingId;
      }

      id = R.id.ivOutstandingBackgroundSolid;
      ImageView ivOutstandingBackgroundSolid = ViewBindings.findChildViewById(rootView, id);
      if (ivOutstandingBackgroundSolid == null) {
        break missingId;
      }

      id = R.id.ivOutstandingBackgroundTransparent;
      ImageView ivOutstandingBackgroundTransparent = ViewBindings.findChildViewById(rootView, id);
      if (ivOutstandingBackgroundTransparent == null) {
        break missingId;
      }

      id = R.id.ivSuggestionItemBackground;
      ImageView ivSuggestionItemBackground = ViewBindings.findChildViewById(rootView, id);
      if (ivSuggestionItemBackground == null) {
        break missingId;
      }

      id = R.id.tvTitleSuggestionGenreCollection;
      TextView tvTitleSuggestionGenreCollection = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleSuggestionGenreCollection == null) {
        break missingId;
      }

      // Reached only when all eight lookups found a view; the cast needs the layout's top element
      // to be a LinearLayout.
      return new ItemSearchSuggestionOutstandingBinding((LinearLayout) rootView,
          cvSuggestionGenreCollection, guideline, guideline1, ivOutstandingBackgroundGradient,
          ivOutstandingBackgroundSolid, ivOutstandingBackgroundTransparent,
          ivSuggestionItemBackground, tvTitleSuggestionGenreCollection);
    }
    // Turns the numeric ID into its full resource name, in the package:id/entry form, so the
    // message shows which view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
