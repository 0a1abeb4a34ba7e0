/*
 * Binds subtitle_dialog_layout: inflate produces a RelativeLayout tree, and bind looks up the
 * List, buttonClose, selectorBox and subtitleTv views in that order. It builds the object only
 * when all four exist and otherwise throws NullPointerException with the resource name of the
 * first missing id.
 */
package com.pellefen.pellefen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pellefen.pellefen.R;

public final class SubtitleDialogLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ListView List;

  @NonNull
  public final ImageButton buttonClose;

  @NonNull
  public final RelativeLayout selectorBox;

  @NonNull
  public final TextView subtitleTv;

  private SubtitleDialogLayoutBinding(@NonNull RelativeLayout rootView, @NonNull ListView List,
      @NonNull ImageButton buttonClose, @NonNull RelativeLayout selectorBox,
      @NonNull TextView subtitleTv) {
    this.rootView = rootView;
    this.List = List;
    this.buttonClose = buttonClose;
    this.selectorBox = selectorBox;
    this.subtitleTv = subtitleTv;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SubtitleDialogLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SubtitleDialogLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout root; when attachToParent is true,
    // parent must be non-null for addView.
    View root = inflater.inflate(R.layout.subtitle_dialog_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SubtitleDialogLayoutBinding bind(@NonNull View rootView) {
    int id;
    // A null lookup breaks out with id holding that lookup's id, which the lines after the block
    // use for the message.
    missingId: {
      id = R.id.List;
      ListView List = ViewBindings.findChildViewById(rootView, id);
      if (List == null) {
        break missingId;
      }

      id = R.id.buttonClose;
      ImageButton buttonClose = ViewBindings.findChildViewById(rootView, id);
      if (buttonClose == null) {
        break missingId;
      }

      id = R.id.selectorBox;
      RelativeLayout selectorBox = ViewBindings.findChildViewById(rootView, id);
      if (selectorBox == null) {
        break missingId;
      }

      id = R.id.subtitleTv;
      TextView subtitleTv = ViewBindings.findChildViewById(rootView, id);
      if (subtitleTv == null) {
        break missingId;
      }

      // The root must be a RelativeLayout or this cast throws ClassCastException.
      return new SubtitleDialogLayoutBinding((RelativeLayout) rootView, List, buttonClose,
          selectorBox, subtitleTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
