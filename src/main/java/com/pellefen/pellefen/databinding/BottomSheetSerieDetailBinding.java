/*
 * Holds typed references to the views of the bottom_sheet_serie_detail layout, whose root is a
 * CoordinatorLayout, so callers reach each view through a final field instead of repeated id
 * lookups. The inflate overloads build the view tree from R.layout.bottom_sheet_serie_detail and
 * pass its root to bind. bind is also the entry point when the tree was inflated elsewhere. It
 * looks up every required id below the root, stops at the first one that is absent and throws a
 * NullPointerException naming it, and otherwise passes all the views to the private constructor.
 * Instances come only from bind, so every field of a returned binding is non-null and refers
 * either to the root or to a view under it; the binding keeps no other state.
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
import com.google.android.material.tabs.TabLayout;
import com.pellefen.pellefen.R;

/**
 * The class is final and its constructor private, so bind is the only way to get an instance; the
 * fields are final references into one view tree and are never refreshed, so a binding describes
 * only the tree it was made from.
 */
public final class BottomSheetSerieDetailBinding implements ViewBinding {
  /**
   * Private and returned through getRoot(); it is the same object as the public
   * containerSheetMovieDetail field, because bind passes the one cast root to both constructor
   * parameters.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appbarSheetMovieDetail;

  @NonNull
  public final LinearLayout btnCloseIconSheetDetail;

  @NonNull
  public final MaterialButton btnDeleteContinueWatching;

  @NonNull
  public final MaterialButton btnPlaySeriesDetail;

  @NonNull
  public final MaterialButton btnTrailer;

  @NonNull
  public final MaterialButton btnVolume;

  @NonNull
  public final CardView cardRemain;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbarSheetDetail;

  @NonNull
  public final LinearLayout containerButtons;

  @NonNull
  public final LinearLayout containerContinueAsk;

  @NonNull
  public final FrameLayout containerHeaderMovieDetail;

  @NonNull
  public final CardView containerOtherButtons;

  @NonNull
  public final LinearLayout containerProgressDetail;

  @NonNull
  public final ConstraintLayout containerRateSeriesDetail;

  @NonNull
  public final ConstraintLayout containerScrollSeriesDetail;

  /**
   * Not looked up by id: bind fills it from the cast root itself, so it aliases rootView rather
   * than naming a child view.
   */
  @NonNull
  public final CoordinatorLayout containerSheetMovieDetail;

  @NonNull
  public final ConstraintLayout containerSkeletonSeriesDetail;

  @NonNull
  public final ConstraintLayout containerSkeletonSeriesDetailHeader;

  @NonNull
  public final LinearLayout containerTitle;

  @NonNull
  public final CardView cvFeaturedDiscoveryRated;

  @NonNull
  public final CardView cvLikeDislike;

  /**
   * Typed MaterialCardView, which extends CardView; the CardView fields would also accept a
   * MaterialCardView, but this one makes the assignment in bind throw ClassCastException if the
   * layout element under its id is a plain CardView.
   */
  @NonNull
  public final MaterialCardView cvMovieCategoryDiscovery3;

  @NonNull
  public final FrameLayout frameLayoutSerieDetail;

    @NonNull
    public final ConstraintLayout goSiteProfessionalDetail;


    /**
     * A ConstraintLayout helper, required like any other view: removing the guideline from the
     * layout, or dropping its id, makes bind throw.
     */
    @NonNull
  public final Guideline guideline4;

  @NonNull
  public final ImageView ivMovieDetailHeader;

  @NonNull
  public final ImageView ivRateSeriesDetail;

  @NonNull
  public final ImageView ivSerieRateDislike;

  @NonNull
  public final ImageView ivSerieRateLike;

  @NonNull
  public final ImageView ivShareSeriesDetail;

  /**
   * A Lottie animation view; bind only checks that it exists and sets no animation, progress or
   * listener on it.
   */
  @NonNull
  public final LottieAnimationView laFavoriteSheetSeries;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final RelativeLayout lyPlayer;

  @NonNull
  public final ConstraintLayout once;

  @NonNull
  public final ProgressBar pbRemainingCompletedDetail;

  /**
   * Filled from the id placeholder_serie; the field name is its camel-cased form, so a text search
   * for the field name will not find the id in the layout.
   */
  @NonNull
  public final ShimmerFrameLayout placeholderSerie;

  /**
   * A Bitmovin PlayerView found like any other child; this class creates no player and attaches
   * nothing to it, so wiring playback to it is up to the caller.
   */
  @NonNull
  public final PlayerView playerView;

    @NonNull
    public final ConstraintLayout profesisonalDetailContactNumber;

    @NonNull
  public final RelativeLayout relativelayout;

  /**
   * NestedScrollView under the CoordinatorLayout root; bind neither scrolls it nor adds scroll
   * listeners, it only requires that the id exists.
   */
  @NonNull
  public final NestedScrollView scroll;

  /**
   * This and the two ShimmerFrameLayout fields after it, plus placeholderSerie, are separate views
   * with separate ids; the binding starts or stops no shimmer on any of them.
   */
  @NonNull
  public final ShimmerFrameLayout shimmerDetailMovieHeader;

  @NonNull
  public final ShimmerFrameLayout shimmerSeriesDetail;

  @NonNull
  public final ShimmerFrameLayout shimmerSeriesDetailHeader;

  /**
   * bind attaches no pager and adds no tabs, so the TabLayout arrives with whatever tabs the
   * layout itself declares.
   */
  @NonNull
  public final TabLayout tabLayoutMovieDetailPager;

  @NonNull
  public final ImageButton tbBackgroundIconCloseSheetDetail;

  @NonNull
  public final ImageButton tbIconCloseSheetDetail;

  /**
   * This is the androidx.appcompat Toolbar from the imports, not android.widget.Toolbar; the
   * layout element under this id must be that class or a subclass for the assignment in bind to
   * pass.
   */
  @NonNull
  public final Toolbar toolbarSheetMovieDetail;

  @NonNull
  public final TextView trece;

  @NonNull
  public final TextView tres;

  @NonNull
  public final TextView tvEpisodeDescription;

  @NonNull
  public final TextView tvEpisodeTitle;

  @NonNull
  public final TextView tvFeaturedDiscoveryGenre;

  @NonNull
  public final TextView tvFeaturedDiscoveryRated;

  @NonNull
  public final TextView tvFeaturedDiscoverySeasons;

  @NonNull
  public final TextView tvFeaturedDiscoveryYear;

    @NonNull
  public final TextView tvGoSiteSearchDetailResult;

    @NonNull
    public final TextView tvProfessionalDetailCall;

    @NonNull
  public final TextView tvRateSeriesDetail;

  @NonNull
  public final TextView tvRemain;

  @NonNull
  public final TextView tvRemainingTimeDetail;

  @NonNull
  public final TextView tvSeriesDetailTitleLastPlay;

  /**
   * Declared as plain View while the other tv-prefixed fields are TextViews, so bind accepts any
   * view class under this id and a caller that wants TextView methods has to check and cast.
   */
  @NonNull
  public final View tvTitleCategoryDiscovery6;

  @NonNull
  public final TextView tvTitleVideoMovieDetail;

  @NonNull
  public final ConstraintLayout uno;

  /**
   * Typed ImageView, unlike the other view-prefixed fields after it, which are plain View;
   * changing the layout element for this id to a non-ImageView makes the assignment in bind throw
   * ClassCastException.
   */
  @NonNull
  public final ImageView viewBackgroundBlurMovieDetail;

  @NonNull
  public final View viewBackgroundColorAlphaMovieDetail;

  @NonNull
  public final View viewGradientBackgroundBlurBottom;

  @NonNull
  public final View viewGradientBackgroundBlurTop;

  @NonNull
  public final View viewGradientFeaturedBottom;

  /**
   * Only stores its arguments and does no null checks of its own, relying on bind having done
   * them. Many adjacent parameters share a type; for example trece, tres, tvEpisodeDescription and
   * tvEpisodeTitle are all TextView. Swapping two of them here, or in the call at the end of bind,
   * still compiles but binds the wrong views.
   */
  private BottomSheetSerieDetailBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appbarSheetMovieDetail,
      @NonNull LinearLayout btnCloseIconSheetDetail,
      @NonNull MaterialButton btnDeleteContinueWatching,
      @NonNull MaterialButton btnPlaySeriesDetail, @NonNull MaterialButton btnTrailer,
      @NonNull MaterialButton btnVolume, @NonNull CardView cardRemain,
      @NonNull CollapsingToolbarLayout collapsingToolbarSheetDetail,
      @NonNull LinearLayout containerButtons, @NonNull LinearLayout containerContinueAsk,
      @NonNull FrameLayout containerHeaderMovieDetail, @NonNull CardView containerOtherButtons,
      @NonNull LinearLayout containerProgressDetail,
      @NonNull ConstraintLayout containerRateSeriesDetail,
      @NonNull ConstraintLayout containerScrollSeriesDetail,
      @NonNull CoordinatorLayout containerSheetMovieDetail,
      @NonNull ConstraintLayout containerSkeletonSeriesDetail,
      @NonNull ConstraintLayout containerSkeletonSeriesDetailHeader,
      @NonNull LinearLayout containerTitle, @NonNull CardView cvFeaturedDiscoveryRated,
      @NonNull CardView cvLikeDislike, @NonNull MaterialCardView cvMovieCategoryDiscovery3,
        @NonNull FrameLayout frameLayoutSerieDetail,
        @NonNull ConstraintLayout goSiteProfessionalDetail,
        @NonNull Guideline guideline4,
      @NonNull ImageView ivMovieDetailHeader, @NonNull ImageView ivRateSeriesDetail,
      @NonNull ImageView ivSerieRateDislike, @NonNull ImageView ivSerieRateLike,
      @NonNull ImageView ivShareSeriesDetail, @NonNull LottieAnimationView laFavoriteSheetSeries,
      @NonNull LinearLayout linearLayout, @NonNull RelativeLayout lyPlayer,
      @NonNull ConstraintLayout once, @NonNull ProgressBar pbRemainingCompletedDetail,
      @NonNull ShimmerFrameLayout placeholderSerie, @NonNull PlayerView playerView,
        @NonNull ConstraintLayout profesisonalDetailContactNumber,
        @NonNull RelativeLayout relativelayout,
      @NonNull NestedScrollView scroll,
      @NonNull ShimmerFrameLayout shimmerDetailMovieHeader,
      @NonNull ShimmerFrameLayout shimmerSeriesDetail,
      @NonNull ShimmerFrameLayout shimmerSeriesDetailHeader,
      @NonNull TabLayout tabLayoutMovieDetailPager,
      @NonNull ImageButton tbBackgroundIconCloseSheetDetail,
      @NonNull ImageButton tbIconCloseSheetDetail, @NonNull Toolbar toolbarSheetMovieDetail,
      @NonNull TextView trece, @NonNull TextView tres, @NonNull TextView tvEpisodeDescription,
      @NonNull TextView tvEpisodeTitle, @NonNull TextView tvFeaturedDiscoveryGenre,
      @NonNull TextView tvFeaturedDiscoveryRated, @NonNull TextView tvFeaturedDiscoverySeasons,
        @NonNull TextView tvFeaturedDiscoveryYear,
        @NonNull TextView tvGoSiteSearchDetailResult,
          @NonNull TextView tvProfessionalDetailCall,
          @NonNull TextView tvRateSeriesDetail, @NonNull TextView tvRemain, @NonNull TextView tvRemainingTimeDetail,
      @NonNull TextView tvSeriesDetailTitleLastPlay, @NonNull View tvTitleCategoryDiscovery6,
      @NonNull TextView tvTitleVideoMovieDetail, @NonNull ConstraintLayout uno,
      @NonNull ImageView viewBackgroundBlurMovieDetail,
      @NonNull View viewBackgroundColorAlphaMovieDetail,
      @NonNull View viewGradientBackgroundBlurBottom,
      @NonNull View viewGradientBackgroundBlurTop,
      @NonNull View viewGradientFeaturedBottom) {
    // Assignment order does not matter, but each parameter must go to the field of the same name.
    // A view that joins this binding has to appear in five places kept in step: field, parameter,
    // assignment, lookup block in bind, and argument in the final constructor call.
    this.rootView = rootView;
    this.appbarSheetMovieDetail = appbarSheetMovieDetail;
    this.btnCloseIconSheetDetail = btnCloseIconSheetDetail;
    this.btnDeleteContinueWatching = btnDeleteContinueWatching;
    this.btnPlaySeriesDetail = btnPlaySeriesDetail;
    this.btnTrailer = btnTrailer;
    this.btnVolume = btnVolume;
    this.cardRemain = cardRemain;
    this.collapsingToolbarSheetDetail = collapsingToolbarSheetDetail;
    this.containerButtons = containerButtons;
    this.containerContinueAsk = containerContinueAsk;
    this.containerHeaderMovieDetail = containerHeaderMovieDetail;
    this.containerOtherButtons = containerOtherButtons;
    this.containerProgressDetail = containerProgressDetail;
    this.containerRateSeriesDetail = containerRateSeriesDetail;
    this.containerScrollSeriesDetail = containerScrollSeriesDetail;
    // Receives the same CoordinatorLayout as rootView, so getRoot() and this field return the same
    // object.
    this.containerSheetMovieDetail = containerSheetMovieDetail;
    this.containerSkeletonSeriesDetail = containerSkeletonSeriesDetail;
    this.containerSkeletonSeriesDetailHeader = containerSkeletonSeriesDetailHeader;
    this.containerTitle = containerTitle;
    this.cvFeaturedDiscoveryRated = cvFeaturedDiscoveryRated;
    this.cvLikeDislike = cvLikeDislike;
    this.cvMovieCategoryDiscovery3 = cvMovieCategoryDiscovery3;
    this.frameLayoutSerieDetail = frameLayoutSerieDetail;
    this.goSiteProfessionalDetail = goSiteProfessionalDetail;
    this.guideline4 = guideline4;
    this.ivMovieDetailHeader = ivMovieDetailHeader;
    this.ivRateSeriesDetail = ivRateSeriesDetail;
    this.ivSerieRateDislike = ivSerieRateDislike;
    this.ivSerieRateLike = ivSerieRateLike;
    this.ivShareSeriesDetail = ivShareSeriesDetail;
    this.laFavoriteSheetSeries = laFavoriteSheetSeries;
    this.linearLayout = linearLayout;
    this.lyPlayer = lyPlayer;
    this.once = once;
    this.pbRemainingCompletedDetail = pbRemainingCompletedDetail;
    this.placeholderSerie = placeholderSerie;
    this.playerView = playerView;
    this.profesisonalDetailContactNumber = profesisonalDetailContactNumber;
    this.relativelayout = relativelayout;
    this.scroll = scroll;
    this.shimmerDetailMovieHeader = shimmerDetailMovieHeader;
    this.shimmerSeriesDetail = shimmerSeriesDetail;
    this.shimmerSeriesDetailHeader = shimmerSeriesDetailHeader;
    this.tabLayoutMovieDetailPager = tabLayoutMovieDetailPager;
    this.tbBackgroundIconCloseSheetDetail = tbBackgroundIconCloseSheetDetail;
    this.tbIconCloseSheetDetail = tbIconCloseSheetDetail;
    this.toolbarSheetMovieDetail = toolbarSheetMovieDetail;
    this.trece = trece;
    this.tres = tres;
    this.tvEpisodeDescription = tvEpisodeDescription;
    this.tvEpisodeTitle = tvEpisodeTitle;
    this.tvFeaturedDiscoveryGenre = tvFeaturedDiscoveryGenre;
    this.tvFeaturedDiscoveryRated = tvFeaturedDiscoveryRated;
    this.tvFeaturedDiscoverySeasons = tvFeaturedDiscoverySeasons;
    this.tvFeaturedDiscoveryYear = tvFeaturedDiscoveryYear;
    this.tvGoSiteSearchDetailResult = tvGoSiteSearchDetailResult;
    this.tvProfessionalDetailCall = tvProfessionalDetailCall;
    this.tvRateSeriesDetail = tvRateSeriesDetail;
    this.tvRemain = tvRemain;
    this.tvRemainingTimeDetail = tvRemainingTimeDetail;
    this.tvSeriesDetailTitleLastPlay = tvSeriesDetailTitleLastPlay;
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
   * Returns the stored root that bind was given; for a binding made by inflate, this is the view
   * built from the layout, and it is already in parent only when inflate was asked to attach it.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so LayoutInflater ignores the root's layout_* attributes and the
   * root gets no layout params until something adds it to a container.
   */
  @NonNull
  public static BottomSheetSerieDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // parent null with attachToParent false is the only combination that works without a parent,
    // because the other overload calls parent.addView whenever attachToParent is true.
    return inflate(inflater, null, false);
  }

  /**
   * Precondition: parent must be non-null whenever attachToParent is true. With attachToParent
   * false, a null parent is allowed and behaves like the one-argument overload.
   */
  @NonNull
  public static BottomSheetSerieDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets LayoutInflater build the root's layout params for that parent type,
    // while false keeps it from attaching. The inflater then returns the inflated root rather than
    // parent, which bind needs because it casts its argument to CoordinatorLayout.
    View root = inflater.inflate(R.layout.bottom_sheet_serie_detail, parent, false);
    // Attaching here adds the root as the last child of parent, and it happens before bind runs,
    // so if bind then throws for a missing view, the root has already been added to parent.
    if (attachToParent) {
      parent.addView(root);
    }
    // The binding wraps the same root that may just have been attached, so its getRoot() is that
    // child of parent.
    return bind(root);
  }

  /**
   * rootView must itself be a CoordinatorLayout and must have every listed id somewhere below it;
   * otherwise the call ends in ClassCastException or NullPointerException, and no partial binding
   * is ever returned. Each id costs one search of the tree under rootView.
   */
  @NonNull
  public static BottomSheetSerieDetailBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one ends the lookup with its id.
    int id;
    // The labelled block takes the place of a success flag: each break missingId jumps past the
    // return to the code that reports the id. Because id is assigned just before every lookup, it
    // holds the id that failed, and the compiler accepts its use after the block since every break
    // follows an assignment. Java keeps labels apart from variable names, so the String declared
    // after the block can also be called missingId.
    missingId: {
      id = R.id.appbarSheetMovieDetail;
      // findChildViewById searches the children of rootView and their descendants but never
      // rootView itself, and it returns null when no view has the id or when rootView is not a
      // ViewGroup. Its result type is inferred from the variable, so a view of another class under
      // this id throws ClassCastException on this assignment rather than returning null.
      AppBarLayout appbarSheetMovieDetail = ViewBindings.findChildViewById(rootView, id);
      if (appbarSheetMovieDetail == null) {
        break missingId;
      }

      // If the layout gives an id to more than one view, the search returns the first match it
      // reaches among rootView's children in order, and only that view is bound.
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

      id = R.id.btnPlaySeriesDetail;
      MaterialButton btnPlaySeriesDetail = ViewBindings.findChildViewById(rootView, id);
      if (btnPlaySeriesDetail == null) {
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

      id = R.id.containerContinueAsk;
      LinearLayout containerContinueAsk = ViewBindings.findChildViewById(rootView, id);
      if (containerContinueAsk == null) {
        break missingId;
      }

      id = R.id.containerHeaderMovieDetail;
      FrameLayout containerHeaderMovieDetail = ViewBindings.findChildViewById(rootView, id);
      if (containerHeaderMovieDetail == null) {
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

      id = R.id.containerRateSeriesDetail;
      ConstraintLayout containerRateSeriesDetail = ViewBindings.findChildViewById(rootView, id);
      if (containerRateSeriesDetail == null) {
        break missingId;
      }

      id = R.id.containerScrollSeriesDetail;
      ConstraintLayout containerScrollSeriesDetail = ViewBindings.findChildViewById(rootView, id);
      if (containerScrollSeriesDetail == null) {
        break missingId;
      }

      // The root is taken by cast instead of lookup because findChildViewById never matches the
      // root itself. The cast runs only after the fifteen lookups above succeed, so a root of the
      // wrong type is reported as a missing view if one of those ids is absent, and as
      // ClassCastException otherwise.
      CoordinatorLayout containerSheetMovieDetail = (CoordinatorLayout) rootView;

      id = R.id.containerSkeletonSeriesDetail;
      ConstraintLayout containerSkeletonSeriesDetail = ViewBindings.findChildViewById(rootView, id);
      if (containerSkeletonSeriesDetail == null) {
        break missingId;
      }

      id = R.id.containerSkeletonSeriesDetailHeader;
      ConstraintLayout containerSkeletonSeriesDetailHeader = ViewBindings.findChildViewById(rootView, id);
      if (containerSkeletonSeriesDetailHeader == null) {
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

      id = R.id.frameLayoutSerieDetail;
      FrameLayout frameLayoutSerieDetail = ViewBindings.findChildViewById(rootView, id);
      if (frameLayoutSerieDetail == null) {
        break missingId;
      }

        id = R.id.goSiteProfessionalDetail;
      ConstraintLayout goSiteProfessionalDetail = ViewBindings.findChildViewById(rootView, id);
      if (goSiteProfessionalDetail == null) {
        break missingId;
      }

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

      id = R.id.ivRateSeriesDetail;
      ImageView ivRateSeriesDetail = ViewBindings.findChildViewById(rootView, id);
      if (ivRateSeriesDetail == null) {
        break missingId;
      }

      id = R.id.ivSerieRateDislike;
      ImageView ivSerieRateDislike = ViewBindings.findChildViewById(rootView, id);
      if (ivSerieRateDislike == null) {
        break missingId;
      }

      id = R.id.ivSerieRateLike;
      ImageView ivSerieRateLike = ViewBindings.findChildViewById(rootView, id);
      if (ivSerieRateLike == null) {
        break missingId;
      }

      id = R.id.ivShareSeriesDetail;
      ImageView ivShareSeriesDetail = ViewBindings.findChildViewById(rootView, id);
      if (ivShareSeriesDetail == null) {
        break missingId;
      }

      id = R.id.laFavoriteSheetSeries;
      LottieAnimationView laFavoriteSheetSeries = ViewBindings.findChildViewById(rootView, id);
      if (laFavoriteSheetSeries == null) {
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

      // Here alone the id in R is snake_case while the local variable and field are camelCase, so
      // renaming the id in the layout means changing this reference by hand.
      id = R.id.placeholder_serie;
      ShimmerFrameLayout placeholderSerie = ViewBindings.findChildViewById(rootView, id);
      if (placeholderSerie == null) {
        break missingId;
      }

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

      id = R.id.shimmerSeriesDetail;
      ShimmerFrameLayout shimmerSeriesDetail = ViewBindings.findChildViewById(rootView, id);
      if (shimmerSeriesDetail == null) {
        break missingId;
      }

      id = R.id.shimmerSeriesDetailHeader;
      ShimmerFrameLayout shimmerSeriesDetailHeader = ViewBindings.findChildViewById(rootView, id);
      if (shimmerSeriesDetailHeader == null) {
        break missingId;
      }

      id = R.id.tabLayoutMovieDetailPager;
      TabLayout tabLayoutMovieDetailPager = ViewBindings.findChildViewById(rootView, id);
      if (tabLayoutMovieDetailPager == null) {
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

      // The target type is the appcompat Toolbar, so an android.widget.Toolbar under this id fails
      // the cast on this assignment even though the names match.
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

      id = R.id.tvEpisodeDescription;
      TextView tvEpisodeDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvEpisodeDescription == null) {
        break missingId;
      }

      id = R.id.tvEpisodeTitle;
      TextView tvEpisodeTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvEpisodeTitle == null) {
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

      id = R.id.tvFeaturedDiscoverySeasons;
      TextView tvFeaturedDiscoverySeasons = ViewBindings.findChildViewById(rootView, id);
      if (tvFeaturedDiscoverySeasons == null) {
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

        id = R.id.tvProfessionalDetailCall;
      TextView tvProfessionalDetailCall = ViewBindings.findChildViewById(rootView, id);
      if (tvProfessionalDetailCall == null) {
        break missingId;
      }

        id = R.id.tvRateSeriesDetail;
      TextView tvRateSeriesDetail = ViewBindings.findChildViewById(rootView, id);
      if (tvRateSeriesDetail == null) {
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

      id = R.id.tvSeriesDetailTitleLastPlay;
      TextView tvSeriesDetailTitleLastPlay = ViewBindings.findChildViewById(rootView, id);
      if (tvSeriesDetailTitleLastPlay == null) {
        break missingId;
      }

      id = R.id.tvTitleCategoryDiscovery6;
      // Assigned to a View variable, so unlike most lookups no class check can fail here; only the
      // absence of the id stops bind.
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

      // This is the last lookup; reaching the check below without a break means every required id
      // was found below the root.
      id = R.id.viewGradientFeaturedBottom;
      View viewGradientFeaturedBottom = ViewBindings.findChildViewById(rootView, id);
      if (viewGradientFeaturedBottom == null) {
        break missingId;
      }

      // Reached only when every lookup found its view. The root is cast again for the rootView
      // parameter, which cannot fail after the cast that produced containerSheetMovieDetail. The
      // arguments must stay in the constructor's parameter order.
      return new BottomSheetSerieDetailBinding((CoordinatorLayout) rootView, appbarSheetMovieDetail,
          btnCloseIconSheetDetail, btnDeleteContinueWatching, btnPlaySeriesDetail, btnTrailer,
          btnVolume, cardRemain, collapsingToolbarSheetDetail, containerButtons, containerContinueAsk,
          containerHeaderMovieDetail, containerOtherButtons, containerProgressDetail,
          containerRateSeriesDetail, containerScrollSeriesDetail, containerSheetMovieDetail,
          containerSkeletonSeriesDetail, containerSkeletonSeriesDetailHeader, containerTitle,
          cvFeaturedDiscoveryRated, cvLikeDislike, cvMovieCategoryDiscovery3, frameLayoutSerieDetail,
          goSiteProfessionalDetail, guideline4, ivMovieDetailHeader, ivRateSeriesDetail, ivSerieRateDislike,
          ivSerieRateLike, ivShareSeriesDetail, laFavoriteSheetSeries, linearLayout, lyPlayer,
          once, pbRemainingCompletedDetail, placeholderSerie, playerView, profesisonalDetailContactNumber, relativelayout,
          scroll, shimmerDetailMovieHeader, shimmerSeriesDetail, shimmerSeriesDetailHeader,
          tabLayoutMovieDetailPager, tbBackgroundIconCloseSheetDetail, tbIconCloseSheetDetail,
          toolbarSheetMovieDetail, trece, tres, tvEpisodeDescription, tvEpisodeTitle,
          tvFeaturedDiscoveryGenre, tvFeaturedDiscoveryRated, tvFeaturedDiscoverySeasons,
          tvFeaturedDiscoveryYear, tvGoSiteSearchDetailResult, tvProfessionalDetailCall, tvRateSeriesDetail, tvRemain,
          tvRemainingTimeDetail, tvSeriesDetailTitleLastPlay, tvTitleCategoryDiscovery6,
          tvTitleVideoMovieDetail, uno, viewBackgroundBlurMovieDetail,
          viewBackgroundColorAlphaMovieDetail, viewGradientBackgroundBlurBottom,
          viewGradientBackgroundBlurTop, viewGradientFeaturedBottom);
    }
    // getResourceName gives the full "package:type/entry" name, which is more useful in a crash
    // report than the raw integer. For example, a missing btnTrailer is reported as "Missing
    // required view with ID: com.pellefen.pellefen:id/btnTrailer". The id always comes from R, so the
    // lookup has a name to return.
    String missingId = rootView.getResources().getResourceName(id);
    // NullPointerException is unchecked, so neither inflate nor bind declares it, and the failure
    // reaches whoever inflated or bound the sheet. The message string is built only on this path,
    // so a successful bind does no string work.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
