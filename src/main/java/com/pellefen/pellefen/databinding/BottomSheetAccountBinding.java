/*
 * Binds the bottom_sheet_account layout, whose root is a LinearLayout, to typed references for a
 * RecyclerView and a TextView. The inflate overloads create the tree and defer to bind, which
 * needs both views to exist below the root before it builds the holder.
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

import com.pellefen.pellefen.R;

public final class BottomSheetAccountBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView rvAccountMenu;

  @NonNull
  public final TextView tvAccountAboutPellefen;

  private BottomSheetAccountBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView rvAccountMenu, @NonNull TextView tvAccountAboutPellefen) {
    this.rootView = rootView;
    this.rvAccountMenu = rvAccountMenu;
    this.tvAccountAboutPellefen = tvAccountAboutPellefen;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetAccountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout parameters from parent
    // while still returning the layout's own root, which is what bind expects.
    View root = inflater.inflate(R.layout.bottom_sheet_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetAccountBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id before searching, so a break leaves id naming the first absent
    // view; the RecyclerView is checked before the TextView.
    missingId: {
      id = R.id.rvAccountMenu;
      RecyclerView rvAccountMenu = ViewBindings.findChildViewById(rootView, id);
      if (rvAccountMenu == null) {
        break missingId;
      }

      id = R.id.tvAccountAboutPellefen;
      TextView tvAccountAboutPellefen = ViewBindings.findChildViewById(rootView, id);
      if (tvAccountAboutPellefen == null) {
        break missingId;
      }

      return new BottomSheetAccountBinding((LinearLayout) rootView, rvAccountMenu,
          tvAccountAboutPellefen);
    }
    // getResourceName yields package:type/entry, so a missing text view gives a message ending in
    // :id/tvAccountAboutPellefen.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
