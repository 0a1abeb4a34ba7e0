/*
 * Gives typed access to the views of item_discovery_collections, whose LinearLayout root holds
 * containers named AVOD and TVOD, a pager with its tab indicator, a list, a shimmer placeholder, a
 * button and three text views. inflate builds the tree and passes it to bind, which resolves ten
 * ids in a fixed order and throws on the first one it cannot find. One field,
 * containerButtomNavigationSize, is not looked up at all: bind takes it to be the root itself, so
 * it and getRoot always return the same object.
 */
package com.pellefen.pellefen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.tabs.TabLayout;
import com.pellefen.pellefen.R;

public final class ItemDiscoveryCollectionsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton btnExploreCollectionDiscovery;

  @NonNull
  public final LinearLayout containerAVOD;

  /**
   * Same object as rootView, so changes made through this field, such as visibility or padding,
   * apply to the whole item.
   */
  @NonNull
  public final LinearLayout containerButtomNavigationSize;

  @NonNull
  public final LinearLayout containerTVOD;

  /**
   * The pager and its TabLayout indicator are bound independently; bind does not connect them, so
   * any linking between the two is left to the caller.
   */
  @NonNull
  public final ViewPager2 pagerTVOD;

  @NonNull
  public final TabLayout pagerTVODIndicator;

  @NonNull
  public final RecyclerView rvCollectionDiscovery;

  /**
   * bind only finds this shimmer layout and does not start or stop any animation on it.
   */
  @NonNull
  public final ShimmerFrameLayout shimmerCollectionHorizontalFull;

  @NonNull
  public final TextView tvBuyTicket;

  @NonNull
  public final TextView tvTitleCollectionDiscovery;

  @NonNull
  public final TextView tvTitleCollectionTVOD;

  /**
   * Called only from bind, where containerButtomNavigationSize and rootView arrive as the same
   * reference.
   */
  private ItemDiscoveryCollectionsBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton btnExploreCollectionDiscovery,
      @NonNull LinearLayout containerAVOD, @NonNull LinearLayout containerButtomNavigationSize,
      @NonNull LinearLayout containerTVOD, @NonNull ViewPager2 pagerTVOD,
      @NonNull TabLayout pagerTVODIndicator, @NonNull RecyclerView rvCollectionDiscovery,
      @NonNull ShimmerFrameLayout shimmerCollectionHorizontalFull, @NonNull TextView tvBuyTicket,
      @NonNull TextView tvTitleCollectionDiscovery, @NonNull TextView tvTitleCollectionTVOD) {
    this.rootView = rootView;
    this.btnExploreCollectionDiscovery = btnExploreCollectionDiscovery;
    this.containerAVOD = containerAVOD;
    this.containerButtomNavigationSize = containerButtomNavigationSize;
    this.containerTVOD = containerTVOD;
    this.pagerTVOD = pagerTVOD;
    this.pagerTVODIndicator = pagerTVODIndicator;
    this.rvCollectionDiscovery = rvCollectionDiscovery;
    this.shimmerCollectionHorizontalFull = shimmerCollectionHorizontalFull;
    this.tvBuyTicket = tvBuyTicket;
    this.tvTitleCollectionDiscovery = tvTitleCollectionDiscovery;
    this.tvTitleCollectionTVOD = tvTitleCollectionTVOD;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDiscoveryCollectionsBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attachment, so the root is created without layout params
    // from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDiscoveryCollectionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach; the manual addView below needs a non-null parent
    // whenever attachToParent is true.
    View root = inflater.inflate(R.layout.item_discovery_collections, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDiscoveryCollectionsBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error below.
    int id;
    missingId: {
      // Lookup order decides which id is reported when several are missing:
      // btnExploreCollectionDiscovery is checked first and tvTitleCollectionTVOD last.
      id = R.id.btnExploreCollectionDiscovery;
      MaterialButton btnExploreCollectionDiscovery = ViewBindings.findChildViewById(rootView, id);
      if (btnExploreCollectionDiscovery == null) {
        break missingId;
      }

      id = R.id.containerAVOD;
      LinearLayout containerAVOD = ViewBindings.findChildViewById(rootView, id);
      if (containerAVOD == null) {
        break missingId;
      }

      // The root is reused directly for this field, so it can never be reported missing. The cast
      // runs before the remaining lookups, so a root that is not a LinearLayout fails here with a
      // ClassCastException even if a later id is also absent.
      LinearLayout containerButtomNavigationSize = (LinearLayout) rootView;

      id = R.id.containerTVOD;
      LinearLayout containerTVOD = ViewBindings.findChildViewById(rootView, id);
      if (containerTVOD == null) {
        break missingId;
      }

      id = R.id.pagerTVOD;
      ViewPager2 pagerTVOD = ViewBindings.findChildViewById(rootView, id);
      if (pagerTVOD == null) {
        break missingId;
      }

      id = R.id.pagerTVODIndicator;
      TabLayout pagerTVODIndicator = ViewBindings.findChildViewById(rootView, id);
      if (pagerTVODIndicator == null) {
        break missingId;
      }

      id = R.id.rvCollectionDiscovery;
      RecyclerView rvCollectionDiscovery = ViewBindings.findChildViewById(rootView, id);
      if (rvCollectionDiscovery == null) {
        break missingId;
      }

      id = R.id.shimmerCollectionHorizontalFull;
      ShimmerFrameLayout shimmerCollectionHorizontalFull = ViewBindings.findChildViewById(rootView, id);
      if (shimmerCollectionHorizontalFull == null) {
        break missingId;
      }

      id = R.id.tvBuyTicket;
      TextView tvBuyTicket = ViewBindings.findChildViewById(rootView, id);
      if (tvBuyTicket == null) {
        break missingId;
      }

      id = R.id.tvTitleCollectionDiscovery;
      TextView tvTitleCollectionDiscovery = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleCollectionDiscovery == null) {
        break missingId;
      }

      id = R.id.tvTitleCollectionTVOD;
      TextView tvTitleCollectionTVOD = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleCollectionTVOD == null) {
        break missingId;
      }

      // All ten lookups passed; the root is cast a second time for the rootView argument.
      return new ItemDiscoveryCollectionsBinding((LinearLayout) rootView,
          btnExploreCollectionDiscovery, containerAVOD, containerButtomNavigationSize,
          containerTVOD, pagerTVOD, pagerTVODIndicator, rvCollectionDiscovery,
          shimmerCollectionHorizontalFull, tvBuyTicket, tvTitleCollectionDiscovery,
          tvTitleCollectionTVOD);
    }
    // When several views are absent, only the first in lookup order is reported, for example
    // "Missing required view with ID: com.pellefen.pellefen:id/pagerTVOD".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
