package com.pellefen.pellefen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.pellefen.pellefen.R;

/**
 * Holds typed references to the views of activity_checkout. bind either returns with all of them
 * non-null or throws.
 */
public final class ActivityCheckoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout boxCheckoutButtonsFailure;

  @NonNull
  public final LinearLayout boxCheckoutButtonsSuccess;

  @NonNull
  public final LinearLayout boxSeasonCheckout;

  @NonNull
  public final ImageButton btnBack;

  @NonNull
  public final MaterialButton btnCheckoutBack;

  @NonNull
  public final MaterialButton btnCheckoutRetry;

  @NonNull
  public final MaterialButton btnCheckoutTicket;

  @NonNull
  public final MaterialButton btnCheckoutWatch;

  @NonNull
  public final MaterialButton btnGoCheckout;

  @NonNull
  public final MaterialButton btnGoCheckoutSeason;

  @NonNull
  public final ImageView ivCheckout;

  @NonNull
  public final LinearLayout lyCheckout;

  @NonNull
  public final RelativeLayout lyWebview;

  @NonNull
  public final TextView tvCheckoutName;

  @NonNull
  public final TextView tvTitleCheckout;

  @NonNull
  public final WebView wvCheckout;

  private ActivityCheckoutBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout boxCheckoutButtonsFailure,
      @NonNull LinearLayout boxCheckoutButtonsSuccess, @NonNull LinearLayout boxSeasonCheckout,
      @NonNull ImageButton btnBack, @NonNull MaterialButton btnCheckoutBack,
      @NonNull MaterialButton btnCheckoutRetry, @NonNull MaterialButton btnCheckoutTicket,
      @NonNull MaterialButton btnCheckoutWatch, @NonNull MaterialButton btnGoCheckout,
      @NonNull MaterialButton btnGoCheckoutSeason, @NonNull ImageView ivCheckout,
      @NonNull LinearLayout lyCheckout, @NonNull RelativeLayout lyWebview,
      @NonNull TextView tvCheckoutName, @NonNull TextView tvTitleCheckout,
      @NonNull WebView wvCheckout) {
    this.rootView = rootView;
    this.boxCheckoutButtonsFailure = boxCheckoutButtonsFailure;
    this.boxCheckoutButtonsSuccess = boxCheckoutButtonsSuccess;
    this.boxSeasonCheckout = boxSeasonCheckout;
    this.btnBack = btnBack;
    this.btnCheckoutBack = btnCheckoutBack;
    this.btnCheckoutRetry = btnCheckoutRetry;
    this.btnCheckoutTicket = btnCheckoutTicket;
    this.btnCheckoutWatch = btnCheckoutWatch;
    this.btnGoCheckout = btnGoCheckout;
    this.btnGoCheckoutSeason = btnGoCheckoutSeason;
    this.ivCheckout = ivCheckout;
    this.lyCheckout = lyCheckout;
    this.lyWebview = lyWebview;
    this.tvCheckoutName = tvCheckoutName;
    this.tvTitleCheckout = tvTitleCheckout;
    this.wvCheckout = wvCheckout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCheckoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCheckoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_checkout, parent, false);
    // Inflated unattached and added here, so the root is attached at most once. Passing true
    // with a null parent throws at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCheckoutBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id first, so a break reports the view that was just missed.
    missingId: {
      id = R.id.boxCheckoutButtonsFailure;
      LinearLayout boxCheckoutButtonsFailure = ViewBindings.findChildViewById(rootView, id);
      if (boxCheckoutButtonsFailure == null) {
        break missingId;
      }

      id = R.id.boxCheckoutButtonsSuccess;
      LinearLayout boxCheckoutButtonsSuccess = ViewBindings.findChildViewById(rootView, id);
      if (boxCheckoutButtonsSuccess == null) {
        break missingId;
      }

      id = R.id.boxSeasonCheckout;
      LinearLayout boxSeasonCheckout = ViewBindings.findChildViewById(rootView, id);
      if (boxSeasonCheckout == null) {
        break missingId;
      }

      id = R.id.btnBack;
      ImageButton btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btnCheckoutBack;
      MaterialButton btnCheckoutBack = ViewBindings.findChildViewById(rootView, id);
      if (btnCheckoutBack == null) {
        break missingId;
      }

      id = R.id.btnCheckoutRetry;
      MaterialButton btnCheckoutRetry = ViewBindings.findChildViewById(rootView, id);
      if (btnCheckoutRetry == null) {
        break missingId;
      }

      id = R.id.btnCheckoutTicket;
      MaterialButton btnCheckoutTicket = ViewBindings.findChildViewById(rootView, id);
      if (btnCheckoutTicket == null) {
        break missingId;
      }

      id = R.id.btnCheckoutWatch;
      MaterialButton btnCheckoutWatch = ViewBindings.findChildViewById(rootView, id);
      if (btnCheckoutWatch == null) {
        break missingId;
      }

      id = R.id.btnGoCheckout;
      MaterialButton btnGoCheckout = ViewBindings.findChildViewById(rootView, id);
      if (btnGoCheckout == null) {
        break missingId;
      }

      id = R.id.btnGoCheckoutSeason;
      MaterialButton btnGoCheckoutSeason = ViewBindings.findChildViewById(rootView, id);
      if (btnGoCheckoutSeason == null) {
        break missingId;
      }

      id = R.id.ivCheckout;
      ImageView ivCheckout = ViewBindings.findChildViewById(rootView, id);
      if (ivCheckout == null) {
        break missingId;
      }

      id = R.id.lyCheckout;
      LinearLayout lyCheckout = ViewBindings.findChildViewById(rootView, id);
      if (lyCheckout == null) {
        break missingId;
      }

      id = R.id.lyWebview;
      RelativeLayout lyWebview = ViewBindings.findChildViewById(rootView, id);
      if (lyWebview == null) {
        break missingId;
      }

      id = R.id.tvCheckoutName;
      TextView tvCheckoutName = ViewBindings.findChildViewById(rootView, id);
      if (tvCheckoutName == null) {
        break missingId;
      }

      id = R.id.tvTitleCheckout;
      TextView tvTitleCheckout = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleCheckout == null) {
        break missingId;
      }

      id = R.id.wvCheckout;
      WebView wvCheckout = ViewBindings.findChildViewById(rootView, id);
      if (wvCheckout == null) {
        break missingId;
      }

      return new ActivityCheckoutBinding((LinearLayout) rootView, boxCheckoutButtonsFailure,
          boxCheckoutButtonsSuccess, boxSeasonCheckout, btnBack, btnCheckoutBack, btnCheckoutRetry,
          btnCheckoutTicket, btnCheckoutWatch, btnGoCheckout, btnGoCheckoutSeason, ivCheckout,
          lyCheckout, lyWebview, tvCheckoutName, tvTitleCheckout, wvCheckout);
    }
    // id still holds the lookup that failed, so the message names that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
