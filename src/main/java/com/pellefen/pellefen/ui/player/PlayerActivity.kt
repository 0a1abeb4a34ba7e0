/*
 * Runs a full-screen video player screen. It turns JWPlayerSource or BrightCoveSource responses
 * into HLS sources for a Bitmovin Player and draws its own control layer over the player. The
 * overridden PlayerActivityContract.View methods are the entry points for mPresenter, and this
 * class reports timings, funnel steps, errors and resume positions back to that presenter. Player
 * events reach private callbacks that setupPlayerListeners registers and clearListeners removes.
 * Those callbacks refresh the seekbar through updateUi and keep timing fields such as
 * startPlayTime, bufferTotalTime and startJoinTime, which onPause and onCompleteListener flush and
 * reset. A java.util.Timer hides the controls after 5 s without touch, and App.continuePlaying and
 * App.mLastPosition carry the resume position across pauses.
 */
package com.pellefen.pellefen.ui.player

import android.animation.ObjectAnimator
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.WindowInsets
import android.view.WindowInsetsController
import android.view.WindowManager
import android.view.animation.LinearInterpolator
import android.widget.SeekBar

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat

import com.bitmovin.player.SubtitleView
import com.bitmovin.player.api.PlaybackConfig
import com.bitmovin.player.api.Player
import com.bitmovin.player.api.PlayerConfig
import com.bitmovin.player.api.advertising.AdvertisingConfig
import com.bitmovin.player.api.advertising.ima.ImaAdData
import com.bitmovin.player.api.buffer.BufferType
import com.bitmovin.player.api.event.Event
import com.bitmovin.player.api.event.EventListener
import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.api.event.PlayerEvent.AdBreakFinished
import com.bitmovin.player.api.event.PlayerEvent.AdError
import com.bitmovin.player.api.event.PlayerEvent.AdStarted
import com.bitmovin.player.api.event.PlayerEvent.CastStarted
import com.bitmovin.player.api.event.PlayerEvent.CastStopped
import com.bitmovin.player.api.event.PlayerEvent.CastTimeUpdated
import com.bitmovin.player.api.event.PlayerEvent.DvrWindowExceeded
import com.bitmovin.player.api.event.PlayerEvent.Error
import com.bitmovin.player.api.event.PlayerEvent.Paused
import com.bitmovin.player.api.event.PlayerEvent.Play
import com.bitmovin.player.api.event.PlayerEvent.PlaybackFinished
import com.bitmovin.player.api.event.PlayerEvent.PlaylistTransition
import com.bitmovin.player.api.event.PlayerEvent.RenderFirstFrame
import com.bitmovin.player.api.event.PlayerEvent.Seeked
import com.bitmovin.player.api.event.PlayerEvent.TimeChanged
import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.api.media.MediaFilter
import com.bitmovin.player.api.media.MediaType
import com.bitmovin.player.api.media.subtitle.SubtitleTrack
import com.bitmovin.player.api.media.thumbnail.ThumbnailTrack
import com.bitmovin.player.api.playlist.PlaylistConfig
import com.bitmovin.player.api.playlist.PlaylistOptions
import com.bitmovin.player.api.playlist.ReplayMode
import com.bitmovin.player.api.source.Source
import com.bitmovin.player.api.source.SourceConfig
import com.bitmovin.player.api.source.SourceOptions
import com.bitmovin.player.api.source.SourceType
import com.bitmovin.player.api.source.TimelineReferencePoint
import com.bitmovin.player.api.ui.StyleConfig
import com.bitmovin.player.casting.BitmovinCastManager
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.google.android.exoplayer2.ui.CaptionStyleCompat
import com.google.android.gms.cast.AdBreakClipInfo
import com.google.android.gms.cast.AdBreakInfo
import com.google.android.gms.cast.MediaInfo
import com.google.android.gms.cast.MediaLoadRequestData
import com.google.android.gms.cast.VastAdsRequest
import com.google.android.gms.cast.framework.CastButtonFactory
import com.google.android.gms.cast.framework.CastContext
import com.pellefen.pellefen.R
import com.pellefen.pellefen.databinding.ActivityPlayerBinding
import com.pellefen.pellefen.model.ErrorApi
import com.pellefen.pellefen.network.response.BrightCoveSource
import com.pellefen.pellefen.network.response.JWPlayerSource
import com.pellefen.pellefen.network.response.Media
import com.pellefen.pellefen.network.response.MediaPlaylist
import com.pellefen.pellefen.network.response.Monetization
import com.pellefen.pellefen.network.response.SuggestEpisodeResponse
import com.pellefen.pellefen.ui.App
import com.pellefen.pellefen.ui.checkRate
import com.pellefen.pellefen.ui.context
import com.pellefen.pellefen.ui.isCasting
import com.pellefen.pellefen.ui.player.subtitles.SubtitlePicker
import com.pellefen.pellefen.utils.AnalyticConversion
import com.pellefen.pellefen.utils.AnalyticsFunnel
import com.pellefen.pellefen.utils.AnalyticsPlayer.PLAYER_BUFFER
import com.pellefen.pellefen.utils.AnalyticsPlayer.PLAYER_BUFFER_RATIO
import com.pellefen.pellefen.utils.AnalyticsPlayer.PLAYER_CONTENT_LOAD_TIME
import com.pellefen.pellefen.utils.AnalyticsPlayer.PLAYER_ERROR
import com.pellefen.pellefen.utils.AnalyticsPlayer.PLAYER_INTERRUPTIONS
import com.pellefen.pellefen.utils.AnalyticsPlayer.PLAYER_JOIN_TIME
import com.pellefen.pellefen.utils.AnalyticsPlayer.PLAYER_PLAYER_READY
import com.pellefen.pellefen.utils.AnalyticsPlayer.PLAYER_PLAYTIME
import com.pellefen.pellefen.utils.ColorIdResource
import com.pellefen.pellefen.utils.GlideThumbnailTransformation
import com.pellefen.pellefen.utils.PlayerDataManager
import com.pellefen.pellefen.utils.containedStyle
import com.pellefen.pellefen.utils.getCurrentNowMilliseconds
import com.pellefen.pellefen.utils.isCastApiAvailable
import com.pellefen.pellefen.utils.millisecondDifference
import com.pellefen.pellefen.utils.setSafeOnClickListener
import com.pellefen.pellefen.utils.showSnackBarCustom

import java.util.Timer
import java.util.TimerTask

/**
 * mPresenter is created in onCreate, and every other View method here uses it, so none of them may
 * run before onCreate.
 */
class PlayerActivity : AppCompatActivity(), PlayerActivityContract.View {
    /**
     * Counts seekbar progress changes that found a forward video buffer reading. It is reported as
     * PLAYER_INTERRUPTIONS and zeroed in onPause and onCompleteListener.
     */
    private var bufferCount: Long = 0
    private var bufferStart: Long = 0
    private var bufferEnd: Long = 0
    /**
     * Sum in milliseconds of the forward buffer levels read on each progress change; for example,
     * readings of 8.0 s and 12.5 s add up to 20500.
     */
    private var bufferTotalTime: Long = 0
    /**
     * Armed when the next-episode flow starts. setSuggestEpisode uses it to choose its display
     * branch, and the progress animator only navigates on its own while it is true.
     */
    private var goNextEpisode = false
    /**
     * Start value of the next-episode countdown animator; the see-credits button resets it to 0.
     */
    private var buttonNextProgress = 0
    /**
     * Kept so that onStop and the see-credits button can remove its update listeners, which
     * cancels the automatic navigation.
     */
    private var objectAnimator: ObjectAnimator? = null
    private lateinit var playerDataManager: PlayerDataManager
    private lateinit var mPresenter: PlayerActivityContract.Presenter
    /**
     * Holds the suggestion from the first setSuggestEpisode call. buttonNextEp and
     * onCompleteListener navigate with it, and onTimeCallback shows the next button only while it
     * is set.
     */
    private var dataSuggestEpisode: SuggestEpisodeResponse? = null
    /**
     * Set by currentTimeCreate and consumed once, by the first ad in onAdPlayListener, to report
     * PLAYER_JOIN_TIME; 0 means there is no pending measurement.
     */
    private var startJoinTime: Long = 0
    private var endJoinTime: Long = 0
    /**
     * Start of the current play interval, nonzero only while one is open. onPause, onPauseListener
     * and onCompleteListener close it into totalPlayTime; onSeekedListener drops it without
     * counting.
     */
    private var startPlayTime: Long = 0
    private var endPlayTime: Long = 0
    private var totalPlayTime: Long = 0
    /**
     * Set when the intro ad break ends and read in onFirstFrameListener to report
     * PLAYER_CONTENT_LOAD_TIME.
     */
    private var startLoadTime: Long = 0
    private var endLoadTime: Long = 0
    /**
     * Brackets the setup work in loadVideoPlayer for PLAYER_PLAYER_READY; both values are zeroed
     * right after the report.
     */
    private var startPlayerReady: Long = 0
    private var endPlayerReady: Long = 0
    /**
     * Playback progress as a whole percentage of duration, recomputed on every TimeChanged tick.
     */
    private var percentageAdvance = 0
    /**
     * Last live state seen by updateUi, which only rewrites the position and duration views when
     * the player's isLive differs from it.
     */
    private var live = false
    /**
     * Together with lastPercentageSent, stops each 25/50/75 milestone from being sent again on
     * every tick while progress stays on it.
     */
    private var sendAdvance = true
    /**
     * Number of ads started since the last first-frame event; onFirstFrameListener resets it, so
     * join time is tied to the first ad of a break.
     */
    private var contAds = 0
    /**
     * Counts every AdError this activity receives. Once it passes 2, errors go to sendSentryError
     * instead of scheduling a fallback ad.
     */
    private var contAdsErrors = 0
    /**
     * adTitle is the title of the ad being started and adPlayTitle the title last shown; the
     * ad-started funnel event fires only when they differ.
     */
    private var adTitle = ""
    private var adPlayTitle = ""
    /**
     * One-shot gate for the credits action in onTimeCallback and onCompleteListener; it reopens
     * whenever a tick falls before the credits point again.
     */
    private var validateCredits = true
    /**
     * While true, pausing does not store a resume position.
     */
    private var creditStart = false
    /**
     * Credits start in seconds, held as text copied from the media title. While it is empty every
     * credits check is skipped, because each one tests isNotEmpty first.
     */
    private var endCreditsStart = ""
    private var lastPercentageSent = 0
    /**
     * Title of the current content, shown once ads end and sent with conversion analytics.
     */
    private var titleVideo = ""
    /**
     * Passed to getAdConfig, so setCustom6 must run before loadVideoPlayer to affect the ad setup.
     */
    private var custom6 = ""
    private var episodeName = ""
    /**
     * Set by setTitleId and sent as the title id in conversion analytics when an ad break
     * finishes.
     */
    private var episodeID = ""
    /**
     * Keeps the first non-empty value given to setUserID.
     */
    private var userID: String = ""
    private var isInAd: Boolean = true // indica si seguimos en anuncio
    /**
     * Icons that updateUi swaps on playButton according to isPlaying; they are loaded once in
     * onCreate.
     */
    private var pauseDrawable: Drawable? = null
    private var playDrawable: Drawable? = null
    /**
     * Sources handed to the player as one playlist. Each loadVideoPlayer clears it and
     * addToPlaylist appends to it, so added items follow those already loaded.
     */
    private val playlistJwPlayer = ArrayList<com.bitmovin.player.api.source.Source>()

    /**
     * Stays null unless Google services and the Cast API were available in onCreate.
     */
    private var mCastContext: CastContext? = null


    /**
     * Replaced on every startUiHiderTask, because a cancelled java.util.Timer cannot schedule new
     * tasks.
     */
    private var uiHideTimer = Timer()
    /**
     * Current repeating hide check; stopUiHiderTask cancels and clears it.
     */
    private var uiHideTask: TimerTask? = null
    /**
     * Wall-clock time of the last touch or forced show of the controls; the hide task measures 5 s
     * from it.
     */
    private var lastUiInteraction: Long = 0

    /**
     * Label of the chosen subtitle, passed to SubtitlePicker; it starts as the none entry's label.
     */
    private var subLabel: String = "Ninguno"
    /**
     * Remembered so the SubtitleTracksChanged listener can apply the same track again, matched by
     * id or else by language, when the source's track list changes.
     */
    private var selectedSubtitleTrack: SubtitleTrack? = null
    /**
     * Last thumbnails track found while loading a JWPlayerSource; each later thumbnails track
     * overwrites it.
     */
    private var thumbnailTrack: ThumbnailTrack? = null
    /**
     * Choices for the subtitle picker and the track list given to new sources. The JWPlayerSource
     * paths keep a label-only none entry with a null URL at index 0.
     */
    private var captionTracks = mutableListOf<SubtitleTrack>()

    /**
     * Inflated on first access, which is setContentView in onCreate, so every later bView use
     * refers to the views on screen.
     */
    private val bView by lazy { ActivityPlayerBinding.inflate(layoutInflater) }
    private val includedBView by lazy { bView.itemSuggestEpisode }
    /**
     * Becomes true once content rather than an ad is playing: when an ad break finishes, or on the
     * first TimeChanged tick that is playing outside an ad. It gates resume saving, the next
     * button and the cast button, and onStop clears it.
     */
    private var isVideoStarted = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The content view is set before any view access, so the lazy binding is inflated once and
        // attached to the window.
        setContentView(bView.root)
        // Keeps the display awake for the whole life of the activity, not only during playback.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        playDrawable = ContextCompat.getDrawable(context, R.drawable.ic_play_button)
        pauseDrawable = ContextCompat.getDrawable(context, R.drawable.ic_pause_button)
        // The presenter is created before its first use, and the three calls after it hand setup
        // over to the presenter at once.
        mPresenter = PlayerActivityPresenter(this)
        mPresenter.showInitializeView()
        mPresenter.showFullScreen()
        mPresenter.sendAnalytics(AnalyticsFunnel.FUNNEL_PLAYER)
        // Both the built-in Bitmovin UI and the custom controls start hidden;
        // setVisiblePlayerControls shows the controls once a source is loaded.
        bView.bitmovinPlayerView.setUiVisible(false)
        setControlsVisible(false)
        playerDataManager = PlayerDataManager(this)
        // The none choice, with a null URL, is index 0 of captionTracks and is listed first by the
        // picker.
        captionTracks.add(
            SubtitleTrack(
                url = null,
                label = "Ninguno"
            )
        )

        // Cast is wired only when both checks pass. The button becomes visible only if the shared
        // context exists and the cast manager reports casting available.
        if (App.isGoogleServicesAvailable && isCastApiAvailable(this)) {
            mCastContext = CastContext.getSharedInstance()
            BitmovinCastManager.getInstance().updateContext(this)
            if (mCastContext != null && BitmovinCastManager.getInstance().isCastAvailable) {
                CastButtonFactory.setUpMediaRouteButton(this, bView.buttonChromecast)
                bView.buttonChromecast.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Marks the start of the join-time measurement that onAdPlayListener closes on the first ad.
     */
    override fun currentTimeCreate() {
        startJoinTime = getCurrentNowMilliseconds()
    }

    /**
     * Makes the window immersive. From API 28 content extends into display cutouts; from API 30
     * the status and navigation bars are hidden through WindowInsetsController and come back
     * briefly on a swipe; older levels use the matching legacy systemUiVisibility flags.
     */
    override fun viewFullScreen() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            window.attributes.layoutInDisplayCutoutMode =
                WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                // Lets content draw behind the system bars, so hiding them leaves no inset gap.
                window.setDecorFitsSystemWindows(false)
                window.statusBarColor = Color.BLACK
                window.insetsController?.apply {
                    hide(WindowInsets.Type.statusBars() or WindowInsets.Type.navigationBars())
                    systemBarsBehavior = WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
                }
            } else {
                // Below API 30 the legacy flags are needed; IMMERSIVE keeps the bars hidden until
                // the user swipes.
                @Suppress("DEPRECATION")
                window.decorView.systemUiVisibility =
                    View.SYSTEM_UI_FLAG_FULLSCREEN or
                            View.SYSTEM_UI_FLAG_IMMERSIVE or
                            View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or
                            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                            View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                            View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            }
        } else {
            @Suppress("DEPRECATION")
            window.decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_FULLSCREEN or
                        View.SYSTEM_UI_FLAG_IMMERSIVE or
                        View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or
                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                        View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        }
    }

    /**
     * Builds a playlist from a JWPlayerSource and replaces the player. For each item it keeps the
     * last thumbnails track, appends every captions track to captionTracks and turns each HLS
     * source into a Source that starts startTime seconds from the timeline start. Sources of other
     * types are skipped. With a null playlist no player is created and any existing one stays as
     * it was.
     */
    @Suppress("DEPRECATION")
    override fun loadVideoPlayer(
        dataJWPlayerSource: JWPlayerSource,
        dataMediaResponse: MediaPlaylist,
        startTime: Double,
        videoMedia: Media
    ) {
        // The suggestion is requested first; the first result delivered to setSuggestEpisode is
        // only stored.
        mPresenter.getSuggestEpisode()

        // Start of the PLAYER_PLAYER_READY interval.
        startPlayerReady = getCurrentNowMilliseconds()
        // A fresh load starts from an empty source list, while addToPlaylist appends.
        playlistJwPlayer.clear()
        dataJWPlayerSource.playlist?.let { playlist ->
            playlist.forEach { item ->
                item?.tracks?.forEach { track ->
                    if (track.kind == "thumbnails") {
                        track.file?.let { file ->
                            thumbnailTrack = ThumbnailTrack(file)
                        }
                    }
                    if (track.kind == "captions") {
                        track.file?.let { file ->
                            Log.e("subts file", file)
                            // The label falls back to generic text when the track has none; the
                            // language is es in every case.
                            var label = "subtitulo"
                            var countryCode = "es"
                            track.label?.let { label = track.label!! }
                            if (label == "Español") countryCode = "es"
                            captionTracks.add(
                                SubtitleTrack(
                                    file,
                                    "text/vtt",
                                    label,
                                    isDefault = true,
                                    language = countryCode,
                                    isForced = true
                                )
                            )
                        }
                    }
                }

                // More than one entry means at least one real caption besides the none entry, so
                // the subtitle button is shown.
                if (captionTracks.size > 1) {
                    bView.buttonSubtitle.visibility = View.VISIBLE
                }

                item?.sources?.forEach { source ->
                    if (source.type == "application/vnd.apple.mpegurl" || source.type == "application/x-mpegURL") {
                        source.file?.let { file ->
                            Log.e("content file", file)
                            titleVideo = dataMediaResponse.playerTitle ?: ""
                            // Each source starts at startTime seconds counted from the start of
                            // the timeline; this is how a resume position is applied.
                            playlistJwPlayer.add(
                                Source.create(
                                    SourceConfig(
                                        file,
                                        SourceType.Hls,
                                        titleVideo,
                                        videoMedia.description ?: "",
                                        null,
                                        false,
                                        captionTracks,
                                        thumbnailTrack,
                                        options = SourceOptions(
                                            startOffset = startTime,
                                            startOffsetReference = TimelineReferencePoint.Start
                                        )
                                    )
                                )
                            )
                        }
                    }
                }
            }
            // custom6 must already be set here, because it feeds the ad configuration.
            val adConfig =
                playerDataManager.getAdConfig(dataMediaResponse, custom6)

            // The built-in UI is off because this activity draws its own controls; the first frame
            // is hidden and autoplay is on. Media of type "videos" gets an empty
            // AdvertisingConfig, so only other types receive the ad setup from PlayerDataManager.
            val playerConfig = PlayerConfig(
                styleConfig = StyleConfig(
                    isUiEnabled = false,
                    isHideFirstFrame = true
                ),
                playbackConfig = PlaybackConfig(
                    isAutoplayEnabled = true,
                    videoFilter = MediaFilter.Strict
                ),
                advertisingConfig = if (mPresenter.getVideoType() == "videos") AdvertisingConfig() else adConfig,
            )
            // Loaded with PlaylistOptions(false) here, whereas addToPlaylist later reloads with
            // PlaylistOptions(true, ReplayMode.Playlist).
            val playlistConfig = PlaylistConfig(
                playlistJwPlayer,
                PlaylistOptions(false)
            )
            // An existing player first loses its listeners and is then destroyed, so none of the
            // callbacks here receives events from it. The replacement is created from scratch with
            // the new config.
            if (bView.bitmovinPlayerView.player != null) {
                clearListeners()
                bView.bitmovinPlayerView.player?.destroy()
            }
            bView.bitmovinPlayerView.player = Player.create(this, playerConfig)
            // The MUX config is attached only when the response carries one, and before load is
            // called.
            dataMediaResponse.mux?.let { mux ->
                playerDataManager.setMUXConfig(
                    bView.bitmovinPlayerView,
                    mux,
                    dataMediaResponse.subPropertyId
                )
            }
            // Listeners are registered before load, so events fired while the playlist loads are
            // not missed.
            setupPlayerListeners()
            bView.bitmovinPlayerView.player!!.load(playlistConfig)
            with(bView.bitmovinPlayerView) {
                // Shows the custom controls and restarts the 5-second hide countdown from now.
                setVisiblePlayerControls(true)
            }
            // The interval ends right after load is called, so it covers setup up to that call.
            // The first rendered frame is measured separately in onFirstFrameListener.
            endPlayerReady = getCurrentNowMilliseconds()
            val timePlayerReady: Long = millisecondDifference(endPlayerReady, startPlayerReady)
            mPresenter.sendAnalyticsPlayer(PLAYER_PLAYER_READY, timePlayerReady)
            startPlayerReady = 0
            endPlayerReady = 0
        }
        // The credits start is copied as text even when no player was built, so onTimeCallback can
        // compare against it.
        dataMediaResponse.title?.creditsStart?.run {
            endCreditsStart = this.toString()
        }
    }

    /**
     * Same flow as the JWPlayerSource overload, for a BrightCoveSource. Each playlist item with an
     * HLS type becomes one Source, and every source uses the last thumbnails track with a src
     * found on the whole response. captionTracks is replaced by a new empty list for each item, so
     * these sources carry no none entry.
     */
    override fun loadVideoPlayer(
        dataBCPlayerSource: BrightCoveSource,
        dataMediaResponse: MediaPlaylist,
        startTime: Double,
        videoMedia: Media
    ) {
        mPresenter.getSuggestEpisode()
        startPlayerReady = getCurrentNowMilliseconds()
        playlistJwPlayer.clear()
        dataBCPlayerSource.playlist?.let { playlist ->
            playlist.forEach { item ->
                captionTracks = mutableListOf()
                var thumbnailsTrack: ThumbnailTrack? = null
                dataBCPlayerSource.thumbnailTracks?.forEach {
                    it.src?.let { src ->
                        thumbnailsTrack = ThumbnailTrack(
                            src
                        )
                    }
                }
                if (captionTracks.size > 1) {
                    bView.buttonSubtitle.visibility = View.VISIBLE
                }
                // Here the playlist items are themselves the media entries and are filtered by
                // their own HLS type.
                if (item != null && (item.type == "application/vnd.apple.mpegurl" || item.type == "application/x-mpegURL")) {
                    item.src?.let { src ->
                        Log.e("file", src)
                        titleVideo = dataMediaResponse.playerTitle ?: ""
                        playlistJwPlayer.add(
                            Source.create(
                                SourceConfig(
                                    src,
                                    SourceType.Hls,
                                    titleVideo,
                                    videoMedia.description ?: "",
                                    null,
                                    false,
                                    captionTracks,
                                    thumbnailsTrack,
                                    options = SourceOptions(
                                        startOffset = startTime,
                                        startOffsetReference = TimelineReferencePoint.Start
                                    )
                                )
                            )
                        )
                    }
                }
            }
            // As in the other overload, custom6 must be set before this point.
            val adConfig =
                playerDataManager.getAdConfig(dataMediaResponse, custom6)

            val playerConfig = PlayerConfig(
                styleConfig = StyleConfig(
                    isUiEnabled = false,
                    isHideFirstFrame = true
                ),
                playbackConfig = PlaybackConfig(
                    isAutoplayEnabled = true,
                    videoFilter = MediaFilter.Strict
                ),
                advertisingConfig = if (mPresenter.getVideoType() == "videos") AdvertisingConfig() else adConfig,
            )
            val playlistConfig = PlaylistConfig(
                playlistJwPlayer,
                PlaylistOptions(false)
            )
            // The old player is unhooked and destroyed before its replacement is created.
            if (bView.bitmovinPlayerView.player != null) {
                clearListeners()
                bView.bitmovinPlayerView.player?.destroy()
            }
            bView.bitmovinPlayerView.player = Player.create(this, playerConfig)
            dataMediaResponse.mux?.let { mux ->
                playerDataManager.setMUXConfig(
                    bView.bitmovinPlayerView,
                    mux,
                    dataMediaResponse.subPropertyId
                )
            }
            setupPlayerListeners()
            bView.bitmovinPlayerView.player!!.load(playlistConfig)
            with(bView.bitmovinPlayerView) {
                setVisiblePlayerControls(true)
            }
            // Closes the PLAYER_PLAYER_READY interval after the load call and clears both marks.
            endPlayerReady = getCurrentNowMilliseconds()
            val timePlayerReady: Long = millisecondDifference(endPlayerReady, startPlayerReady)
            mPresenter.sendAnalyticsPlayer(PLAYER_PLAYER_READY, timePlayerReady)
            startPlayerReady = 0
            endPlayerReady = 0
        }
        dataMediaResponse.title?.creditsStart?.run {
            endCreditsStart = this.toString()
        }
    }

    /**
     * Appends the items of a JWPlayerSource to the sources already in playlistJwPlayer and reloads
     * the current player with all of them. Each item gets its own captionTracks list starting with
     * the none entry, its own thumbnails track and captions that are not forced. The new sources
     * have no start offset and an empty description. Without a player, load is skipped but the
     * sources are still appended.
     */
    override fun addToPlaylist(dataMediaResponse: JWPlayerSource) {
        dataMediaResponse.playlist?.forEach { item ->
            captionTracks = mutableListOf(SubtitleTrack(url = null, label = "Ninguno"))
            var thumbnailsTrack: ThumbnailTrack? = null
            item?.tracks?.forEach {
                if (it.kind == "thumbnails") {
                    it.file?.let { file ->
                        thumbnailsTrack = ThumbnailTrack(
                            file
                        )
                    }
                }

                if (it.kind == "captions") {
                    it.file?.let { file ->
                        captionTracks.add(
                            SubtitleTrack(
                                file,
                                "text/vtt",
                                it.label ?: "subtitulo",
                                isDefault = true,
                                language = "es",
                                isForced = false
                            )
                        )
                    }
                }
            }

            item?.sources?.forEach { source ->
                if (source.type == "application/vnd.apple.mpegurl" || source.type == "application/x-mpegURL") {
                    source.file?.let { file ->
                        titleVideo = dataMediaResponse.title ?: ""
                        playlistJwPlayer.add(
                            Source.create(
                                SourceConfig(
                                    file,
                                    SourceType.Hls,
                                    titleVideo,
                                    "",
                                    null,
                                    false,
                                    captionTracks,
                                    thumbnailsTrack,
                                )
                            )
                        )
                    }
                }
            }
        }
        // The combined list replays as a whole playlist because of ReplayMode.Playlist.
        val playlistConfig = PlaylistConfig(playlistJwPlayer, PlaylistOptions(true, ReplayMode.Playlist))
        // These edits change the existing player's config object in place; no new player is
        // created.
        bView.bitmovinPlayerView.player?.config?.styleConfig?.run {
            isHideFirstFrame = false
        }
        bView.bitmovinPlayerView.player?.config?.styleConfig?.run {
            isUiEnabled = false
        }
        setVisiblePlayerControls(true)
        // load on the existing player replaces what it had with the combined list; with no player
        // nothing is loaded.
        bView.bitmovinPlayerView.player?.load(playlistConfig)
    }

    /**
     * Like the JWPlayerSource overload but for a BrightCoveSource. captionTracks is reset to an
     * empty list for each item, with no none entry, and the thumbnails track comes from the
     * response level, where the last one with a src wins.
     */
    override fun addToPlaylist(dataMediaResponse: BrightCoveSource) {
        dataMediaResponse.playlist?.forEach { item ->
            captionTracks = mutableListOf()
            var thumbnailsTrack: ThumbnailTrack? = null
            dataMediaResponse.thumbnailTracks?.forEach {
                it.src?.let { src ->
                    thumbnailsTrack = ThumbnailTrack(
                        src
                    )
                }
            }
            if (item != null && (item.type == "application/vnd.apple.mpegurl" || item.type == "application/x-mpegURL")) {
                item.src?.let { src ->
                    titleVideo = dataMediaResponse.title ?: ""
                    playlistJwPlayer.add(
                        Source.create(
                            SourceConfig(
                                src,
                                SourceType.Hls,
                                titleVideo,
                                "",
                                null,
                                false,
                                captionTracks,
                                thumbnailsTrack,
                            )
                        )
                    )
                }
            }
        }
        val playlistConfig = PlaylistConfig(playlistJwPlayer, PlaylistOptions(true, ReplayMode.Playlist))
        bView.bitmovinPlayerView.player?.config?.styleConfig?.run {
            isHideFirstFrame = false
        }
        bView.bitmovinPlayerView.player?.config?.styleConfig?.run {
            isUiEnabled = false
        }
        setVisiblePlayerControls(true)
        bView.bitmovinPlayerView.player?.load(playlistConfig)
    }

    /**
     * Switches the seekbar to the TVOD look by replacing its thumb and its progress drawable.
     */
    override fun setTVODColors() {
        with(bView.seekbar) {
            bView.seekbar.thumb =
                ContextCompat.getDrawable(bView.seekbar.context, R.drawable.ic_thumb_tvod)
            bView.seekbar.progressDrawable =
                ContextCompat.getDrawable(
                    bView.seekbar.context,
                    R.drawable.gradient_player_tvod_seekbar
                )
        }
    }

    /**
     * Shows the purchase button only when the media has no entitlement. Its text is the offer's
     * price label, so a null label leaves it empty, and a tap passes the media and monetization to
     * goToPay. With an entitlement the button is left untouched.
     */
    override fun prepareTVODTrailer(videoMedia: Media, monetization: Monetization) {
        if (videoMedia.entitlement == null) {
            bView.btnPlayerTrailer.visibility = View.VISIBLE
            bView.btnPlayerTrailer.backgroundTintList = ContextCompat.getColorStateList(
                bView.btnPlayerTrailer.context,
                R.color.yellow_tvod_500
            )
            bView.btnPlayerTrailer.iconTint =
                ContextCompat.getColorStateList(bView.btnPlayerTrailer.context, R.color.black)
            bView.btnPlayerTrailer.icon =
                ContextCompat.getDrawable(bView.btnPlayerTrailer.context, R.drawable.ic_ticket_tvod)
            bView.btnPlayerTrailer.setTextColor(
                ContextCompat.getColor(
                    bView.btnPlayerTrailer.context,
                    R.color.black
                )
            )
            bView.btnPlayerTrailer.text = monetization.offer?.priceLabel
            bView.btnPlayerTrailer.setSafeOnClickListener {
                mPresenter.goToPay(videoMedia, monetization)
            }
        }
    }

    /**
     * Shows the watch-now button in every case and routes taps to watchNow with the ids it was
     * prepared with.
     */
    override fun prepareAVODTrailer(videoId: String, videoMedia: Media, videoType: String) {
        bView.btnPlayerTrailer.visibility = View.VISIBLE
        bView.btnPlayerTrailer.backgroundTintList = ContextCompat.getColorStateList(
            bView.btnPlayerTrailer.context,
            R.color.brand_primary_500
        )
        bView.btnPlayerTrailer.iconTint =
            ContextCompat.getColorStateList(bView.btnPlayerTrailer.context, R.color.white)
        bView.btnPlayerTrailer.icon =
            ContextCompat.getDrawable(
                bView.btnPlayerTrailer.context,
                R.drawable.ic_play_trailer
            )
        bView.btnPlayerTrailer.setTextColor(
            ContextCompat.getColor(
                bView.btnPlayerTrailer.context,
                R.color.white
            )
        )
        bView.btnPlayerTrailer.text = getString(R.string.watch_now)
        bView.btnPlayerTrailer.setSafeOnClickListener {
            mPresenter.watchNow(videoId, videoMedia, videoType)
        }
    }

    /**
     * Shows a snackbar on the decor view with the API's message, or with a generic Spanish retry
     * message when the API gave none, plus an exit-labelled button.
     */
    override fun sendErrorMessage(messageError: ErrorApi) {
        showSnackBarCustom(
            this.window.decorView,
            messageError.errorMessage ?: "Ha ocurrido un problema con la carga, por favor intenta más tarde",
            R.color.brand_primary_800,
            R.color.basic_400,
            true,
            buttonText = "SALIR"
        ).show()
    }

    /**
     * Works in two stages. The first response, arriving while nothing is stored and goNextEpisode
     * is false, is only kept. Any later call, or a call after goNextEpisode was set, fills the
     * suggestion card with duration, description, season/episode title and thumbnail, wires its
     * buttons and hands the response to showSuggestEpisode.
     */
    override fun setSuggestEpisode(dataSuggestEpisodeResponse: SuggestEpisodeResponse) {
        if (dataSuggestEpisode == null && !goNextEpisode) {
            dataSuggestEpisode = dataSuggestEpisodeResponse
        } else {
            // From here on every further call also takes this display branch.
            goNextEpisode = true
            dataSuggestEpisodeResponse.nextEpisode?.duration?.let {
                includedBView.tvDurationSuggestEpisode.text = it
            }
            dataSuggestEpisodeResponse.nextEpisode?.description?.let {
                includedBView.tvDescriptionSuggestEpisode.text = it
            }
            val name = dataSuggestEpisodeResponse.nextEpisode?.name ?: ""
            val seasonNumber =
                dataSuggestEpisodeResponse.nextEpisode?.season?.seasonNumber?.toString() ?: ""
            // A missing season or episode number becomes an empty string rather than null in the
            // formatted title.
            val episodeNumber =
                dataSuggestEpisodeResponse.nextEpisode?.episodeNumber?.toString() ?: ""
            includedBView.tvNameSuggestEpisode.text =
                String.format(
                    resources.getString(R.string.lbSeasonEpisodeLastPlayed),
                    seasonNumber,
                    episodeNumber,
                    name
                )
            // Any exception while wiring the card is logged and dropped, and playback continues.
            try {
                with(includedBView.ivItemSuggestEpisode) {
                    dataSuggestEpisodeResponse.nextEpisode?.thumbnail?.let {
                        // The thumbnail load gives up after 3000 ms. On failure, a fallback
                        // background and a season/episode caption replace the image.
                        Glide.with(this@PlayerActivity)
                            .load(it)
                            .timeout(3000)
                            .listener(
                                object : RequestListener<Drawable> {
                                    override fun onLoadFailed(
                                        e: GlideException?,
                                        model: Any?,
                                        target: Target<Drawable>,
                                        isFirstResource: Boolean
                                    ): Boolean {
                                        includedBView.ivItemSuggestEpisode.setBackgroundResource(R.drawable.gradient_background_poster_movie_failure)
                                        val imageResourceTitle = String.format(
                                            context.resources.getString(R.string.lbSeasonEpisodeDefault),
                                            seasonNumber,
                                            episodeNumber
                                        )
                                        includedBView.tvEpisodeTitleWithoutImage.text =
                                            imageResourceTitle
                                        // Returning false lets Glide go on with its normal failure
                                        // handling on the target.
                                        return false
                                    }

                                    override fun onResourceReady(
                                        resource: Drawable,
                                        model: Any,
                                        target: Target<Drawable>?,
                                        dataSource: DataSource,
                                        isFirstResource: Boolean
                                    ): Boolean {
                                        // Returning false lets Glide deliver the drawable to the
                                        // target as usual.
                                        return false
                                    }
                                }
                            )
                            .into(includedBView.ivItemSuggestEpisode)
                    }

                    includedBView.btnSeeCredits.containedStyle(
                        ColorIdResource.BRAND_PRIMARY_700,
                        ColorIdResource.BASIC_100
                    )

                    // Tapping the card clears the auto flag, hides the card and navigates at once,
                    // without waiting for the countdown.
                    includedBView.cvNextEpisode.setSafeOnClickListener {
                        goNextEpisode = false
                        hideSuggestNextEpisode()
                        mPresenter.navigateJwPlayer("Navegacion Interna", dataSuggestEpisodeResponse)
                    }

                    // See credits stops the countdown by removing the animator's update listeners
                    // and hides the container. buttonNextProgress goes back to 0, so a later
                    // countdown starts from the beginning.
                    includedBView.btnSeeCredits.setSafeOnClickListener {
                        goNextEpisode = false
                        buttonNextProgress = 0
                        objectAnimator?.removeAllUpdateListeners()
                        bView.containerSuggestEpisode.visibility = View.GONE
                    }
                    mPresenter.showSuggestEpisode(dataSuggestEpisodeResponse)
                }
            } catch (e: Exception) {
                Log.e("no activity", "nada")
            }
        }
    }

    /**
     * Animates progressBarNext linearly from buttonNextProgress to 10000 over 10000 ms, which from
     * 0 is one unit per millisecond. When the value reaches 9900 (about 9.9 s from 0) while
     * goNextEpisode is still true, the card hides, the presenter navigates and the listeners are
     * removed so this happens once. Clearing goNextEpisode or removing the listeners before then
     * cancels it.
     */
    override fun setButtonNextProgress(dataSuggestEpisodeResponse: SuggestEpisodeResponse) {
        includedBView.progressBarNext.max = 10000
        objectAnimator =
            ObjectAnimator.ofInt(
                includedBView.progressBarNext,
                "progress",
                buttonNextProgress,
                10000
            )
                .setDuration(10000).also {
                    it.interpolator = LinearInterpolator()
                    it.addUpdateListener { animation ->
                        includedBView.progressBarNext.progress = animation?.animatedValue as Int
                        if (animation.animatedValue as Int >= 9900 && goNextEpisode) {
                            hideSuggestNextEpisode()
                            mPresenter.navigateJwPlayer(
                                "Navegacion Interna",
                                dataSuggestEpisodeResponse
                            )
                            objectAnimator?.removeAllUpdateListeners()
                        }
                    }
                }

        objectAnimator!!.start()
    }

    /**
     * Fades the back button and logo in over 400 ms; visibility is set at the start so the fade
     * can be seen.
     */
    override fun showButtonBack() {
        bView.buttonBack
            .animate()
            .setDuration(400)
            .alpha(1f)
            .withStartAction { bView.buttonBack.visibility = View.VISIBLE }

        bView.pellefenLogo
            .animate()
            .setDuration(400)
            .alpha(1f)
            .withStartAction { bView.pellefenLogo.visibility = View.VISIBLE }
    }

    /**
     * Fades only the back button out and sets INVISIBLE after the fade ends, which keeps its
     * layout space; the logo stays as it is.
     */
    override fun hideButtonBack() {
        bView.buttonBack
            .animate()
            .setDuration(400)
            .alpha(0f)
            .withEndAction { bView.buttonBack.visibility = View.INVISIBLE }
    }

    /**
     * Hides the cast button at once, without animation.
     */
    override fun goneButtonChromeCast() {
        bView.buttonChromecast.visibility = View.GONE
    }

    /**
     * The alpha always animates to 1, but the button only becomes visible once content playback
     * has started.
     */
    override fun showButtonChromeCast() {
        bView.buttonChromecast
            .animate()
            .setDuration(400)
            .alpha(1f)
            .withStartAction {
                if (isVideoStarted) {
                    bView.buttonChromecast.visibility = View.VISIBLE
                }
            }
    }

    /**
     * Fades the cast button out and removes it from layout once the fade ends.
     */
    override fun hideButtonChromeCast() {
        bView.buttonChromecast
            .animate()
            .setDuration(400)
            .alpha(0f)
            .withEndAction {
                bView.buttonChromecast.visibility = View.GONE
            }
    }

    override fun showSuggestNextEpisode() {
        bView.containerSuggestEpisode.visibility = View.VISIBLE
    }

    override fun hideSuggestNextEpisode() {
        bView.containerSuggestEpisode.visibility = View.GONE
    }

    /**
     * Fades the title in, making it visible when the fade starts.
     */
    override fun showTitleVideo() {
        bView.playerTitle
            .animate()
            .setDuration(400)
            .alpha(1f)
            .withStartAction { bView.playerTitle.visibility = View.VISIBLE }
    }

    /**
     * Fades the title out and sets GONE only when the fade ends.
     */
    override fun hideTitleVideo() {
        bView.playerTitle
            .animate()
            .setDuration(400)
            .alpha(0f)
            .withEndAction { bView.playerTitle.visibility = View.GONE }
    }

    /**
     * Resumes from App.mLastPosition when an earlier pause saved one and a player exists; a
     * position of 0.0 counts as nothing saved.
     */
    override fun onResume() {
        super.onResume()
        bView.bitmovinPlayerView.onResume()
        if (App.continuePlaying && App.mLastPosition != 0.0 && bView.bitmovinPlayerView.player != null) {
            bView.bitmovinPlayerView.player?.seek(App.mLastPosition)
            bView.bitmovinPlayerView.player?.play()
        }
    }

    /**
     * Pauses playback, closes any open play interval and stores the resume position when content
     * has started outside credits. It then sends playtime, buffer and interruption analytics and
     * resets them. For example, 3000 ms buffered over 60000 ms played sends a PLAYER_BUFFER_RATIO
     * of 0.05; the ratio is skipped when either value is 0, so there is no division by zero.
     */
    override fun onPause() {
        bView.bitmovinPlayerView.onPause()
        bView.bitmovinPlayerView.player?.pause()

        if (startPlayTime > 0) {
            endPlayTime = getCurrentNowMilliseconds()
            totalPlayTime += millisecondDifference(endPlayTime, startPlayTime)
            startPlayTime = 0
            endPlayTime = 0
        }

        // Resume positions are only stored once content has started and not during credits, so ad
        // time is never saved.
        if (isVideoStarted && !creditStart) {
            App.continuePlaying = true
            App.mLastPosition = bView.bitmovinPlayerView.player!!.currentTime
        }

        mPresenter.sendAnalyticsPlayer(PLAYER_PLAYTIME, totalPlayTime)
        mPresenter.sendAnalyticsPlayer(PLAYER_BUFFER, bufferTotalTime)
        mPresenter.sendAnalyticsPlayer(PLAYER_INTERRUPTIONS, bufferCount)
        if (bufferTotalTime > 0 && totalPlayTime > 0) {
            val fillTime = bufferTotalTime.toFloat() / totalPlayTime.toFloat()
            mPresenter.sendAnalyticsPlayer(PLAYER_BUFFER_RATIO, fillTime)
        }

        // Resetear
        bufferTotalTime = 0
        bufferStart = 0
        bufferEnd = 0
        totalPlayTime = 0
        bufferCount = 0

        // super.onPause runs last, so the player and views are still usable in the steps above.
        super.onPause()
    }

    /**
     * The view's onStop is forwarded only after content started. Clearing isVideoStarted means a
     * later pause saves no position until content plays again. Removing the animator's listeners
     * stops any automatic next-episode navigation.
     */
    override fun onStop() {
        if (isVideoStarted) {
            bView.bitmovinPlayerView.onStop()
            isVideoStarted = false
        }
        objectAnimator?.removeAllUpdateListeners()
        super.onStop()
    }

    /**
     * Releases MUX and the player listeners, destroys the player view, clears App.mLastPosition
     * and sets App.isReloadMediaResume.
     */
    override fun onDestroy() {
        playerDataManager.MUXRelease()
        clearListeners()
        bView.bitmovinPlayerView.onDestroy()
        endPlayTime = getCurrentNowMilliseconds()
        totalPlayTime += millisecondDifference(endPlayTime, startPlayTime)
        App.mLastPosition = 0.0
        App.isReloadMediaResume = true
        // The hide timer runs on its own thread, so it is cancelled here to stop it posting to
        // views of this activity.
        stopUiHiderTask()
        super.onDestroy()
        finish()
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
    }

    /**
     * Removes every callback that setupPlayerListeners registered with Player.on. Bound references
     * such as ::onTimeCallback are equal when they name the same function on the same instance, so
     * off finds the listeners added earlier. Every call is skipped when there is no player.
     */
    private fun clearListeners() {
        bView.bitmovinPlayerView.player?.off(
            AdBreakFinished::class,
            ::onAdCompleteCallback
        )
        bView.bitmovinPlayerView.player?.off(
            Error::class,
            ::onErrorCallback
        )
        bView.bitmovinPlayerView.player?.off(
            AdError::class,
            ::onAdErrorCallback
        )
        bView.bitmovinPlayerView.player?.off(
            TimeChanged::class,
            ::onTimeCallback
        )
        bView.bitmovinPlayerView.player?.off(
            PlaylistTransition::class,
            ::onPlaylistTransition
        )
        bView.bitmovinPlayerView.player?.off(
            AdStarted::class,
            ::onAdPlayListener
        )
        bView.bitmovinPlayerView.player?.off(
            Paused::class,
            ::onPauseListener
        )
        bView.bitmovinPlayerView.player?.off(
            Play::class,
            ::onPlayListener
        )
        bView.bitmovinPlayerView.player?.off(
            PlaybackFinished::class,
            ::onCompleteListener
        )
        bView.bitmovinPlayerView.player?.off(
            PlayerEvent.RenderFirstFrame::class,
            ::onFirstFrameListener
        )
        bView.bitmovinPlayerView.player?.off(Seeked::class, ::onSeekedListener)
        bView.bitmovinPlayerView.player?.off(
            CastStarted::class,
            ::onCastListener
        )
        bView.bitmovinPlayerView.player?.off(
            CastStopped::class,
            ::onCastStoppedListener
        )
        bView.bitmovinPlayerView.player?.off(
            CastTimeUpdated::class,
            ::onCastTimeListener
        )
    }

    /**
     * Refreshes position, duration, seekbar and play icon. The work is posted to the seekbar, so
     * it runs on the UI thread after the current callback. For VoD the bar spans 0 to the duration
     * in ms. For live it spans 0 to -maxTimeShift ms, with position max + timeShift ms; for
     * example, maxTimeShift -60 s and timeShift -15 s give max 60000 and position 45000, shown as
     * 00:45.
     */
    @Suppress("UNUSED_PARAMETER")
    private fun updateUi(event: Event? = null) {
        bView.seekbar.post {
            // Any exception inside, such as from a player that is not ready, is logged and that
            // refresh is skipped.
            try {
                val player = bView.bitmovinPlayerView.player
                // positionView visibility only changes when the live state flips; live content
                // hides it.
                if (player == null || live != player.isLive) {
                    live = bView.bitmovinPlayerView.player!!.isLive
                    if (live) {
                        bView.positionView.visibility = View.GONE
                        bView.durationView.text = "Live"
                    } else {
                        bView.positionView.visibility = View.VISIBLE
                    }
                }

                // En vivo la barra va de -maxTimeShift a 0
                val max: Int
                val position: Int
                if (live) {
                    max = (-bView.bitmovinPlayerView.player!!.maxTimeShift * 1000).toInt()
                    position = (max + bView.bitmovinPlayerView.player!!.timeShift * 1000).toInt()
                } else {
                    position = (bView.bitmovinPlayerView.player!!.currentTime * 1000).toInt()
                    max = (bView.bitmovinPlayerView.player!!.duration * 1000).toInt()
                }

                bView.positionView.text = millisecondsToTimeString(position)
                bView.durationView.text = millisecondsToTimeString(max)
                bView.seekbar.progress = position
                bView.seekbar.max = max

                if (bView.bitmovinPlayerView.player!!.isPlaying) {
                    bView.playButton.setImageDrawable(pauseDrawable)
                } else {
                    bView.playButton.setImageDrawable(playDrawable)
                }
            } catch (e: Exception) {
                Log.e("player", "not initiated")
            }
        }
    }

    /**
     * Formats milliseconds as mm:ss, or as hh:mm:ss from one hour on. For example, 3725000 gives 1
     * h 2 min 5 s, printed "01:02:05", and 125000 gives "02:05". Hours wrap every 24, so a 25-hour
     * value prints 01 as hours.
     */
    private fun millisecondsToTimeString(milliseconds: Int): String {
        val seconds = milliseconds / 1000 % 60
        val minutes = milliseconds / 60000 % 60
        val hours = milliseconds / 3600000 % 24
        return if (hours > 0) {
            String.format("%02d:%02d:%02d", hours, minutes, seconds)
        } else {
            String.format("%02d:%02d", minutes, seconds)
        }
    }

    /**
     * Connects player events to the callbacks in this class and hooks up the custom controls. It
     * must run after Player.create and before load, and clearListeners undoes its Player.on
     * registrations using the same references.
     */
    private fun setupPlayerListeners() {
        bView.bitmovinPlayerView.player?.on(
            AdStarted::class,
            ::onAdPlayListener
        )

        bView.bitmovinPlayerView.player?.on(
            AdBreakFinished::class,
            ::onAdCompleteCallback
        )
        bView.bitmovinPlayerView.player?.on(
            AdError::class,
            ::onAdErrorCallback
        )
        bView.bitmovinPlayerView.player?.on(
            Play::class,
            ::onPlayListener
        )
        bView.bitmovinPlayerView.player?.on(
            Paused::class,
            ::onPauseListener
        )
        bView.bitmovinPlayerView.player?.on(
            Error::class,
            ::onErrorCallback
        )
        bView.bitmovinPlayerView.player?.on(
            TimeChanged::class,
            ::onTimeCallback
        )

        bView.bitmovinPlayerView.player?.on(
            PlaylistTransition::class,
            ::onPlaylistTransition
        )

        bView.bitmovinPlayerView.player?.on(
            PlaybackFinished::class,
            ::onCompleteListener
        )

        // When the source's subtitle list changes, the track chosen before is found again by id,
        // or failing that by language. It is applied again only if the match has a URL.
        bView.bitmovinPlayerView.player?.source?.run {
            on(
                SourceEvent.SubtitleTracksChanged::class.java,
                object : EventListener<SourceEvent.SubtitleTracksChanged> {
                    override fun onEvent(event: SourceEvent.SubtitleTracksChanged) {
                        val subtitle =
                            event.newSubtitleTracks.firstOrNull id@{ track ->
                                track.id == selectedSubtitleTrack?.id
                            }
                                ?: event.newSubtitleTracks.firstOrNull language@{ track ->
                                    track.language == selectedSubtitleTrack?.language
                                }
                        subtitle?.url?.run {
                            bView.bitmovinPlayerView.player?.source?.setSubtitleTrack(subtitle!!.id)
                        }
                    }
                }
            )
        }

        // Touches on the video, the control layer, the play button and the seekbar all refresh
        // lastUiInteraction. The listener returns false, so clicks and seeks still reach those
        // views.
        bView.bitmovinPlayerView.setOnTouchListener(onTouchListener)
        bView.playerUI.setOnTouchListener(onTouchListener)
        bView.seekbar.setOnSeekBarChangeListener(seekBarChangeListener)
        bView.buttonSubtitle.setOnClickListener(onClickListener)
        bView.playButton.setOnClickListener(onClickListener)
        bView.buttonNextEp.setOnClickListener(onClickListener)
        bView.buttonBack.setOnClickListener(onClickListener)
        bView.buttonToStart.setOnClickListener(onClickListener)
        bView.buttonChromecast.setOnClickListener(onClickListener)

        bView.playButton.setOnTouchListener(onTouchListener)
        bView.seekbar.setOnTouchListener(onTouchListener)

        bView.bitmovinPlayerView.player?.on(
            PlayerEvent.RenderFirstFrame::class,
            ::onFirstFrameListener
        )
        bView.bitmovinPlayerView.player?.on(Seeked::class, ::onSeekedListener)
        // Cast start, cast time and cast stop events keep the seekbar and the isCasting flag in
        // step while casting.
        bView.bitmovinPlayerView.player?.on(CastStarted::class, ::onCastListener)
        bView.bitmovinPlayerView.player?.on(
            CastTimeUpdated::class,
            ::onCastTimeListener
        )
        bView.bitmovinPlayerView.player?.on(
            CastStopped::class,
            ::onCastStoppedListener
        )
    }

    /**
     * Only the first non-empty id is kept; once userID is set, later calls are ignored.
     */
    fun setUserID(userID: String) {
        if (this.userID.isEmpty()) {
            this.userID = userID
        }
    }

    /**
     * Shows a seek preview. It takes the thumbnail for the player's currentTime, loads it with
     * Glide at 480x1340 using GlideThumbnailTransformation (given progress and duration) plus 12
     * px rounded corners, and moves the preview box to the seekbar thumb. Nothing happens when
     * there is no player or no thumbnail for that time.
     */
    fun update(progress: Int) {
        bView.bitmovinPlayerView.player.let {
            it?.getThumbnail(it.currentTime)?.run {
                Glide.with(context)
                    .load(this.uri.toString())
                    .timeout(3000)
                    .override(480, 1340)
                    .transform(
                        GlideThumbnailTransformation(
                            progress,
                            bView.bitmovinPlayerView.player!!.duration
                        ),
                        RoundedCorners(12)
                    )
                    .into(bView.thumbnailImg)
                // translationX is a tenth of the preview width, using integer division, plus the
                // thumb's center; width 300 and centerX 400 give 430.
                runOnUiThread {
                    bView.thumbnail.translationX =
                        (bView.thumbnail.width / 10) + bView.seekbar.thumb.bounds.centerX()
                            .toFloat()
                }
            }
        }
    }

    private val seekBarChangeListener =
        object : SeekBar.OnSeekBarChangeListener {
            // Runs both for user drags and for the progress updates set by updateUi.
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {

                // Each progress change that finds a forward video buffer reading adds one to
                // bufferCount and the level in ms to bufferTotalTime. The secondary bar marks the
                // buffered end; for example, progress 90000 with 12.5 s buffered gives 102500.
                bView.bitmovinPlayerView.player?.buffer?.getLevel(BufferType.ForwardDuration, MediaType.Video)
                    ?.run {
                        bufferCount++
                        bufferTotalTime += (this.level * 1000).toLong()
                        bView.seekbar.secondaryProgress = (progress + (this.level * 1000).toInt())
                    }

                // Only user drags seek and show the preview, so the progress set by updateUi never
                // triggers a seek.
                if (fromUser) {
                    update(progress)
                    bView.thumbnail.visibility = View.VISIBLE
                    bView.bitmovinPlayerView.player?.let { seekOrTimeShift(it, progress, seekBar) }
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
                // Nothing to do
            }

            // The preview hides when the finger lifts; the seek itself already happened during the
            // drag.
            override fun onStopTrackingTouch(seekBar: SeekBar) {
                bView.thumbnail.visibility = View.INVISIBLE
            }
        }

    /**
     * One click handler shared by the control buttons, choosing its action by the view that was
     * clicked.
     */
    private val onClickListener by lazy {
        View.OnClickListener { view ->
            when (view) {
                // Playback is toggled only when a player exists.
                bView.playButton, bView.playerUI -> {
                    bView.bitmovinPlayerView.player.let { player ->
                        player?.let { togglePlayback(it) }
                    }
                }
                bView.buttonSubtitle -> {
                    onSubtitleDialogButton()
                }
                bView.buttonChromecast -> {
                    BitmovinCastManager.getInstance().showDialog()
                }
                bView.buttonBack -> {
                    // Before leaving, a started content position is posted to the presenter with a
                    // synthetic Paused event.
                    if (isVideoStarted) {
                        mPresenter.postMovieResume(
                            PlayerEvent.Paused(bView.bitmovinPlayerView.player!!.currentTime),
                            bView.bitmovinPlayerView.player!!.currentTime
                        )
                    }
                    onBackPressed()
                }
                // Jumps to 0 and hides itself; onTimeCallback shows it again once progress passes
                // 10%.
                bView.buttonToStart -> {
                    bView.bitmovinPlayerView.player?.seek(0.0)
                    bView.buttonToStart.visibility = View.GONE
                }
                // Does nothing until a suggestion is stored; goNextEpisode is set before
                // navigating.
                bView.buttonNextEp -> {
                    dataSuggestEpisode?.let {
                        goNextEpisode = true
                        mPresenter.navigateJwPlayer("Navegacion Interna", it)
                    }
                }
            }
        }
    }

    /**
     * Every touch marks the interaction time. Lifting the finger starts the 5-second hide
     * countdown, and any other action shows the controls.
     */
    private val onTouchListener = View.OnTouchListener { _, event ->
        lastUiInteraction = System.currentTimeMillis()

        if (event.action == MotionEvent.ACTION_UP) {
            startUiHiderTask()
        } else {
            setControlsVisible(true)
        }

        // Always false since we do not want to prevent default handling of events.
        false
    }

    /**
     * Pauses playback while the picker is open and resumes on either dismiss or cancel; with an
     * empty captionTracks nothing opens.
     */
    private fun onSubtitleDialogButton() {
        if (captionTracks.isNotEmpty()) {
            SubtitlePicker(this, captionTracks, subLabel)
                .apply {
                    setCancelable(true)
                    setOnDismissListener {
                        bView.bitmovinPlayerView.player?.play()
                    }
                    setOnCancelListener {
                        bView.bitmovinPlayerView.player?.play()
                    }
                }
                .let {
                    bView.bitmovinPlayerView.player?.pause()
                    it.show()
                }
        }
    }

    /**
     * Applies a subtitle choice. A non-null track, the none entry included, becomes
     * selectedSubtitleTrack and is set on the source by id. A styled SubtitleView is added to
     * playerContainer only while it holds fewer than two children, so no overlay is added once the
     * container has two. Null clears the selection and removes every SubtitleView.
     */
    internal fun changeSubs(subtitleTrack: SubtitleTrack?) {
        if (subtitleTrack != null) {
            subtitleTrack.label?.let { subLabel = it }

            selectedSubtitleTrack = subtitleTrack

            bView.bitmovinPlayerView.player?.source?.setSubtitleTrack(selectedSubtitleTrack?.id)

            if (bView.playerContainer.childCount < 2) {
                val view = SubtitleView(this).apply {
                    setBackgroundColor(Color.TRANSPARENT)
                    setApplyEmbeddedStyles(false)
                    // White text on a fully transparent background, window and edge, with the
                    // default typeface and with styles embedded in the subtitle file ignored.
                    setStyle(
                        CaptionStyleCompat(
                            Color.WHITE,
                            Color.TRANSPARENT,
                            Color.TRANSPARENT,
                            CaptionStyleCompat.EDGE_TYPE_NONE,
                            Color.TRANSPARENT,
                            null,
                        )
                    )
                    visibility = View.VISIBLE
                    player = bView.bitmovinPlayerView.player
                }

                bView.playerContainer.addView(view)
            }
        } else {
            // The loop below runs from the last index down, so removing a child does not shift the
            // indices still to be visited.
            selectedSubtitleTrack = null
            // Choosing none removes only the subtitle views from playerContainer.
            for (i in bView.playerContainer.childCount - 1 downTo 0) {
                if (bView.playerContainer.getChildAt(i) is SubtitleView) {
                    bView.playerContainer.removeViewAt(i)
                }
            }
        }
    }

    /**
     * Maps seekbar progress back to player time, the reverse of updateUi. For VoD it seeks to
     * progress/1000 s, so 90500 becomes 90.5 s. For live it time-shifts by (progress - max)/1000
     * s, so progress 45000 on max 60000 gives -15 s and the right end gives 0.
     */
    private fun seekOrTimeShift(player: Player, progress: Int, seekBar: SeekBar) {
        if (!player.isLive) {
            // VoD
            player.seek(progress / 1000.toDouble())
        } else {
            // Live
            player.timeShift((progress - seekBar.max) / 1000.toDouble())
        }
    }

    /**
     * Pauses only content that is playing; during an ad, or while paused, a tap calls play.
     */
    private fun togglePlayback(player: Player) {
        if (player.isPlaying && !player.isAd) {
            player.pause()
        } else {
            player.play()
        }
    }

    /**
     * Replaces any running countdown with a new Timer that checks every 100 ms, starting
     * immediately, and hides the controls once more than 5000 ms have passed since
     * lastUiInteraction. The check runs on the Timer thread, and setControlsVisible posts the
     * actual change to the UI thread.
     */
    private fun startUiHiderTask() {
        stopUiHiderTask()
        uiHideTimer = Timer()

        val task = object : TimerTask() {
            override fun run() {
                // Hide UI
                if (System.currentTimeMillis() - lastUiInteraction > 5000) {
                    setControlsVisible(false)
                }
            }
        }
        uiHideTask = task

        uiHideTimer.scheduleAtFixedRate(task, 0, 100)
    }

    /**
     * Cancels the whole Timer thread as well as the task, so the next start must build a new
     * Timer.
     */
    private fun stopUiHiderTask() {
        uiHideTimer.cancel()
        uiHideTask?.cancel()
        uiHideTask = null
    }

    /**
     * The interaction time is stamped first so the countdown runs 5 s from now. A stale timestamp,
     * such as 0 at startup, would hide the controls on the first check.
     */
    private fun setVisiblePlayerControls(visible: Boolean) {
        lastUiInteraction = System.currentTimeMillis()
        setControlsVisible(visible)
    }

    /**
     * Showing always restarts the countdown and hiding stops it, so visible controls have a
     * pending hide and hidden ones have none. Everything runs inside post, so the Timer thread
     * never changes views directly.
     */
    private fun setControlsVisible(visible: Boolean) {
        bView.playerUI.post {
            if (visible) {
                startUiHiderTask()
            } else {
                stopUiHiderTask()
            }
            bView.playerUI.run {
                visibility = if (visible) {
                    View.VISIBLE
                } else {
                    // INVISIBLE rather than GONE keeps the control layer's layout space.
                    View.INVISIBLE
                }
            }
        }
    }

    /**
     * Hides the loader and the next button when an ad starts. In the posted block, each AdStarted
     * that carries an ad adds one to contAds and takes the ad title from a string resource. The
     * funnel event is sent only when that title differs from the one last shown and is not the
     * intro title. Join time is reported only when contAds is 1 and currentTimeCreate set a start,
     * which is then zeroed so it is sent once.
     */
    private fun onAdPlayListener(event: AdStarted) {
        bView.loaderLottie.cancelAnimation()
        bView.loader.visibility = View.GONE
        if (bView.buttonNextEp.visibility == View.VISIBLE) {
            bView.buttonNextEp.visibility = View.GONE
        }
        bView.bitmovinPlayerView.post {
            if (event.ad != null) {
                contAds+=1
                adTitle = resources.getString(R.string.adTitle)
            }

            if (adTitle.isNotEmpty() && adTitle != "Pellefen Intro" && adTitle != adPlayTitle) {
                mPresenter.sendAnalytics(AnalyticsFunnel.FUNNEL_AD_STARTED)

                // Solo manda el join time con el primer pre roll
                if (contAds == 1) {
                    endJoinTime = getCurrentNowMilliseconds()
                    if (startJoinTime > 0) {
                        val timeJointTime: Long = millisecondDifference(endJoinTime, startJoinTime)
                        mPresenter.sendAnalyticsPlayer(PLAYER_JOIN_TIME, timeJointTime)
                    }
                    startJoinTime = 0
                    endJoinTime = 0
                }
            }
            // Remembered so the next ad with the same title does not send the funnel event again.
            adPlayTitle = adTitle
            bView.playerTitle.text = adPlayTitle
        }
    }

    /**
     * Shows the controls on pause. If content has started and a play interval is open, its length
     * is added to totalPlayTime. Outside credits, the position is also stored in App for onResume
     * and posted to the presenter. A pause with no open interval, such as a second Paused in a
     * row, only refreshes the UI.
     */
    @Suppress("UNUSED_PARAMETER")
    fun onPauseListener(event: Paused) {
        updateUi(null)
        setVisiblePlayerControls(true)
        if (isVideoStarted) {
            Log.e("isVideoStarted", isVideoStarted.toString())

            if (startPlayTime > 0) {
                Log.e("startPlayTime", startPlayTime.toString())
                endPlayTime = getCurrentNowMilliseconds()
                totalPlayTime += millisecondDifference(endPlayTime, startPlayTime)
                startPlayTime = 0
                endPlayTime = 0
                Log.e("creditStart", creditStart.toString())
                if (!creditStart) {
                    Log.e(
                        "player pause",
                        ("OK " + bView.bitmovinPlayerView.player?.currentTime)
                    )
                    App.continuePlaying = true
                    App.mLastPosition = bView.bitmovinPlayerView.player!!.currentTime
                    mPresenter.postMovieResume(
                        PlayerEvent.Paused(bView.bitmovinPlayerView.player!!.currentTime),
                        bView.bitmovinPlayerView.player!!.currentTime
                    )
                }
            }
        }
    }

    @Suppress("UNUSED_PARAMETER")
    private fun onBufferListener(event: DvrWindowExceeded) {
        bufferCount++
        if (bufferStart == 0.toLong()) {
            bufferStart = getCurrentNowMilliseconds()
        }
    }

    /**
     * Resets the ad count so the first ad of the next break counts as 1 again, and shows the
     * episode name or the video title. If the intro ad set startLoadTime, the time from the
     * intro's end to this frame is reported as PLAYER_CONTENT_LOAD_TIME.
     */
    @Suppress("UNUSED_PARAMETER")
    private fun onFirstFrameListener(event: RenderFirstFrame) {
        updateUi(null)
        contAds = 0
        if (episodeName.isNotEmpty()) {
            bView.playerTitle.text = episodeName
        } else {
            bView.playerTitle.text = titleVideo
        }
        mPresenter.sendAnalytics(AnalyticsFunnel.FUNNEL_FIRST_FRAME)
        if (startLoadTime > 0) {
            endLoadTime = getCurrentNowMilliseconds()
            val timeContentLoadTime: Long = millisecondDifference(endLoadTime, startLoadTime)
            mPresenter.sendAnalyticsPlayer(PLAYER_CONTENT_LOAD_TIME, timeContentLoadTime)
        }
        startLoadTime = 0
        endLoadTime = 0
    }

    /**
     * Opens a play interval for playtime analytics, marks content as started while casting, and
     * hides the loader unless an ad is playing.
     */
    @Suppress("UNUSED_PARAMETER")
    private fun onPlayListener(event: Play) {
        updateUi(null)
        startPlayTime = getCurrentNowMilliseconds()

        if (bView.bitmovinPlayerView.player?.isCasting!!) {
            bView.bitmovinPlayerView.player?.play()
            Log.e("cast", "video started")
            isVideoStarted = true
        }

        // Ocultar el loader si no hay ads
        if (!bView.bitmovinPlayerView.player?.isAd!!) {
            bView.loader.visibility = View.GONE
            bView.loaderLottie.cancelAnimation()
        }
    }

    /**
     * Runs after an ad break. It hides the loader, shows the cast button only when casting is
     * available, and marks that content has begun by clearing isInAd and setting isVideoStarted.
     */
    private fun onAdCompleteCallback(event: AdBreakFinished) {
        bView.loaderLottie.cancelAnimation()
        bView.loader.visibility = View.GONE
        if (BitmovinCastManager.getInstance().isCastAvailable) {
            bView.buttonChromecast.visibility = View.VISIBLE
            bView.buttonChromecast.isEnabled = true
        } else {
            bView.buttonChromecast.visibility = View.GONE
        }
        // Posted work sends the ad-complete funnel event, records each ad's IMA title plus the
        // content title and id for conversion analytics, and starts the content-load timer when
        // the finished break was the intro.
        bView.bitmovinPlayerView.post {
            mPresenter.sendAnalytics(AnalyticsFunnel.FUNNEL_AD_COMPLETE)
            event.adBreak?.ads?.forEach {
                it.data?.run {
                    (this as ImaAdData).adTitle?.let { title ->
                        AnalyticConversion.CONVERSION.setAdTitle(
                            title
                        )
                    }
                }
            }
            AnalyticConversion.CONVERSION.setTitle(titleVideo)
            AnalyticConversion.CONVERSION.setTitleId(episodeID)
            mPresenter.sendAnalyticsConversion(AnalyticConversion.CONVERSION)
            if (adTitle == "Pellefen Intro") {
                startLoadTime = getCurrentNowMilliseconds()
            }
        }
        isInAd = false
        isVideoStarted = true
        if (episodeName.isNotEmpty()) {
            bView.playerTitle.text = episodeName
        } else {
            bView.playerTitle.text = titleVideo
        }
    }

    @Suppress("UNUSED_PARAMETER")
    fun onPlaylistTransition(event: PlaylistTransition) {
        bView.bitmovinPlayerView.post {
        }
    }

    /**
     * Player errors go both to player analytics, with the message, and to sendSentryError, with
     * the whole event.
     */
    fun onErrorCallback(event: Error) {
        mPresenter.sendAnalyticsPlayerError(
            PLAYER_ERROR,
            event.message
        )
        mPresenter.sendSentryError(event)
    }

    /**
     * Always hides the loader and resumes playback. The first two ad errors whose code is not 1009
     * report their message and schedule the fallback ad from PlayerDataManager. From the third
     * error on, or for code 1009, the event goes to sendSentryError instead. For example, three
     * errors of the same non-1009 code schedule a fallback twice and then report the third.
     */
    private fun onAdErrorCallback(event: AdError) {
        bView.loader.visibility = View.GONE
        bView.loaderLottie.cancelAnimation()
        contAdsErrors += 1
        Log.e("ad error msg", event.message.toString())
        Log.e("ad error code", event.code.toString())
        if (contAdsErrors <= 2 && event.code != 1009) {
            event.message?.let { message ->
                mPresenter.sendAnalyticsPlayerError(
                    PLAYER_ERROR,
                    message
                )
            }
            bView.bitmovinPlayerView.player?.run {
                this.scheduleAd(
                    playerDataManager.getAdFallback()
                )
            }
        } else {
            mPresenter.sendSentryError(event)
        }
        bView.bitmovinPlayerView.player?.play()
    }

    /**
     * Refreshes the UI and closes the play interval without counting it; counting starts again at
     * the next Play event.
     */
    @Suppress("UNUSED_PARAMETER")
    private fun onSeekedListener(event: Seeked) {
        updateUi(null)
        startPlayTime = 0
        endPlayTime = 0
    }

    /**
     * Keeps the seekbar current with the cast receiver's time.
     */
    private fun onCastTimeListener(event: CastTimeUpdated) {
        updateUi(event)
    }

    /**
     * Sets the isCasting flag and refreshes the UI when a player exists.
     */
    private fun onCastListener(event: CastStarted) {
        isCasting = true
        if (bView.bitmovinPlayerView.player != null) {
            updateUi(event)
        }
    }

    private fun sendAdsToCast(url: String) {
        val vastAdsRequest: VastAdsRequest = VastAdsRequest.Builder()
            .setAdTagUrl(url)
            .build()

        val adBreakInfoClip1 = AdBreakClipInfo.Builder("bc0")
            .setTitle("Pellefen Ads")
            .setVastAdsRequest(vastAdsRequest)
            .build()

        val adBreakInfo = AdBreakInfo.Builder(0)
            .setId("bc1")
            .setBreakClipIds(arrayOf("bc0"))
            .build()
        val adBreakInfoList = listOf(adBreakInfo)

        val mediaInfo = MediaInfo.Builder("pellefen")
            .setAdBreaks(adBreakInfoList)
            .setAdBreakClips(listOf(adBreakInfoClip1)).build()
        val mediaLoadRequestData = MediaLoadRequestData.Builder().setMediaInfo(mediaInfo).build()
        mCastContext?.sessionManager?.currentCastSession?.remoteMediaClient?.load(
            mediaLoadRequestData
        )
    }

    /**
     * If the cast manager still reports a connection, the player is stopped and told to end
     * casting; the flag is cleared in every case.
     */
    @Suppress("UNUSED_PARAMETER")
    private fun onCastStoppedListener(event: CastStopped) {
        if (BitmovinCastManager.getInstance().isConnected) {
            bView.bitmovinPlayerView.player?.onStop()
            bView.bitmovinPlayerView.player?.castStop()
        }
        isCasting = false
    }

    /**
     * Runs when playback finishes. It sends the complete funnel event, shows the back button,
     * hides the suggestion card and refreshes the UI. Without casting, the presenter returns to
     * details; while casting, the credits action runs once if time has reached the credits point.
     * Playtime, buffer and interruption analytics are then flushed and reset as in onPause, and a
     * stored suggestion triggers navigation with goNextEpisode cleared.
     */
    @Suppress("UNUSED_PARAMETER")
    fun onCompleteListener(event: PlaybackFinished) {
        mPresenter.sendAnalytics(AnalyticsFunnel.FUNNEL_PLAY_COMPLETE)
        showButtonBack()
        hideSuggestNextEpisode()
        updateUi(null)
        if (!isCasting) {
            mPresenter.backToDetails()
        } else {
            if (endCreditsStart.isNotEmpty() && bView.bitmovinPlayerView.player!!.currentTime >= endCreditsStart.toDouble() && validateCredits) {
                validateCredits = false
                mPresenter.getSuggestEpisode()
                mPresenter.postMovieResume(
                    PlayerEvent.PlaybackFinished(),
                    bView.bitmovinPlayerView.player!!.currentTime
                )
            }
        }

        // Closes an open play interval so the final report includes it.
        if (startPlayTime > 0) {
            endPlayTime = getCurrentNowMilliseconds()
            totalPlayTime += millisecondDifference(endPlayTime, startPlayTime)
            startPlayTime = 0
            endPlayTime = 0
        }

        mPresenter.sendAnalyticsPlayer(PLAYER_PLAYTIME, totalPlayTime)
        mPresenter.sendAnalyticsPlayer(PLAYER_BUFFER, bufferTotalTime)
        mPresenter.sendAnalyticsPlayer(PLAYER_INTERRUPTIONS, bufferCount)
        if (bufferTotalTime > 0 && totalPlayTime > 0) {
            val fillTime = bufferTotalTime.toFloat() / totalPlayTime.toFloat()
            mPresenter.sendAnalyticsPlayer(PLAYER_BUFFER_RATIO, fillTime)
        }

        // Resetear
        bufferTotalTime = 0
        bufferStart = 0
        bufferEnd = 0
        totalPlayTime = 0
        bufferCount = 0

        dataSuggestEpisode?.let {
            goNextEpisode = false
            mPresenter.navigateJwPlayer("Navegacion Interna", it)
        }
    }

    /**
     * Runs on each TimeChanged tick: refreshes the UI and derives content state from event.time.
     * Content counts as started on the first tick that is playing and not an ad. Progress is
     * event.time*100/duration, truncated; for example, 1210 s of 2400 s gives 50.
     */
    fun onTimeCallback(event: TimeChanged) {
        updateUi(null)
        if (!isVideoStarted && bView.bitmovinPlayerView.player?.isPlaying!! &&
            !bView.bitmovinPlayerView.player?.isAd!!
        ) {
            isVideoStarted = true
        }

        if (isVideoStarted) {
            // The next button appears after 3 s of content, outside ads, when a suggestion exists
            // and the button is still gone.
            if (event.time >= 3.0 && bView.buttonNextEp.visibility == View.GONE && !isInAd && dataSuggestEpisode != null) {
                bView.buttonNextEp.visibility = View.VISIBLE
            }
        }

        if (isVideoStarted && bView.bitmovinPlayerView.player != null) {
            percentageAdvance = ((event.time * 100) / bView.bitmovinPlayerView.player!!.duration).toInt()
            // The rating timestamp is set once, at the half-way point of non-ad content, and only
            // while App.timeToRate is still 0.
            if (App.timeToRate == 0.toLong() && percentageAdvance >= 50 && !bView.bitmovinPlayerView.player!!.isAd) {
                App.timeToRate = checkRate
            }

            // Validamos si ya empezaron los créditos
            if (endCreditsStart.isNotEmpty() && event.time >= endCreditsStart.toDouble()) {
                bView.buttonNextEp.visibility = View.GONE
                // The first tick past the credits point requests the suggestion again and posts
                // the position as finished. validateCredits blocks repeats until a tick falls
                // before the credits point again.
                if (validateCredits) {
                    validateCredits = false
                    mPresenter.getSuggestEpisode()
                    mPresenter.postMovieResume(PlayerEvent.PlaybackFinished(), event.time)
                }
            } else {
                validateCredits = true
            }

            // Mostrar botón regresar al incio del video
            if (percentageAdvance >= 10 && bView.buttonToStart.visibility == View.GONE) {
                bView.buttonToStart.visibility = View.VISIBLE
            }

            // Playtest analytics
            if (percentageAdvance == 25 || percentageAdvance == 50 || percentageAdvance == 75) {
                // A milestone is sent on entering it, or when it differs from the last one sent;
                // ticks that stay on it send nothing. Leaving every milestone re-arms sendAdvance,
                // so seeking back to 25% sends that milestone again.
                if (sendAdvance || lastPercentageSent != percentageAdvance) {
                    sendAdvance = false
                    if (percentageAdvance == 25) {
                        mPresenter.sendAnalytics(AnalyticsFunnel.FUNNEL_PLAY_25)
                    } else if (percentageAdvance == 50) {
                        mPresenter.sendAnalytics(AnalyticsFunnel.FUNNEL_PLAY_50)
                    } else if (percentageAdvance == 75) {
                        mPresenter.sendAnalytics(AnalyticsFunnel.FUNNEL_PLAY_75)
                    }
                    lastPercentageSent = percentageAdvance
                }
            } else sendAdvance = true
            // END Playtest analytics
        }
    }

    override fun setCustom6(custom_6: String) {
        this.custom6 = custom_6
    }

    fun setTitleId(titleId: String) {
        episodeID = titleId
    }
}
