/*
 * Holds typed references to the views of the item_continue_watching layout, so callers can reach
 * each one without repeated lookups. A caller either inflates the layout through inflate, which
 * hands the new tree to bind, or calls bind directly on a tree it already has; both paths end in
 * the private constructor. bind checks eleven child ids in a fixed order and stops at the first
 * one it cannot find, so a binding object exists only with every field filled. The root is kept
 * privately and exposed through getRoot as a LinearLayout.
 */
package com.pellefen.pellefen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.pellefen.pellefen.R;

/**
 * Instances come only from bind, because the constructor is private; every reference is final, so
 * a binding keeps pointing at the same views for its whole life.
 */
public final class ItemContinueWatchingBinding implements ViewBinding {
  /**
   * Root of the inflated tree; bind casts it to LinearLayout, so a layout whose root is another
   * view type fails there with a ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton btnContinueWatchingInfo;

  @NonNull
  public final Button btnPlayContinueWatching;

  @NonNull
  public final CardView cardTVODBadge;

  @NonNull
  public final CardView cardTVODDays;

  @NonNull
  public final MaterialCardView cvContinueWatching;

  @NonNull
  public final ImageView ivContinueItemBackground;

  @NonNull
  public final ProgressBar pbRemainingCompleted;

  @NonNull
  public final TextView tvRemainingTime;

  @NonNull
  public final TextView tvTVODBadge;

  @NonNull
  public final MaterialButton tvTVODDays;

  @NonNull
  public final TextView tvVideoTitleCategoryDiscovery;

  /**
   * Only bind calls this, after it has found every view, so no argument reaching here is null.
   */
  private ItemContinueWatchingBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton btnContinueWatchingInfo, @NonNull Button btnPlayContinueWatching,
      @NonNull CardView cardTVODBadge, @NonNull CardView cardTVODDays,
      @NonNull MaterialCardView cvContinueWatching, @NonNull ImageView ivContinueItemBackground,
      @NonNull ProgressBar pbRemainingCompleted, @NonNull TextView tvRemainingTime,
      @NonNull TextView tvTVODBadge, @NonNull MaterialButton tvTVODDays,
      @NonNull TextView tvVideoTitleCategoryDiscovery) {
    this.rootView = rootView;
    this.btnContinueWatchingInfo = btnContinueWatchingInfo;
    this.btnPlayContinueWatching = btnPlayContinueWatching;
    this.cardTVODBadge = cardTVODBadge;
    this.cardTVODDays = cardTVODDays;
    this.cvContinueWatching = cvContinueWatching;
    this.ivContinueItemBackground = ivContinueItemBackground;
    this.pbRemainingCompleted = pbRemainingCompleted;
    this.tvRemainingTime = tvRemainingTime;
    this.tvTVODBadge = tvTVODBadge;
    this.tvTVODDays = tvTVODDays;
    this.tvVideoTitleCategoryDiscovery = tvVideoTitleCategoryDiscovery;
  }

  /**
   * Returns the same root object that was passed to bind, not a fresh lookup.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment, so the root gets no layout params from a container;
   * use the three-argument form when the view will sit inside a known ViewGroup.
   */
  @NonNull
  public static ItemContinueWatchingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemContinueWatchingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false to the inflater and attaches by hand afterwards; the parent is still
    // handed in so the inflater can build layout params for it. When attachToParent is true the
    // parent must not be null, since addView is called on it directly.
    View root = inflater.inflate(R.layout.item_continue_watching, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Whether or not the root was attached, the lookups run against the new root, so attaching
    // does not change which views are found.
    return bind(root);
  }

  @NonNull
  public static ItemContinueWatchingBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error below.
    int id;
    missingId: {
      // Each step records the id before the lookup, so when a lookup returns null the id of that
      // exact view is what reaches the error message.
      id = R.id.btnContinueWatchingInfo;
      ImageButton btnContinueWatchingInfo = ViewBindings.findChildViewById(rootView, id);
      if (btnContinueWatchingInfo == null) {
        break missingId;
      }

      id = R.id.btnPlayContinueWatching;
      Button btnPlayContinueWatching = ViewBindings.findChildViewById(rootView, id);
      if (btnPlayContinueWatching == null) {
        break missingId;
      }

      id = R.id.cardTVODBadge;
      CardView cardTVODBadge = ViewBindings.findChildViewById(rootView, id);
      if (cardTVODBadge == null) {
        break missingId;
      }

      id = R.id.cardTVODDays;
      CardView cardTVODDays = ViewBindings.findChildViewById(rootView, id);
      if (cardTVODDays == null) {
        break missingId;
      }

      id = R.id.cvContinueWatching;
      MaterialCardView cvContinueWatching = ViewBindings.findChildViewById(rootView, id);
      if (cvContinueWatching == null) {
        break missingId;
      }

      id = R.id.ivContinueItemBackground;
      ImageView ivContinueItemBackground = ViewBindings.findChildViewById(rootView, id);
      if (ivContinueItemBackground == null) {
        break missingId;
      }

      id = R.id.pbRemainingCompleted;
      ProgressBar pbRemainingCompleted = ViewBindings.findChildViewById(rootView, id);
      if (pbRemainingCompleted == null) {
        break missingId;
      }

      id = R.id.tvRemainingTime;
      TextView tvRemainingTime = ViewBindings.findChildViewById(rootView, id);
      if (tvRemainingTime == null) {
        break missingId;
      }

      id = R.id.tvTVODBadge;
      TextView tvTVODBadge = ViewBindings.findChildViewById(rootView, id);
      if (tvTVODBadge == null) {
        break missingId;
      }

      id = R.id.tvTVODDays;
      MaterialButton tvTVODDays = ViewBindings.findChildViewById(rootView, id);
      if (tvTVODDays == null) {
        break missingId;
      }

      id = R.id.tvVideoTitleCategoryDiscovery;
      TextView tvVideoTitleCategoryDiscovery = ViewBindings.findChildViewById(rootView, id);
      if (tvVideoTitleCategoryDiscovery == null) {
        break missingId;
      }

      // Reached only when all eleven lookups succeeded; the root is cast only now, so a root that
      // is not a LinearLayout throws ClassCastException even though every child was found.
      return new ItemContinueWatchingBinding((LinearLayout) rootView, btnContinueWatchingInfo,
          btnPlayContinueWatching, cardTVODBadge, cardTVODDays, cvContinueWatching,
          ivContinueItemBackground, pbRemainingCompleted, tvRemainingTime, tvTVODBadge, tvTVODDays,
          tvVideoTitleCategoryDiscovery);
    }
    // Only the first missing view in lookup order is reported, even if several are absent. For
    // example, if tvRemainingTime is the first one absent, the message reads "Missing required
    // view with ID: com.pellefen.pellefen:id/tvRemainingTime".
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here, rather than returning null, keeps the @NonNull contract of bind.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
