/*
 * Wraps one inflated item_suggest_episode layout in an object whose final fields hold its views,
 * so callers reach each view by field instead of repeated id lookups. Both inflate overloads build
 * the view tree and hand it to bind, and bind can also be called alone on a tree inflated
 * elsewhere. bind finds the twelve child views before the private constructor runs, so an instance
 * exists only when all were found; otherwise it throws, naming the first missing id. The root
 * LinearLayout is exposed both through getRoot and as containerItemSuggestEpisode.
 */
package com.pellefen.pellefen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.pellefen.pellefen.R;

public final class ItemSuggestEpisodeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton btnSeeCredits;

  @NonNull
  public final LinearLayout containerItemSuggestEpisode;

  @NonNull
  public final MaterialCardView cvImageEpisode;

  @NonNull
  public final MaterialCardView cvNextEpisode;

  @NonNull
  public final FrameLayout frameLayoutNextEpisode;

  @NonNull
  public final ImageView ivItemSuggestEpisode;

  @NonNull
  public final ProgressBar progressBarNext;

  @NonNull
  public final TextView textViewButton;

  @NonNull
  public final TextView tvDescriptionSuggestEpisode;

  @NonNull
  public final TextView tvDurationSuggestEpisode;

  @NonNull
  public final TextView tvEpisodeTitleWithoutImage;

  @NonNull
  public final TextView tvNameSuggestEpisode;

  @NonNull
  public final TextView tvTitleSuggestEpisode;

  /**
   * Private so that instances come only from bind, which has already checked every view argument
   * for null.
   */
  private ItemSuggestEpisodeBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton btnSeeCredits, @NonNull LinearLayout containerItemSuggestEpisode,
      @NonNull MaterialCardView cvImageEpisode, @NonNull MaterialCardView cvNextEpisode,
      @NonNull FrameLayout frameLayoutNextEpisode, @NonNull ImageView ivItemSuggestEpisode,
      @NonNull ProgressBar progressBarNext, @NonNull TextView textViewButton,
      @NonNull TextView tvDescriptionSuggestEpisode, @NonNull TextView tvDurationSuggestEpisode,
      @NonNull TextView tvEpisodeTitleWithoutImage, @NonNull TextView tvNameSuggestEpisode,
      @NonNull TextView tvTitleSuggestEpisode) {
    this.rootView = rootView;
    this.btnSeeCredits = btnSeeCredits;
    this.containerItemSuggestEpisode = containerItemSuggestEpisode;
    this.cvImageEpisode = cvImageEpisode;
    this.cvNextEpisode = cvNextEpisode;
    this.frameLayoutNextEpisode = frameLayoutNextEpisode;
    this.ivItemSuggestEpisode = ivItemSuggestEpisode;
    this.progressBarNext = progressBarNext;
    this.textViewButton = textViewButton;
    this.tvDescriptionSuggestEpisode = tvDescriptionSuggestEpisode;
    this.tvDurationSuggestEpisode = tvDurationSuggestEpisode;
    this.tvEpisodeTitleWithoutImage = tvEpisodeTitleWithoutImage;
    this.tvNameSuggestEpisode = tvNameSuggestEpisode;
    this.tvTitleSuggestEpisode = tvTitleSuggestEpisode;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSuggestEpisodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSuggestEpisodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root's layout params are built for it; attachToRoot is
    // always false so inflate returns the layout root rather than the parent, and attaching
    // happens separately below. When attachToParent is true the parent must be non-null, or
    // addView throws NullPointerException.
    View root = inflater.inflate(R.layout.item_suggest_episode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSuggestEpisodeBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup breaks out of this labeled block on null with id still set to that lookup,
    // skipping the constructor; the block otherwise ends in a return, so reaching the code after
    // it always means a missing view. Lookups run in field order, so if both cvNextEpisode and
    // progressBarNext are absent, only cvNextEpisode is reported.
    missingId: {
      id = R.id.btnSeeCredits;
      MaterialButton btnSeeCredits = ViewBindings.findChildViewById(rootView, id);
      if (btnSeeCredits == null) {
        break missingId;
      }

      // The root itself serves as this container; a root that is not a LinearLayout fails here
      // with ClassCastException.
      LinearLayout containerItemSuggestEpisode = (LinearLayout) rootView;

      id = R.id.cvImageEpisode;
      MaterialCardView cvImageEpisode = ViewBindings.findChildViewById(rootView, id);
      if (cvImageEpisode == null) {
        break missingId;
      }

      id = R.id.cvNextEpisode;
      MaterialCardView cvNextEpisode = ViewBindings.findChildViewById(rootView, id);
      if (cvNextEpisode == null) {
        break missingId;
      }

      id = R.id.frameLayoutNextEpisode;
      FrameLayout frameLayoutNextEpisode = ViewBindings.findChildViewById(rootView, id);
      if (frameLayoutNextEpisode == null) {
        break missingId;
      }

      id = R.id.ivItemSuggestEpisode;
      ImageView ivItemSuggestEpisode = ViewBindings.findChildViewById(rootView, id);
      if (ivItemSuggestEpisode == null) {
        break missingId;
      }

      id = R.id.progressBarNext;
      ProgressBar progressBarNext = ViewBindings.findChildViewById(rootView, id);
      if (progressBarNext == null) {
        break missingId;
      }

      id = R.id.text_view_button;
      TextView textViewButton = ViewBindings.findChildViewById(rootView, id);
      if (textViewButton == null) {
        break missingId;
      }

      id = R.id.tvDescriptionSuggestEpisode;
      TextView tvDescriptionSuggestEpisode = ViewBindings.findChildViewById(rootView, id);
      if (tvDescriptionSuggestEpisode == null) {
        break missingId;
      }

      id = R.id.tvDurationSuggestEpisode;
      TextView tvDurationSuggestEpisode = ViewBindings.findChildViewById(rootView, id);
      if (tvDurationSuggestEpisode == null) {
        break missingId;
      }

      id = R.id.tvEpisodeTitleWithoutImage;
      TextView tvEpisodeTitleWithoutImage = ViewBindings.findChildViewById(rootView, id);
      if (tvEpisodeTitleWithoutImage == null) {
        break missingId;
      }

      id = R.id.tvNameSuggestEpisode;
      TextView tvNameSuggestEpisode = ViewBindings.findChildViewById(rootView, id);
      if (tvNameSuggestEpisode == null) {
        break missingId;
      }

      id = R.id.tvTitleSuggestEpisode;
      TextView tvTitleSuggestEpisode = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleSuggestEpisode == null) {
        break missingId;
      }

      return new ItemSuggestEpisodeBinding((LinearLayout) rootView, btnSeeCredits,
          containerItemSuggestEpisode, cvImageEpisode, cvNextEpisode, frameLayoutNextEpisode,
          ivItemSuggestEpisode, progressBarNext, textViewButton, tvDescriptionSuggestEpisode,
          tvDurationSuggestEpisode, tvEpisodeTitleWithoutImage, tvNameSuggestEpisode,
          tvTitleSuggestEpisode);
    }
    // getResourceName turns the numeric id into its full resource name for the message; throwing
    // instead of returning null keeps bind's @NonNull return.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
