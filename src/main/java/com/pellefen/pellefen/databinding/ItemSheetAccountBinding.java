/*
 * Wraps the item_sheet_account layout: inflate builds the tree from the layout resource and bind
 * looks up a LinearLayout container, an AppCompatImageView and a TextView by ID, keeping them in
 * final fields beside the root. Lookups run in field order, and the first one that fails ends
 * binding with a NullPointerException naming its ID.
 */
package com.pellefen.pellefen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pellefen.pellefen.R;

public final class ItemSheetAccountBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Found by ID among the root's descendants, so it is a view nested inside rootView and not the
   * root itself.
   */
  @NonNull
  public final LinearLayout containerItemAccountMenu;

  @NonNull
  public final AppCompatImageView ivIconAccountMenu;

  @NonNull
  public final TextView tvTitleAccountMenu;

  private ItemSheetAccountBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout containerItemAccountMenu, @NonNull AppCompatImageView ivIconAccountMenu,
      @NonNull TextView tvTitleAccountMenu) {
    this.rootView = rootView;
    this.containerItemAccountMenu = containerItemAccountMenu;
    this.ivIconAccountMenu = ivIconAccountMenu;
    this.tvTitleAccountMenu = tvTitleAccountMenu;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSheetAccountBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with no parent and no attaching, so the caller gets a detached root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSheetAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_sheet_account, parent, false);
    // attachToParent true requires a non-null parent, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSheetAccountBinding bind(@NonNull View rootView) {
    // Holds the ID of the lookup in progress so the exception below can name whichever view was
    // missing.
    int id;
    missingId: {
      id = R.id.containerItemAccountMenu;
      LinearLayout containerItemAccountMenu = ViewBindings.findChildViewById(rootView, id);
      if (containerItemAccountMenu == null) {
        break missingId;
      }

      id = R.id.ivIconAccountMenu;
      AppCompatImageView ivIconAccountMenu = ViewBindings.findChildViewById(rootView, id);
      if (ivIconAccountMenu == null) {
        break missingId;
      }

      id = R.id.tvTitleAccountMenu;
      TextView tvTitleAccountMenu = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleAccountMenu == null) {
        break missingId;
      }

      // Reached only after all three lookups returned views; the cast requires a LinearLayout
      // root.
      return new ItemSheetAccountBinding((LinearLayout) rootView, containerItemAccountMenu,
          ivIconAccountMenu, tvTitleAccountMenu);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
