/*
 * Collects typed references to the views of the bottom_sheet_movie_detail layout that the app's
 * code names, so callers can reach them without repeated ID lookups. A caller can inflate the
 * layout through either inflate overload, and both end in bind, or it can pass an already inflated
 * root straight to bind. bind looks up each child by its resource ID in a fixed order. It stops at
 * the first ID it cannot find and throws with that ID's resource name. If every lookup succeeds,
 * bind hands all the views to the private constructor, which stores them in final fields, and
 * getRoot returns the CoordinatorLayout at the top of the tree.
 */
package com.pellefen.pellefen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.bitmovin.player.PlayerView;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.pellefen.pellefen.R;

/**
 * Implements the ViewBinding contract, whose only requirement is getRoot. The constructor is
 * private, so every instance comes from bind, either directly or through inflate, and every field
 * is therefore checked non-null before it is stored.
 */
public final class BottomSheetMovieDetailBinding implements ViewBinding {
  /**
   * Top of the inflated tree, which getRoot returns. The same object is also stored in
   * containerSheetMovieDetail, because bind casts the root view instead of looking it up by ID.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Like every public view field here, this is final and assigned only in the constructor. It
   * keeps pointing at the view bind found for the life of this binding, so removing or replacing
   * that view in the tree later does not update the reference.
   */
  @NonNull
  public final AppBarLayout appbarSheetMovieDetail;

  /**
   * Declared as a LinearLayout even though it is used as a close control. Only LinearLayout and
   * View methods are available through this reference, so click handling has to go through View
   * listeners.
   */
  @NonNull
  public final LinearLayout btnCloseIconSheetDetail;

  @NonNull
  public final MaterialButton btnDeleteContinueWatching;

  @NonNull
  public final MaterialButton btnPlayMovieDetail;

  @NonNull
  public final MaterialButton btnTrailer;

  @NonNull
  public final MaterialButton btnVolume;

  /**
   * A plain androidx CardView. The card fields use two different classes, CardView and
   * MaterialCardView, so a layout change that swaps one class for the other must be matched by a
   * change to the field type and to the local variable in bind.
   */
  @NonNull
  public final CardView cardRemain;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbarSheetDetail;

  @NonNull
  public final LinearLayout containerButtons;

  @NonNull
  public final ConstraintLayout containerCast;

  @NonNull
  public final LinearLayout containerContinueAsk;

  @NonNull
  public final ConstraintLayout containerDirector;

  @NonNull
  public final LinearLayout containerExtras;

  @NonNull
  public final FrameLayout containerHeaderMovieDetail;

  @NonNull
  public final LinearLayout containerInfoGenreYear;

  @NonNull
  public final CardView containerOtherButtons;

  @NonNull
  public final LinearLayout containerProgressDetail;

  @NonNull
  public final ConstraintLayout containerRateMovieDetail;

  @NonNull
  public final ConstraintLayout containerScrollMovieDetail;

  /**
   * The same instance as rootView. bind fills this field by casting the root rather than searching
   * for it, so it can never differ from getRoot().
   */
  @NonNull
  public final CoordinatorLayout containerSheetMovieDetail;

  @NonNull
  public final ConstraintLayout containerSkeletonMovieDetail;

  @NonNull
  public final ConstraintLayout containerSkeletonMovieDetailHeader;

  @NonNull
  public final LinearLayout containerTitle;

  @NonNull
  public final CardView cvFeaturedDiscoveryRated;

  @NonNull
  public final CardView cvLikeDislike;

  @NonNull
  public final MaterialCardView cvMovieCategoryDiscovery3;

  @NonNull
  public final ConstraintLayout goSiteProfessionalDetail;

  /**
   * A ConstraintLayout Guideline, which is a view that is not drawn but positions the siblings
   * constrained to it. bind still requires it, so removing it from the layout makes bind throw.
   */
  @NonNull
  public final Guideline guideline4;

  @NonNull
  public final ImageView ivMovieDetailHeader;

  @NonNull
  public final ImageView ivMovieRateDislike;

  @NonNull
  public final ImageView ivMovieRateLike;

  @NonNull
  public final ImageView ivRateMovieDetail;

  @NonNull
  public final ImageView ivShareMovieDetail;

  /**
   * A Lottie animation view. Its animation state lives in this single instance, so playback
   * started through this reference persists until it is changed or the view is discarded.
   */
  @NonNull
  public final LottieAnimationView laFavoriteSheetMovie;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final RelativeLayout lyPlayer;

  @NonNull
  public final ConstraintLayout once;

  @NonNull
  public final ProgressBar pbRemainingCompletedDetail;

  /**
   * One of four ShimmerFrameLayout fields. Each one is a separate instance with its own shimmer
   * state, so starting or stopping the effect on one does not affect the others.
   */
  @NonNull
  public final ShimmerFrameLayout placeholderMovie;

  /**
   * The Bitmovin player's view. bind requires it like any other child, so the layout must contain
   * a view of exactly this class under this ID, or the typed assignment in bind fails.
   */
  @NonNull
  public final PlayerView playerView;

  @NonNull
  public final ConstraintLayout profesisonalDetailContactNumber;

  @NonNull
  public final RelativeLayout relativelayout;

  /**
   * A NestedScrollView, so it can scroll in coordination with a CoordinatorLayout parent that
   * supports nested scrolling.
   */
  @NonNull
  public final NestedScrollView scroll;

  @NonNull
  public final ShimmerFrameLayout shimmerDetailMovieHeader;

  @NonNull
  public final ShimmerFrameLayout shimmerMovieDetail;

  @NonNull
  public final ShimmerFrameLayout shimmerMovieDetailHeader;

  @NonNull
  public final ImageButton tbBackgroundIconCloseSheetDetail;

  @NonNull
  public final ImageButton tbIconCloseSheetDetail;

  @NonNull
  public final Toolbar toolbarSheetMovieDetail;

  @NonNull
  public final TextView trece;

  @NonNull
  public final TextView tres;

  @NonNull
  public final TextView tvCastInfoMovieDetail;

  @NonNull
  public final TextView tvCastTitleMovieDetail;

  @NonNull
  public final TextView tvDirectedByInfoMovieDetail;

  @NonNull
  public final TextView tvDirectedByTitleMovieDetail;

  @NonNull
  public final TextView tvFeaturedDiscoveryDuration;

  @NonNull
  public final TextView tvFeaturedDiscoveryGenre;

  @NonNull
  public final TextView tvFeaturedDiscoveryRated;

  @NonNull
  public final TextView tvFeaturedDiscoveryYear;

  @NonNull
  public final TextView tvGoSiteSearchDetailResult;

  @NonNull
  public final TextView tvMovieDetailDescription;

  @NonNull
  public final TextView tvProfessionalDetailCall;

  @NonNull
  public final TextView tvRateMovieDetail;

  @NonNull
  public final TextView tvRemain;

  @NonNull
  public final TextView tvRemainingTimeDetail;

  /**
   * Declared as a plain View despite the text-view style name. Setting text through this field
   * needs a cast, and that cast only succeeds if the layout really holds a TextView under this ID.
   */
  @NonNull
  public final View tvTitleCategoryDiscovery6;

  @NonNull
  public final TextView tvTitleVideoMovieDetail;

  @NonNull
  public final ConstraintLayout uno;

  /**
   * Declared as an ImageView although its name reads like a generic view, so image-specific calls
   * such as setting a drawable are available directly on it.
   */
  @NonNull
  public final ImageView viewBackgroundBlurMovieDetail;

  /**
   * This field and the gradient fields below are plain Views. Only View-level properties such as
   * background, alpha and visibility can be set on them without a cast.
   */
  @NonNull
  public final View viewBackgroundColorAlphaMovieDetail;

  @NonNull
  public final View viewGradientBackgroundBlurBottom;

  @NonNull
  public final View viewGradientBackgroundBlurTop;

  @NonNull
  public final View viewGradientFeaturedBottom;

  /**
   * Stores each argument in the field of the same name, in parameter order. Many parameters share
   * a type, for example dozens of TextViews, so bind must pass the arguments in exactly this
   * order. Swapping two arguments of the same type would still compile but would silently bind the
   * wrong views.
   */
  private BottomSheetMovieDetailBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appbarSheetMovieDetail, @NonNull LinearLayout btnCloseIconSheetDetail,
      @NonNull MaterialButton btnDeleteContinueWatching, @NonNull MaterialButton btnPlayMovieDetail,
      @NonNull MaterialButton btnTrailer, @NonNull MaterialButton btnVolume,
      @NonNull CardView cardRemain, @NonNull CollapsingToolbarLayout collapsingToolbarSheetDetail,
      @NonNull LinearLayout containerButtons, @NonNull ConstraintLayout containerCast,
      @NonNull LinearLayout containerContinueAsk, @NonNull ConstraintLayout containerDirector,
      @NonNull LinearLayout containerExtras,
      @NonNull FrameLayout containerHeaderMovieDetail, @NonNull LinearLayout containerInfoGenreYear,
      @NonNull CardView containerOtherButtons, @NonNull LinearLayout containerProgressDetail,
      @NonNull ConstraintLayout containerRateMovieDetail,
      @NonNull ConstraintLayout containerScrollMovieDetail,
      @NonNull CoordinatorLayout containerSheetMovieDetail,
      @NonNull ConstraintLayout containerSkeletonMovieDetail,
      @NonNull ConstraintLayout containerSkeletonMovieDetailHeader,
      @NonNull LinearLayout containerTitle, @NonNull CardView cvFeaturedDiscoveryRated,
      @NonNull CardView cvLikeDislike, @NonNull MaterialCardView cvMovieCategoryDiscovery3,
      @NonNull ConstraintLayout goSiteProfessionalDetail, @NonNull Guideline guideline4,
      @NonNull ImageView ivMovieDetailHeader, @NonNull ImageView ivMovieRateDislike,
      @NonNull ImageView ivMovieRateLike, @NonNull ImageView ivRateMovieDetail,
      @NonNull ImageView ivShareMovieDetail, @NonNull LottieAnimationView laFavoriteSheetMovie,
      @NonNull LinearLayout linearLayout, @NonNull RelativeLayout lyPlayer,
      @NonNull ConstraintLayout once, @NonNull ProgressBar pbRemainingCompletedDetail,
      @NonNull ShimmerFrameLayout placeholderMovie, @NonNull PlayerView playerView,
      @NonNull ConstraintLayout profesisonalDetailContactNumber,
      @NonNull RelativeLayout relativelayout, @NonNull NestedScrollView scroll,
      @NonNull ShimmerFrameLayout shimmerDetailMovieHeader,
      @NonNull ShimmerFrameLayout shimmerMovieDetail,
      @NonNull ShimmerFrameLayout shimmerMovieDetailHeader,
      @NonNull ImageButton tbBackgroundIconCloseSheetDetail,
      @NonNull ImageButton tbIconCloseSheetDetail, @NonNull Toolbar toolbarSheetMovieDetail,
      @NonNull TextView trece, @NonNull TextView tres, @NonNull TextView tvCastInfoMovieDetail,
      @NonNull TextView tvCastTitleMovieDetail,
      @NonNull TextView tvDirectedByInfoMovieDetail,
      @NonNull TextView tvDirectedByTitleMovieDetail,
      @NonNull TextView tvFeaturedDiscoveryDuration, @NonNull TextView tvFeaturedDiscoveryGenre,
      @NonNull TextView tvFeaturedDiscoveryRated, @NonNull TextView tvFeaturedDiscoveryYear,
      @NonNull TextView tvGoSiteSearchDetailResult, @NonNull TextView tvMovieDetailDescription,
      @NonNull TextView tvProfessionalDetailCall, @NonNull TextView tvRateMovieDetail,
      @NonNull TextView tvRemain, @NonNull TextView tvRemainingTimeDetail,
      @NonNull View tvTitleCategoryDiscovery6, @NonNull TextView tvTitleVideoMovieDetail,
      @NonNull ConstraintLayout uno, @NonNull ImageView viewBackgroundBlurMovieDetail,
      @NonNull View viewBackgroundColorAlphaMovieDetail,
      @NonNull View viewGradientBackgroundBlurBottom,
      @NonNull View viewGradientBackgroundBlurTop, @NonNull View viewGradientFeaturedBottom) {
    // The constructor does no null checks. It relies on bind having rejected every missing view
    // before this point, which is what makes the non-null annotations on the fields hold.
    this.rootView = rootView;
    this.appbarSheetMovieDetail = appbarSheetMovieDetail;
    this.btnCloseIconSheetDetail = btnCloseIconSheetDetail;
    this.btnDeleteContinueWatching = btnDeleteContinueWatching;
    this.btnPlayMovieDetail = btnPlayMovieDetail;
    this.btnTrailer = btnTrailer;
    this.btnVolume = btnVolume;
    this.cardRemain = cardRemain;
    this.collapsingToolbarSheetDetail = collapsingToolbarSheetDetail;
    this.containerButtons = containerButtons;
    this.containerCast = containerCast;
    this.containerContinueAsk = containerContinueAsk;
    this.containerDirector = containerDirector;
    this.containerExtras = containerExtras;
    this.containerHeaderMovieDetail = containerHeaderMovieDetail;
    this.containerInfoGenreYear = containerInfoGenreYear;
    this.containerOtherButtons = containerOtherButtons;
    this.containerProgressDetail = containerProgressDetail;
    this.containerRateMovieDetail = containerRateMovieDetail;
    this.containerScrollMovieDetail = containerScrollMovieDetail;
    this.containerSheetMovieDetail = containerSheetMovieDetail;
    this.containerSkeletonMovieDetail = containerSkeletonMovieDetail;
    this.containerSkeletonMovieDetailHeader = containerSkeletonMovieDetailHeader;
    this.containerTitle = containerTitle;
    this.cvFeaturedDiscoveryRated = cvFeaturedDiscoveryRated;
    this.cvLikeDislike = cvLikeDislike;
    this.cvMovieCategoryDiscovery3 = cvMovieCategoryDiscovery3;
    this.goSiteProfessionalDetail = goSiteProfessionalDetail;
    this.guideline4 = guideline4;
    this.ivMovieDetailHeader = ivMovieDetailHeader;
    this.ivMovieRateDislike = ivMovieRateDislike;
    this.ivMovieRateLike = ivMovieRateLike;
    this.ivRateMovieDetail = ivRateMovieDetail;
    this.ivShareMovieDetail = ivShareMovieDetail;
    this.laFavoriteSheetMovie = laFavoriteSheetMovie;
    this.linearLayout = linearLayout;
    this.lyPlayer = lyPlayer;
    this.once = once;
    this.pbRemainingCompletedDetail = pbRemainingCompletedDetail;
    this.placeholderMovie = placeholderMovie;
    this.playerView = playerView;
    this.profesisonalDetailContactNumber = profesisonalDetailContactNumber;
    this.relativelayout = relativelayout;
    this.scroll = scroll;
    this.shimmerDetailMovieHeader = shimmerDetailMovieHeader;
    this.shimmerMovieDetail = shimmerMovieDetail;
    this.shimmerMovieDetailHeader = shimmerMovieDetailHeader;
    this.tbBackgroundIconCloseSheetDetail = tbBackgroundIconCloseSheetDetail;
    this.tbIconCloseSheetDetail = tbIconCloseSheetDetail;
    this.toolbarSheetMovieDetail = toolbarSheetMovieDetail;
    this.trece = trece;
    this.tres = tres;
    this.tvCastInfoMovieDetail = tvCastInfoMovieDetail;
    this.tvCastTitleMovieDetail = tvCastTitleMovieDetail;
    this.tvDirectedByInfoMovieDetail = tvDirectedByInfoMovieDetail;
    this.tvDirectedByTitleMovieDetail = tvDirectedByTitleMovieDetail;
    this.tvFeaturedDiscoveryDuration = tvFeaturedDiscoveryDuration;
    this.tvFeaturedDiscoveryGenre = tvFeaturedDiscoveryGenre;
    this.tvFeaturedDiscoveryRated = tvFeaturedDiscoveryRated;
    this.tvFeaturedDiscoveryYear = tvFeaturedDiscoveryYear;
    this.tvGoSiteSearchDetailResult = tvGoSiteSearchDetailResult;
    this.tvMovieDetailDescription = tvMovieDetailDescription;
    this.tvProfessionalDetailCall = tvProfessionalDetailCall;
    this.tvRateMovieDetail = tvRateMovieDetail;
    this.tvRemain = tvRemain;
    this.tvRemainingTimeDetail = tvRemainingTimeDetail;
    this.tvTitleCategoryDiscovery6 = tvTitleCategoryDiscovery6;
    this.tvTitleVideoMovieDetail = tvTitleVideoMovieDetail;
    this.uno = uno;
    this.viewBackgroundBlurMovieDetail = viewBackgroundBlurMovieDetail;
    this.viewBackgroundColorAlphaMovieDetail = viewBackgroundColorAlphaMovieDetail;
    this.viewGradientBackgroundBlurBottom = viewGradientBackgroundBlurBottom;
    this.viewGradientBackgroundBlurTop = viewGradientBackgroundBlurTop;
    this.viewGradientFeaturedBottom = viewGradientFeaturedBottom;
  }

  /**
   * Returns the root CoordinatorLayout, which is the view a fragment or dialog would hand to the
   * framework as its content.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Convenience overload that inflates with no parent and without attaching. The returned root
   * therefore gets no layout params from a parent until the caller adds it somewhere.
   */
  @NonNull
  public static BottomSheetMovieDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates the layout, optionally adds it to the given parent, and then resolves all the named
   * children through bind. Any lookup failure inside bind surfaces from here as the same
   * NullPointerException.
   */
  @NonNull
  public static BottomSheetMovieDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false for attachToRoot, even when the caller wants the view attached. With
    // false, LayoutInflater returns the inflated layout root itself rather than the parent, which
    // is what bind needs. A non-null parent is still used to build suitable layout params for that
    // root.
    View root = inflater.inflate(R.layout.bottom_sheet_movie_detail, parent, false);
    // Attaching is done by hand only after inflation. With attachToParent true, parent must be
    // non-null, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // Runs after any attaching, so if bind throws, the root has already been added to the parent.
    return bind(root);
  }

  /**
   * Accepts a root that was inflated elsewhere. The root must be a CoordinatorLayout containing
   * every child ID listed below. Otherwise, the cast throws ClassCastException, or the labeled
   * block is exited and a NullPointerException names the first missing ID.
   */
  @NonNull
  public static BottomSheetMovieDetailBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that, after a break, it still holds the ID of the
    // lookup that failed, which the code after the block turns into a readable resource name.
    int id;
    // Labeled block used as a forward jump. Each failed lookup breaks out of the block to the
    // throw at its end, and only a full pass through every check reaches the return inside it.
    missingId: {
      // Each step first records the ID and then looks it up. Keeping that order is what makes the
      // error report the right name. For example, if btnCloseIconSheetDetail is missing, id still
      // holds its value when the break happens, and the exception names that ID.
      id = R.id.appbarSheetMovieDetail;
      // findChildViewById searches the children of rootView and their descendants, not rootView
      // itself. It returns null when nothing matches. Its generic return type means the assignment
      // casts to the declared class, so a view of a different class under this ID throws
      // ClassCastException here.
      AppBarLayout appbarSheetMovieDetail = ViewBindings.findChildViewById(rootView, id);
      if (appbarSheetMovieDetail == null) {
        break missingId;
      }

      id = R.id.btnCloseIconSheetDetail;
      LinearLayout btnCloseIconSheetDetail = ViewBindings.findChildViewById(rootView, id);
      if (btnCloseIconSheetDetail == null) {
        break missingId;
      }

      id = R.id.btnDeleteContinueWatching;
      MaterialButton btnDeleteContinueWatching = ViewBindings.findChildViewById(rootView, id);
      if (btnDeleteContinueWatching == null) {
        break missingId;
      }

      id = R.id.btnPlayMovieDetail;
      MaterialButton btnPlayMovieDetail = ViewBindings.findChildViewById(rootView, id);
      if (btnPlayMovieDetail == null) {
        break missingId;
      }

      id = R.id.btnTrailer;
      MaterialButton btnTrailer = ViewBindings.findChildViewById(rootView, id);
      if (btnTrailer == null) {
        break missingId;
      }

      id = R.id.btnVolume;
      MaterialButton btnVolume = ViewBindings.findChildViewById(rootView, id);
      if (btnVolume == null) {
        break missingId;
      }

      id = R.id.cardRemain;
      CardView cardRemain = ViewBindings.findChildViewById(rootView, id);
      if (cardRemain == null) {
        break missingId;
      }

      // A CollapsingToolbarLayout found by ID like the rest. bind checks only that it exists under
      // the root, not where it sits, so any parent-child arrangement in the layout satisfies it.
      id = R.id.collapsingToolbarSheetDetail;
      CollapsingToolbarLayout collapsingToolbarSheetDetail = ViewBindings.findChildViewById(rootView, id);
      if (collapsingToolbarSheetDetail == null) {
        break missingId;
      }

      id = R.id.containerButtons;
      LinearLayout containerButtons = ViewBindings.findChildViewById(rootView, id);
      if (containerButtons == null) {
        break missingId;
      }

      id = R.id.containerCast;
      ConstraintLayout containerCast = ViewBindings.findChildViewById(rootView, id);
      if (containerCast == null) {
        break missingId;
      }

      id = R.id.containerContinueAsk;
      LinearLayout containerContinueAsk = ViewBindings.findChildViewById(rootView, id);
      if (containerContinueAsk == null) {
        break missingId;
      }

      id = R.id.containerDirector;
      ConstraintLayout containerDirector = ViewBindings.findChildViewById(rootView, id);
      if (containerDirector == null) {
        break missingId;
      }

      id = R.id.containerExtras;
      LinearLayout containerExtras = ViewBindings.findChildViewById(rootView, id);
      if (containerExtras == null) {
        break missingId;
      }

      id = R.id.containerHeaderMovieDetail;
      FrameLayout containerHeaderMovieDetail = ViewBindings.findChildViewById(rootView, id);
      if (containerHeaderMovieDetail == null) {
        break missingId;
      }

      id = R.id.containerInfoGenreYear;
      LinearLayout containerInfoGenreYear = ViewBindings.findChildViewById(rootView, id);
      if (containerInfoGenreYear == null) {
        break missingId;
      }

      id = R.id.containerOtherButtons;
      CardView containerOtherButtons = ViewBindings.findChildViewById(rootView, id);
      if (containerOtherButtons == null) {
        break missingId;
      }

      id = R.id.containerProgressDetail;
      LinearLayout containerProgressDetail = ViewBindings.findChildViewById(rootView, id);
      if (containerProgressDetail == null) {
        break missingId;
      }

      id = R.id.containerRateMovieDetail;
      ConstraintLayout containerRateMovieDetail = ViewBindings.findChildViewById(rootView, id);
      if (containerRateMovieDetail == null) {
        break missingId;
      }

      id = R.id.containerScrollMovieDetail;
      ConstraintLayout containerScrollMovieDetail = ViewBindings.findChildViewById(rootView, id);
      if (containerScrollMovieDetail == null) {
        break missingId;
      }

      // The root is not looked up by ID because findChildViewById only searches below the root.
      // Instead it is cast directly, with no null check, since rootView is non-null by contract.
      // This cast throws ClassCastException if the layout's top element is not a
      // CoordinatorLayout.
      CoordinatorLayout containerSheetMovieDetail = (CoordinatorLayout) rootView;

      id = R.id.containerSkeletonMovieDetail;
      ConstraintLayout containerSkeletonMovieDetail = ViewBindings.findChildViewById(rootView, id);
      if (containerSkeletonMovieDetail == null) {
        break missingId;
      }

      id = R.id.containerSkeletonMovieDetailHeader;
      ConstraintLayout containerSkeletonMovieDetailHeader = ViewBindings.findChildViewById(rootView, id);
      if (containerSkeletonMovieDetailHeader == null) {
        break missingId;
      }

      id = R.id.containerTitle;
      LinearLayout containerTitle = ViewBindings.findChildViewById(rootView, id);
      if (containerTitle == null) {
        break missingId;
      }

      id = R.id.cvFeaturedDiscoveryRated;
      CardView cvFeaturedDiscoveryRated = ViewBindings.findChildViewById(rootView, id);
      if (cvFeaturedDiscoveryRated == null) {
        break missingId;
      }

      id = R.id.cvLikeDislike;
      CardView cvLikeDislike = ViewBindings.findChildViewById(rootView, id);
      if (cvLikeDislike == null) {
        break missingId;
      }

      id = R.id.cvMovieCategoryDiscovery3;
      MaterialCardView cvMovieCategoryDiscovery3 = ViewBindings.findChildViewById(rootView, id);
      if (cvMovieCategoryDiscovery3 == null) {
        break missingId;
      }

      id = R.id.goSiteProfessionalDetail;
      ConstraintLayout goSiteProfessionalDetail = ViewBindings.findChildViewById(rootView, id);
      if (goSiteProfessionalDetail == null) {
        break missingId;
      }

      // The Guideline helper is checked like any visible child, so even a non-drawing view's
      // absence aborts the whole bind.
      id = R.id.guideline4;
      Guideline guideline4 = ViewBindings.findChildViewById(rootView, id);
      if (guideline4 == null) {
        break missingId;
      }

      id = R.id.ivMovieDetailHeader;
      ImageView ivMovieDetailHeader = ViewBindings.findChildViewById(rootView, id);
      if (ivMovieDetailHeader == null) {
        break missingId;
      }

      id = R.id.ivMovieRateDislike;
      ImageView ivMovieRateDislike = ViewBindings.findChildViewById(rootView, id);
      if (ivMovieRateDislike == null) {
        break missingId;
      }

      id = R.id.ivMovieRateLike;
      ImageView ivMovieRateLike = ViewBindings.findChildViewById(rootView, id);
      if (ivMovieRateLike == null) {
        break missingId;
      }

      id = R.id.ivRateMovieDetail;
      ImageView ivRateMovieDetail = ViewBindings.findChildViewById(rootView, id);
      if (ivRateMovieDetail == null) {
        break missingId;
      }

      id = R.id.ivShareMovieDetail;
      ImageView ivShareMovieDetail = ViewBindings.findChildViewById(rootView, id);
      if (ivShareMovieDetail == null) {
        break missingId;
      }

      // The assignment to LottieAnimationView requires the layout to declare that exact class or a
      // subclass under this ID. A plain ImageView under the same ID would be found but would fail
      // the cast.
      id = R.id.laFavoriteSheetMovie;
      LottieAnimationView laFavoriteSheetMovie = ViewBindings.findChildViewById(rootView, id);
      if (laFavoriteSheetMovie == null) {
        break missingId;
      }

      id = R.id.linearLayout;
      LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.lyPlayer;
      RelativeLayout lyPlayer = ViewBindings.findChildViewById(rootView, id);
      if (lyPlayer == null) {
        break missingId;
      }

      id = R.id.once;
      ConstraintLayout once = ViewBindings.findChildViewById(rootView, id);
      if (once == null) {
        break missingId;
      }

      id = R.id.pbRemainingCompletedDetail;
      ProgressBar pbRemainingCompletedDetail = ViewBindings.findChildViewById(rootView, id);
      if (pbRemainingCompletedDetail == null) {
        break missingId;
      }

      id = R.id.placeholderMovie;
      ShimmerFrameLayout placeholderMovie = ViewBindings.findChildViewById(rootView, id);
      if (placeholderMovie == null) {
        break missingId;
      }

      // Requires the player library's own view class. Replacing it in the layout with another
      // player view would fail here at bind time rather than later when the player is used.
      id = R.id.playerView;
      PlayerView playerView = ViewBindings.findChildViewById(rootView, id);
      if (playerView == null) {
        break missingId;
      }

      id = R.id.profesisonalDetailContactNumber;
      ConstraintLayout profesisonalDetailContactNumber = ViewBindings.findChildViewById(rootView, id);
      if (profesisonalDetailContactNumber == null) {
        break missingId;
      }

      id = R.id.relativelayout;
      RelativeLayout relativelayout = ViewBindings.findChildViewById(rootView, id);
      if (relativelayout == null) {
        break missingId;
      }

      id = R.id.scroll;
      NestedScrollView scroll = ViewBindings.findChildViewById(rootView, id);
      if (scroll == null) {
        break missingId;
      }

      id = R.id.shimmerDetailMovieHeader;
      ShimmerFrameLayout shimmerDetailMovieHeader = ViewBindings.findChildViewById(rootView, id);
      if (shimmerDetailMovieHeader == null) {
        break missingId;
      }

      id = R.id.shimmerMovieDetail;
      ShimmerFrameLayout shimmerMovieDetail = ViewBindings.findChildViewById(rootView, id);
      if (shimmerMovieDetail == null) {
        break missingId;
      }

      id = R.id.shimmerMovieDetailHeader;
      ShimmerFrameLayout shimmerMovieDetailHeader = ViewBindings.findChildViewById(rootView, id);
      if (shimmerMovieDetailHeader == null) {
        break missingId;
      }

      id = R.id.tbBackgroundIconCloseSheetDetail;
      ImageButton tbBackgroundIconCloseSheetDetail = ViewBindings.findChildViewById(rootView, id);
      if (tbBackgroundIconCloseSheetDetail == null) {
        break missingId;
      }

      id = R.id.tbIconCloseSheetDetail;
      ImageButton tbIconCloseSheetDetail = ViewBindings.findChildViewById(rootView, id);
      if (tbIconCloseSheetDetail == null) {
        break missingId;
      }

      // Typed as the androidx AppCompat Toolbar, not the platform android.widget.Toolbar. A layout
      // that declares the platform class under this ID would make this assignment throw
      // ClassCastException.
      id = R.id.toolbarSheetMovieDetail;
      Toolbar toolbarSheetMovieDetail = ViewBindings.findChildViewById(rootView, id);
      if (toolbarSheetMovieDetail == null) {
        break missingId;
      }

      id = R.id.trece;
      TextView trece = ViewBindings.findChildViewById(rootView, id);
      if (trece == null) {
        break missingId;
      }

      id = R.id.tres;
      TextView tres = ViewBindings.findChildViewById(rootView, id);
      if (tres == null) {
        break missingId;
      }

      id = R.id.tvCastInfoMovieDetail;
      TextView tvCastInfoMovieDetail = ViewBindings.findChildViewById(rootView, id);
      if (tvCastInfoMovieDetail == null) {
        break missingId;
      }

      id = R.id.tvCastTitleMovieDetail;
      TextView tvCastTitleMovieDetail = ViewBindings.findChildViewById(rootView, id);
      if (tvCastTitleMovieDetail == null) {
        break missingId;
      }

      id = R.id.tvDirectedByInfoMovieDetail;
      TextView tvDirectedByInfoMovieDetail = ViewBindings.findChildViewById(rootView, id);
      if (tvDirectedByInfoMovieDetail == null) {
        break missingId;
      }

      id = R.id.tvDirectedByTitleMovieDetail;
      TextView tvDirectedByTitleMovieDetail = ViewBindings.findChildViewById(rootView, id);
      if (tvDirectedByTitleMovieDetail == null) {
        break missingId;
      }

      id = R.id.tvFeaturedDiscoveryDuration;
      TextView tvFeaturedDiscoveryDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvFeaturedDiscoveryDuration == null) {
        break missingId;
      }

      id = R.id.tvFeaturedDiscoveryGenre;
      TextView tvFeaturedDiscoveryGenre = ViewBindings.findChildViewById(rootView, id);
      if (tvFeaturedDiscoveryGenre == null) {
        break missingId;
      }

      id = R.id.tvFeaturedDiscoveryRated;
      TextView tvFeaturedDiscoveryRated = ViewBindings.findChildViewById(rootView, id);
      if (tvFeaturedDiscoveryRated == null) {
        break missingId;
      }

      id = R.id.tvFeaturedDiscoveryYear;
      TextView tvFeaturedDiscoveryYear = ViewBindings.findChildViewById(rootView, id);
      if (tvFeaturedDiscoveryYear == null) {
        break missingId;
      }

      id = R.id.tvGoSiteSearchDetailResult;
      TextView tvGoSiteSearchDetailResult = ViewBindings.findChildViewById(rootView, id);
      if (tvGoSiteSearchDetailResult == null) {
        break missingId;
      }

      id = R.id.tvMovieDetailDescription;
      TextView tvMovieDetailDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvMovieDetailDescription == null) {
        break missingId;
      }

      id = R.id.tvProfessionalDetailCall;
      TextView tvProfessionalDetailCall = ViewBindings.findChildViewById(rootView, id);
      if (tvProfessionalDetailCall == null) {
        break missingId;
      }

      id = R.id.tvRateMovieDetail;
      TextView tvRateMovieDetail = ViewBindings.findChildViewById(rootView, id);
      if (tvRateMovieDetail == null) {
        break missingId;
      }

      id = R.id.tvRemain;
      TextView tvRemain = ViewBindings.findChildViewById(rootView, id);
      if (tvRemain == null) {
        break missingId;
      }

      id = R.id.tvRemainingTimeDetail;
      TextView tvRemainingTimeDetail = ViewBindings.findChildViewById(rootView, id);
      if (tvRemainingTimeDetail == null) {
        break missingId;
      }

      // Stored as a plain View, so any view class under this ID satisfies the check. This lookup
      // cannot fail on type, only on absence.
      id = R.id.tvTitleCategoryDiscovery6;
      View tvTitleCategoryDiscovery6 = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleCategoryDiscovery6 == null) {
        break missingId;
      }

      id = R.id.tvTitleVideoMovieDetail;
      TextView tvTitleVideoMovieDetail = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleVideoMovieDetail == null) {
        break missingId;
      }

      id = R.id.uno;
      ConstraintLayout uno = ViewBindings.findChildViewById(rootView, id);
      if (uno == null) {
        break missingId;
      }

      id = R.id.viewBackgroundBlurMovieDetail;
      ImageView viewBackgroundBlurMovieDetail = ViewBindings.findChildViewById(rootView, id);
      if (viewBackgroundBlurMovieDetail == null) {
        break missingId;
      }

      id = R.id.viewBackgroundColorAlphaMovieDetail;
      View viewBackgroundColorAlphaMovieDetail = ViewBindings.findChildViewById(rootView, id);
      if (viewBackgroundColorAlphaMovieDetail == null) {
        break missingId;
      }

      id = R.id.viewGradientBackgroundBlurBottom;
      View viewGradientBackgroundBlurBottom = ViewBindings.findChildViewById(rootView, id);
      if (viewGradientBackgroundBlurBottom == null) {
        break missingId;
      }

      id = R.id.viewGradientBackgroundBlurTop;
      View viewGradientBackgroundBlurTop = ViewBindings.findChildViewById(rootView, id);
      if (viewGradientBackgroundBlurTop == null) {
        break missingId;
      }

      // The last required lookup. Getting past it means every named child was found, so the return
      // below can pass only non-null references.
      id = R.id.viewGradientFeaturedBottom;
      View viewGradientFeaturedBottom = ViewBindings.findChildViewById(rootView, id);
      if (viewGradientFeaturedBottom == null) {
        break missingId;
      }

      // The first argument is a second cast of the same root already held in
      // containerSheetMovieDetail, so both constructor slots receive the identical object. The
      // remaining arguments must follow the constructor's parameter order one for one.
      return new BottomSheetMovieDetailBinding((CoordinatorLayout) rootView,
          appbarSheetMovieDetail, btnCloseIconSheetDetail, btnDeleteContinueWatching,
          btnPlayMovieDetail, btnTrailer, btnVolume, cardRemain, collapsingToolbarSheetDetail,
          containerButtons, containerCast, containerContinueAsk, containerDirector, containerExtras,
          containerHeaderMovieDetail, containerInfoGenreYear, containerOtherButtons,
          containerProgressDetail, containerRateMovieDetail, containerScrollMovieDetail,
          containerSheetMovieDetail, containerSkeletonMovieDetail,
          containerSkeletonMovieDetailHeader, containerTitle, cvFeaturedDiscoveryRated,
          cvLikeDislike, cvMovieCategoryDiscovery3, goSiteProfessionalDetail, guideline4,
          ivMovieDetailHeader, ivMovieRateDislike, ivMovieRateLike, ivRateMovieDetail,
          ivShareMovieDetail, laFavoriteSheetMovie, linearLayout, lyPlayer, once,
          pbRemainingCompletedDetail, placeholderMovie, playerView, profesisonalDetailContactNumber,
          relativelayout, scroll, shimmerDetailMovieHeader, shimmerMovieDetail,
          shimmerMovieDetailHeader, tbBackgroundIconCloseSheetDetail, tbIconCloseSheetDetail,
          toolbarSheetMovieDetail, trece, tres, tvCastInfoMovieDetail, tvCastTitleMovieDetail,
          tvDirectedByInfoMovieDetail, tvDirectedByTitleMovieDetail, tvFeaturedDiscoveryDuration,
          tvFeaturedDiscoveryGenre, tvFeaturedDiscoveryRated, tvFeaturedDiscoveryYear,
          tvGoSiteSearchDetailResult, tvMovieDetailDescription, tvProfessionalDetailCall,
          tvRateMovieDetail, tvRemain, tvRemainingTimeDetail, tvTitleCategoryDiscovery6,
          tvTitleVideoMovieDetail, uno, viewBackgroundBlurMovieDetail,
          viewBackgroundColorAlphaMovieDetail, viewGradientBackgroundBlurBottom,
          viewGradientBackgroundBlurTop, viewGradientFeaturedBottom);
    }
    // Reached only through a break, with id holding the first ID that could not be found.
    // getResourceName turns that ID into its package-qualified name for the error text, and it
    // throws Resources.NotFoundException instead if the ID is unknown to those resources.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as a NullPointerException carrying the missing ID's name, so a layout that lacks any
    // required child fails immediately during inflate or bind, not later when a null field is
    // used.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
