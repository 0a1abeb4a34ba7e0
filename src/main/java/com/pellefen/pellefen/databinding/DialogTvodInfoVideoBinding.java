/*
 * Holds typed references to the views of the dialog_tvod_info_video layout, whose root is a
 * ConstraintLayout: two buttons, a card view, an image view, a RelativeLayout and a video
 * PlayerView. inflate builds the tree and passes the root to bind, which finds each of the six
 * children by ID in declaration order. The first absent child stops bind with an exception naming
 * its resource; only when all are present does bind call the private constructor, so every public
 * field is non-null.
 */
package com.pellefen.pellefen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bitmovin.player.PlayerView;
import com.google.android.material.button.MaterialButton;
import com.pellefen.pellefen.R;

public final class DialogTvodInfoVideoBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the view that inflate attaches to a parent when asked to.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnClose;

  @NonNull
  public final MaterialButton btnVolume;

  @NonNull
  public final CardView cvInfo;

  @NonNull
  public final ImageView ivInfo;

  @NonNull
  public final RelativeLayout lyPlayer;

  /**
   * Found by ID like the other children, so the layout must declare a PlayerView with this ID or
   * bind fails; how playback is driven is left to the code that uses this binding.
   */
  @NonNull
  public final PlayerView playerView;

  private DialogTvodInfoVideoBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnClose, @NonNull MaterialButton btnVolume, @NonNull CardView cvInfo,
      @NonNull ImageView ivInfo, @NonNull RelativeLayout lyPlayer, @NonNull PlayerView playerView) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.btnVolume = btnVolume;
    this.cvInfo = cvInfo;
    this.ivInfo = ivInfo;
    this.lyPlayer = lyPlayer;
    this.playerView = playerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogTvodInfoVideoBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogTvodInfoVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach, so the root is added only by the explicit addView
    // below, and only once.
    View root = inflater.inflate(R.layout.dialog_tvod_info_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogTvodInfoVideoBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.btnClose;
      // Searches below the root only; if the root is not a ViewGroup the search returns null and
      // bind fails here, with btnClose named as missing.
      MaterialButton btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btnVolume;
      MaterialButton btnVolume = ViewBindings.findChildViewById(rootView, id);
      if (btnVolume == null) {
        break missingId;
      }

      id = R.id.cvInfo;
      CardView cvInfo = ViewBindings.findChildViewById(rootView, id);
      if (cvInfo == null) {
        break missingId;
      }

      id = R.id.ivInfo;
      ImageView ivInfo = ViewBindings.findChildViewById(rootView, id);
      if (ivInfo == null) {
        break missingId;
      }

      id = R.id.lyPlayer;
      RelativeLayout lyPlayer = ViewBindings.findChildViewById(rootView, id);
      if (lyPlayer == null) {
        break missingId;
      }

      id = R.id.playerView;
      // A view with this ID that is not a PlayerView fails the inferred cast with
      // ClassCastException rather than reaching the null check.
      PlayerView playerView = ViewBindings.findChildViewById(rootView, id);
      if (playerView == null) {
        break missingId;
      }

      // Reached only after all six lookups succeed; a root that is not a ConstraintLayout throws
      // ClassCastException here.
      return new DialogTvodInfoVideoBinding((ConstraintLayout) rootView, btnClose, btnVolume,
          cvInfo, ivInfo, lyPlayer, playerView);
    }
    // Turns the numeric ID into its resource name for the exception message; getResourceName
    // throws on its own if the ID is unknown to the root's resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
