/*
 * Binds the episode item layout to typed fields, so callers can reach each button, card, image,
 * progress bar and text view without looking them up themselves. inflate builds the view tree from
 * R.layout.item_episode and hands its root to bind. bind finds each required child by id, stops at
 * the first one it cannot find, and otherwise passes them all to the private constructor. The
 * resulting object holds only final references, so it stays tied to the one tree it was bound to,
 * and getRoot returns that tree's top LinearLayout.
 */
package com.pellefen.pellefen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.pellefen.pellefen.R;

public final class ItemEpisodeBinding implements ViewBinding {
    /**
     * The top of the bound tree. bind casts the passed view to LinearLayout, so a root of any
     * other type fails with ClassCastException before it can reach this field.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final MaterialButton btnEpisodePlay;

    @NonNull
    public final MaterialButton btnGoToPay;

    @NonNull
    public final CardView cardRemain;

    /**
     * Not looked up by id: bind fills it with the root view itself, so it is the same object that
     * getRoot returns.
     */
    @NonNull
    public final LinearLayout containerItemEpisode;

    @NonNull
    public final LinearLayout containerProgressBarEpisode;

    @NonNull
    public final MaterialCardView cvImageEpisode;

    @NonNull
    public final ImageView ivItemEpisode;

    @NonNull
    public final ProgressBar pbRemainingCompletedEpisode;

    @NonNull
    public final TextView tvDescriptionEpisode;

    @NonNull
    public final TextView tvDurationEpisode;

    @NonNull
    public final TextView tvEpisodeTitleWithoutImage;

    @NonNull
    public final TextView tvNameEpisode;

    @NonNull
    public final TextView tvRemain;

    /**
     * Private, so instances come only from bind, which has already checked every looked-up view
     * for null.
     */
    private ItemEpisodeBinding(@NonNull LinearLayout rootView,
            @NonNull MaterialButton btnEpisodePlay, @NonNull MaterialButton btnGoToPay,
            @NonNull CardView cardRemain, @NonNull LinearLayout containerItemEpisode,
            @NonNull LinearLayout containerProgressBarEpisode,
            @NonNull MaterialCardView cvImageEpisode, @NonNull ImageView ivItemEpisode,
            @NonNull ProgressBar pbRemainingCompletedEpisode,
            @NonNull TextView tvDescriptionEpisode, @NonNull TextView tvDurationEpisode,
            @NonNull TextView tvEpisodeTitleWithoutImage, @NonNull TextView tvNameEpisode,
            @NonNull TextView tvRemain) {
        this.rootView = rootView;
        this.btnEpisodePlay = btnEpisodePlay;
        this.btnGoToPay = btnGoToPay;
        this.cardRemain = cardRemain;
        this.containerItemEpisode = containerItemEpisode;
        this.containerProgressBarEpisode = containerProgressBarEpisode;
        this.cvImageEpisode = cvImageEpisode;
        this.ivItemEpisode = ivItemEpisode;
        this.pbRemainingCompletedEpisode = pbRemainingCompletedEpisode;
        this.tvDescriptionEpisode = tvDescriptionEpisode;
        this.tvDurationEpisode = tvDurationEpisode;
        this.tvEpisodeTitleWithoutImage = tvEpisodeTitleWithoutImage;
        this.tvNameEpisode = tvNameEpisode;
        this.tvRemain = tvRemain;
    }

    /**
     * Returns the narrower LinearLayout type instead of View, which the ViewBinding interface
     * allows through a covariant return.
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent and no attaching, so layout parameters declared on the layout's root
     * are not applied.
     */
    @NonNull
    public static ItemEpisodeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * When attachToParent is true, parent must be non-null, since parent.addView is then called on
     * it. A null parent with false is accepted.
     */
    @NonNull
    public static ItemEpisodeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passes parent so the root's layout parameters are built for that container type, but
        // tells the inflater not to attach. With attach set to true the inflater would return the
        // parent, whereas here root stays the item itself, and the next lines attach it when
        // asked.
        View root = inflater.inflate(R.layout.item_episode, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Works on any tree already inflated from this layout, such as a recycled item view. Required
     * children are looked up under the root in a fixed order, and id is set before each lookup, so
     * a null result breaks out carrying exactly that id. Example: if btnEpisodePlay is found but
     * btnGoToPay is not, id holds R.id.btnGoToPay at the break, and only that view is reported
     * even if later ones are also absent.
     */
    @NonNull
    public static ItemEpisodeBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first required view that is missing.
        int id;
        missingId: {
            id = R.id.btnEpisodePlay;
            MaterialButton btnEpisodePlay = ViewBindings.findChildViewById(rootView, id);
            if (btnEpisodePlay == null) {
                break missingId;
            }

            id = R.id.btnGoToPay;
            MaterialButton btnGoToPay = ViewBindings.findChildViewById(rootView, id);
            if (btnGoToPay == null) {
                break missingId;
            }

            id = R.id.cardRemain;
            CardView cardRemain = ViewBindings.findChildViewById(rootView, id);
            if (cardRemain == null) {
                break missingId;
            }

            // The cast runs between lookups, so a root that is not a LinearLayout throws
            // ClassCastException here, even if a later child is also missing.
            LinearLayout containerItemEpisode = (LinearLayout) rootView;

            id = R.id.containerProgressBarEpisode;
            LinearLayout containerProgressBarEpisode = ViewBindings.findChildViewById(rootView, id);
            if (containerProgressBarEpisode == null) {
                break missingId;
            }

            id = R.id.cvImageEpisode;
            MaterialCardView cvImageEpisode = ViewBindings.findChildViewById(rootView, id);
            if (cvImageEpisode == null) {
                break missingId;
            }

            id = R.id.ivItemEpisode;
            ImageView ivItemEpisode = ViewBindings.findChildViewById(rootView, id);
            if (ivItemEpisode == null) {
                break missingId;
            }

            id = R.id.pbRemainingCompletedEpisode;
            ProgressBar pbRemainingCompletedEpisode = ViewBindings.findChildViewById(rootView, id);
            if (pbRemainingCompletedEpisode == null) {
                break missingId;
            }

            id = R.id.tvDescriptionEpisode;
            TextView tvDescriptionEpisode = ViewBindings.findChildViewById(rootView, id);
            if (tvDescriptionEpisode == null) {
                break missingId;
            }

            id = R.id.tvDurationEpisode;
            TextView tvDurationEpisode = ViewBindings.findChildViewById(rootView, id);
            if (tvDurationEpisode == null) {
                break missingId;
            }

            id = R.id.tvEpisodeTitleWithoutImage;
            TextView tvEpisodeTitleWithoutImage = ViewBindings.findChildViewById(rootView, id);
            if (tvEpisodeTitleWithoutImage == null) {
                break missingId;
            }

            id = R.id.tvNameEpisode;
            TextView tvNameEpisode = ViewBindings.findChildViewById(rootView, id);
            if (tvNameEpisode == null) {
                break missingId;
            }

            id = R.id.tvRemain;
            TextView tvRemain = ViewBindings.findChildViewById(rootView, id);
            if (tvRemain == null) {
                break missingId;
            }

            // Reached only when all twelve lookups succeeded. The root is passed twice, once as
            // rootView and once as containerItemEpisode.
            return new ItemEpisodeBinding((LinearLayout) rootView, btnEpisodePlay, btnGoToPay,
                    cardRemain, containerItemEpisode, containerProgressBarEpisode, cvImageEpisode,
                    ivItemEpisode, pbRemainingCompletedEpisode, tvDescriptionEpisode,
                    tvDurationEpisode, tvEpisodeTitleWithoutImage, tvNameEpisode, tvRemain);
        }
        // Turns the numeric id kept from the failed lookup into its resource name, in
        // package:type/entry form, so the message names the view rather than a bare integer.
        String missingId = rootView.getResources().getResourceName(id);
        // Callers get an exception instead of a partly bound object whenever a view the layout
        // must contain is absent.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
