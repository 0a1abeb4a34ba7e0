/*
 * Fills a list of subtitle choice buttons, one per SubtitleTrack, and puts a check icon on the row
 * whose label equals selectedSub. Tapping a row stores its label as the new selection and rebinds
 * the list. It then hands the track to the owning activity and dismisses the dialog it was given.
 * The activity must therefore be a PlayerActivity, while the dialog may be null.
 */
package com.pellefen.pellefen.ui.player.subtitles

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.Button
import com.bitmovin.player.api.media.subtitle.SubtitleTrack
import com.pellefen.pellefen.R
import com.pellefen.pellefen.ui.player.PlayerActivity

/**
 * selectedSub is matched against track labels by string equality, so every track that shares that
 * label shows the check mark.
 */
class SubtitleAdapter(a: Activity, subs: List<SubtitleTrack>, var selectedSub: String, dialog1: Dialog?) : BaseAdapter() {
    private val activity: Activity
    private val subsChoices: List<SubtitleTrack>
    private var dialog: Dialog? = null

    /**
     * Keeps the row's button in the view tag, so a recycled row reuses it without another
     * findViewById.
     */
    class Holder {
        lateinit var lbSubtitleChoice: Button
    }

    override fun getCount(): Int {
        return subsChoices.size
    }

    override fun getItem(listIndex: Int): Any {
        return subsChoices[listIndex]
    }

    override fun getItemId(listIndex: Int): Long {
        return listIndex.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var view = convertView
        val holder: Holder
        if (view == null) {
            view = inflater.inflate(R.layout.item_subtitle_list, null)
            holder = Holder()
            holder.lbSubtitleChoice = view!!.findViewById(R.id.lbSubtitleChoice) as Button
            view!!.tag = holder
        } else {
            holder = view!!.tag as Holder
        }

        val currentLabel = subsChoices[position].label
        // Both branches set the end drawable, so a recycled button never keeps a check mark from
        // an earlier position.
        if (subsChoices[position].label == selectedSub) {
            holder.lbSubtitleChoice.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_check_subs, 0)
        } else {
            holder.lbSubtitleChoice.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
        }
        holder.lbSubtitleChoice.text = currentLabel

        // The listener is set on every bind, so a recycled button always acts on the position it
        // currently shows.
        holder.lbSubtitleChoice.setOnClickListener {
            selectedSub = subsChoices[position].label!!
            // Rebinding the visible rows moves the check mark to the new label before the activity
            // switches track and the dialog closes.
            notifyDataSetChanged()

            (activity as PlayerActivity).changeSubs(subsChoices[position])
            dialog?.dismiss()
        }
        return view!!
    }

    companion object {
        /**
         * Shared by every instance; each construction replaces it with an inflater taken from the
         * newest activity.
         */
        lateinit var inflater: LayoutInflater
    }

    init {
        activity = a
        subsChoices = subs
        dialog = dialog1
        inflater = a.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

    }
}
