/*
 * Shows a full-screen dialog that lists subtitle tracks through SubtitleAdapter and has a close
 * button. The adapter receives this dialog, so choosing a track also closes it.
 */
package com.pellefen.pellefen.ui.player.subtitles

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageButton
import android.widget.ListView
import com.bitmovin.player.api.media.subtitle.SubtitleTrack
import com.pellefen.pellefen.R
import com.pellefen.pellefen.ui.player.PlayerActivity

class SubtitlePicker(activity: PlayerActivity, subtitleTracks: List<SubtitleTrack>, selectedSubLabel: String) : Dialog(activity) {

	init {
		setContentView(R.layout.subtitle_dialog_layout)

		// A match-parent window with a transparent background lets the layout's own drawing show
		// over the dimmed activity behind it.
		window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
		window?.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
		window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

		val close = findViewById(R.id.buttonClose) as ImageButton
		close.setOnClickListener { dismiss() }

		val list = findViewById(R.id.List) as ListView
		val choiceAdapter = SubtitleAdapter(activity, subtitleTracks, selectedSubLabel, this)
		list.adapter = choiceAdapter
	}
}
