/*
 * Holds typed references to the views of the dialog_ticket_tvod layout: a title and a message text
 * view, two buttons and the ConstraintLayout that holds them. inflate builds the tree and hands
 * its root to bind, which resolves the five children by ID in order and builds the binding only
 * when every one is present. A missing child ends bind with an exception that names it, so no
 * binding ever exists with a null field.
 */
package com.pellefen.pellefen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.pellefen.pellefen.R;

public final class DialogTicketTvodBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ConstraintLayout btnBox;

  @NonNull
  public final TextView message;

  @NonNull
  public final MaterialButton negative;

  @NonNull
  public final MaterialButton positive;

  @NonNull
  public final TextView title;

  private DialogTicketTvodBinding(@NonNull RelativeLayout rootView,
      @NonNull ConstraintLayout btnBox, @NonNull TextView message, @NonNull MaterialButton negative,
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
  public static DialogTicketTvodBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout parameters from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogTicketTvodBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is never left to the inflater; when attachToParent is true the root is added
    // here, and a null parent then fails on addView.
    View root = inflater.inflate(R.layout.dialog_ticket_tvod, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogTicketTvodBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.btnBox;
      // The view type is inferred from the variable, so a view with this ID but of another class
      // fails with ClassCastException rather than breaking out.
      ConstraintLayout btnBox = ViewBindings.findChildViewById(rootView, id);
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

      // Needs the root itself to be a RelativeLayout; any other root type throws
      // ClassCastException here after all five lookups have passed.
      return new DialogTicketTvodBinding((RelativeLayout) rootView, btnBox, message, negative,
          positive, title);
    }
    // Converts the failed ID into its resource name for the message; an ID unknown to these
    // resources makes getResourceName throw instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
