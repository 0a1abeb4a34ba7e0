/*
 * Shows a series' details in a full-height bottom sheet and hands loading, favourites, rating,
 * sharing and analytics to a presenter that is given this fragment as its view. onActivityCreated
 * decodes the Media passed as JSON in the arguments, creates the presenter and wires the click
 * handlers, so the layout must already be inflated by onCreateView. The overridden view methods
 * then fill the header, the season and rating labels, the resume progress and the Episodes and
 * Details tabs, and the play button's label and action. They share movieCollectionSelected, the
 * resume and entitlement values and episodeId, and click handlers read these when tapped, not when
 * set. A ticket, or a "TVOD" monetization, switches the sheet to the yellow TVOD colour scheme.
 * Trailers play in a Bitmovin player inside the header, and onDestroy reports the media id and the
 * reload flag back to the target fragment.
 */
package com.pellefen.pellefen.ui.serieDetail

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils

import androidx.annotation.RequiresApi
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction

import com.bitmovin.player.api.PlaybackConfig
import com.bitmovin.player.api.Player
import com.bitmovin.player.api.PlayerConfig
import com.bitmovin.player.api.event.EventListener
import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.api.media.MediaFilter
import com.bitmovin.player.api.media.subtitle.SubtitleTrack
import com.bitmovin.player.api.media.thumbnail.ThumbnailTrack
import com.bitmovin.player.api.playlist.PlaylistConfig
import com.bitmovin.player.api.playlist.PlaylistOptions
import com.bitmovin.player.api.source.Source
import com.bitmovin.player.api.source.SourceConfig
import com.bitmovin.player.api.source.SourceOptions
import com.bitmovin.player.api.source.SourceType
import com.bitmovin.player.api.source.TimelineReferencePoint
import com.bitmovin.player.api.ui.StyleConfig
import com.bumptech.glide.Glide
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.tabs.TabLayout
import com.google.gson.Gson
import com.pellefen.pellefen.R
import com.pellefen.pellefen.databinding.BottomSheetSerieDetailBinding
import com.pellefen.pellefen.network.response.Entitlement
import com.pellefen.pellefen.network.response.Media
import com.pellefen.pellefen.network.response.Monetization
import com.pellefen.pellefen.network.response.Resume
import com.pellefen.pellefen.network.response.Trailer
import com.pellefen.pellefen.network.response.UserTitleResponse
import com.pellefen.pellefen.ui.App
import com.pellefen.pellefen.ui.detail.DetailFragment
import com.pellefen.pellefen.ui.episodes.EpisodesFragment
import com.pellefen.pellefen.utils.ColorIdResource
import com.pellefen.pellefen.utils.Labelstext
import com.pellefen.pellefen.utils.TabSeriesDetail
import com.pellefen.pellefen.utils.containedStyle
import com.pellefen.pellefen.utils.disabled
import com.pellefen.pellefen.utils.genresToString
import com.pellefen.pellefen.utils.setSafeOnClickListener
import com.pellefen.pellefen.utils.showSnackBarCustom

import kotlin.math.absoluteValue

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Lint rejects any use of this sheet below API 23. The fields below carry state between lifecycle
 * calls and view callbacks, so each stays valid for the life of one sheet.
 */
@RequiresApi(Build.VERSION_CODES.M)
class SerieDetailBottomSheetFragment : BottomSheetDialogFragment(), SerieDetailBottomSheetContract.View {
    private lateinit var mContext: Context
    /**
     * Created in onActivityCreated, so any callback that reaches this fragment before that step
     * would throw UninitializedPropertyAccessException.
     */
    lateinit var mPresenter: SerieDetailBottomSheetContract.Presenter
    /**
     * Loaded once in onActivityCreated and replayed by changeRateLike on every "like".
     */
    private lateinit var animationBounceLike: Animation
    /**
     * Holds the id of the first season in the detail reply whose id is not null; it stays null
     * when no season has one.
     */
    private var seasonIdLoadPlay: String? = null
    /**
     * Set only by the delete-continue-watching button. onDestroy combines it with
     * containerProgressVisible to decide whether continue watching must reload.
     */
    private var deletePressed = false
    /**
     * Mirrors containerProgressDetail's visibility. setResumeData sets it to true and
     * updateMediaDetailContinueWatching sets it back to false.
     */
    private var containerProgressVisible: Boolean = false

    //referencias del player
    private val playlistJwPlayer: MutableList<Source> = mutableListOf()
    /**
     * Filled by showTrailer and handed to every SourceConfig that the call builds.
     */
    private var captionTracks: MutableList<SubtitleTrack> = mutableListOf()
    /**
     * Holds the last "thumbnails" track seen in the trailer's first playlist entry, or null when
     * it has none.
     */
    private var thumbnailTrack: ThumbnailTrack? = null

    //la data que llega por argumentos
    private var resumeMediaSelected: Resume? = null
    /**
     * Starts as the entitlement of the argument Media and is then replaced by setResumeData. When
     * it is not null, the sheet uses TVOD colours and the play button resumes the ticket's media.
     */
    private var ticketMediaSelected: Entitlement? = null
    /**
     * Read only when no entitlement exists: in onActivityCreated to choose TVOD colours, and in
     * setResumeData to show the offer price.
     */
    private var serieMonetization: Monetization? = null
    /**
     * Taken from the detail reply's series id and passed to the presenter when continue watching
     * is deleted. It stays null until setMediaDetailData runs.
     */
    private var seriesId: String? = null
    /**
     * Sent back as "mediaId" in onDestroy, so it is null if no detail reply ever arrived.
     */
    private var mediaId: String? = null
    /**
     * Written only through setEpisodeIdPlay, where a resume episode wins over any other candidate.
     */
    var episodeId: String? = null

    // los datos de detalle
    var movieCollectionSelected: Media = Media()
    var videoType = ""

    //tab serie detail
    private lateinit var fragmentTransaction: FragmentTransaction
    /**
     * Set to childFragmentManager when the tabs are built. Tab fragments live in
     * frameLayoutSerieDetail and are found by their tab tag.
     */
    private lateinit var childFragment: FragmentManager
    /**
     * Holds the fragment built for the most recently selected tab.
     */
    private var fragment: Fragment? = null
    private var currentTag = TabSeriesDetail.EPISODES.tabTag
    /**
     * Holds the tag of the tab most recently unselected. onTabSelected uses it to find the
     * fragment to hide.
     */
    private var oldTag = TabSeriesDetail.EPISODES.tabTag
    /**
     * Becomes true once initViewPager2Tabs has built the tabs, and is passed to the presenter with
     * each detail reply.
     */
    private var initTabs = false

    // datos de players directos
    private var fromClick: String? = null
    /**
     * Bundle.getInt gives 0 when the "titlePosition" key is absent, so analytics then report
     * position 0.
     */
    private var titlePosition: Int = 0
    private var queryText: String? = null

    //las colecciones
    var titleCollections: String? = null
    /**
     * Like the analytics strings below, it keeps its default when its argument key is missing.
     */
    private var positionCollections: String? = null

    // Analytics
    var custom_6: String = ""
    var queryID: String = ""
    var objectID: String = ""

    /**
     * Assigned in onCreateView. Every method here reads it, so none may run before the view
     * exists.
     */
    lateinit var bView: BottomSheetSerieDetailBinding

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Keeps the attaching context for this fragment.
        mContext = context
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The third argument is false because the dialog fragment adds the returned root itself;
        // attaching it here as well would add it twice.
        bView = BottomSheetSerieDetailBinding.inflate(inflater, container, false)
        return bView.root
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // For a BottomSheetDialogFragment the superclass builds a BottomSheetDialog, which makes
        // the cast below hold.
        val dialog: Dialog = super.onCreateDialog(savedInstanceState)

        val bottomSheetDialog: BottomSheetDialog = dialog as BottomSheetDialog

        // Runs each time the dialog is shown, once Material's design_bottom_sheet container exists
        // inside it.
        bottomSheetDialog.setOnShowListener { dialog1 ->
            val d = dialog1 as BottomSheetDialog
            val bottomSheet = d.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)

            bottomSheet?.let {
                val behavior = BottomSheetBehavior.from(it)
                val layoutParams = bottomSheet.layoutParams
                // A MATCH_PARENT height makes the sheet fill the screen. The STATE_EXPANDED below
                // opens it fully, so it does not stop at the peek height.
                layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
                bottomSheet.layoutParams = layoutParams

                behavior.apply {
                    state = BottomSheetBehavior.STATE_EXPANDED
                }
            }
        }

        return bottomSheetDialog
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Created here rather than in onCreate because its first call, showInitializeView, writes
        // to bView, which onCreateView has already inflated by this point.
        mPresenter = SerieDetailBottomSheetPresenter(this)

        // Configurar la barra de herramientas
        (activity as? AppCompatActivity)?.setSupportActionBar(bView.toolbarSheetMovieDetail)
        (activity as AppCompatActivity).supportActionBar?.setDisplayHomeAsUpEnabled(false)
        (activity as AppCompatActivity).supportActionBar?.setDisplayShowTitleEnabled(false)

        bView.collapsingToolbarSheetDetail.setCollapsedTitleTextAppearance(R.style.CollapsingToolbarLayoutTitleExpandedStyle)

        // "movieCollection" holds the Media as JSON. Without it, movieCollectionSelected stays an
        // empty Media with null fields.
        arguments?.getString("movieCollection")?.let { movieString ->
            Log.e("Media serie", movieString)
            movieCollectionSelected = Gson().fromJson(movieString, Media::class.java)
            serieMonetization = movieCollectionSelected.monetization
            resumeMediaSelected = movieCollectionSelected.resume
            ticketMediaSelected = movieCollectionSelected.entitlement
            // The else belongs to the null check. An entitlement always gives TVOD colours; with
            // no entitlement, only a monetization type of "TVOD" does. For example, a null
            // entitlement and type "SVOD" leave the default colours.
            if (ticketMediaSelected == null) serieMonetization?.let { monetization ->
                if (monetization.type == "TVOD") setTVODUI()
            }
            else setTVODUI()
        }

        arguments?.getString("fromClick")?.let { fromClick = it }
        // Reads the key whether or not it is present, so titlePosition always gets a value
        // whenever arguments exist.
        arguments?.let { titlePosition = it.getInt("titlePosition") }
        arguments?.getString("queryText")?.let { queryText = it }
        arguments?.getString("collectionsName")?.let { titleCollections = it }
        arguments?.getString("collectionsPosition")?.let { positionCollections = it }

        arguments?.getString("custom_6")?.let { custom_6 = it }
        arguments?.getString("queryID")?.let { queryID = it }
        arguments?.getString("objectID")?.let { objectID = it }

        animationBounceLike = AnimationUtils.loadAnimation(context, R.anim.bounce)

        // Without a name there is no toolbar title and no collapsing-title and trailer-pausing
        // listener on the app bar.
        movieCollectionSelected.name?.let {
            bView.toolbarSheetMovieDetail.title = it
            setAppbarMovieDetail(it)
        }

        // Hands the cached media and the collection title to the presenter, which is expected to
        // call showInitializeView on this view.
        mPresenter.showInitializeView(movieCollectionSelected, titleCollections)

        //TODO: revisar los safe calls del servicio de detalle para confirmar si es necesario.
        fromClick?.let {
            // Detail analytics are sent only when the caller passed "fromClick"; fragments opened
            // without it report nothing.
            mPresenter.sendAnalyticsDetail(
                movieCollectionSelected,
                it,
                titlePosition,
                queryText,
                titleCollections,
                positionCollections
            )

        }

        /*
        * basic sheet click events
        * */
        bView.btnPlaySeriesDetail.setSafeOnClickListener {
            // The trailer is stopped before playback starts so that its audio does not overlap.
            // GlobalScope.launch runs playAfterDelay on Dispatchers.Default, not on the main
            // thread.
            stopTrailer()
            GlobalScope.launch {
                playAfterDelay(it)
            }
        }

        // The presenter gets the clicked view itself and decides what that view's click means.
        bView.tbIconCloseSheetDetail.setSafeOnClickListener { mPresenter.onClickListener(it) }

        bView.laFavoriteSheetSeries.setSafeOnClickListener {
            mPresenter.onClickListener(it, movieCollectionSelected)
        }

        bView.btnDeleteContinueWatching.setSafeOnClickListener {
            // Recorded before the presenter call so that onDestroy knows a delete was asked for,
            // even if the sheet closes right away.
            deletePressed = true
            mPresenter.onClickListenerDeleteContinueWatching(it, seriesId, movieCollectionSelected)
        }

        bView.ivRateSeriesDetail.setSafeOnClickListener { mPresenter.onClickListener(it) }

        // Tapping the scroll area hides the like/dislike card at once, without hideRate's fade.
        bView.containerScrollSeriesDetail.setSafeOnClickListener {
            bView.cvLikeDislike.visibility = View.GONE
        }

        // The like and dislike icons pass the current media so the presenter can rate that title.
        bView.ivSerieRateLike.setSafeOnClickListener {
            mPresenter.onClickListener(it, movieCollectionSelected)
        }
        bView.ivSerieRateDislike.setSafeOnClickListener {
            mPresenter.onClickListener(it, movieCollectionSelected)
        }
        // Sharing also passes the current media. A share link comes back through
        // showBottomSheetShare.
        bView.ivShareSeriesDetail.setSafeOnClickListener {
            mPresenter.onClickListener(it, movieCollectionSelected)
        }
    }


    /*
    * TabView logic
    * */
     override fun initViewPager2Tabs() {
        // Set first so that any later detail reply tells the presenter the tabs already exist.
        initTabs = true
        childFragment = this.childFragmentManager

        // Each tab carries its TabSeriesDetail tag, and that tag is also the fragment tag used to
        // find, hide and show the tab's page.
        bView.tabLayoutMovieDetailPager.addTab(bView.tabLayoutMovieDetailPager.newTab().setText(TabSeriesDetail.EPISODES.tabTitleName).setTag(TabSeriesDetail.EPISODES.tabTag))
        bView.tabLayoutMovieDetailPager.addTab(bView.tabLayoutMovieDetailPager.newTab().setText(TabSeriesDetail.DETAILS.tabTitleName).setTag(TabSeriesDetail.DETAILS.tabTag))

        // The resume and entitlement may have been replaced by setResumeData since the argument
        // was decoded, so they are copied back into the media before the episodes page receives
        // it.
        movieCollectionSelected.resume = resumeMediaSelected
        movieCollectionSelected.entitlement = ticketMediaSelected
        //TODO: refactor this fragments
        fragment = EpisodesFragment(movieCollectionSelected).apply { retainInstance = true }

        fragmentTransaction = childFragment.beginTransaction()
        this.fragmentTransaction.add(R.id.frameLayoutSerieDetail, fragment as EpisodesFragment, TabSeriesDetail.EPISODES.tabTag)

        fragmentTransaction.commit()

        // TabLayout calls onTabUnselected before onTabSelected, so oldTag already names the page
        // being left. For example, EPISODES to DETAILS hides the episodes page and adds a new
        // DetailFragment; going back finds the existing episodes page and shows it again.
        bView.tabLayoutMovieDetailPager.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                tab?.let {
                    it.tag?.let { tag ->
                        fragment = when (tag) {
                            // A new instance is built on every selection, but it is added only
                            // when no fragment with that tag exists yet; otherwise the existing
                            // page is shown and the new instance is dropped.
                            TabSeriesDetail.EPISODES.tabTag -> EpisodesFragment(movieCollectionSelected)
                            TabSeriesDetail.DETAILS.tabTag -> DetailFragment(movieCollectionSelected)
                            else -> fragment
                        }
                        fragment?.let { frag ->
                            frag.retainInstance = true
                            fragmentTransaction = childFragment.beginTransaction()

                            val oldFragment = childFragment.findFragmentByTag(this@SerieDetailBottomSheetFragment.oldTag)
                            val currentFragment = childFragment.findFragmentByTag(it.tag.toString())

                            // When oldTag matches no fragment, nothing is hidden, shown or added,
                            // and an empty transaction is committed.
                            if (currentFragment != null) {
                                if (oldFragment != null) {
                                    fragmentTransaction.hide(oldFragment).show(currentFragment)
                                }
                            } else {
                                if (oldFragment != null) {
                                    fragmentTransaction.hide(oldFragment)
                                        .add(
                                            R.id.frameLayoutSerieDetail,
                                            frag,
                                            it.tag.toString()
                                        )
                                }
                            }
                            fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                            fragmentTransaction.commit()
                        }
                    }
                }
            }

            // Only records the tag. Hiding waits for onTabSelected, which commits one transaction
            // for both pages.
            override fun onTabUnselected(tab: TabLayout.Tab?) {
                tab?.let {
                    it.tag?.let {
                        this@SerieDetailBottomSheetFragment.oldTag = it.toString()
                    }
                }
            }

            // Reselecting the visible tab keeps the current page as it is.
            override fun onTabReselected(tab: TabLayout.Tab?) {}

        })
    }


    /*
    * UI metodos para setear la Monetizacion del front
    * */
    private fun setMonetizationUI(monetization: Monetization) {
        // Applies TVOD colours first and then replaces the play button's earlier click handler.
        // With an offer, the button shows the price and starts payment; without one, it shows "No
        // Disponible" and is disabled.
        setTVODUI()
        monetization.offer?.let { offer ->
            bView.btnPlaySeriesDetail.text = offer.priceLabel
            bView.btnPlaySeriesDetail.setSafeOnClickListener {
                stopTrailer()
                mPresenter.onClickPay(movieCollectionSelected, monetization)
            }
        } ?: kotlin.run {
            bView.btnPlaySeriesDetail.text = "No Disponible"
            bView.btnPlaySeriesDetail.disabled()
        }
    }

    /**
     * Only sets colours, drawables and visibilities, so running it again gives the same result. It
     * runs on argument decode, on a ticket in setResumeData and from setMonetizationUI.
     */
    private fun setTVODUI() {
        // we hide the add continue less option
        bView.containerContinueAsk.visibility = View.GONE
        // color of gradient banner
        bView.viewGradientFeaturedBottom.setBackgroundResource(R.drawable.gradient_tvod_banner_detail)
        // background cast and share button
        bView.containerOtherButtons.setCardBackgroundColor(
            ContextCompat.getColorStateList(
                bView.containerOtherButtons.context,
                R.color.white_8
            )
        )
        // color title appbar
        bView.collapsingToolbarSheetDetail.setContentScrimColor(
            ContextCompat.getColor(
                bView.btnPlaySeriesDetail.context,
                R.color.yellow_tvod_500
            )
        )
        bView.collapsingToolbarSheetDetail.setCollapsedTitleTextColor(
            ContextCompat.getColor(
                bView.btnPlaySeriesDetail.context,
                R.color.black
            )
        )
        // color remaining bar time
        bView.pbRemainingCompletedDetail.progressDrawable = ContextCompat.getDrawable(
            bView.pbRemainingCompletedDetail.context,
            R.drawable.gradient_player_tvod_seekbar
        )
        // color Cards main data
        bView.cvFeaturedDiscoveryRated.backgroundTintList =
            ContextCompat.getColorStateList(bView.btnPlaySeriesDetail.context, R.color.yellow_tvod_500)
        bView.tvFeaturedDiscoveryRated.setTextColor(
            ContextCompat.getColor(
                bView.btnPlaySeriesDetail.context,
                R.color.black
            )
        )

        // color icon and text Btn Play
        bView.btnPlaySeriesDetail.backgroundTintList =
            ContextCompat.getColorStateList(bView.btnPlaySeriesDetail.context, R.color.yellow_tvod_500)
        bView.btnPlaySeriesDetail.iconTint =
            ContextCompat.getColorStateList(bView.btnPlaySeriesDetail.context, R.color.black)
        bView.btnPlaySeriesDetail.icon =
            ContextCompat.getDrawable(bView.btnPlaySeriesDetail.context, R.drawable.ic_ticket_tvod)
        bView.btnPlaySeriesDetail.setTextColor(
            ContextCompat.getColor(
                bView.btnPlaySeriesDetail.context,
                R.color.black
            )
        )
        // TVOD titles hide the professional contact number as well as the continue-watching
        // prompt.
        bView.profesisonalDetailContactNumber.visibility = View.GONE

        // The first colour is for unselected tab text and the second for the selected tab.
        bView.tabLayoutMovieDetailPager.setTabTextColors(
            ContextCompat.getColor(bView.btnPlaySeriesDetail.context, R.color.white_tvod_40),
            ContextCompat.getColor(bView.btnPlaySeriesDetail.context, R.color.white)
        )
        bView.tabLayoutMovieDetailPager.setSelectedTabIndicatorColor(
            ContextCompat.getColor(
                bView.btnPlaySeriesDetail.context,
                R.color.white
            )
        )
    }


    /*
    * pintar las vistas desde los medias en cache
    * */
    override fun showInitializeView(movieCategorySelected: Media) {
        // Configuración de la vista de inicio
        bView.scroll.setPadding(bView.scroll.paddingLeft, bView.scroll.paddingTop, bView.scroll.paddingRight, 0)
        // Sets the meta labels' style before the detail reply fills them with seasons, genre and
        // year.
        bView.tvFeaturedDiscoverySeasons.containedStyle(
            Labelstext.H8,
            ColorIdResource.BASIC_100,
            fontResource = R.font.dmsans_medium
        )
        bView.tvFeaturedDiscoveryGenre.containedStyle(
            Labelstext.H8,
            ColorIdResource.BASIC_100,
            fontResource = R.font.dmsans_medium
        )
        bView.tvFeaturedDiscoveryYear.containedStyle(
            Labelstext.H8,
            ColorIdResource.BASIC_100,
            fontResource = R.font.dmsans_medium
        )

        bView.btnDeleteContinueWatching.containedStyle(
            ColorIdResource.TRANSPARENT,
            ColorIdResource.BRAND_PRIMARY_400,
            0,
            R.font.dmsans_regular
        )
        // Set after containedStyle so that this size takes effect over any size applied by that
        // style.
        bView.btnDeleteContinueWatching.textSize = 12f

        bView.btnPlaySeriesDetail.visibility = View.VISIBLE
        bView.containerOtherButtons.visibility = View.VISIBLE

        // The description is filled only while empty: first the resume's episode description, then
        // the series description. Later replies do not overwrite text already set.
        if (bView.tvEpisodeDescription.text.isEmpty()) {
            movieCategorySelected.resume?.episodeDescription?.let { bView.tvEpisodeDescription.text = it } ?: run {
                movieCategorySelected.description?.let { bView.tvEpisodeDescription.text = it }
            }
        }
         // Asks the presenter for the full media, tagging the request as the initial load.
         mPresenter.getMediaById(movieCategorySelected, "fromInitMediaById")
    }

    override fun setMediaDetailData(dataMediaResponse: Media) {
        // Replacing the whole object means that tabs built afterwards, share and rating all work
        // with the reply rather than the argument.
        movieCollectionSelected = dataMediaResponse

        // The trailer button exists only when the trailer has an id; tapping it stops any trailer
        // running and starts playTrailer on a background coroutine.
        dataMediaResponse.trailer?.id?.let { trailerId ->
            bView.btnTrailer.visibility = View.VISIBLE
            bView.btnTrailer.setSafeOnClickListener {
                stopTrailer()
                GlobalScope.launch {
                    playTrailer(it, trailerId)
                }
            }

            // When the player view reports its UI as visible, the trailer is shown through the
            // presenter right away, without a tap.
            if (bView.playerView.isUiVisible) movieCollectionSelected.trailer?.let { mPresenter.showTrailer(it) }
        } ?: run { bView.btnTrailer.visibility = View.GONE }

        // Every asset of type "backdrop" starts a load into the same header view. Glide cancels
        // the earlier request on that target, so the last backdrop ends up shown.
        dataMediaResponse.assets?.let { assets ->
            for (asset in assets) {
                if (asset.type == "backdrop") {
                    val url = asset.url
                    url?.let {
                        // Glide's into() must run on the main thread, and posting to the main
                        // looper keeps that true whatever thread delivers the reply.
                        Handler(Looper.getMainLooper()).post {
                            // requireActivity throws when the fragment is no longer attached; the
                            // catch drops that and any other load error, leaving the header as it
                            // was.
                            try {
                                // Requests a 960×720 cover-cropped image with a 3000 ms timeout,
                                // and PosterLoadListener receives the result.
                                Glide.with(requireActivity())
                                    .load("$it?resize.width=960&resize.height=720&resize.method=cover")
                                    .timeout(3000).centerCrop()
                                    .listener(PosterLoadListener(this))
                                    .into(bView.ivMovieDetailHeader)
                            } catch (e: Exception) {
                            }
                        }
                    }
                }
            }
        }

        dataMediaResponse.id?.let { mediaId = it }
        dataMediaResponse.series?.id?.let { seriesId = it }
        dataMediaResponse.type?.let { videoType = it }
        dataMediaResponse.name?.let { bView.tvTitleVideoMovieDetail.text = it }

        dataMediaResponse.series?.seasons?.let {
            // The count goes into the plural string for that quantity. For example, 3 seasons
            // gives "3 " followed by the plural form chosen for 3; an empty list leaves the label
            // unchanged.
            if (it.isNotEmpty()) bView.tvFeaturedDiscoverySeasons.text = String.format("%1\$s ${bView.btnTrailer.context.resources.getQuantityString(R.plurals.rgSeasonsTitle, it.size)}", it.size)
        }

        // The rating card stays hidden unless the reply has a rating.
        dataMediaResponse.rated?.let {
            bView.tvFeaturedDiscoveryRated.text = it
            bView.cvFeaturedDiscoveryRated.visibility = View.VISIBLE
        }

        dataMediaResponse.year?.let { bView.tvFeaturedDiscoveryYear.text = it }

        // These fallback blocks only fill fields that are still empty, so text from the cache or
        // an earlier reply wins.
        if (bView.tvEpisodeDescription.text.isEmpty()) {
            dataMediaResponse.description?.let {
                bView.tvEpisodeDescription.text = it
            } ?: run {
                movieCollectionSelected.description?.let { bView.tvEpisodeDescription.text = it }
            }
        }

        dataMediaResponse.series?.seasons?.let { seasons ->
            seasons.find { it.id != null }?.id?.let { seasonId -> seasonIdLoadPlay = seasonId }
        }

        if (bView.tvEpisodeDescription.text.isEmpty()) {
            dataMediaResponse.resume?.episodeDescription?.let {
                bView.tvEpisodeDescription.text = it
            } ?: run {
                dataMediaResponse.description?.let { bView.tvEpisodeDescription.text = it }
            }
        }

        if (bView.tvEpisodeDescription.text.isEmpty()) {
            dataMediaResponse.resume?.episodeDescription?.let {
                bView.tvEpisodeDescription.text = it
            } ?: run {
                dataMediaResponse.description?.let { bView.tvEpisodeDescription.text = it }
            }
        }

        if (bView.tvFeaturedDiscoveryRated.text.isEmpty()) {
            dataMediaResponse.rated?.let {
                bView.tvFeaturedDiscoveryRated.text = it
                bView.cvFeaturedDiscoveryRated.visibility = View.VISIBLE
            }
        }

        if (bView.tvFeaturedDiscoveryGenre.text.isEmpty()) {
            // genresToString joins the genres; a media without genres leaves the label empty.
            val genreBuilder = movieCollectionSelected.genres?.genresToString() ?: ""
            bView.tvFeaturedDiscoveryGenre.text = genreBuilder
        }

        if (bView.tvFeaturedDiscoverySeasons.text.isEmpty()) {
            dataMediaResponse.series?.seasons?.let {
                if (it.isNotEmpty()) bView.tvFeaturedDiscoverySeasons.text = String.format("%1\$s ${bView.btnTrailer.context.resources.getQuantityString(R.plurals.rgSeasonsTitle, it.size)}", it.size)
            }
        }

        // Assigned again from the same reply, so seriesId matches this reply's series.
        dataMediaResponse.series?.id?.let { seriesId = it }

        if (bView.tvFeaturedDiscoveryYear.text.isEmpty()) {
            dataMediaResponse.year?.let { bView.tvFeaturedDiscoveryYear.text = it }
        }

        // The presenter gets the reply and whether tabs already exist, so it can decide whether
        // initViewPager2Tabs still needs to run.
        mPresenter.validateInitViewPager2Tabs(movieCollectionSelected, initTabs)
    }

    fun stopTrailer() {
        // When no player has been attached yet, these calls do nothing. The layout is hidden
        // either way.
        bView.playerView.player?.mute()
        bView.playerView.player?.pause()
        bView.lyPlayer.visibility = View.GONE
    }

    @SuppressLint("SetTextI18n")
    override fun setResumeData(titleData: UserTitleResponse?) {
        // Both values are replaced by the reply, so a null reply clears the ticket and resume that
        // came with the argument.
        ticketMediaSelected = titleData?.entitlement
        resumeMediaSelected = titleData?.resume

        ticketMediaSelected?.let { ticket ->

            ticket.media?.id?.let { setEpisodeIdPlay(it) }

            movieCollectionSelected.entitlement = ticketMediaSelected

            // With a ticket, the label becomes "play" and the click handler below replaces the one
            // set in onActivityCreated.
            setTVODUI()
            bView.btnPlaySeriesDetail.text = bView.btnPlaySeriesDetail.resources.getString(R.string.btnPlay)
            ticket.remaining?.let {
                // remaining Time and Color
                bView.btnPlaySeriesDetail.textAlignment = View.TEXT_ALIGNMENT_VIEW_START
                bView.cardRemain.visibility = View.VISIBLE
                bView.tvRemain.text = it

                // A case-insensitive "hora" in the remaining text turns it red. For example,
                // "Quedan 5 horas" gets danger_500, while "Quedan 3 días" gets basic_700.
                if (it.contains("hora", true)) {
                    bView.tvRemain.setTextColor(
                        ContextCompat.getColor(
                            bView.btnPlaySeriesDetail.context,
                            R.color.danger_500
                        )
                    )
                } else {
                    bView.tvRemain.setTextColor(
                        ContextCompat.getColor(
                            bView.btnPlaySeriesDetail.context,
                            R.color.basic_700
                        )
                    )
                }
            }
            bView.btnPlaySeriesDetail.setSafeOnClickListener {
                stopTrailer()
                // playResumeAfterDelay runs on Dispatchers.Default through GlobalScope after the
                // trailer is stopped.
                GlobalScope.launch {
                    playResumeAfterDelay(it)
                }
            }
        } ?: run {
            /*
            * si no hay ticket option solo se pintan los datos de Monetizacion de tvod
            * */
            serieMonetization?.let { setMonetizationUI(it) }

        }

        resumeMediaSelected?.let {
            // The continue-watching prompt appears only when there is a resume and no active
            // ticket.
            ticketMediaSelected?.let {
                bView.containerContinueAsk.visibility = View.GONE
            } ?: run {
                bView.containerContinueAsk.visibility = View.VISIBLE
            }

            // Runs after the ticket branch, so a resume always relabels the button as "resume",
            // even when a ticket exists.
            bView.btnPlaySeriesDetail.text =
                bView.btnPlaySeriesDetail.resources.getString(R.string.btnResume)
            bView.containerProgressDetail.visibility = View.VISIBLE
            // Keeps onDestroy's reload decision in line with the visible progress bar.
            containerProgressVisible = true
            bView.tvSeriesDetailTitleLastPlay.visibility = View.VISIBLE

            it.remaining?.let { remaining ->
                bView.tvRemainingTimeDetail.text = String.format("Quedan %1\$s", remaining)
            }
            // toInt() drops any fraction a floating value carries, for example 42.7 becomes 42.
            it.completed?.let { completed ->
                bView.pbRemainingCompletedDetail.progress = completed.toInt()
            }

            val episodeNumber = it.episodeNumber?.toString() ?: ""
            val seasonNumber = it.episodeSeasonNumber?.toString() ?: ""
            val name = it.episodeName ?: ""
            val episodeDescription = it.episodeDescription ?: ""

            /*
            * si no esta el ticket activio debo de mostrar el continue watching para preguntar si desea retomar
            * */

            bView.tvEpisodeTitle.text = name
            if (bView.tvEpisodeDescription.text.isEmpty())
                bView.tvEpisodeDescription.text = episodeDescription

            // For season 2, episode 5 this gives "T2:E5"; missing numbers leave empty parts, as in
            // "T:E".
            bView.tvSeriesDetailTitleLastPlay.text = String.format("T${seasonNumber}:E${episodeNumber}")
            bView.tvSeriesDetailTitleLastPlay.visibility = View.VISIBLE

            // Runs after the ticket's setEpisodeIdPlay call, and with resumeMediaSelected already
            // set, the resume episode is kept.
            it.episodeId?.let { setEpisodeIdPlay(it) }
        } ?: run {
            bView.containerContinueAsk.visibility = View.GONE
        }
    }

    @SuppressLint("SetTextI18n")
    override fun updateMediaDetailProgress(dataMediaResponse: Media) {
        // The return inside let is a non-local return from this method. Once the resume
        // description is set, nothing after it runs.
        if (bView.tvEpisodeDescription.text.isEmpty()) {
            dataMediaResponse.resume?.episodeDescription?.let {
                bView.tvEpisodeDescription.text = it
                return
            } ?: run {
                dataMediaResponse.description?.let { bView.tvEpisodeDescription.text = it }
            }
        }
    }

    override fun updateMediaDetailContinueWatching(seriesMedia: Media) {
        // Puts the sheet back into its no-progress state after continue watching is removed.
        bView.btnPlaySeriesDetail.text = getString(R.string.btnPlay)

        bView.containerProgressDetail.visibility = View.GONE
        // Together with deletePressed, this false value makes onDestroy request a reload of
        // continue watching.
        containerProgressVisible = false

        bView.containerContinueAsk?.visibility = View.GONE
        bView.tvSeriesDetailTitleLastPlay.visibility = View.GONE

        if (bView.tvEpisodeDescription.text.isEmpty()) {
            seriesMedia.resume?.episodeDescription?.let {
                bView.tvEpisodeDescription.text = it
                return
            } ?: run {
                seriesMedia.description?.let { bView.tvEpisodeDescription.text = it }
            }
        }
    }

    override fun playAnimation() {
        bView.laFavoriteSheetSeries.apply {
            // Plays the first half of the favourite animation, ending on the 0.5 frame that
            // checkFavoriteDetail jumps to directly.
            setMinAndMaxProgress(0f, 0.5f)
            playAnimation()
        }
    }

    override fun pauseAnimation() {
        bView.laFavoriteSheetSeries.apply {
            // Plays from 0.35 to the end, so the reverse transition starts a little before the 0.5
            // frame.
            setMinAndMaxProgress(0.35F, 1.0f)
            playAnimation()
        }
    }

    override fun checkFavoriteDetail() {
        // Sets the frame without animating it, for a title that is already a favourite when the
        // sheet opens.
        bView.laFavoriteSheetSeries.progress = 0.5F
    }

    override fun hideSheetDialogMovieDetail() {
        // The removal goes through the activity's fragment manager. The isAdded check keeps
        // requireActivity from throwing when the fragment is already detached.
        if (isAdded) {
            requireActivity().supportFragmentManager.beginTransaction().remove(this@SerieDetailBottomSheetFragment).commit()
        }
    }

    override fun showSnackBar(message: String) {
        requireActivity().showSnackBarCustom(
            bView.containerSheetMovieDetail,
            message,
            R.color.danger_400,
            R.color.brand_primary_800
        ).show()
    }

    override fun disableFavoriteClick() {
        // Clickable and focusable are switched together so that neither touch nor focus navigation
        // can send a second favourite request while one is running.
        bView.laFavoriteSheetSeries.isClickable = false
        bView.laFavoriteSheetSeries.isFocusable = false
    }

    override fun enableFavoriteClick() {
        bView.laFavoriteSheetSeries.isClickable = true
        bView.laFavoriteSheetSeries.isFocusable = true
    }

    override fun changeRateLike() {
        bView.tvRateSeriesDetail.text = getString(R.string.lbDetailRateLike)
        bView.ivRateSeriesDetail.setImageResource(R.drawable.ic_thumb_up)
        bView.ivRateSeriesDetail.setColorFilter(
            ContextCompat.getColor(requireContext(), R.color.light_turquoise)
        )
        // Only "like" plays the bounce; "dislike" just changes the icon and tint.
        bView.ivRateSeriesDetail.startAnimation(animationBounceLike)
    }

    override fun changeRateDislike() {
        bView.tvRateSeriesDetail.text = getString(R.string.lbDetailRateDislike)
        bView.ivRateSeriesDetail.setImageResource(R.drawable.ic_thumb_down)
        bView.ivRateSeriesDetail.setColorFilter(
            ContextCompat.getColor(requireContext(), R.color.basic_white)
        )
    }

    override fun showRate() {
        // The card becomes visible before the fade to full opacity starts over 400 ms.
        bView.cvLikeDislike.animate().setDuration(400).alpha(1f).withStartAction {
            bView.cvLikeDislike.visibility = View.VISIBLE
        }
    }

    override fun hideRate() {
        // The card is marked GONE only after the 400 ms fade ends. onStop calls this method so the
        // card is not left open.
        bView.cvLikeDislike.animate().setDuration(400).alpha(0f).withEndAction {
            bView.cvLikeDislike.visibility = View.GONE
        }
    }

    override fun showBottomSheetShare(linkShare: String) {
        val sendIntent: Intent = Intent().apply {
            action = Intent.ACTION_SEND
            putExtra(Intent.EXTRA_TEXT, linkShare)
            type = "text/plain"
        }
        // A null title lets the system chooser use its default heading.
        val shareIntent = Intent.createChooser(sendIntent, null)
        startActivity(shareIntent)
    }

    override fun hideSkeletonDetail() {
        // Both skeletons are hidden together once real data is on screen.
        bView.containerSkeletonSeriesDetail.visibility = View.GONE
        bView.containerSkeletonSeriesDetailHeader.visibility = View.GONE
    }

    /*
    * metodo para reproducir el trailer en el detalle de la serie
    * */

    override fun showTrailer(trailer: Trailer) {
        bView.lyPlayer.visibility = View.VISIBLE
        // Only the first playlist entry is used; a trailer without a playlist leaves the layout
        // visible with no player attached.
        trailer.playlist?.firstOrNull()?.let { source ->
            source.tracks?.forEach {
                // If several thumbnail tracks exist, the last one read is the one kept.
                if (it.kind == "thumbnails") {
                    it.file?.let { file ->
                        thumbnailTrack = ThumbnailTrack(file)
                    }
                }
                if (it.kind == "captions") {
                    it.file?.let { file ->
                        val label: String = it.label?.let {
                            if (it == "Español") "es"
                            it
                        } ?: run {
                            "subtitulo"
                        }
                        val lang: String = it.label?.let {
                            if (it == "Español") "es"
                            "es"
                        } ?: run {
                            "es"
                        }
                        // Every caption is added as WebVTT, marked both default and forced.
                        val track = SubtitleTrack(file, "text/vtt", label, isDefault = true, language = lang, isForced = true)
                        captionTracks.add(track)
                    }
                }
            }
            source.sources?.forEach {
                // Both spellings of the HLS MIME type are accepted; any other source type is
                // skipped.
                if (it.type == "application/vnd.apple.mpegurl" || it.type == "application/x-mpegURL") {
                    it.file?.let { fileUrl ->
                        Log.e("file", fileUrl)
                        // The title and description come from the current media, with empty
                        // strings when those are null. Playback starts at 0 seconds from the start
                        // of the timeline.
                        val trailerConfig = SourceConfig(
                            fileUrl,
                            SourceType.Hls,
                            movieCollectionSelected.name ?: "",
                            movieCollectionSelected.description ?: "",
                            isPosterPersistent = false,
                            subtitleTracks = captionTracks,
                            thumbnailTrack = thumbnailTrack,
                            options = SourceOptions(
                                0.0,
                                TimelineReferencePoint.Start
                            ) // si quiero que continue donde lo detuvo
                        )

                        val newSource = Source.create(trailerConfig)

                        // playlistJwPlayer is a field and is not cleared here, so sources added by
                        // an earlier call stay in the playlist.
                        playlistJwPlayer.add(newSource)
                    }
                }
            }

            // The player's own UI is turned off and the first frame is hidden. It starts playing
            // on load with sound, under the strict media filter.
            val playerConfig = PlayerConfig(
                styleConfig = StyleConfig(
                    isUiEnabled = false,
                    isHideFirstFrame = true
                ),
                playbackConfig = PlaybackConfig(
                    isAutoplayEnabled = true,
                    isMuted = false,
                    videoFilter = MediaFilter.Strict
                )
            )
            val playlistConfig = PlaylistConfig(
                playlistJwPlayer, PlaylistOptions()
            )
            // Each call builds a new Player and attaches it to the view in place of any earlier
            // one.
            val player = Player.create(bView.playerView.context, playerConfig)
            bView.playerView.player = player
            try {
                player.load(playlistConfig)
                // The volume button is wired only after the load succeeds, so checkSound works on
                // this player.
                bView.btnVolume.setSafeOnClickListener { checkSound() }

                val playbackFinishListener = EventListener<PlayerEvent.PlaybackFinished> {
                    bView.lyPlayer.visibility = View.GONE
                }
                // When playback finishes, the trailer layout is hidden, which hands the header
                // back to the backdrop.
                player.on(PlayerEvent.PlaybackFinished::class.java, playbackFinishListener)

                // TrailerErrorListener receives this player and fragment to handle player errors.
                val playerErrorListener = TrailerErrorListener(player, this)
                player.on(PlayerEvent.Error::class.java, playerErrorListener)
            } catch (e: Exception) {
                Log.e("no dialog", "trailer loading")
            }
        }
    }

    /*
    * metodo mute/unmute trailer
    * */
    @RequiresApi(Build.VERSION_CODES.M)
    private fun checkSound() {
        // Toggles the sound and switches the icon so that it matches the new state; with no player
        // attached it does nothing.
        bView.playerView.player?.let { player ->
            if (player.isMuted) {
                player.unmute()
                bView.btnVolume.icon = ContextCompat.getDrawable(
                    bView.btnVolume.context,
                    R.drawable.ic_volume_on
                )
            } else {
                player.mute()
                bView.btnVolume.icon = ContextCompat.getDrawable(
                    bView.btnVolume.context,
                    R.drawable.ic_volume_off
                )
            }
        }
    }

    /*
    * setear datos collapssing toolbar
    * */
    private fun setAppbarMovieDetail(nameMovie: String) {
        /*
        * Change title header
        * */
        bView.appbarSheetMovieDetail.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
            val scrollRange = verticalOffset.absoluteValue - appBarLayout.totalScrollRange
            if (scrollRange == 0) {
                bView.collapsingToolbarSheetDetail.title = nameMovie
            } else {
                bView.collapsingToolbarSheetDetail.title = ""
            }

            /*
            * Disable player trailer if it is playing
            * */
            when (verticalOffset.absoluteValue.minus(appBarLayout.totalScrollRange)) {
                // When fully collapsed, a playing trailer is hidden and paused.
                0 -> {
                    if (bView.playerView.player != null) {
                        if (bView.playerView.player?.isPlaying!!) {
                            bView.playerView.visibility = View.GONE
                            bView.playerView.player?.pause()
                        }
                    }
                }
                else -> {
                    // Whenever the bar is not fully collapsed, a paused trailer that has not
                    // reached its end is shown and played again.
                    if (bView.playerView.player != null) {
                        if (!bView.playerView.player?.isPlaying!! && bView.playerView.player?.currentTime!! < bView.playerView.player?.duration!!) {
                            bView.playerView.visibility = View.VISIBLE
                            bView.playerView.player?.play()
                        }
                    }
                }
            }
        })
    }

    /*
    * se llama al servicio que actualiza la informacion del final de la reproduccion
    * */
    override fun onResume() {
        super.onResume()
        // App.isReloadMediaResume decides whether returning to the sheet fetches the media again,
        // under the "fromUpdateMediaById" tag.
        if (App.isReloadMediaResume) mPresenter.getMediaById(movieCollectionSelected, "fromUpdateMediaById")
    }

    override fun onStop() {
        // The rating card fades out before the superclass stops the fragment.
        hideRate()
        super.onStop()
    }

    /*
    * insert data and handle response to closeSheet
    * */
    override fun onDestroy() {
        // The flag is cleared first, so a sheet with no delete never carries over a value from an
        // earlier sheet. It turns true only when a delete was pressed and no progress is shown.
        App.isReloadContinueWatching = false
        if (!containerProgressVisible && deletePressed) App.isReloadContinueWatching = true

        // Releases the trailer player view along with the fragment.
        bView.playerView?.onDestroy()

        Intent().apply {
            // mediaId is null when no detail reply arrived before the sheet closed.
            putExtra("mediaId", mediaId)
            putExtra("isDeleteContinueWatching", App.isReloadContinueWatching)
            // Reports back to the target fragment with result code 0x09, carrying the title id
            // (what home's featured banner and My List compare) and whether continue watching must
            // reload.
            targetFragment?.onActivityResult(targetRequestCode, 0x09, this)
        }
        // The result is delivered before super.onDestroy so that the target fragment gets it while
        // this fragment still holds its state.
        super.onDestroy()
    }

    /*
    * metodos de SerieDetailBottomsheet
    * */
    override fun setEpisodeIdPlay(episodeIdPlay: String) {
        // The resume's episode wins, whichever reply (resume or the first season's episodes) comes last.
        episodeId = resumeMediaSelected?.episodeId ?: episodeIdPlay
    }

}
