/*
 * Hosts a playlist video player inside a bound frame layout and connects it to two presenters, the
 * host lifecycle and analytics tracking. Construction runs initialize(), which registers LiveData
 * observers on the arguments' lifecycle owner, subscribes to the up-next stream and hands the
 * player view to both presenters. bindModel registers the widget as a lifecycle observer and
 * passes the model to the playlist presenter, while attach and detach start and stop the playlist.
 * The pause, resume and destroy callbacks pause or resume playback and release observers and
 * subscriptions. The playing index, the bound model and the up-next video are shared state read by
 * the tracking methods.
 */
package com.veltavo.tve.ui.components.views

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.ToggleButton
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.OnLifecycleEvent
import com.veltavo.luna.data.models.Route
import com.veltavo.luna.data.models.Video
import com.veltavo.luna.presentation.presenter.PlayerSetup
import com.veltavo.luna.templateengine.BaseComponentTemplate
import com.veltavo.playerview.DiscoveryPlayerView
import com.veltavo.tve.databinding.VideoContainerPlayerBinding
import com.veltavo.tve.extensions.getProviderLogoAccessibilityName
import com.veltavo.tve.extensions.setFullScreenContentDescription
import com.veltavo.tve.presentation.PartnerAttributesViewModel
import com.veltavo.tve.presentation.utils.CastAvailabilityChecker
import com.veltavo.tve.presentation.utils.CastContextProvider
import com.veltavo.tve.presentation.utils.isTablet
import com.veltavo.tve.presentation.utils.isTelevision
import com.veltavo.tve.presentation.viewmodel.CastButtonViewModel
import com.veltavo.tve.presentation.viewmodel.mapCastState
import com.veltavo.tve.ui.components.models.ComponentModel
import com.veltavo.tve.ui.components.presenters.PlayerPresenter
import com.veltavo.tve.ui.components.presenters.PlayerViewPresenter
import com.veltavo.tve.ui.components.utils.ControlType
import com.veltavo.tve.ui.components.utils.InteractionTracker
import com.veltavo.tve.ui.components.utils.NavigationTracker
import com.veltavo.tve.ui.components.utils.ScreenRoute
import com.veltavo.tve.ui.components.views.player.PlayerFocusManager
import com.veltavo.tve.ui.components.views.player.PlayerOrientationController
import com.veltavo.videoplayer.common.core.PlayerState
import com.welrevel.watcher.R
import io.reactivex.disposables.CompositeDisposable
import org.koin.core.KoinComponent
import org.koin.core.inject
import timber.log.Timber

/**
 * A playingVideoIndexRequest of -1 means no start item was requested, so bindModel skips the
 * playItemAt call.
 */
class PlaylistPlayerWidget(
    private val playingVideoIndexRequest: Int = -1,
    private val playlistArgs: BaseComponentTemplate.Arguments,
    private val playVideoAtPositionRequest: LiveData<Int>,
    private val presenter: PlayerViewPresenter<DiscoveryPlayerView> = PlayerViewPresenter(),
) : BindingFrameLayout<ComponentModel>(playlistArgs.context),
    LifecycleObserver,
    KoinComponent {
    /**
     * Assigned in getBindingView; every member that reads binding depends on that having run
     * first.
     */
    private lateinit var binding: VideoContainerPlayerBinding
    private lateinit var castContextProvider: CastContextProvider
    private lateinit var discoveryPlayerView: DiscoveryPlayerView
    private lateinit var playerFocusChangeListener: PlayerFocusManager
    /**
     * Used with scrubTimeMillis in observeScrubState so that a burst of scrub events is tracked
     * about once per second.
     */
    private var scrubbing = false
    private var scrubTimeMillis = 0L
    /**
     * Index last reported by the presenter's playlistPosition; trackPlayerEvent uses it to pick
     * the title, and trackVideoSelection compares it with the new index.
     */
    private var playingVideoIndex: Int = 0
    private var model: ComponentModel? = null
    /**
     * Latest value from the up-next stream; only ENDCARD tracking reads its name and route.
     */
    private var upNextRoute: Video? = null
    /**
     * True when the player was already paused at ON_PAUSE, in which case onResume leaves it
     * paused.
     */
    private var resumeAfterPause = false
    /**
     * Mirrors getShowEmptyState; the partner text is shown only when this flag is true and no ad
     * is playing.
     */
    private var partnerLogoTextEnabled = false
    /**
     * Controls view from the last controls-view callback; until that callback runs it is null, so
     * visibility updates do nothing.
     */
    private var rootView: View? = null

    private var onDetachCallback: () -> Unit = {}

    private val videoContainerPresenter = PlayerPresenter()
    private val disposables = CompositeDisposable()
    private val logoHandlerLazy: Lazy<PartnerAttributesViewModel> = inject()
    private val logoHandler get() = logoHandlerLazy.value
    private val playerController = PlayerOrientationController(context, binding.videoContainer)

    /**
     * LiveData.removeObservers drops every observer tied to this owner on that LiveData, not only
     * the ones this widget added.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private fun onDestroy() {
        logoHandler.getShowSsoButton().removeObservers(playlistArgs.lifecycleOwner)
        disposables.clear()
        videoContainerPresenter.dispose()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    private fun onPause() {
        // The state is read before pausePlayer, so a video the user had already paused stays
        // paused on resume.
        resumeAfterPause = binding.videoContainer.playerState == PlayerState.Paused
        binding.videoContainer.pausePlayer()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    private fun onResume() {
        if (!resumeAfterPause) {
            binding.videoContainer.resumePlayer()
        }
        // Controls in the learn-more state are reset; in any other state a showing ad is hidden
        // instead.
        if (isLearnMoreState()) {
            presenter.resetControlsState()
        } else {
            presenter.hideAd()
        }
    }

    /**
     * Position requests that arrive while the presenter has no player view are dropped.
     */
    init {
        initialize()
        playVideoAtPositionRequest.observe(playlistArgs.lifecycleOwner) {
            presenter.playerView?.let { playerView ->
                playerView.playItemAt(it)
            }
        }
    }

    override fun getBindingView(): View {
            // Inflated with attachToRoot false; the caller is responsible for adding the returned
            // root.
            binding = VideoContainerPlayerBinding.inflate(LayoutInflater.from(context), this, false)
            playerFocusChangeListener = PlayerFocusManager(binding, context).apply { attachFocusListener() }
            return binding.rootView
        }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        presenter.startPlaylist()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // The playlist is stopped before the detach callback runs.
        presenter.stopPlaylist()
        onDetachCallback()
    }

    fun setOnDetachCallback(callback: () -> Unit) {
        onDetachCallback = callback
    }

    fun setPresenterCallback(callback: () -> Unit) {
        presenter.setPaginationCallback(callback)
    }

    fun getPlayingVideoItemIndex(): LiveData<Int> {
        return presenter.playlistPosition
    }

    override fun bindModel(model: ComponentModel) {
        playerFocusChangeListener.updateFocusableControls(false, rootView)
        this.model = model
        // Removing the observer before adding it keeps a single registration when bindModel is
        // called more than once.
        playlistArgs.lifecycleOwner.lifecycle.removeObserver(this)
        playlistArgs.lifecycleOwner.lifecycle.addObserver(this)

        presenter.updatePlaylist(model)

        // The requested start item is applied after updatePlaylist has given the presenter the new
        // items.
        if (playingVideoIndexRequest != -1) {
            presenter.playerView?.let {
                it.playItemAt(playingVideoIndexRequest)
            }
        }
    }

    fun updatePartnerLogoText(view: View?) {
        view?.let {
            val partnerLogoText = it.findViewById<TextView>(R.id.partner_logo_text)
            partnerLogoText?.text = logoHandler.getPartnerName()
        }
    }

    fun isLearnMoreState(): Boolean {
        return presenter.controlsState.value == ControlType.LEARNMORE
    }

    /**
     * On non-TV devices, each controls view gets a cast check: a missing cast context counts as
     * UNAVAILABLE, which hides cast_layout. Focus handling and the fullscreen toggle description
     * are set up in the same listener. This listener is added to the same view that initialize
     * already gave a listener, so both run.
     */
    private fun setupPlayerView() {
        val castAvailabilityChecker = CastAvailabilityChecker(context)
        castContextProvider = CastContextProvider(castAvailabilityChecker, context)
        discoveryPlayerView = binding.videoContainer
        if (!isTelevision(context)) {
            discoveryPlayerView.addControlsViewListener { view ->
                val castState =
                    castContextProvider.getCastContext()?.let { ctx ->
                        mapCastState(ctx.castState)
                    } ?: CastButtonViewModel.CastState.UNAVAILABLE
                if (castState == CastButtonViewModel.CastState.UNAVAILABLE) {
                    view.findViewById<ViewGroup>(R.id.cast_layout)?.apply {
                        visibility = GONE
                    }
                }
                playerFocusChangeListener.onControllerFocusChanged(rootView, videoContainerPresenter.fullscreen.value)
                setAccessibleNameForToggle(view)
            }
        }
    }

    /**
     * Calling removeObservers before observe keeps repeated calls from stacking observers. The
     * observers are registered first, then the player view is bound to both presenters, then
     * setupPlayerView runs; tablets also start the orientation handler.
     */
    fun initialize() {
        val homeLifecycleOwner = playlistArgs.lifecycleOwner
        logoHandler.getShowEmptyState().removeObservers(homeLifecycleOwner)
        logoHandler.getShowEmptyState().observe(homeLifecycleOwner) {
            partnerLogoTextEnabled = it
        }

        observePlayingVideoIndex(homeLifecycleOwner)
        observeScrubState(homeLifecycleOwner)
        observeLogoVisibility(homeLifecycleOwner)

        subscribeUpNextVideo()
        binding.videoContainer.let { playerWithEdgeControls ->

            presenter.setPlayerView(playerWithEdgeControls)
            videoContainerPresenter.bindPlayerView(playerWithEdgeControls)

            playerWithEdgeControls.setLifecycleOwner(playlistArgs.lifecycleOwner)
            playerWithEdgeControls.setAutoPlayEnabled(true)
            playerWithEdgeControls.setAutoPlayUpNext(false)
            with(PlayerSetup) { playerWithEdgeControls.configure() }

            presenter.bindPlayerView(playerWithEdgeControls)

            playerWithEdgeControls.addControlsViewListener { view ->
                rootView = view
                // When adPlaying has no value yet, it is treated as no ad, so the partner text may
                // be shown.
                setPartnerLogoTextVisibility(presenter.adPlaying.value?.not() ?: true)
                updatePartnerLogoText(view)

                if (!isTelevision(playerWithEdgeControls.context)) {
                    setOnClickListener(view)
                }
            }
        }
        setupPlayerView()

        if (context.isTablet) {
            startPlayback()
        }
    }

    /**
     * Only a parent that is a View gets a click listener. Tapping it while play_next_root is
     * visible triggers a click on play_next_close_layout, which closes the play-next panel.
     */
    private fun setOnClickListener(view: View?) {
        when (val parent = view?.parent) {
            is View -> {
                parent.setOnClickListener { playerViewParent ->
                    playerViewParent.findViewById<View>(R.id.play_next_root)?.let { root ->
                        if (root.visibility == View.VISIBLE) {
                            playerViewParent.findViewById<View>(R.id.play_next_close_layout)?.callOnClick()
                        }
                    }
                }
            }
        }
    }

    private fun setAccessibleNameForToggle(view: View?) {
        view?.let {
            it.findViewById<ToggleButton>(R.id.fullscreen_toggle)?.let { toggle ->
                toggle.setOnCheckedChangeListener { _, isFullscreen ->
                    toggle.setFullScreenContentDescription(isFullscreen)
                }
            }
        }
    }

    private fun setPartnerLogoTextVisibility(show: Boolean) {
        // Both flags must be true; for example show = true with partnerLogoTextEnabled = false
        // gives GONE for both the text and its divider.
        val visibility =
            if (show && partnerLogoTextEnabled) {
                View.VISIBLE
            } else {
                View.GONE
            }
        rootView?.findViewById<TextView>(R.id.partner_logo_text)?.apply {
            this.visibility = visibility
        }
        rootView?.findViewById<View>(R.id.partner_logo_text_divider)?.apply {
            this.visibility = visibility
        }
    }

    /**
     * Non-scrub events are always tracked. Example: SCRUB at 0 ms is tracked and sets scrubbing;
     * SCRUB at 400 ms is skipped; SCRUB at 1200 ms is also skipped but clears scrubbing because
     * 1200 > 1000; SCRUB at 1300 ms is tracked again and restarts the window.
     */
    fun observeScrubState(lifecycleOwner: LifecycleOwner) {
        videoContainerPresenter.controlsState.observe(lifecycleOwner) {
            if (it != ControlType.SCRUB || !scrubbing) {
                trackPlayerEvent(it)
                if (it == ControlType.SCRUB) {
                    scrubbing = true
                    scrubTimeMillis = System.currentTimeMillis()
                }
            }
            // Scrub events are tracked again once a second has passed
            if (System.currentTimeMillis() - scrubTimeMillis > 1000L) {
                scrubbing = false
            }
        }
    }

    fun observeLogoVisibility(lifecycleOwner: LifecycleOwner) {
        // Partner text is hidden while an ad plays; the SSO flag separately controls the logo and
        // divider.
        presenter.adPlaying.observe(lifecycleOwner) { adPlaying ->
            setPartnerLogoTextVisibility(!adPlaying)
        }
        logoHandler.getShowSsoButton().observe(
            lifecycleOwner,
        ) { isVisible ->
            binding.videoContainer.let { container ->
                setControlsVisible(container, isVisible)
            }
        }
    }

    fun observePlayingVideoIndex(lifecycleOwner: LifecycleOwner) {
        // trackVideoSelection runs before the index is stored, so it compares the new index
        // against the previous one.
        getPlayingVideoItemIndex().observe(lifecycleOwner) {
            trackVideoSelection(it)
            playingVideoIndex = it
        }
    }

    fun subscribeUpNextVideo() {
        disposables.add(
            binding.videoContainer.upNextVideoSubject.subscribe({
                upNextRoute = it
            }, {
                Timber.e(it)
            }),
        )
    }

    /**
     * When visible is true, the logo and divider are shown, the logo image is loaded from the SSO
     * display URL and given an accessible provider name.
     */
    fun setControlsVisible(
        view: View,
        visible: Boolean,
    ) {
        // When visible is false the logo and divider are hidden.
        if (visible) {
            view.findViewById<ImageView>(R.id.partner_logo)?.apply {
                this.visibility = if (visible) VISIBLE else GONE
                loadImageOnLayout(logoHandler.getSsoUrlForDisplay())
                contentDescription =
                    context.getProviderLogoAccessibilityName(
                        logoHandler.getPartnerName(),
                    )
            }
            view.findViewById<View>(R.id.controls_divider)?.apply {
                this.visibility = if (visible) VISIBLE else GONE
            }
        } else {
            view.findViewById<ImageView>(R.id.partner_logo)?.visibility = GONE
            view.findViewById<View>(R.id.controls_divider)?.visibility = GONE
        }
    }

    fun startPlayback() {
        // Delegates to the orientation controller built around the same player view.
        playerController.attachOrientationHandler()
    }

    fun trackPlayerEvent(action: ControlType) {
        // Does nothing before a model is bound. The title comes from
        // model.items[playingVideoIndex], so that index must be within the items. Only ENDCARD
        // events carry the up-next name and, when the route is Route.Valid, its URL; other events
        // send empty strings.
        model?.let { model ->
            InteractionTracker().trackInteractionClick(
                element = action.value,
                linkText = model.items[playingVideoIndex].metadata.title,
                locationDetail = if (action == ControlType.ENDCARD) upNextRoute?.name ?: "" else "",
                targetScreen =
                    if (action == ControlType.ENDCARD) {
                        (upNextRoute?.route as? Route.Valid)?.url ?: ""
                    } else {
                        ""
                    },
                screenName = ScreenRoute.VIDEOPLAYER.value,
                contentType = "video",
            )
        }
    }

    fun trackVideoSelection(index: Int) {
        // Runs only when the index changes. The stored media type is read and then cleared, so
        // each value is used once. A VOD start is tracked only if that value passes isQueryValid.
        model?.let { model ->
            if (playingVideoIndex != index) {
                val mediaType = NavigationTracker.getMediaType()
                NavigationTracker.setMediaType("")
                if (mediaType.isQueryValid()) {
                    InteractionTracker().trackVodStart(model.items[index].metadata.title, mediaType)
                }
            }
        }
    }

    /**
     * A null receiver is checked as an empty string.
     */
    fun String?.isQueryValid() = InteractionTracker().isHeroElement(this.orEmpty())
}
