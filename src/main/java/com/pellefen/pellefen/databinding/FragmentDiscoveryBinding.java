/*
 * Holds typed references to the views of the fragment_discovery layout, whose root is a
 * CoordinatorLayout: three buttons, containers, a card and image view, a scroll view, a
 * RecyclerView, a shimmer layout, several text views, a plain View, and the binding of a nested
 * toolbar. inflate builds the tree and passes the root to bind, which resolves every child by ID
 * in declaration order. The root is not looked up but taken as containerDiscoveryFragment, and the
 * toolbar is found as a View and then handed to ToolbarDiscoveryMainBinding.bind. bind either
 * returns a binding with every field set or stops at the first missing child with an exception
 * naming its resource.
 */
package com.pellefen.pellefen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.button.MaterialButton;
import com.pellefen.pellefen.R;

public final class FragmentDiscoveryBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind puts the same object in containerDiscoveryFragment, so both fields
   * name one view.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final MaterialButton btnFeaturedFavorites;

  @NonNull
  public final MaterialButton btnFeaturedMoreInfo;

  @NonNull
  public final MaterialButton btnPlayDiscovery;

  /**
   * Comes from the root view itself, not from a lookup, because the child search bind uses never
   * returns the root.
   */
  @NonNull
  public final CoordinatorLayout containerDiscoveryFragment;

  @NonNull
  public final RelativeLayout containerFeaturedDiscovery;

  @NonNull
  public final CardView cvRatedBackground;

  @NonNull
  public final ImageView ivMainPoster;

  @NonNull
  public final RelativeLayout mainCarrousel;

  @NonNull
  public final NestedScrollView nsDiscovery;

  @NonNull
  public final RecyclerView rvCategoriesDiscovery;

  @NonNull
  public final ShimmerFrameLayout shimmerCategoriesDiscovery;

  @NonNull
  public final TextView snackLevel;

  /**
   * A nested binding rather than a raw view: bind finds the toolbar's view by ID and builds this
   * from it, so its own children are reached through this object.
   */
  @NonNull
  public final ToolbarDiscoveryMainBinding toolbarDiscovery;

  @NonNull
  public final TextView tvFeaturedDiscoveryDuration;

  @NonNull
  public final TextView tvFeaturedDiscoveryGenre;

  @NonNull
  public final TextView tvFeaturedDiscoveryRated;

  @NonNull
  public final TextView tvFeaturedDiscoveryTitle;

  @NonNull
  public final TextView tvFeaturedDiscoveryYear;

  /**
   * Typed as plain View, so any view class with this ID satisfies the lookup.
   */
  @NonNull
  public final View viewGradientFeaturedBottom;

  private FragmentDiscoveryBinding(@NonNull CoordinatorLayout rootView,
      @NonNull MaterialButton btnFeaturedFavorites, @NonNull MaterialButton btnFeaturedMoreInfo,
      @NonNull MaterialButton btnPlayDiscovery,
      @NonNull CoordinatorLayout containerDiscoveryFragment,
      @NonNull RelativeLayout containerFeaturedDiscovery, @NonNull CardView cvRatedBackground,
      @NonNull ImageView ivMainPoster, @NonNull RelativeLayout mainCarrousel,
      @NonNull NestedScrollView nsDiscovery, @NonNull RecyclerView rvCategoriesDiscovery,
      @NonNull ShimmerFrameLayout shimmerCategoriesDiscovery, @NonNull TextView snackLevel,
      @NonNull ToolbarDiscoveryMainBinding toolbarDiscovery,
      @NonNull TextView tvFeaturedDiscoveryDuration, @NonNull TextView tvFeaturedDiscoveryGenre,
      @NonNull TextView tvFeaturedDiscoveryRated, @NonNull TextView tvFeaturedDiscoveryTitle,
      @NonNull TextView tvFeaturedDiscoveryYear, @NonNull View viewGradientFeaturedBottom) {
    this.rootView = rootView;
    this.btnFeaturedFavorites = btnFeaturedFavorites;
    this.btnFeaturedMoreInfo = btnFeaturedMoreInfo;
    this.btnPlayDiscovery = btnPlayDiscovery;
    this.containerDiscoveryFragment = containerDiscoveryFragment;
    this.containerFeaturedDiscovery = containerFeaturedDiscovery;
    this.cvRatedBackground = cvRatedBackground;
    this.ivMainPoster = ivMainPoster;
    this.mainCarrousel = mainCarrousel;
    this.nsDiscovery = nsDiscovery;
    this.rvCategoriesDiscovery = rvCategoriesDiscovery;
    this.shimmerCategoriesDiscovery = shimmerCategoriesDiscovery;
    this.snackLevel = snackLevel;
    this.toolbarDiscovery = toolbarDiscovery;
    this.tvFeaturedDiscoveryDuration = tvFeaturedDiscoveryDuration;
    this.tvFeaturedDiscoveryGenre = tvFeaturedDiscoveryGenre;
    this.tvFeaturedDiscoveryRated = tvFeaturedDiscoveryRated;
    this.tvFeaturedDiscoveryTitle = tvFeaturedDiscoveryTitle;
    this.tvFeaturedDiscoveryYear = tvFeaturedDiscoveryYear;
    this.viewGradientFeaturedBottom = viewGradientFeaturedBottom;
  }

  /**
   * Narrows the return type from View to CoordinatorLayout so callers can use it without a cast.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDiscoveryBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent, so the root gets no container layout parameters and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDiscoveryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach; when attachToParent is true the root is added by
    // hand, so the parent must then be non-null or addView throws.
    View root = inflater.inflate(R.layout.fragment_discovery, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDiscoveryBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.btnFeaturedFavorites;
      // findChildViewById looks in the root's children and their subtrees but skips the root; a
      // root that is not a ViewGroup returns null here and bind fails naming btnFeaturedFavorites.
      MaterialButton btnFeaturedFavorites = ViewBindings.findChildViewById(rootView, id);
      if (btnFeaturedFavorites == null) {
        break missingId;
      }

      id = R.id.btnFeaturedMoreInfo;
      MaterialButton btnFeaturedMoreInfo = ViewBindings.findChildViewById(rootView, id);
      if (btnFeaturedMoreInfo == null) {
        break missingId;
      }

      id = R.id.btnPlayDiscovery;
      MaterialButton btnPlayDiscovery = ViewBindings.findChildViewById(rootView, id);
      if (btnPlayDiscovery == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is another ViewGroup type; the lookups above have
      // already shown it is a ViewGroup.
      CoordinatorLayout containerDiscoveryFragment = (CoordinatorLayout) rootView;

      id = R.id.containerFeaturedDiscovery;
      RelativeLayout containerFeaturedDiscovery = ViewBindings.findChildViewById(rootView, id);
      if (containerFeaturedDiscovery == null) {
        break missingId;
      }

      id = R.id.cvRatedBackground;
      CardView cvRatedBackground = ViewBindings.findChildViewById(rootView, id);
      if (cvRatedBackground == null) {
        break missingId;
      }

      id = R.id.ivMainPoster;
      ImageView ivMainPoster = ViewBindings.findChildViewById(rootView, id);
      if (ivMainPoster == null) {
        break missingId;
      }

      id = R.id.mainCarrousel;
      RelativeLayout mainCarrousel = ViewBindings.findChildViewById(rootView, id);
      if (mainCarrousel == null) {
        break missingId;
      }

      id = R.id.nsDiscovery;
      NestedScrollView nsDiscovery = ViewBindings.findChildViewById(rootView, id);
      if (nsDiscovery == null) {
        break missingId;
      }

      id = R.id.rvCategoriesDiscovery;
      RecyclerView rvCategoriesDiscovery = ViewBindings.findChildViewById(rootView, id);
      if (rvCategoriesDiscovery == null) {
        break missingId;
      }

      id = R.id.shimmerCategoriesDiscovery;
      // The type is inferred from the variable, so a view with this ID that is not a
      // ShimmerFrameLayout throws ClassCastException instead of breaking out.
      ShimmerFrameLayout shimmerCategoriesDiscovery = ViewBindings.findChildViewById(rootView, id);
      if (shimmerCategoriesDiscovery == null) {
        break missingId;
      }

      id = R.id.snackLevel;
      TextView snackLevel = ViewBindings.findChildViewById(rootView, id);
      if (snackLevel == null) {
        break missingId;
      }

      id = R.id.toolbarDiscovery;
      // Looked up as a plain View because the nested binding, not this class, knows the toolbar's
      // own view types.
      View toolbarDiscovery = ViewBindings.findChildViewById(rootView, id);
      if (toolbarDiscovery == null) {
        break missingId;
      }
      // Runs only after the null check, so a missing toolbar is reported under toolbarDiscovery;
      // any exception thrown inside the nested bind passes straight out of this method.
      ToolbarDiscoveryMainBinding binding_toolbarDiscovery = ToolbarDiscoveryMainBinding.bind(toolbarDiscovery);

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

      id = R.id.tvFeaturedDiscoveryTitle;
      TextView tvFeaturedDiscoveryTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvFeaturedDiscoveryTitle == null) {
        break missingId;
      }

      id = R.id.tvFeaturedDiscoveryYear;
      TextView tvFeaturedDiscoveryYear = ViewBindings.findChildViewById(rootView, id);
      if (tvFeaturedDiscoveryYear == null) {
        break missingId;
      }

      id = R.id.viewGradientFeaturedBottom;
      // Any View subclass passes here, since no narrower type is inferred.
      View viewGradientFeaturedBottom = ViewBindings.findChildViewById(rootView, id);
      if (viewGradientFeaturedBottom == null) {
        break missingId;
      }

      // Reached only when all eighteen lookups succeeded; the constructor receives the nested
      // binding instead of the raw toolbar view, and the root is cast again to fill rootView.
      return new FragmentDiscoveryBinding((CoordinatorLayout) rootView, btnFeaturedFavorites,
          btnFeaturedMoreInfo, btnPlayDiscovery, containerDiscoveryFragment,
          containerFeaturedDiscovery, cvRatedBackground, ivMainPoster, mainCarrousel, nsDiscovery,
          rvCategoriesDiscovery, shimmerCategoriesDiscovery, snackLevel, binding_toolbarDiscovery,
          tvFeaturedDiscoveryDuration, tvFeaturedDiscoveryGenre, tvFeaturedDiscoveryRated,
          tvFeaturedDiscoveryTitle, tvFeaturedDiscoveryYear, viewGradientFeaturedBottom);
    }
    // Reached only through a break; getResourceName gives the package:type/entry name of the
    // failed ID for the message, and itself throws Resources.NotFoundException if the ID is
    // unknown.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
