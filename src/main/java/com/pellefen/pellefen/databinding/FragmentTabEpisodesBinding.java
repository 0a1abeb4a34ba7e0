/*
 * Gives typed access to the fragment_tab_episodes layout: a LinearLayout root with a RadioGroup, a
 * RecyclerView, a ShimmerFrameLayout and a TextView. inflate creates the view tree and hands its
 * root to bind. bind resolves the four children by id and creates the object only when all are
 * found. getRoot returns the root for use as the fragment's view.
 */
package com.pellefen.pellefen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.pellefen.pellefen.R;

public final class FragmentTabEpisodesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RadioGroup rgSeasons;

  @NonNull
  public final RecyclerView rvEpisodes;

  @NonNull
  public final ShimmerFrameLayout shimmerDetailEpisodes;

  @NonNull
  public final TextView tvSeasonsTitleEpisodes;

  /**
   * Private and called only from bind, so every field of an instance refers to a view that was
   * found.
   */
  private FragmentTabEpisodesBinding(@NonNull LinearLayout rootView, @NonNull RadioGroup rgSeasons,
      @NonNull RecyclerView rvEpisodes, @NonNull ShimmerFrameLayout shimmerDetailEpisodes,
      @NonNull TextView tvSeasonsTitleEpisodes) {
    this.rootView = rootView;
    this.rgSeasons = rgSeasons;
    this.rvEpisodes = rvEpisodes;
    this.shimmerDetailEpisodes = shimmerDetailEpisodes;
    this.tvSeasonsTitleEpisodes = tvSeasonsTitleEpisodes;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTabEpisodesBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching, so the root is inflated without container layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTabEpisodesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the root here; when attachToParent is true, addView does the
    // attaching and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_tab_episodes, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTabEpisodesBinding bind(@NonNull View rootView) {
    // id tracks the view being looked up so a missing one can be reported by name.
    int id;
    // Each step sets id before searching, so a break leaves id on the first missing view; with
    // rgSeasons checked first, a layout missing every view reports R.id.rgSeasons.
    missingId: {
      id = R.id.rgSeasons;
      RadioGroup rgSeasons = ViewBindings.findChildViewById(rootView, id);
      if (rgSeasons == null) {
        break missingId;
      }

      id = R.id.rvEpisodes;
      RecyclerView rvEpisodes = ViewBindings.findChildViewById(rootView, id);
      if (rvEpisodes == null) {
        break missingId;
      }

      id = R.id.shimmerDetailEpisodes;
      ShimmerFrameLayout shimmerDetailEpisodes = ViewBindings.findChildViewById(rootView, id);
      if (shimmerDetailEpisodes == null) {
        break missingId;
      }

      id = R.id.tvSeasonsTitleEpisodes;
      TextView tvSeasonsTitleEpisodes = ViewBindings.findChildViewById(rootView, id);
      if (tvSeasonsTitleEpisodes == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so another root type fails with ClassCastException
      // rather than the missing-view message.
      return new FragmentTabEpisodesBinding((LinearLayout) rootView, rgSeasons, rvEpisodes,
          shimmerDetailEpisodes, tvSeasonsTitleEpisodes);
    }
    // getResourceName turns the stored id into its package:type/entry name, so a missing
    // RecyclerView gives a message ending in id/rvEpisodes.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
