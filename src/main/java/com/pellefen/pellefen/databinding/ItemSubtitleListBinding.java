/*
 * Wraps the item_subtitle_list layout, whose root is a single Button; inflate creates it, and bind
 * exposes that same Button both as the root and as lbSubtitleChoice.
 */
package com.pellefen.pellefen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.pellefen.pellefen.R;

public final class ItemSubtitleListBinding implements ViewBinding {
  @NonNull
  private final Button rootView;

  @NonNull
  public final Button lbSubtitleChoice;

  private ItemSubtitleListBinding(@NonNull Button rootView, @NonNull Button lbSubtitleChoice) {
    this.rootView = rootView;
    this.lbSubtitleChoice = lbSubtitleChoice;
  }

  @Override
  @NonNull
  public Button getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSubtitleListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSubtitleListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_subtitle_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSubtitleListBinding bind(@NonNull View rootView) {
    // There are no children to look up, so the only check is this explicit null test on the root
    // view.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A cast, not a lookup: a root of any other view type throws ClassCastException, and
    // lbSubtitleChoice ends up as the root object itself.
    Button lbSubtitleChoice = (Button) rootView;

    return new ItemSubtitleListBinding((Button) rootView, lbSubtitleChoice);
  }
}
