package com.pellefen.pellefen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.pellefen.pellefen.R;

/**
 * Holds typed references to the views of activity_geoblock. All three public fields are non-null
 * once bind returns.
 */
public final class ActivityGeoblockBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton retryButton;

  @NonNull
  public final ImageButton socialFacebook;

  @NonNull
  public final ImageButton socialInstagram;

  private ActivityGeoblockBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton retryButton, @NonNull ImageButton socialFacebook,
      @NonNull ImageButton socialInstagram) {
    this.rootView = rootView;
    this.retryButton = retryButton;
    this.socialFacebook = socialFacebook;
    this.socialInstagram = socialInstagram;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGeoblockBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGeoblockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_geoblock, parent, false);
    // Inflated unattached and added here, so the root is attached at most once. Passing true
    // with a null parent throws at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGeoblockBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id first, so a break reports the view that was just missed.
    missingId: {
      id = R.id.retryButton;
      MaterialButton retryButton = ViewBindings.findChildViewById(rootView, id);
      if (retryButton == null) {
        break missingId;
      }

      id = R.id.socialFacebook;
      ImageButton socialFacebook = ViewBindings.findChildViewById(rootView, id);
      if (socialFacebook == null) {
        break missingId;
      }

      id = R.id.socialInstagram;
      ImageButton socialInstagram = ViewBindings.findChildViewById(rootView, id);
      if (socialInstagram == null) {
        break missingId;
      }

      return new ActivityGeoblockBinding((LinearLayout) rootView, retryButton, socialFacebook,
          socialInstagram);
    }
    // id still holds the lookup that failed, so the message names that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
