/*
 * Shows one movie's details in a full-height bottom sheet and wires its buttons to a presenter
 * that implements MovieDetailBottomSheetContract. onActivityCreated parses the Media passed as
 * JSON in the arguments and hands it to the presenter. The presenter calls back
 * showInitializeView, which fills the basic fields and requests the full media; later callbacks
 * (setMediaDetailData, setResumeData, updateMediaDetailProgress) fill gaps, start the trailer and
 * choose what the play button does. Shared fields such as movieCollectionSelected,
 * resumeMediaSelected, ticketMediaSelected and movieMonetization decide between the plain, resume,
 * ticket and pay states. onDestroy reports mediaId and whether continue-watching changed to the
 * target fragment.
 */
package com.pellefen.pellefen.ui.movieDetail

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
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
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.gson.Gson
import com.pellefen.pellefen.R
import com.pellefen.pellefen.databinding.BottomSheetMovieDetailBinding
import com.pellefen.pellefen.network.response.Entitlement
import com.pellefen.pellefen.network.response.Media
import com.pellefen.pellefen.network.response.Monetization
import com.pellefen.pellefen.network.response.Resume
import com.pellefen.pellefen.network.response.Trailer
import com.pellefen.pellefen.network.response.UserTitleResponse
import com.pellefen.pellefen.ui.App
import com.pellefen.pellefen.utils.ColorIdResource
import com.pellefen.pellefen.utils.Labelstext
import com.pellefen.pellefen.utils.containedStyle
import com.pellefen.pellefen.utils.disabled
import com.pellefen.pellefen.utils.genresToString
import com.pellefen.pellefen.utils.setSafeOnClickListener
import com.pellefen.pellefen.utils.showSnackBarCustom
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Acts as the contract's view and owns its presenter; after start-up, most screen changes arrive
 * as presenter callbacks rather than from this fragment's own lifecycle methods.
 */
class MovieDetailBottomSheetFragment : BottomSheetDialogFragment(),
    MovieDetailBottomSheetContract.View {
    /**
     * Assigned in onCreateView and read by nearly every method here, including lambdas posted or
     * run later, so none of them may run before the view is inflated.
     */
    lateinit var bView: BottomSheetMovieDetailBinding
    lateinit var mPresenter: MovieDetailBottomSheetContract.Presenter
    private lateinit var mContext: Context
    /**
     * Stays null unless the "fromClick" argument is present; the analytics call in
     * onActivityCreated is made only when it is non-null.
     */
    private var fromClick: String? = null
    private var titlePosition: Int = 0
    private var queryText: String? = null
    /**
     * Starts from the parsed Media and is replaced by setResumeData; while non-null, the button
     * reads as resume and the progress bar is shown.
     */
    private var resumeMediaSelected: Resume? = null
    /**
     * Whether this is null decides between the ticket path (play from resume) and the monetization
     * path (price or unavailable) in setResumeData.
     */
    private var ticketMediaSelected: Entitlement? = null
    private var movieMonetization: Monetization? = null
    private var collectionsPosition: String? = null
    /**
     * True whenever the progress container was last shown, false after
     * updateMediaDetailContinueWatching; onDestroy combines it with deletePressed.
     */
    private var containerProgressVisible = false
    private lateinit var animationBounceLike: Animation

    /**
     * Movie id taken from Media.movie.id, set by both showInitializeView and setMediaDetailData,
     * and passed to the delete-continue-watching call.
     */
    var videoId: String? = null
    /**
     * Set only by the delete button and never reset, so one press is remembered until the fragment
     * is destroyed.
     */
    private var deletePressed = false
    var videoType = ""
    /**
     * Starts as the Media id and is replaced by the resume's mediaId when one exists; onDestroy
     * returns it to the target fragment.
     */
    private var mediaId: String? = null
    var queryID = ""
    var objectID = ""

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        bView = BottomSheetMovieDetailBinding.inflate(inflater, container, false)
        return bView.root
    }

    /**
     * When the dialog is shown, the sheet container is forced to MATCH_PARENT height and the
     * expanded state, so it opens at full height instead of a partial peek.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        dialog.setOnShowListener { dialog ->
            val d = dialog as BottomSheetDialog
            // Looks up the container id from the Material bottom sheet layout; if it is not found,
            // the sheet keeps its default height and state.
            val bottomSheetInternal: View? =
                d.findViewById(com.pellefen.pellefen.R.id.design_bottom_sheet)
            bottomSheetInternal?.let {
                val behaviour = BottomSheetBehavior.from(it)
                val layoutParams = it.layoutParams
                layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
                it.layoutParams = layoutParams
                behaviour.state = BottomSheetBehavior.STATE_EXPANDED
            }
        }
        return dialog
    }

    var playPressed = false

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The presenter is created here, so every click handler and callback below, and onResume,
        // which runs after this, can rely on mPresenter being set.
        mPresenter = MovieDetailBottomSheetPresenter(this)

        (activity as? AppCompatActivity)?.setSupportActionBar(bView.toolbarSheetMovieDetail)
        (activity as AppCompatActivity).supportActionBar?.setDisplayHomeAsUpEnabled(false)
        (activity as AppCompatActivity).supportActionBar?.setDisplayShowTitleEnabled(false)
        bView.collapsingToolbarSheetDetail.setCollapsedTitleTextAppearance(com.pellefen.pellefen.R.style.CollapsingToolbarLayoutTitleExpandedStyle)

        // Without this argument, movieCollectionSelected stays an empty Media(). TVOD styling is
        // applied when there is an entitlement, or when there is none but the monetization type is
        // "TVOD". For example, a null entitlement with type "SVOD" keeps the default styling.
        arguments?.getString("movieCollection")?.let {
            Log.e("Media movie", it)
            movieCollectionSelected = Gson().fromJson(it, Media::class.java)
            resumeMediaSelected = movieCollectionSelected.resume
            movieMonetization = movieCollectionSelected.monetization
            ticketMediaSelected = movieCollectionSelected.entitlement
            if (ticketMediaSelected == null) {
                if (movieMonetization?.type == "TVOD") {
                    setTVODUI()
                }
            } else {
                setTVODUI()
            }
        }

        arguments?.getString("fromClick")?.let {
            fromClick = it
        }
        // getInt returns 0 for a missing key, so the ?.let only guards against null arguments and
        // titlePosition falls back to 0.
        arguments?.getInt("titlePosition")?.let {
            titlePosition = it
        }
        arguments?.getString("queryText")?.let {
            queryText = it
        }
        arguments?.getString("collectionsName")?.let {
            titleCollections = it
        }
        arguments?.getString("collectionsPosition")?.let {
            collectionsPosition = it
        }

        arguments?.getString("queryID")?.let {
            queryID = it
        }

        arguments?.getString("objectID")?.let {
            objectID = it
        }

        // Loaded before any click can trigger changeRateLike, which starts this animation.
        animationBounceLike = AnimationUtils.loadAnimation(context, com.pellefen.pellefen.R.anim.bounce)

        // Sets the toolbar title and installs the offset listener once; without a name, neither
        // title is ever set.
        movieCollectionSelected.name?.let {
            bView.toolbarSheetMovieDetail.title = it
            setAppbarMovieDetail(it)
        }

        // Hands the parsed media to the presenter, which calls back showInitializeView on this
        // fragment.
        mPresenter.showInitializeView(movieCollectionSelected, titleCollections)
        fromClick?.let {
            mPresenter.sendAnalyticsDetail(
                movieCollectionSelected,
                it,
                titlePosition,
                queryText,
                titleCollections,
                collectionsPosition
            )
        }

        with(bView) {
            // Default play handler. setResumeData replaces it when there is an entitlement, and
            // setMonetizationUI replaces it when there is an offer. The trailer is stopped first
            // so it does not keep playing under the movie.
            btnPlayMovieDetail.setSafeOnClickListener {
                stopTrailer()
                GlobalScope.launch {
                    playFromClick(it)
                }

            }

            tbIconCloseSheetDetail.setSafeOnClickListener {
                mPresenter.onClickListener(it)
            }

            laFavoriteSheetMovie.setSafeOnClickListener {
                mPresenter.onClickListener(it, movieCollectionSelected)
            }

            // The flag is set before the presenter call, whatever its outcome; onDestroy treats it
            // as a deletion only if the progress container was also hidden by then.
            btnDeleteContinueWatching.setSafeOnClickListener {
                deletePressed = true
                mPresenter.onClickListenerDeleteContinueWatching(
                    it,
                    videoId,
                    movieCollectionSelected
                )
            }

            ivRateMovieDetail.setSafeOnClickListener {
                mPresenter.onClickListener(it)
            }

            // Tapping anywhere in the scroll container fades the rating card out.
            containerScrollMovieDetail.setSafeOnClickListener {
                hideRate()
            }
        }
    }

    /**
     * Styles the labels and shows the play, extra-buttons and genre/year containers. It then
     * copies ids and text from the list-level Media and asks the presenter for the full media with
     * the tag "fromInitMediaById"; onResume uses the tag "fromUpdateMediaById" instead.
     */
    override fun showInitializeView(movieCategorySelected: Media) {
        with(bView) {
            tvFeaturedDiscoveryDuration.containedStyle(
                textStyle = Labelstext.H7,
                textColor = ColorIdResource.BASIC_100,
                typeface = com.pellefen.pellefen.R.font.dmsans_medium
            )
            tvFeaturedDiscoveryGenre.containedStyle(
                textStyle = Labelstext.H7,
                textColor = ColorIdResource.BASIC_100,
                typeface = com.pellefen.pellefen.R.font.dmsans_medium
            )
            tvFeaturedDiscoveryYear.containedStyle(
                textStyle = Labelstext.H8,
                textColor = ColorIdResource.BASIC_100,
                typeface = com.pellefen.pellefen.R.font.dmsans_medium
            )
            btnDeleteContinueWatching.containedStyle(
                ColorIdResource.TRANSPARENT,
                ColorIdResource.BRAND_PRIMARY_400,
                0,
                com.pellefen.pellefen.R.font.dmsans_regular
            )
            btnDeleteContinueWatching.textSize = 12f
            btnPlayMovieDetail.visibility = View.VISIBLE
            containerOtherButtons.visibility = View.VISIBLE
            containerInfoGenreYear.visibility = View.VISIBLE
        }

        // Each value is copied only when non-null, so a missing field keeps whatever was set
        // before.
        movieCategorySelected.id?.let {
            mediaId = it
        }

        movieCategorySelected.movie?.id?.let {
            videoId = it
        }

        movieCategorySelected.type?.let {
            videoType = it
        }

        movieCategorySelected.name?.let {
            bView.tvTitleVideoMovieDetail.text = it
        }

        movieCategorySelected.movie?.duration?.let {
            bView.tvFeaturedDiscoveryDuration.text = it
        }

        // Genre is always written, as "" when genres is null, so setMediaDetailData's isEmpty
        // check later fills it from the full response.
        bView.tvFeaturedDiscoveryGenre.text = movieCategorySelected.genres?.genresToString() ?:""


        movieCategorySelected.rated?.let {
            bView.tvFeaturedDiscoveryRated.text = it
            bView.cvFeaturedDiscoveryRated.visibility = View.VISIBLE
        }

        movieCategorySelected.year?.let {
            bView.tvFeaturedDiscoveryYear.text = it
        }


        movieCategorySelected.description?.let {
            bView.tvMovieDetailDescription.text = it
        }
        // The fetch comes after the fields are filled, so the isEmpty checks in setMediaDetailData
        // see these values and only fill the gaps.
        mPresenter.getMediaById(movieCategorySelected, "fromInitMediaById")
    }

    /**
     * Both fields are replaced by the response's values, or set to null if the response is null.
     * With a ticket, the media gets the entitlement, TVOD styling, the btnPlay label and a
     * play-from-resume handler. Without a ticket, the monetization UI is applied if monetization
     * is known.
     */
    override fun setResumeData(titleData: UserTitleResponse?) {
        ticketMediaSelected = titleData?.entitlement
        resumeMediaSelected = titleData?.resume


        ticketMediaSelected?.let {ticket ->
            movieCollectionSelected.entitlement = ticket
            setTVODUI()
            with(bView) {
                btnPlayMovieDetail.text = btnPlayMovieDetail.resources.getString(R.string.btnPlay)

                // A remaining text that contains "hora", ignoring case, is shown in the danger
                // color; any other text uses basic_700.
                ticket.remaining?.let { remaining ->
                    btnPlayMovieDetail.textAlignment = View.TEXT_ALIGNMENT_VIEW_START
                    cardRemain.visibility = View.VISIBLE
                    tvRemain.text = remaining
                    if (remaining.contains("hora", true)) {
                        tvRemain.setTextColor(ContextCompat.getColor(btnPlayMovieDetail.context,R.color.danger_500))
                    } else {
                        tvRemain.setTextColor(ContextCompat.getColor(btnPlayMovieDetail.context,R.color.basic_700))
                    }
                }
                btnPlayMovieDetail.setSafeOnClickListener {
                    stopTrailer()
                    GlobalScope.launch {
                        playFromResume(it)
                    }

                }
            }
        } ?: run {

            movieMonetization?.let {
                setMonetizationUI(it)
            }
        }

        // Runs after the ticket block, so when both a ticket and a resume exist, the label ends as
        // btnResume and the continue prompt stays hidden.
        resumeMediaSelected?.also {
            with(bView) {
                if (ticketMediaSelected != null) {
                    containerContinueAsk.visibility = View.GONE
                } else {
                    containerContinueAsk.visibility = View.VISIBLE
                }
                btnPlayMovieDetail.text = btnPlayMovieDetail.resources.getString(R.string.btnResume)
                containerProgressVisible = true
                containerProgressDetail.visibility = View.VISIBLE
            }

            // For example, remaining "20 min" is shown as "Quedan 20 min".
            it.remaining?.let { remaining ->
                bView.tvRemainingTimeDetail.text = String.format("Quedan %1\$s", remaining)
            }

            it.completed?.let { completed ->
                bView.pbRemainingCompletedDetail.progress = completed
            }
            // Overwrites the description with the episode description, or clears it to "",
            // whenever a resume exists.
            bView.tvMovieDetailDescription.text = it.episodeDescription ?: ""

            // The resume's mediaId replaces mediaId; a resume without a mediaId, or no resume at
            // all, hides the continue prompt.
            it.mediaId?.let { mId ->
                mediaId = mId
            } ?: run { bView.containerContinueAsk.visibility = View.GONE }
        } ?: run { bView.containerContinueAsk.visibility = View.GONE }

    }

    /**
     * Filled by showTrailer and not cleared anywhere in this class, so each further call appends
     * to the same lists.
     */
    private var thumbnailTrack: ThumbnailTrack? = null
    private val captionTracks = mutableListOf<SubtitleTrack>()
    private val playlistJwPlayer = mutableListOf<Source>()
    /**
     * Only the first playlist entry is used. Tracks are read before sources, so every source built
     * below carries the captions and thumbnail track collected here.
     */
    override fun showTrailer(trailer: Trailer) {

        bView.lyPlayer.visibility = View.VISIBLE
        trailer.playlist?.firstOrNull()?.let {
            it.tracks?.forEach { tracks ->
                if (tracks.kind == "thumbnails") {
                    tracks.file?.let {
                        thumbnailTrack = ThumbnailTrack(it)
                    }
                }
                if (tracks.kind == "captions") {
                    tracks.file?.let {
                        val subtitleTrack = SubtitleTrack(
                            url = it,
                            mimeType = "text/vtt",
                            label = tracks.label ?: "subtitulo",
                            isDefault = true,
                            language = "es",
                            isForced = true
                        )
                        captionTracks.add(subtitleTrack)

                    }

                }

            }

            // Only the two HLS mime types below produce sources; both branches build the same
            // config, starting at 0.0 from the timeline start, and any other type is skipped.
            it.sources?.forEach { it ->
                when (it.type) {
                    "application/vnd.apple.mpegurl" -> {
                        it.file?.let {
                            Log.e("file", it)
                            val sourceConfig = SourceConfig(
                                url = it,
                                type = SourceType.Hls,
                                title = movieCollectionSelected.name ?: "",
                                description = movieCollectionSelected.description ?: "",
                                isPosterPersistent = false,
                                subtitleTracks = captionTracks,
                                thumbnailTrack = thumbnailTrack,
                                options = SourceOptions(0.0, TimelineReferencePoint.Start)
                            )
                            val source = Source.create(sourceConfig)
                            playlistJwPlayer.add(source)

                        }
                    }
                    "application/x-mpegURL" -> {
                        it.file?.let {
                            Log.e("file", it)
                            val sourceConfig = SourceConfig(
                                url = it,
                                type = SourceType.Hls,
                                title = movieCollectionSelected.name ?: "",
                                description = movieCollectionSelected.description ?: "",
                                isPosterPersistent = false,
                                subtitleTracks = captionTracks,
                                thumbnailTrack = thumbnailTrack,
                                options = SourceOptions(0.0, TimelineReferencePoint.Start)
                            )
                            val source = Source.create(sourceConfig)
                            playlistJwPlayer.add(source)

                        }
                    }
                }
            }

            // The player's own UI is disabled and the first frame hidden; autoplay is on, so the
            // trailer starts as soon as the playlist loads.
            val mediaItem = PlayerConfig(
                styleConfig = StyleConfig(isUiEnabled = false, isHideFirstFrame = true),
                playbackConfig =
                    PlaybackConfig(isAutoplayEnabled = true, videoFilter = MediaFilter.Strict)
            )

            val playlistConfig = PlaylistConfig(
                sources = playlistJwPlayer,
                options = PlaylistOptions(false)
            )

            val context: Context = bView.playerView.context

            // The player is attached to playerView, which is how stopTrailer and onDestroy reach
            // it later.
            val player = Player.create(context, mediaItem).apply {
                bView.playerView.player = this
            }

            // Any exception from loading or registering listeners is only logged; the player stays
            // attached to the view.
            try {
                player.load(playlistConfig)

                bView.btnVolume.setSafeOnClickListener(VolumeToggleListener(player, this))

                // When the trailer ends, the player layout is hidden, the same as stopTrailer
                // does.
                player.on(PlayerEvent.PlaybackFinished::class.java, object :EventListener<PlayerEvent.PlaybackFinished>{
                    override fun onEvent(event: PlayerEvent.PlaybackFinished) {
                        bView.lyPlayer.visibility = View.GONE
                    }
                })
                player.on(PlayerEvent.Error::class.java, PlayerErrorListener<PlayerEvent.Error>(player, this))

            } catch (e: Exception) {
                Log.e("no dialog","trailer loading")
            }
        }
    }

    /**
     * Replaces movieCollectionSelected with the full response, so later clicks, the pay call and
     * onResume's reload all use it.
     */
    override fun setMediaDetailData(dataMediaResponse: Media) {
        movieCollectionSelected = dataMediaResponse

        // The trailer button appears only when the trailer has an id. Clicking it stops the
        // current trailer and launches playTrailerAfterDelay.
        dataMediaResponse.trailer?.id?.let { trailerId ->
            bView.btnTrailer.visibility = View.VISIBLE
            bView.btnTrailer.setSafeOnClickListener {btn->
                stopTrailer()
                GlobalScope.launch {
                    playTrailerAfterDelay(btn, trailerId)
                }
            }

            // Non-null here because movieCollectionSelected was just assigned dataMediaResponse,
            // whose trailer id was non-null; this starts the autoplaying trailer through the
            // presenter.
            mPresenter.showTrailer(movieCollectionSelected.trailer!!)
        }

        Log.e("dataMediaResp", dataMediaResponse.resume.toString())
            // The like, dislike and share handlers are bound to this response object, not to the
            // field.
            bView.ivMovieRateLike.setSafeOnClickListener {
                mPresenter.onClickListener(it, dataMediaResponse)
            }


            bView.ivMovieRateDislike.setSafeOnClickListener {
                mPresenter.onClickListener(it, dataMediaResponse)
            }


            bView.ivShareMovieDetail.setSafeOnClickListener {
                mPresenter.onClickListener(it, dataMediaResponse)
            }


        // Uses resumeMediaSelected from the arguments or from setResumeData, not the resume inside
        // this response.
        if (resumeMediaSelected != null) {
            bView.btnPlayMovieDetail.text = "Reanudar"
            containerProgressVisible = true
            bView.containerProgressDetail.visibility = View.VISIBLE
        } else {
            bView.containerContinueAsk.visibility = View.GONE
        }


        resumeMediaSelected?.let {
            it.remaining?.let { remaining ->
                bView.tvRemainingTimeDetail.text = String.format("Quedan %1\$s", remaining)
            }
        }

        resumeMediaSelected?.let {
            it.completed?.let { completed ->
                bView.pbRemainingCompletedDetail.progress = completed
            }
        }


        // Each text field below is filled only if it is still empty, so values set by
        // showInitializeView take priority.
        if (bView.tvMovieDetailDescription.text.isEmpty()) {
            dataMediaResponse.description?.let { description ->
                bView.tvMovieDetailDescription.text = description
            }
        }

        if (bView.tvFeaturedDiscoveryRated.text.isEmpty()) {
            dataMediaResponse.rated?.let {
                bView.tvFeaturedDiscoveryRated.text = it

                bView.cvFeaturedDiscoveryRated.visibility = View.VISIBLE
            }
        }

        if (bView.tvFeaturedDiscoveryGenre.text.isEmpty()) {
            bView.tvFeaturedDiscoveryGenre.text = dataMediaResponse.genres?.genresToString() ?:""
        }

        dataMediaResponse.movie?.id?.let {
            videoId = it
        }

        if (bView.tvFeaturedDiscoveryYear.text.isEmpty()) {
            dataMediaResponse.year?.let {
                bView.tvFeaturedDiscoveryYear.text = it
            }
        }

        // The extras container is shown whenever a director list exists, even an empty one; only
        // the first director's name is used, and its title label shows only for a non-empty name.
        dataMediaResponse.director?.let {
            bView.containerExtras.visibility = View.VISIBLE
            it.firstOrNull()?.name?.also {name ->
                bView.tvDirectedByInfoMovieDetail.text = name
                if (name.isNotEmpty()) bView.tvDirectedByTitleMovieDetail.visibility = View.VISIBLE else bView.tvDirectedByTitleMovieDetail.visibility = View.GONE
            }
        }

        // Null names are skipped and the rest are joined with ", "; for example, names "A", null,
        // "B" give "A, B", and an all-null list hides the cast title.
        dataMediaResponse.credits?.let {
            bView.containerExtras.visibility = View.VISIBLE
            var castNameText = ""
            it.forEach { credit ->
                credit.name?.also { name ->
                    castNameText = if (castNameText.isEmpty()) name else "${castNameText}, $name"
                }
            }
            bView.tvCastInfoMovieDetail.text = castNameText
            if (castNameText.isNotEmpty()) {
                bView.tvCastTitleMovieDetail.visibility = View.VISIBLE
                bView.tvCastInfoMovieDetail.visibility = View.VISIBLE
            } else {
                bView.tvCastTitleMovieDetail.visibility = View.GONE
            }
        }


        // Every asset of type "backdrop" starts its own load into the same header view.
        dataMediaResponse.assets?.forEach {
            if (it.type == "backdrop") {
                it.url?.also {url ->
                    try {
                        // Posted to the main looper; by the time it runs, the fragment may be
                        // detached, and the isAdded check keeps requireActivity from throwing.
                        Handler(Looper.getMainLooper()).post {
                            if (!isAdded) return@post
                            // Resize parameters are appended as a query string, so ".../a.jpg"
                            // becomes
                            // ".../a.jpg?resize.width=960&resize.height=720&resize.method=cover";
                            // the request times out after 3000 ms.
                            Glide.with(requireActivity())
                                .load("$url?resize.width=960&resize.height=720&resize.method=cover")
                                .timeout(3000)
                                .centerCrop()
                                .listener(object : RequestListener<Drawable> {
                                    override fun onLoadFailed(
                                        e: GlideException?,
                                        model: Any?,
                                        target: Target<Drawable>?,
                                        isFirstResource: Boolean
                                    ): Boolean {
                                        // Returning false lets Glide handle the failure on the
                                        // target as usual.
                                        return false
                                    }

                                    override fun onResourceReady(
                                        resource: Drawable?,
                                        model: Any?,
                                        target: Target<Drawable>?,
                                        dataSource: DataSource?,
                                        isFirstResource: Boolean
                                    ): Boolean {
                                        // The image is set as the background as well; returning
                                        // false lets Glide also put it into the target view.
                                        bView.ivMovieDetailHeader.background = resource
                                        return false
                                    }
                                })
                                .into(bView.ivMovieDetailHeader)
                        }
                    } catch (e: Exception) {

                    }
                }

            }
        }

    }

    /**
     * Only mutes, pauses and hides the trailer player; it is not released until onDestroy calls
     * playerView.onDestroy.
     */
    private fun stopTrailer() {
        bView.playerView.player?.mute()
        bView.playerView.player?.pause()
        bView.lyPlayer.visibility = View.GONE
    }

    /**
     * Uses the resume from this response. If monetization is known, setMonetizationUI runs last
     * and overrides the "Reanudar" label with the offer price or "No Disponible".
     */
    override fun updateMediaDetailProgress(dataMediaResponse: Media) {

        dataMediaResponse.resume?.let {
            bView.btnPlayMovieDetail.text = "Reanudar"
            containerProgressVisible = true
            bView.containerProgressDetail.visibility = View.VISIBLE
        }

        dataMediaResponse.resume?.let {
            it.remaining?.let { remaining ->
                bView.tvRemainingTimeDetail.text = String.format("Quedan %1\$s", remaining)
            }
        }

        dataMediaResponse.resume?.let {
            it.completed?.let { completed ->
                bView.pbRemainingCompletedDetail.progress = completed
            }
        }
        movieMonetization?.let {
            setMonetizationUI(it)
        }
    }

    /**
     * Applies TVOD styling. With an offer, the button shows its price label, and a click stops the
     * trailer, removes the sheet and calls onClickPay; without an offer, the button reads "No
     * Disponible" and is disabled.
     */
    private fun setMonetizationUI(monetization: Monetization) {
        setTVODUI()
        monetization.offer?.also {
            bView.btnPlayMovieDetail.text = it.priceLabel
            bView.btnPlayMovieDetail.setSafeOnClickListener {
                stopTrailer()
                hideSheetDialogMovieDetail()
                mPresenter.onClickPay(movieCollectionSelected, monetization)
            }
        } ?: run {
            bView.btnPlayMovieDetail.text = "No Disponible"
            bView.btnPlayMovieDetail.disabled()
        }
    }

    /**
     * Sets only fixed colors, drawables and visibilities, so calling it again from the several
     * paths above gives the same result.
     */
    private fun setTVODUI() {
        with(bView) {
            containerContinueAsk.visibility = View.GONE
            viewGradientFeaturedBottom.setBackgroundResource(R.drawable.gradient_tvod_banner_detail)
            containerOtherButtons.setCardBackgroundColor(
                    ContextCompat.getColorStateList(containerOtherButtons.context, R.color.white_8))
            collapsingToolbarSheetDetail.setContentScrimColor(
                    ContextCompat.getColor(
                            btnPlayMovieDetail.context,
                            R.color.yellow_tvod_500
                    )
            )


            collapsingToolbarSheetDetail.setCollapsedTitleTextColor(ContextCompat.getColor(btnPlayMovieDetail.context,R.color.black))
            pbRemainingCompletedDetail.progressDrawable =
                    ContextCompat.getDrawable(pbRemainingCompletedDetail.context,R.drawable.gradient_player_tvod_seekbar)

            cvFeaturedDiscoveryRated.backgroundTintList =
                ContextCompat.getColorStateList(btnPlayMovieDetail.context, R.color.yellow_tvod_500)
            tvFeaturedDiscoveryRated.setTextColor(ContextCompat.getColor(btnPlayMovieDetail.context,R.color.black))
            btnPlayMovieDetail.backgroundTintList =
                    ContextCompat.getColorStateList(
                        btnPlayMovieDetail.context,
                        R.color.yellow_tvod_500
                    )
            btnPlayMovieDetail.iconTint =
                ContextCompat.getColorStateList(btnPlayMovieDetail.context, R.color.black)
            btnPlayMovieDetail.icon =
                    ContextCompat.getDrawable(
                        btnPlayMovieDetail.context,
                        R.drawable.ic_ticket_tvod
                    )
            btnPlayMovieDetail.setTextColor(ContextCompat.getColor(btnPlayMovieDetail.context,R.color.black))
            profesisonalDetailContactNumber.visibility = View.GONE
        }
    }

    /**
     * Returns the sheet to the plain play state and clears containerProgressVisible, which lets
     * onDestroy report a deletion.
     */
    override fun updateMediaDetailContinueWatching() {
        bView.btnPlayMovieDetail.text = "Reproducir"
        containerProgressVisible = false
        bView.containerProgressDetail.visibility = View.GONE
        bView.containerContinueAsk.visibility = View.GONE
    }

    override fun playAnimation() {
        bView.laFavoriteSheetMovie.playAnimation()
    }

    /**
     * Resets to frame 0 so the favorite icon shows as unchecked; checkFavoriteDetail jumps to 1f,
     * the end frame.
     */
    override fun pauseAnimation() {
        bView.laFavoriteSheetMovie.progress = 0f
        bView.laFavoriteSheetMovie.pauseAnimation()
    }

    /**
     * Removes this fragment through the activity's fragment manager, and only while it is added,
     * since requireActivity would throw otherwise.
     */
    override fun hideSheetDialogMovieDetail() {
        if (isAdded) {
            requireActivity().supportFragmentManager.beginTransaction().remove(this).commit()
        }
    }

    override fun showSnackBar(message: String) {
        if (isAdded) {
            requireActivity().showSnackBarCustom(
                bView.containerSheetMovieDetail, message,
                backgroundColor = com.pellefen.pellefen.R.color.danger_400,
                textColor = com.pellefen.pellefen.R.color.brand_primary_800
            ).show()
        }
    }

    override fun checkFavoriteDetail() {
        bView.laFavoriteSheetMovie.progress = 1f
    }

    override fun disableFavoriteClick() {
        bView.laFavoriteSheetMovie.isClickable = false
        bView.laFavoriteSheetMovie.isFocusable = false
    }

    override fun enableFavoriteClick() {
        bView.laFavoriteSheetMovie.isClickable = true
        bView.laFavoriteSheetMovie.isFocusable = true
    }

    override fun changeRateLike() {
        bView.tvRateMovieDetail.text = "Me gusta"
        bView.ivRateMovieDetail.setImageResource(com.pellefen.pellefen.R.drawable.ic_thumb_up)
        // The text and icon change in every case; the tint needs requireContext, which throws when
        // detached, so it is applied only while added.
        if (isAdded) {
            bView.ivRateMovieDetail.setColorFilter(
                    ContextCompat.getColor(
                        requireContext(),
                        com.pellefen.pellefen.R.color.light_turquoise
                    )
            )
        }
        bView.ivRateMovieDetail.startAnimation(animationBounceLike)
    }

    override fun changeRateDislike() {
        bView.tvRateMovieDetail.text = "No es para mí"
        bView.ivRateMovieDetail.setImageResource(com.pellefen.pellefen.R.drawable.ic_thumb_down)
        if (isAdded) {
            bView.ivRateMovieDetail.setColorFilter(
                    ContextCompat.getColor(
                            requireContext(),
                            com.pellefen.pellefen.R.color.basic_white
                    )
            )
        }
    }

    /**
     * Fades in over 400 ms and makes the card visible at the start of the fade; hideRate sets GONE
     * only after its fade ends.
     */
    override fun showRate() {
        bView.cvLikeDislike.animate().setDuration(400).alpha(1f).withStartAction {
            bView.cvLikeDislike.visibility = View.VISIBLE
        }
    }

    override fun hideRate() {
        bView.cvLikeDislike.animate().setDuration(400).alpha(0f).withEndAction {
            bView.cvLikeDislike.visibility = View.GONE
        }
    }

    /**
     * Sends the link as plain text through a chooser with no title.
     */
    override fun showBottomSheetShare(linkShare: String) {
        val sendIntent = Intent()
        sendIntent.action = Intent.ACTION_SEND
        sendIntent.putExtra(Intent.EXTRA_TEXT, linkShare)
        sendIntent.type = "text/plain"
        val shareIntent = Intent.createChooser(sendIntent, null)
        startActivity(shareIntent)
    }

    override fun hideSkeletonDetail() {
        bView.containerSkeletonMovieDetail.visibility = View.GONE
        bView.containerSkeletonMovieDetailHeader.visibility = View.GONE

    }

    /**
     * The offset is 0 when the bar is expanded and -totalScrollRange when it is fully collapsed.
     * For example, with a range of 300, an offset of -300 gives end 0 and shows the title, while
     * -299 clears it.
     */
    private fun setAppbarMovieDetail(nameMovie: String) {
        bView.appbarSheetMovieDetail.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, i ->
            val scrollRange: Int = appBarLayout.totalScrollRange
            val movedVertical: Int = Math.abs(i)
            // Title is only shown once the app bar is fully collapsed
            val end = movedVertical - scrollRange
            when (end) {
                0 -> {
                    bView.collapsingToolbarSheetDetail.title = nameMovie
                }
                else -> {
                    bView.collapsingToolbarSheetDetail.title = ""
                }
            }
        })
    }


    /**
     * Reloads the media with the "fromUpdateMediaById" tag whenever the app-wide reload flag is
     * set.
     */
    override fun onResume() {
        super.onResume()
        if (App.isReloadMediaResume) {
            mPresenter.getMediaById(movieCollectionSelected, "fromUpdateMediaById")
        }
    }

    override fun onStop() {
        hideRate()
        super.onStop()
    }

    /**
     * The flag is reset to false and becomes true only if delete was pressed and the progress
     * container is hidden at destruction. For example, a delete followed by
     * updateMediaDetailContinueWatching reports true. The trailer player is then destroyed, and
     * mediaId and the flag are sent to the target fragment.
     */
    override fun onDestroy() {
        App.isReloadContinueWatching = false
        if (!containerProgressVisible && deletePressed) {
            App.isReloadContinueWatching = true
        }

        if (bView.playerView != null)
            bView.playerView.onDestroy()

        val returnIntent = Intent()
        returnIntent.putExtra("mediaId", mediaId)
        returnIntent.putExtra("isDeleteContinueWatching", App.isReloadContinueWatching)
        targetFragment?.onActivityResult(targetRequestCode, 9, returnIntent)
        super.onDestroy()
    }

    /**
     * An empty Media until the arguments are parsed; setMediaDetailData later replaces it, and
     * setResumeData writes the entitlement into it.
     */
    var movieCollectionSelected: Media = Media()

    /**
     * Taken from the "collectionsName" argument and passed to the presenter's showInitializeView
     * and analytics calls.
     */
    var titleCollections: String? = null

}
