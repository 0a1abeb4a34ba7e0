/*
 * Gives typed references to the views of the activity_player layout, already looked up. The
 * inflate methods build the view tree from that layout and pass its root to bind. bind finds each
 * required child by id, wraps the nested suggested-episode item in its own binding, and only then
 * calls the private constructor. A binding is therefore either complete or not made at all: the
 * first required view that cannot be found stops bind with an exception naming its id. The fields
 * are final and never reassigned, so they keep pointing at the views of the tree they were bound
 * from.
 */
package com.pellefen.pellefen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.mediarouter.app.MediaRouteButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.bitmovin.player.PlayerView;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.pellefen.pellefen.R;

/**
 * Implements ViewBinding with the outer ConstraintLayout as the root, and callers read the public
 * fields directly instead of searching the tree themselves.
 */
public final class ActivityPlayerBinding implements ViewBinding {
  /**
   * Kept private and handed out only through getRoot; it holds the same object as the parentPlayer
   * field.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final PlayerView bitmovinPlayerView;

  @NonNull
  public final MaterialButton btnPlayerTrailer;

  @NonNull
  public final MaterialButton buttonBack;

  @NonNull
  public final MediaRouteButton buttonChromecast;

  @NonNull
  public final MaterialCardView buttonNextEp;

  @NonNull
  public final ImageButton buttonSubtitle;

  @NonNull
  public final MaterialButton buttonToStart;

  @NonNull
  public final LinearLayout containerSuggestEpisode;

  @NonNull
  public final TextView durationView;

  /**
   * Not a view but the binding of the nested suggested-episode layout, built from the view bind
   * found under the itemSuggestEpisode id; that layout's own views are reached through this
   * object.
   */
  @NonNull
  public final ItemSuggestEpisodeBinding itemSuggestEpisode;

  @NonNull
  public final RelativeLayout loader;

  @NonNull
  public final LottieAnimationView loaderLottie;

  /**
   * Refers to the same ConstraintLayout as rootView, because bind puts the root itself into this
   * slot instead of looking up a child.
   */
  @NonNull
  public final ConstraintLayout parentPlayer;

  @NonNull
  public final ImageButton playButton;

  @NonNull
  public final RelativeLayout playerContainer;

  @NonNull
  public final LinearLayout playerControl;

  @NonNull
  public final TextView playerSerieTitle;

  @NonNull
  public final TextView playerTitle;

  @NonNull
  public final RelativeLayout playerUI;

  @NonNull
  public final TextView positionView;

  @NonNull
  public final ImageView pellefenLogo;

  @NonNull
  public final SeekBar seekbar;

  @NonNull
  public final RelativeLayout thumbnail;

  @NonNull
  public final ImageView thumbnailImg;

  private ActivityPlayerBinding(@NonNull ConstraintLayout rootView,
      @NonNull PlayerView bitmovinPlayerView, @NonNull MaterialButton btnPlayerTrailer,
      @NonNull MaterialButton buttonBack, @NonNull MediaRouteButton buttonChromecast,
      @NonNull MaterialCardView buttonNextEp, @NonNull ImageButton buttonSubtitle,
      @NonNull MaterialButton buttonToStart, @NonNull LinearLayout containerSuggestEpisode,
      @NonNull TextView durationView, @NonNull ItemSuggestEpisodeBinding itemSuggestEpisode,
      @NonNull RelativeLayout loader, @NonNull LottieAnimationView loaderLottie,
      @NonNull ConstraintLayout parentPlayer, @NonNull ImageButton playButton,
      @NonNull RelativeLayout playerContainer, @NonNull LinearLayout playerControl,
      @NonNull TextView playerSerieTitle, @NonNull TextView playerTitle,
      @NonNull RelativeLayout playerUI, @NonNull TextView positionView, @NonNull ImageView pellefenLogo,
      @NonNull SeekBar seekbar, @NonNull RelativeLayout thumbnail, @NonNull ImageView thumbnailImg) {
    this.rootView = rootView;
    this.bitmovinPlayerView = bitmovinPlayerView;
    this.btnPlayerTrailer = btnPlayerTrailer;
    this.buttonBack = buttonBack;
    this.buttonChromecast = buttonChromecast;
    this.buttonNextEp = buttonNextEp;
    this.buttonSubtitle = buttonSubtitle;
    this.buttonToStart = buttonToStart;
    this.containerSuggestEpisode = containerSuggestEpisode;
    this.durationView = durationView;
    this.itemSuggestEpisode = itemSuggestEpisode;
    this.loader = loader;
    this.loaderLottie = loaderLottie;
    this.parentPlayer = parentPlayer;
    this.playButton = playButton;
    this.playerContainer = playerContainer;
    this.playerControl = playerControl;
    this.playerSerieTitle = playerSerieTitle;
    this.playerTitle = playerTitle;
    this.playerUI = playerUI;
    this.positionView = positionView;
    this.pellefenLogo = pellefenLogo;
    this.seekbar = seekbar;
    this.thumbnail = thumbnail;
    this.thumbnailImg = thumbnailImg;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and the tree stays
   * detached until the caller adds it somewhere.
   */
  @NonNull
  public static ActivityPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root against it;
    // attaching is left to the explicit addView below.
    View root = inflater.inflate(R.layout.activity_player, parent, false);
    // Requesting attachment with a null parent throws a NullPointerException here, since parent is
    // dereferenced without a check.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding happens after any attachment, so a failed lookup throws while the view is already
    // added to parent.
    return bind(root);
  }

  /**
   * rootView must be a ConstraintLayout holding the activity_player children; a root of another
   * type passes the earlier lookups and then fails the cast below with a ClassCastException.
   */
  @NonNull
  public static ActivityPlayerBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error below.
    int id;
    // Lookups run in a fixed order and the first null ends the block, so if both loader and
    // seekbar were absent the message would name only loader.
    missingId: {
      id = R.id.bitmovinPlayerView;
      PlayerView bitmovinPlayerView = ViewBindings.findChildViewById(rootView, id);
      if (bitmovinPlayerView == null) {
        break missingId;
      }

      id = R.id.btnPlayerTrailer;
      MaterialButton btnPlayerTrailer = ViewBindings.findChildViewById(rootView, id);
      if (btnPlayerTrailer == null) {
        break missingId;
      }

      id = R.id.buttonBack;
      MaterialButton buttonBack = ViewBindings.findChildViewById(rootView, id);
      if (buttonBack == null) {
        break missingId;
      }

      id = R.id.buttonChromecast;
      MediaRouteButton buttonChromecast = ViewBindings.findChildViewById(rootView, id);
      if (buttonChromecast == null) {
        break missingId;
      }

      id = R.id.buttonNextEp;
      MaterialCardView buttonNextEp = ViewBindings.findChildViewById(rootView, id);
      if (buttonNextEp == null) {
        break missingId;
      }

      id = R.id.buttonSubtitle;
      ImageButton buttonSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (buttonSubtitle == null) {
        break missingId;
      }

      id = R.id.buttonToStart;
      MaterialButton buttonToStart = ViewBindings.findChildViewById(rootView, id);
      if (buttonToStart == null) {
        break missingId;
      }

      id = R.id.containerSuggestEpisode;
      LinearLayout containerSuggestEpisode = ViewBindings.findChildViewById(rootView, id);
      if (containerSuggestEpisode == null) {
        break missingId;
      }

      id = R.id.durationView;
      TextView durationView = ViewBindings.findChildViewById(rootView, id);
      if (durationView == null) {
        break missingId;
      }

      // Found as a plain View because its typed form is the nested binding built next, not a
      // widget class.
      id = R.id.itemSuggestEpisode;
      View itemSuggestEpisode = ViewBindings.findChildViewById(rootView, id);
      if (itemSuggestEpisode == null) {
        break missingId;
      }
      ItemSuggestEpisodeBinding binding_itemSuggestEpisode = ItemSuggestEpisodeBinding.bind(itemSuggestEpisode);

      id = R.id.loader;
      RelativeLayout loader = ViewBindings.findChildViewById(rootView, id);
      if (loader == null) {
        break missingId;
      }

      id = R.id.loaderLottie;
      LottieAnimationView loaderLottie = ViewBindings.findChildViewById(rootView, id);
      if (loaderLottie == null) {
        break missingId;
      }

      // No lookup and no id change here: the root itself fills this slot, which is why rootView
      // must be a ConstraintLayout.
      ConstraintLayout parentPlayer = (ConstraintLayout) rootView;

      id = R.id.playButton;
      ImageButton playButton = ViewBindings.findChildViewById(rootView, id);
      if (playButton == null) {
        break missingId;
      }

      id = R.id.playerContainer;
      RelativeLayout playerContainer = ViewBindings.findChildViewById(rootView, id);
      if (playerContainer == null) {
        break missingId;
      }

      id = R.id.playerControl;
      LinearLayout playerControl = ViewBindings.findChildViewById(rootView, id);
      if (playerControl == null) {
        break missingId;
      }

      id = R.id.playerSerieTitle;
      TextView playerSerieTitle = ViewBindings.findChildViewById(rootView, id);
      if (playerSerieTitle == null) {
        break missingId;
      }

      id = R.id.playerTitle;
      TextView playerTitle = ViewBindings.findChildViewById(rootView, id);
      if (playerTitle == null) {
        break missingId;
      }

      id = R.id.playerUI;
      RelativeLayout playerUI = ViewBindings.findChildViewById(rootView, id);
      if (playerUI == null) {
        break missingId;
      }

      id = R.id.positionView;
      TextView positionView = ViewBindings.findChildViewById(rootView, id);
      if (positionView == null) {
        break missingId;
      }

      id = R.id.pellefenLogo;
      ImageView pellefenLogo = ViewBindings.findChildViewById(rootView, id);
      if (pellefenLogo == null) {
        break missingId;
      }

      id = R.id.seekbar;
      SeekBar seekbar = ViewBindings.findChildViewById(rootView, id);
      if (seekbar == null) {
        break missingId;
      }

      id = R.id.thumbnail;
      RelativeLayout thumbnail = ViewBindings.findChildViewById(rootView, id);
      if (thumbnail == null) {
        break missingId;
      }

      id = R.id.thumbnailImg;
      ImageView thumbnailImg = ViewBindings.findChildViewById(rootView, id);
      if (thumbnailImg == null) {
        break missingId;
      }

      // rootView is passed twice, once as the binding root and once as parentPlayer.
      return new ActivityPlayerBinding((ConstraintLayout) rootView, bitmovinPlayerView,
          btnPlayerTrailer, buttonBack, buttonChromecast, buttonNextEp, buttonSubtitle,
          buttonToStart, containerSuggestEpisode, durationView, binding_itemSuggestEpisode, loader,
          loaderLottie, parentPlayer, playButton, playerContainer, playerControl, playerSerieTitle,
          playerTitle, playerUI, positionView, pellefenLogo, seekbar, thumbnail, thumbnailImg);
    }
    // Reached only through a break, when id still holds the identifier whose lookup returned null;
    // getResourceName turns that number into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown instead of returning null, so no caller ever holds a binding with an absent view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
