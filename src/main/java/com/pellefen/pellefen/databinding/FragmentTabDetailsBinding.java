/*
 * Gives typed access to the fragment_tab_details layout, whose root is a CoordinatorLayout holding
 * two ConstraintLayout containers and five TextViews. inflate builds the tree and passes its root
 * to bind. bind resolves the seven children in order and throws on the first one it cannot find.
 * The private constructor stores what bind found. getRoot returns the CoordinatorLayout itself, so
 * callers get the concrete root type without casting.
 */
package com.pellefen.pellefen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pellefen.pellefen.R;

public final class FragmentTabDetailsBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ConstraintLayout containerCast;

  @NonNull
  public final ConstraintLayout containerDirector;

  @NonNull
  public final TextView tvCastInfoSerieDetail;

  @NonNull
  public final TextView tvCastTitleSerieDetail;

  @NonNull
  public final TextView tvDirectedByInfoSerieDetail;

  @NonNull
  public final TextView tvDirectedByTitleSerieDetail;

  @NonNull
  public final TextView tvSeriesDescription;

  /**
   * Only bind calls this, after all seven lookups have succeeded, so none of the stored views is
   * null.
   */
  private FragmentTabDetailsBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ConstraintLayout containerCast, @NonNull ConstraintLayout containerDirector,
      @NonNull TextView tvCastInfoSerieDetail, @NonNull TextView tvCastTitleSerieDetail,
      @NonNull TextView tvDirectedByInfoSerieDetail,
      @NonNull TextView tvDirectedByTitleSerieDetail, @NonNull TextView tvSeriesDescription) {
    this.rootView = rootView;
    this.containerCast = containerCast;
    this.containerDirector = containerDirector;
    this.tvCastInfoSerieDetail = tvCastInfoSerieDetail;
    this.tvCastTitleSerieDetail = tvCastTitleSerieDetail;
    this.tvDirectedByInfoSerieDetail = tvDirectedByInfoSerieDetail;
    this.tvDirectedByTitleSerieDetail = tvDirectedByTitleSerieDetail;
    this.tvSeriesDescription = tvSeriesDescription;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTabDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching, so the root is inflated without layout parameters from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTabDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left out of the inflate call and done by addView below, so parent only supplies
    // layout parameters; attachToParent true with a null parent is not allowed.
    View root = inflater.inflate(R.layout.fragment_tab_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTabDetailsBinding bind(@NonNull View rootView) {
    // id tracks the view being looked up so a missing one can be reported by name.
    int id;
    // id is reassigned before each of the seven lookups, so after a break it names the first view
    // found missing; later views are not searched, so one error reports one id even if several are
    // absent.
    missingId: {
      id = R.id.containerCast;
      ConstraintLayout containerCast = ViewBindings.findChildViewById(rootView, id);
      if (containerCast == null) {
        break missingId;
      }

      id = R.id.containerDirector;
      ConstraintLayout containerDirector = ViewBindings.findChildViewById(rootView, id);
      if (containerDirector == null) {
        break missingId;
      }

      id = R.id.tvCastInfoSerieDetail;
      TextView tvCastInfoSerieDetail = ViewBindings.findChildViewById(rootView, id);
      if (tvCastInfoSerieDetail == null) {
        break missingId;
      }

      id = R.id.tvCastTitleSerieDetail;
      TextView tvCastTitleSerieDetail = ViewBindings.findChildViewById(rootView, id);
      if (tvCastTitleSerieDetail == null) {
        break missingId;
      }

      id = R.id.tvDirectedByInfoSerieDetail;
      TextView tvDirectedByInfoSerieDetail = ViewBindings.findChildViewById(rootView, id);
      if (tvDirectedByInfoSerieDetail == null) {
        break missingId;
      }

      id = R.id.tvDirectedByTitleSerieDetail;
      TextView tvDirectedByTitleSerieDetail = ViewBindings.findChildViewById(rootView, id);
      if (tvDirectedByTitleSerieDetail == null) {
        break missingId;
      }

      // The last required view; once it is found, every field the constructor needs is present.
      id = R.id.tvSeriesDescription;
      TextView tvSeriesDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvSeriesDescription == null) {
        break missingId;
      }

      // The cast requires the layout root to be a CoordinatorLayout; any other root type fails
      // here with ClassCastException instead of the missing-view message.
      return new FragmentTabDetailsBinding((CoordinatorLayout) rootView, containerCast,
          containerDirector, tvCastInfoSerieDetail, tvCastTitleSerieDetail,
          tvDirectedByInfoSerieDetail, tvDirectedByTitleSerieDetail, tvSeriesDescription);
    }
    // Reached only through a break; for example, a layout without tvCastTitleSerieDetail but with
    // both containers and tvCastInfoSerieDetail produces a message ending in
    // id/tvCastTitleSerieDetail.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
