/*
 * Holds typed references to the views of the dialog_update layout: a title and a message text
 * view, two buttons and the LinearLayout around them, under a RelativeLayout root. inflate builds
 * the tree and passes its root to bind, which resolves the five children by ID in a fixed order.
 * bind either returns a binding with every field set or throws on the first missing child, naming
 * its resource.
 */
package com.pellefen.pellefen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.pellefen.pellefen.R;

public final class DialogUpdateBinding implements ViewBinding {
  /**
   * Returned by getRoot; the layout root, which is what inflate adds to a parent when
   * attachToParent is true.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout btnBox;

  @NonNull
  public final TextView message;

  @NonNull
  public final MaterialButton negative;

  @NonNull
  public final MaterialButton positive;

  @NonNull
  public final TextView title;

  private DialogUpdateBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout btnBox,
      @NonNull TextView message, @NonNull MaterialButton negative,
      @NonNull MaterialButton positive, @NonNull TextView title) {
    this.rootView = rootView;
    this.btnBox = btnBox;
    this.message = message;
    this.negative = negative;
    this.positive = positive;
    this.title = title;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogUpdateBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent, so the root is neither given container layout parameters nor
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogUpdateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is done here rather than by the inflater; with attachToParent true a null parent
    // fails on addView.
    View root = inflater.inflate(R.layout.dialog_update, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogUpdateBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.btnBox;
      // The search covers the root's descendants but not the root itself; a root that is not a
      // ViewGroup makes this lookup return null.
      LinearLayout btnBox = ViewBindings.findChildViewById(rootView, id);
      if (btnBox == null) {
        break missingId;
      }

      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.negative;
      MaterialButton negative = ViewBindings.findChildViewById(rootView, id);
      if (negative == null) {
        break missingId;
      }

      id = R.id.positive;
      MaterialButton positive = ViewBindings.findChildViewById(rootView, id);
      if (positive == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // All five lookups succeeded to get here; the cast requires the root itself to be a
      // RelativeLayout.
      return new DialogUpdateBinding((RelativeLayout) rootView, btnBox, message, negative, positive,
          title);
    }
    // Builds the message from the failed ID's resource name; an ID unknown to the resources throws
    // from getResourceName instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
