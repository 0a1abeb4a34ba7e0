/*
 * Shows a series' episodes in a tab, with one radio button per season that reloads the list for
 * that season. onViewCreated recovers the Media from its JSON argument when needed, creates the
 * presenter, builds an empty adapter and requests resume data. The overridden contract methods
 * build the season buttons, load the first season and fill the list. Loaded episodes get the
 * resume and entitlement data kept from the last UserTitleResponse, then replace the contents of
 * the list the adapter reads. A tapped episode either opens the player or starts payment.
 */
package com.pellefen.pellefen.ui.episodes

import android.content.Intent
import android.graphics.drawable.StateListDrawable
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.RadioGroup

import androidx.core.content.res.ResourcesCompat
import androidx.core.view.forEach
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson
import com.pellefen.pellefen.R
import com.pellefen.pellefen.databinding.FragmentTabEpisodesBinding
import com.pellefen.pellefen.network.response.Entitlement
import com.pellefen.pellefen.network.response.Episodes
import com.pellefen.pellefen.network.response.Media
import com.pellefen.pellefen.network.response.Monetization
import com.pellefen.pellefen.network.response.Resume
import com.pellefen.pellefen.network.response.Seasons
import com.pellefen.pellefen.network.response.UserTitleResponse
import com.pellefen.pellefen.ui.App
import com.pellefen.pellefen.ui.serieDetail.SerieDetailBottomSheetFragment

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * The media is also kept as JSON in the arguments, so the fragment manager can recreate the
 * fragment with the no-argument constructor.
 */
class EpisodesFragment() : Fragment(),
    EpisodesFragmentContract.View {

    /**
     * Set by the secondary constructor, or restored from the arguments in onViewCreated. Reading
     * it before either step throws UninitializedPropertyAccessException.
     */
    lateinit var movieSelected: Media

    constructor(movieSelected: Media) : this() {
        this.movieSelected = movieSelected
        // The key "movieCollection" must match the one read back in onViewCreated.
        arguments = Bundle().apply { putString("movieCollection", Gson().toJson(movieSelected)) }
    }

    lateinit var mPresenter: EpisodesFragmentContract.Presenter

    private var _bView: FragmentTabEpisodesBinding? = null
    /**
     * Non-null only between onCreateView and onDestroyView. Outside that window this getter throws
     * a NullPointerException.
     */
    private val bView get() = _bView!!

    private lateinit var adapterEpisodes: AdapterEpisodes

    private lateinit var recyclerEpisodes: RecyclerView
    /**
     * This same instance is handed to every adapter. setAdapterEpisodes changes it in place, so
     * the adapter sees new rows without getting a new list reference.
     */
    private val episodesArrayListFull: ArrayList<Episodes> = arrayListOf()

    private var serieMonetization: Monetization? = null
    private var serieEntitlement: Entitlement? = null
    private var episodesResume: Resume? = null
    /**
     * Holds the ids of season buttons whose season had no number. For these buttons the presenter
     * gets "" as the season number instead of the view id.
     */
    private val seasonButtonIdsWithoutNumber = mutableSetOf<Int>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _bView = FragmentTabEpisodesBinding.inflate(inflater, container, false)
        return bView.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared together with the view, because the buttons and their ids are rebuilt for the
        // next view.
        seasonButtonIdsWithoutNumber.clear()
        _bView = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Only needed when the fragment was recreated through the no-argument constructor, which
        // leaves movieSelected unset.
        if (!::movieSelected.isInitialized) movieSelected = Gson().fromJson(requireArguments().getString("movieCollection"), Media::class.java)
        mPresenter = EpisodesFragmentPresenter(this)
        // Builds the list with a null response, so resume and entitlement start empty. A later
        // call with the response makes a new adapter over the same list.
        initAdapterEpisode(null)
        // Decides the season button background in initSeasonsButtons and is passed to goToPay.
        serieMonetization = movieSelected.monetization
        mPresenter.getResume(movieSelected)
    }

    override fun initSeasonsButtons(seasonIdFirst: String) {

        // Starts with the singular title and is replaced by the plural form when seasonsCount is
        // known.
        bView.tvSeasonsTitleEpisodes.text = resources.getQuantityString(R.plurals.rgSeasonsTitle, 1)

        movieSelected.series?.seasonsCount?.let { seasons ->
            bView.tvSeasonsTitleEpisodes.text =
                resources.getQuantityString(R.plurals.rgSeasonsTitle, seasons)
        }

        // sortedBy places null seasonNumbers first. For numbers [2, null, 1] the order is null, 1,
        // 2, and the null season gets index 0, label "1", and its id or "1" as tag.
        movieSelected.series?.seasons?.sortedBy { it.seasonNumber }
            ?.onEachIndexed { index, season ->
                val radioButton = RadioButton(requireContext())
                season.id?.let { id ->
                    radioButton.tag = id
                } ?: run {
                    radioButton.tag = (index + 1).toString()
                }

                season.seasonNumber?.let { number ->
                    radioButton.text =
                        String.format("%1\$s", number)
                    // The view id is the season number, so the checked listener sends
                    // id.toString() as the season number to the presenter.
                    radioButton.id = number
                } ?: run {
                    radioButton.text =
                        String.format("%1\$s", (index + 1).toString())
                }

                // The custom font is only applied while the fragment is added; otherwise the
                // button keeps its default typeface.
                if (isAdded) radioButton.typeface =
                    ResourcesCompat.getFont(requireContext(), R.font.poppins_semibold)
                radioButton.textSize = 14f
                // Padding and margins below are raw pixels, not dp.
                radioButton.setPadding(60, 18, 60, 18)


                // The first button gets a 40px leading margin and the others get 16px.
                if (index == 0) {
                    val lp = RadioGroup.LayoutParams(
                        RadioGroup.LayoutParams.WRAP_CONTENT,
                        RadioGroup.LayoutParams.WRAP_CONTENT
                    )
                    lp.setMargins(40, 0, 16, 0)
                    radioButton.layoutParams = lp
                } else {
                    val lp = RadioGroup.LayoutParams(
                        RadioGroup.LayoutParams.WRAP_CONTENT,
                        RadioGroup.LayoutParams.WRAP_CONTENT
                    )
                    lp.setMargins(16, 0, 16, 0)
                    radioButton.layoutParams = lp
                }

                radioButton.run {
                    if (serieMonetization != null) setBackgroundResource(R.drawable.radio_button_tvod_selector) else setBackgroundResource(
                        R.drawable.radio_button_selector
                    )
                    // An empty StateListDrawable removes the radio circle, so only the selector
                    // background shows the checked state.
                    buttonDrawable = StateListDrawable()
                }
                bView.rgSeasons.addView(radioButton)
                // This must run after addView, because RadioGroup gives a child without an id a
                // generated id when it is added. Recording it earlier would store View.NO_ID.
                if (season.seasonNumber == null) seasonButtonIdsWithoutNumber.add(radioButton.id)
            }

        // This runs before the listener below is set, so checking the initial season here does not
        // call loadAdapterEpisodes. The tag, a String, is compared by equals with seasonIdFirst.
        bView.rgSeasons.forEach {
            if (it.tag == seasonIdFirst) {
                it.performClick()
            }
        }

        bView.rgSeasons.setOnCheckedChangeListener { group, checkedId ->
            for (i in 0 until group.childCount) {
                val radioButton: View = group.getChildAt(i)
                if (radioButton.id == checkedId) {
                    // For example, the button for season 3 has id 3 and sends (its tag, "3"). A
                    // button without a number sends (its tag, "").
                    mPresenter.loadAdapterEpisodes(
                        radioButton.tag.toString(),
                        if (radioButton.id in seasonButtonIdsWithoutNumber) "" else radioButton.id.toString()
                    )
                }
            }
        }
    }

    override fun setInitializeViewFirst(seasonFirst: Seasons) {
        // Loads the first season directly. Nothing loads when its id is null, and a null season
        // number becomes "".
        seasonFirst.id?.let {
            mPresenter.loadAdapterEpisodes(
                it,
                seasonFirst.seasonNumber?.toString() ?: ""
            )
        }
    }

    override fun initAdapterEpisode(userTitleResponse: UserTitleResponse?) {

        // Stored for the next setAdapterEpisodes. A null response clears both values.
        episodesResume = userTitleResponse?.resume
        serieEntitlement = userTitleResponse?.entitlement

        recyclerEpisodes = bView.rvEpisodes
        recyclerEpisodes.layoutManager =
            LinearLayoutManager(requireActivity(), LinearLayoutManager.VERTICAL, false)

        adapterEpisodes =
            AdapterEpisodes(
                requireContext(),
                episodesArrayListFull,
                object : AdapterEpisodes.ClickListenerEpisode {
                    override fun itemClickEpisode(episodeItem: Episodes) {
                        this@EpisodesFragment.parentFragment?.let {
                            // The bottom-sheet parent is detected by its class name, and its
                            // trailer is stopped before any action.
                            if (it::class.java.toString().contains("SerieDetailBottomSheetFragment")) {
                                (it as SerieDetailBottomSheetFragment).stopTrailer()
                            }
                        }
                        // Three paths: an entitled episode copies its entitlement into
                        // movieSelected and opens the player; an episode with an offer hides the
                        // sheet and goes to payment; any other episode opens the player unchanged.
                        if (episodeItem.entitlement != null) {
                            GlobalScope.launch {
                                // Navigation starts after a 300 ms delay, and only when the
                                // episode id is not null.
                                delay(300)
                                episodeItem.id?.let { id ->
                                    App.isReloadMediaResume = true
                                    // The media type, or "" when it is null, is passed as the
                                    // title.
                                    val title = movieSelected.type ?: ""
                                    // Because of the safe call, nothing is copied when
                                    // movieSelected has no entitlement object.
                                    movieSelected.entitlement?.id = episodeItem.entitlement!!.entitlementId
                                    movieSelected.entitlement?.status = episodeItem.entitlement!!.status
                                    mPresenter.navigateJwPlayer("Navegacion Interna", id, title, movieSelected)
                                }
                            }
                        } else if (episodeItem.offer != null) {
                            this@EpisodesFragment.parentFragment?.let {
                                if (it::class.java.toString().contains("SerieDetailBottomSheetFragment")) {
                                    (it as SerieDetailBottomSheetFragment).hideSheetDialogMovieDetail()
                                }
                            }
                            mPresenter.goToPay(episodeItem, serieMonetization, movieSelected)
                        } else {
                            GlobalScope.launch {
                                delay(300)
                                episodeItem.id?.let { id ->
                                    App.isReloadMediaResume = true
                                    val title = movieSelected.type ?: ""
                                    mPresenter.navigateJwPlayer("Navegacion Interna", id, title, movieSelected)
                                }
                            }
                        }
                    }
                })
        recyclerEpisodes.adapter = adapterEpisodes
    }

    override fun showSkeletonEpisodes() {
        // Any exception, such as bView failing after onDestroyView, is logged instead of thrown.
        try {
            bView.shimmerDetailEpisodes.visibility = View.VISIBLE
            bView.rvEpisodes.visibility = View.GONE
        } catch (e: java.lang.Exception) {
            Log.e("EpisodesFrgmt", e.message.toString())
        }
    }

    override fun hideSkeletonEpisodes() {
        try {
            bView.shimmerDetailEpisodes.visibility = View.GONE
            bView.rvEpisodes.visibility = View.VISIBLE
        } catch (e: java.lang.Exception) {
            Log.e("EpisodesFrgmt", e.message.toString())
        }
    }

    override fun setAdapterEpisodes(seasonEpisodesData: ArrayList<Episodes>) {
        // Each episode takes the resume and entitlement entries whose id equals its own, plus the
        // series monetization type. Episode 7 with a matching resume entry gets that entry;
        // without a match its fields stay as they are.
        seasonEpisodesData.forEach { episodes ->
            episodesResume?.let { resume ->
                resume.episodesWatching?.firstOrNull { it.id == episodes.id }
                    ?.let { episodes.resume = it }
            }
            serieEntitlement?.let { entitlement ->
                entitlement.episodes?.firstOrNull { it.id == episodes.id }?.let {
                    Log.e("episode entitlemnt", it.toString())
                    Log.e("episode in season", episodes.toString())
                    episodes.entitlement = it
                }
            }
            episodes.moneType = movieSelected.monetization?.type
        }

        // Clearing and refilling keeps the adapter's list reference valid, and
        // notifyDataSetChanged then redraws every row.
        episodesArrayListFull.clear()
        episodesArrayListFull.addAll(seasonEpisodesData)

        adapterEpisodes.notifyDataSetChanged()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // With no checked button the id is -1, findViewById returns null and the method returns
        // without loading.
        val tag =
            bView.rgSeasons.findViewById<View>(bView.rgSeasons.checkedRadioButtonId) as? RadioButton ?: return

        // Reloads the checked season with the same tag and number rules as the checked listener.
        mPresenter.loadAdapterEpisodes(
            tag.tag?.toString() ?: "",
            if (tag.id in seasonButtonIdsWithoutNumber) "" else tag.id.toString()
        )

    }

    override fun onPause() {
        super.onPause()
        onStop()
    }

}
