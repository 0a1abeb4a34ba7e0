/*
 * Binds the item_skeleton_episode layout, a LinearLayout root holding a card, two guidelines, an
 * image, a shimmer container and a text view. inflate builds the tree and passes the root to bind.
 * bind resolves each child by id in order and throws a NullPointerException naming the first one
 * it cannot find. Only when all six are found does it build the object through the private
 * constructor.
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
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.card.MaterialCardView;
import com.pellefen.pellefen.R;

public final class ItemSkeletonEpisodeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object as the private rootView: bind assigns the root itself here rather than searching
   * for it by id.
   */
  @NonNull
  public final LinearLayout containerItemEpisode;

  @NonNull
  public final MaterialCardView cvImageEpisode;

  /**
   * The guidelines are found like any other child, so a layout that lacks either guideline fails
   * to bind.
   */
  @NonNull
  public final Guideline guideline3;

  @NonNull
  public final Guideline guideline5;

  @NonNull
  public final ImageView ivItemEpisode;

  @NonNull
  public final ShimmerFrameLayout shimmerFrameLayout;

  @NonNull
  public final TextView tvEpisodeTitleWithoutImage;

  private ItemSkeletonEpisodeBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout containerItemEpisode, @NonNull MaterialCardView cvImageEpisode,
      @NonNull Guideline guideline3, @NonNull Guideline guideline5, @NonNull ImageView ivItemEpisode,
      @NonNull ShimmerFrameLayout shimmerFrameLayout,
      @NonNull TextView tvEpisodeTitleWithoutImage) {
    this.rootView = rootView;
    this.containerItemEpisode = containerItemEpisode;
    this.cvImageEpisode = cvImageEpisode;
    this.guideline3 = guideline3;
    this.guideline5 = guideline5;
    this.ivItemEpisode = ivItemEpisode;
    this.shimmerFrameLayout = shimmerFrameLayout;
    this.tvEpisodeTitleWithoutImage = tvEpisodeTitleWithoutImage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSkeletonEpisodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates unattached so that the returned view is the layout root and not parent, then adds it
   * to parent when attachToParent is true; parent must be non-null in that case.
   */
  @NonNull
  public static ItemSkeletonEpisodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_skeleton_episode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSkeletonEpisodeBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      // This cast runs before any lookup, so a root that is not a LinearLayout fails with
      // ClassCastException even when every child exists.
      LinearLayout containerItemEpisode = (LinearLayout) rootView;

      id = R.id.cvImageEpisode;
      MaterialCardView cvImageEpisode = ViewBindings.findChildViewById(rootView, id);
      if (cvImageEpisode == null) {
        break missingId;
      }

      id = R.id.guideline3;
      Guideline guideline3 = ViewBindings.findChildViewById(rootView, id);
      if (guideline3 == null) {
        break missingId;
      }

      id = R.id.guideline5;
      Guideline guideline5 = ViewBindings.findChildViewById(rootView, id);
      if (guideline5 == null) {
        break missingId;
      }

      id = R.id.ivItemEpisode;
      ImageView ivItemEpisode = ViewBindings.findChildViewById(rootView, id);
      if (ivItemEpisode == null) {
        break missingId;
      }

      id = R.id.shimmerFrameLayout;
      ShimmerFrameLayout shimmerFrameLayout = ViewBindings.findChildViewById(rootView, id);
      if (shimmerFrameLayout == null) {
        break missingId;
      }

      id = R.id.tvEpisodeTitleWithoutImage;
      TextView tvEpisodeTitleWithoutImage = ViewBindings.findChildViewById(rootView, id);
      if (tvEpisodeTitleWithoutImage == null) {
        break missingId;
      }

      return new ItemSkeletonEpisodeBinding((LinearLayout) rootView, containerItemEpisode,
          cvImageEpisode, guideline3, guideline5, ivItemEpisode, shimmerFrameLayout,
          tvEpisodeTitleWithoutImage);
    }
    // For example, if only tvEpisodeTitleWithoutImage is absent, id holds its constant when
    // control arrives here, and the message ends with that view's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
