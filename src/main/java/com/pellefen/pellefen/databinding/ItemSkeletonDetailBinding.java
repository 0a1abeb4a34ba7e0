/*
 * Holds typed references to the views of the item_skeleton_detail layout, whose root is a
 * LinearLayout holding card, constraint and shimmer placeholder views. Either inflate overload
 * builds the view tree and hands its root to bind. bind looks up each required child by id, stops
 * at the first absent one with a NullPointerException naming it, and otherwise passes every view
 * to the private constructor. The resulting object only stores these references, and getRoot
 * returns the layout root for callers to attach or display.
 */
package com.pellefen.pellefen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.pellefen.pellefen.R;

/**
 * Every field is final and set once in the constructor, and each is non-null because bind never
 * constructs the object while any lookup has returned null.
 */
public final class ItemSkeletonDetailBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot; it is the same object as
   * containerButtomNavigationSize, since bind uses the root view for both.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final ConstraintLayout constraintLayout2;

  @NonNull
  public final ConstraintLayout constraintLayout3;

  /**
   * Not looked up by id: bind assigns the root view itself here, so anything done to this view
   * applies to the whole item.
   */
  @NonNull
  public final LinearLayout containerButtomNavigationSize;

  @NonNull
  public final CardView cvGenre;

  /**
   * The shimmer placeholders run Play, Play2 to Play6, Pla7, Play8 and Play9, and each is bound to
   * the id spelled the same way.
   */
  @NonNull
  public final ShimmerFrameLayout shimmerBtnPla7;

  @NonNull
  public final ShimmerFrameLayout shimmerBtnPlay;

  @NonNull
  public final ShimmerFrameLayout shimmerBtnPlay2;

  @NonNull
  public final ShimmerFrameLayout shimmerBtnPlay3;

  @NonNull
  public final ShimmerFrameLayout shimmerBtnPlay4;

  @NonNull
  public final ShimmerFrameLayout shimmerBtnPlay5;

  @NonNull
  public final ShimmerFrameLayout shimmerBtnPlay6;

  @NonNull
  public final ShimmerFrameLayout shimmerBtnPlay8;

  @NonNull
  public final ShimmerFrameLayout shimmerBtnPlay9;

  /**
   * Typed only as View, so callers get no TextView methods from it, and bind accepts a widget of
   * any class under these ids.
   */
  @NonNull
  public final View tvTitleCategoryDiscovery;

  @NonNull
  public final View tvTitleCategoryDiscovery2;

  @NonNull
  public final View tvTitleCategoryDiscovery3;

  @NonNull
  public final View tvTitleCategoryDiscovery4;

  @NonNull
  public final View tvTitleCategoryDiscovery5;

  @NonNull
  public final View tvTitleCategoryDiscovery6;

  @NonNull
  public final View tvTitleCategoryDiscovery7;

  @NonNull
  public final View tvTitleCategoryDiscovery8;

  @NonNull
  public final View tvTitleCategoryDiscovery9;

  /**
   * Private, so instances come only from bind, which has already found every argument; the values
   * are stored without further checks.
   */
  private ItemSkeletonDetailBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout constraintLayout, @NonNull ConstraintLayout constraintLayout2,
      @NonNull ConstraintLayout constraintLayout3, @NonNull LinearLayout containerButtomNavigationSize,
      @NonNull CardView cvGenre, @NonNull ShimmerFrameLayout shimmerBtnPla7,
      @NonNull ShimmerFrameLayout shimmerBtnPlay, @NonNull ShimmerFrameLayout shimmerBtnPlay2,
      @NonNull ShimmerFrameLayout shimmerBtnPlay3, @NonNull ShimmerFrameLayout shimmerBtnPlay4,
      @NonNull ShimmerFrameLayout shimmerBtnPlay5, @NonNull ShimmerFrameLayout shimmerBtnPlay6,
      @NonNull ShimmerFrameLayout shimmerBtnPlay8, @NonNull ShimmerFrameLayout shimmerBtnPlay9,
      @NonNull View tvTitleCategoryDiscovery, @NonNull View tvTitleCategoryDiscovery2,
      @NonNull View tvTitleCategoryDiscovery3, @NonNull View tvTitleCategoryDiscovery4,
      @NonNull View tvTitleCategoryDiscovery5, @NonNull View tvTitleCategoryDiscovery6,
      @NonNull View tvTitleCategoryDiscovery7, @NonNull View tvTitleCategoryDiscovery8,
      @NonNull View tvTitleCategoryDiscovery9) {
    this.rootView = rootView;
    this.constraintLayout = constraintLayout;
    this.constraintLayout2 = constraintLayout2;
    this.constraintLayout3 = constraintLayout3;
    this.containerButtomNavigationSize = containerButtomNavigationSize;
    this.cvGenre = cvGenre;
    this.shimmerBtnPla7 = shimmerBtnPla7;
    this.shimmerBtnPlay = shimmerBtnPlay;
    this.shimmerBtnPlay2 = shimmerBtnPlay2;
    this.shimmerBtnPlay3 = shimmerBtnPlay3;
    this.shimmerBtnPlay4 = shimmerBtnPlay4;
    this.shimmerBtnPlay5 = shimmerBtnPlay5;
    this.shimmerBtnPlay6 = shimmerBtnPlay6;
    this.shimmerBtnPlay8 = shimmerBtnPlay8;
    this.shimmerBtnPlay9 = shimmerBtnPlay9;
    this.tvTitleCategoryDiscovery = tvTitleCategoryDiscovery;
    this.tvTitleCategoryDiscovery2 = tvTitleCategoryDiscovery2;
    this.tvTitleCategoryDiscovery3 = tvTitleCategoryDiscovery3;
    this.tvTitleCategoryDiscovery4 = tvTitleCategoryDiscovery4;
    this.tvTitleCategoryDiscovery5 = tvTitleCategoryDiscovery5;
    this.tvTitleCategoryDiscovery6 = tvTitleCategoryDiscovery6;
    this.tvTitleCategoryDiscovery7 = tvTitleCategoryDiscovery7;
    this.tvTitleCategoryDiscovery8 = tvTitleCategoryDiscovery8;
    this.tvTitleCategoryDiscovery9 = tvTitleCategoryDiscovery9;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSkeletonDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSkeletonDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_skeleton_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSkeletonDetailBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.constraintLayout;
      ConstraintLayout constraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout == null) {
        break missingId;
      }

      id = R.id.constraintLayout2;
      ConstraintLayout constraintLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout2 == null) {
        break missingId;
      }

      id = R.id.constraintLayout3;
      ConstraintLayout constraintLayout3 = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout3 == null) {
        break missingId;
      }

      // The root doubles as this container, so no lookup or null check is needed. A root that is
      // not a LinearLayout throws ClassCastException here, after the three constraint lookups have
      // already succeeded.
      LinearLayout containerButtomNavigationSize = (LinearLayout) rootView;

      id = R.id.cvGenre;
      CardView cvGenre = ViewBindings.findChildViewById(rootView, id);
      if (cvGenre == null) {
        break missingId;
      }

      id = R.id.shimmerBtnPla7;
      ShimmerFrameLayout shimmerBtnPla7 = ViewBindings.findChildViewById(rootView, id);
      if (shimmerBtnPla7 == null) {
        break missingId;
      }

      id = R.id.shimmerBtnPlay;
      ShimmerFrameLayout shimmerBtnPlay = ViewBindings.findChildViewById(rootView, id);
      if (shimmerBtnPlay == null) {
        break missingId;
      }

      id = R.id.shimmerBtnPlay2;
      ShimmerFrameLayout shimmerBtnPlay2 = ViewBindings.findChildViewById(rootView, id);
      if (shimmerBtnPlay2 == null) {
        break missingId;
      }

      id = R.id.shimmerBtnPlay3;
      ShimmerFrameLayout shimmerBtnPlay3 = ViewBindings.findChildViewById(rootView, id);
      if (shimmerBtnPlay3 == null) {
        break missingId;
      }

      id = R.id.shimmerBtnPlay4;
      ShimmerFrameLayout shimmerBtnPlay4 = ViewBindings.findChildViewById(rootView, id);
      if (shimmerBtnPlay4 == null) {
        break missingId;
      }

      id = R.id.shimmerBtnPlay5;
      ShimmerFrameLayout shimmerBtnPlay5 = ViewBindings.findChildViewById(rootView, id);
      if (shimmerBtnPlay5 == null) {
        break missingId;
      }

      id = R.id.shimmerBtnPlay6;
      ShimmerFrameLayout shimmerBtnPlay6 = ViewBindings.findChildViewById(rootView, id);
      if (shimmerBtnPlay6 == null) {
        break missingId;
      }

      id = R.id.shimmerBtnPlay8;
      ShimmerFrameLayout shimmerBtnPlay8 = ViewBindings.findChildViewById(rootView, id);
      if (shimmerBtnPlay8 == null) {
        break missingId;
      }

      id = R.id.shimmerBtnPlay9;
      ShimmerFrameLayout shimmerBtnPlay9 = ViewBindings.findChildViewById(rootView, id);
      if (shimmerBtnPlay9 == null) {
        break missingId;
      }

      id = R.id.tvTitleCategoryDiscovery;
      View tvTitleCategoryDiscovery = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleCategoryDiscovery == null) {
        break missingId;
      }

      id = R.id.tvTitleCategoryDiscovery2;
      View tvTitleCategoryDiscovery2 = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleCategoryDiscovery2 == null) {
        break missingId;
      }

      id = R.id.tvTitleCategoryDiscovery3;
      View tvTitleCategoryDiscovery3 = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleCategoryDiscovery3 == null) {
        break missingId;
      }

      id = R.id.tvTitleCategoryDiscovery4;
      View tvTitleCategoryDiscovery4 = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleCategoryDiscovery4 == null) {
        break missingId;
      }

      id = R.id.tvTitleCategoryDiscovery5;
      View tvTitleCategoryDiscovery5 = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleCategoryDiscovery5 == null) {
        break missingId;
      }

      id = R.id.tvTitleCategoryDiscovery6;
      View tvTitleCategoryDiscovery6 = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleCategoryDiscovery6 == null) {
        break missingId;
      }

      id = R.id.tvTitleCategoryDiscovery7;
      View tvTitleCategoryDiscovery7 = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleCategoryDiscovery7 == null) {
        break missingId;
      }

      id = R.id.tvTitleCategoryDiscovery8;
      View tvTitleCategoryDiscovery8 = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleCategoryDiscovery8 == null) {
        break missingId;
      }

      id = R.id.tvTitleCategoryDiscovery9;
      View tvTitleCategoryDiscovery9 = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleCategoryDiscovery9 == null) {
        break missingId;
      }

      // Reached only when all twenty-two lookups succeeded. The root is cast again for the private
      // rootView field and is also passed as the container, so both fields refer to one view.
      return new ItemSkeletonDetailBinding((LinearLayout) rootView, constraintLayout,
          constraintLayout2, constraintLayout3, containerButtomNavigationSize, cvGenre,
          shimmerBtnPla7, shimmerBtnPlay, shimmerBtnPlay2, shimmerBtnPlay3, shimmerBtnPlay4,
          shimmerBtnPlay5, shimmerBtnPlay6, shimmerBtnPlay8, shimmerBtnPlay9,
          tvTitleCategoryDiscovery, tvTitleCategoryDiscovery2, tvTitleCategoryDiscovery3,
          tvTitleCategoryDiscovery4, tvTitleCategoryDiscovery5, tvTitleCategoryDiscovery6,
          tvTitleCategoryDiscovery7, tvTitleCategoryDiscovery8, tvTitleCategoryDiscovery9);
    }
    // Only reached through a break, so id names the first absent view; getResourceName turns it
    // into the package:type/entry name used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown instead of returning null, so a caller either gets a fully bound object or an
    // exception, never a partly filled one.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
