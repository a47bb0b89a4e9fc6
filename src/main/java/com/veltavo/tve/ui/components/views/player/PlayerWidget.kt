/*
 * Hosts one video player inside a binding-backed frame layout and binds it to a collection item
 * that is either a brand's live stream or a single video. bind picks the path from the content
 * type and starts playback. It registers the widget as a lifecycle observer so that pause, resume
 * and destroy reach the player and its presenter. Once the player view reports ready, partner
 * logo, cast, focus, fullscreen and up-next views are wired. Presenter LiveData and Rx streams
 * feed shared flags (ad playing, current up-next video, scrub window) that the click tracking and
 * view visibility read later.
 */
package com.veltavo.tve.ui.components.views.player

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.ToggleButton
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import com.veltavo.adtech.common.extensions.addTo
import com.veltavo.luna.data.models.Brand
import com.veltavo.luna.data.models.CollectionContentItem
import com.veltavo.luna.data.models.ContentType
import com.veltavo.luna.data.models.Route
import com.veltavo.luna.data.models.Video
import com.veltavo.luna.presentation.VideoContainerView
import com.veltavo.luna.presentation.presenter.startPlayback
import com.veltavo.luna.templateengine.Navigator
import com.veltavo.playerview.AppPlayerView
import com.veltavo.playnext.PlayNextEvent
import com.veltavo.tve.databinding.VideoContainerPlayerBinding
import com.veltavo.tve.extensions.getProviderLogoAccessibilityName
import com.veltavo.tve.extensions.setFullScreenContentDescription
import com.veltavo.tve.presentation.PartnerAttributesViewModel
import com.veltavo.tve.presentation.utils.CastContextProvider
import com.veltavo.tve.presentation.utils.ProgressUtils
import com.veltavo.tve.presentation.utils.UiUtils
import com.veltavo.tve.presentation.viewmodel.CastButtonViewModel as CastViewModel
import com.veltavo.tve.presentation.viewmodel.mapCastState
import com.veltavo.tve.ui.components.presenters.PlayerContentHolder
import com.veltavo.tve.ui.components.presenters.PlayerPresenter
import com.veltavo.tve.ui.components.utils.ApptentiveManager
import com.veltavo.tve.ui.components.utils.ControlType
import com.veltavo.tve.ui.components.utils.InteractionTracker
import com.veltavo.tve.ui.components.utils.NavigationTracker
import com.veltavo.tve.ui.components.utils.PageRefreshScheduler
import com.veltavo.tve.ui.components.utils.ScreenRoute
import com.veltavo.tve.ui.components.views.BindingFrameLayout
import com.veltavo.tve.ui.components.views.loadImageOnLayout
import com.veltavo.videoplayer.common.core.PlayerState
import com.welrevel.watcher.R
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.PublishSubject
import org.koin.core.KoinComponent
import org.koin.core.inject
import timber.log.Timber

/**
 * The lifecycleOwner is optional. Without it, no LiveData or up-next observers are attached, and
 * lifecycle callbacks never run because the widget is never added as an observer. adEventSource,
 * pageName and templateItem only enable their related features when they are non-null.
 */
class PlayerWidget
@JvmOverloads
constructor(
    context: Context,
    private val lifecycleOwner: LifecycleOwner? = null,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
    private val adEventSource: PlayerContentHolder? = null,
    private val pageName: String? = null,
    private val templateItem: Navigator? = null,
    private val autoPlay: Boolean = false,
) : BindingFrameLayout<PlayerWidget.PlayerModel>(context, attrs, defStyle), KoinComponent,
    LifecycleObserver {
    companion object

    // Input to bind. firstUpNextVideo is only used on the brand/stream path, where its
    // availabilityEnd schedules a page refresh.
    data class PlayerModel(
        val collectionItem: CollectionContentItem,
        val firstUpNextVideo: Video?
    )

    // Assigned in getBindingView. Every other member reads the player container through this
    // binding, so it must be set before the init block runs, or the lateinit access throws.
    private lateinit var binding: VideoContainerPlayerBinding
    private val playerPresenter = PlayerPresenter()
    // Created in init and used only by refreshCast.
    private lateinit var playerViewBinder: PlayerOrientationController
    private lateinit var playerFocusChangeListener: PlayerFocusManager
    // The same object as binding.videoContainer, assigned at the start of initialize; the two
    // names are used interchangeably.
    private lateinit var discoveryPlayerView: AppPlayerView

    // Set on every bind. Click tracking and dispatchPendingAction do nothing while it is null.
    private var collectionItem: CollectionContentItem? = null
    // Stays null until the player view's ready callback fires. Helpers called before that, such as
    // setIsLiveOrListingVideo or setPartnerLogoTextVisibility, get or act on null.
    private var playerRootView: View? = null
    // Updated from the player's up-next stream and read only by end-card click tracking.
    private var currentVideo: Video? = null
    // Forced true for brand streams. For videos it comes from isLive or isListing, and it gates
    // the server-side ad views.
    private var isLiveOrListing = false
    // Mirrors the presenter's adPlaying LiveData. It drives the "ad" content type in click
    // tracking and the learn-more visibility.
    private var isAdPlaying = false

    // Together with scrubStartTime, this forms a one-second window in which repeated scrub events
    // are tracked only once; see observePlayerPresenter.
    private var scrubActive = false
    private var scrubStartTime: Long = 0

    // Null when no templateItem is given. All refresh scheduling and cancelling then becomes a
    // no-op through the safe calls.
    private val analyticsTracker = templateItem?.let { PageRefreshScheduler(it) }
    private val disposables = CompositeDisposable()
    private val tveApptentive: ApptentiveManager by inject()
    private val logoHandler: PartnerAttributesViewModel by inject()
    private val castContextProvider: CastContextProvider by inject()
    // Last value of the logo handler's empty-state LiveData. Logo text shows only when this flag
    // is true and no ad is playing.
    private var partnerLogoTextVisible = false
    // Despite its name, this holds true when the player was already paused at ON_PAUSE. onResume
    // uses it to leave that pause in place.
    private var wasPlayingOnPause = false

    // Order matters: the orientation controller needs the inflated container, and initialize must
    // assign discoveryPlayerView before any ready callback can use it.
    init {
        playerViewBinder = PlayerOrientationController(context, binding.videoContainer)
        initialize()
        initPlayerViewListener()
    }

    // Runs only after a bind has added the widget as an observer. Clearing the disposables ends
    // the up-next, fullscreen and play-next subscriptions.
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private fun onDestroy() {
        disposables.clear()
        playerPresenter.dispose()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    private fun onPause() {
        // Record the state before pausing. Afterwards the state would always be Paused.
        wasPlayingOnPause = binding.videoContainer.playerState == PlayerState.Paused
        binding.videoContainer.pause()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    private fun onResume() {
        // Resume only if playback was running when the pause happened, so a video the user paused
        // stays paused.
        if (!wasPlayingOnPause) {
            binding.videoContainer.resume()
        }
        // Returning to the widget while the learn-more control is active resets the controls
        // state. Otherwise the presenter's ad-playing state is cleared.
        if (isLearnMore()) {
            playerPresenter.resetControlsState()
        } else {
            playerPresenter.clearAdPlaying()
        }
    }

    override fun getBindingView(): View {
        // attachToParent is false because the base layout decides where the returned root view
        // goes.
        binding = VideoContainerPlayerBinding.inflate(LayoutInflater.from(context), this, false)
        val focusManager = PlayerFocusManager(binding, context)
        focusManager.attachFocusListener()
        playerFocusChangeListener = focusManager
        return binding.rootView
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        analyticsTracker?.cancelRefresh()
    }

    override fun bind(model: PlayerModel) {
        collectionItem = model.collectionItem
        // A Brand or Video whose matching payload is null is skipped without logging; only other
        // content types log.
        when (model.collectionItem.contentType) {
            is ContentType.Brand -> model.collectionItem.brand?.let { bindStream(it, model.firstUpNextVideo) }
            is ContentType.Video -> model.collectionItem.video?.let { bindVideo(it) }
            else -> Timber.d("Cannot bind CollectionItem of type: ${model.collectionItem.contentType}")
        }
        // Runs after every bind, whichever branch was taken, because collectionItem is already
        // set.
        dispatchPendingAction()
    }

    fun bindStream(
        brand: Brand,
        upNextVideo: Video?
    ) {
        // Set before the stream null check, so a brand without a stream still marks the widget as
        // live.
        isLiveOrListing = true
        brand.stream?.let {
            binding.videoContainer.playVideoItem(brand, autoPlay)
            // Adding the observer is what makes onPause, onResume and onDestroy start running for
            // this widget.
            lifecycleOwner?.lifecycle?.addObserver(this)

            trackApptentiveEvent("stream_started")

            // The refresh is timed to when the first up-next video stops being available; with no
            // up-next video, nothing is scheduled.
            upNextVideo?.let { analyticsTracker?.scheduleRefresh(it.availabilityEnd) }
        }
    }

    fun bindVideo(video: Video) {
        // Updated even when the video has no stream URL and nothing plays.
        setIsLiveOrListingVideo(video)
        video.streamUrl?.let {
            if (ProgressUtils.isLiveBroadcast(video)) {
                video.brand?.stream
            } else {
                video.streamUrl
            }
            binding.videoContainer.startPlayback(video, autoPlay)
            analyticsTracker?.scheduleRefreshForVideo(video)
            // Removing first and then adding re-registers the widget. The lifecycle registry
            // brings a newly added observer up to the owner's current state, so a resumed owner
            // delivers ON_RESUME again.
            lifecycleOwner?.lifecycle?.removeObserver(this)
            lifecycleOwner?.lifecycle?.addObserver(this)

            trackApptentiveEvent("stream_started")
        }
    }

    fun refreshCast() {
        // Called from initialize only on tablets.
        playerViewBinder.attachOrientationHandler()
    }

    fun trackApptentiveEvent(engagedEvent: String) {
        tveApptentive.engageEvent(engagedEvent)
    }

    fun trackElementClick(controlType: ControlType) {
        collectionItem?.let { collectionData ->
            val tracker = InteractionTracker()
            // Only end-card clicks carry a target URL. For example, LEARNMORE gives a null URL,
            // which becomes "" at targetScreen, with its title set to LEARNMORE.value and its
            // content id set to the presenter's adClickUrl.
            val videoUrl = if (controlType == ControlType.ENDCARD) currentVideo?.streamUrl else null
            val videoTitle = when (controlType) {
                ControlType.ENDCARD -> currentVideo?.title.orEmpty()
                ControlType.LEARNMORE -> ControlType.LEARNMORE.value
                else -> ""
            }
            val videoUrn = when (controlType) {
                // The content id is the route path only for a Route.Valid; any other route, or no
                // current video, gives "".
                ControlType.ENDCARD -> (currentVideo?.route as? Route.Valid)?.path.orEmpty()
                ControlType.LEARNMORE -> playerPresenter.adClickUrl
                else -> ""
            }

            // A click made during an ad is tagged "ad"; otherwise the content type is left null
            // and no override is applied.
            val sponsorshipType = if (isAdPlaying) "ad" else null
            tracker.trackItemClick(
                item = collectionData,
                locationContainer = ScreenRoute.VIDEOPLAYER.value,
                contentIdOverride = videoUrn,
                linkTextOverride = videoTitle,
                tag = controlType,
                locationDetail = pageName,
                contentTypeOverride = sponsorshipType,
                targetScreen = videoUrl.orEmpty()
            )
        }
    }

    // The stored media type is read and immediately reset to "", so a pending hero action is
    // tracked at most once, on the first bind that sees it.
    fun dispatchPendingAction() {
        collectionItem?.let { collectionItem ->
            val previousTitle = NavigationTracker.getMediaType()
            NavigationTracker.setMediaType("")

            if (hasPendingAction(previousTitle)) {
                InteractionTracker().trackPlayerStart(previousTitle, collectionItem)
            }
        }
    }

    fun initialize() {
        discoveryPlayerView = binding.videoContainer
        lifecycleOwner?.also { owner ->
            binding.videoContainer.setLifecycleOwner(owner)
            with(logoHandler) {
                // Observers this owner registered earlier are removed before the new one is added,
                // so a re-run of initialize does not stack duplicate empty-state observers.
                getShowEmptyState().removeObservers(owner)
                getShowEmptyState().observe(owner) { visible -> partnerLogoTextVisible = visible }
                observeLogoText(owner)
            }
            // Content metadata from the ad event source is pushed into the player each time it
            // changes.
            adEventSource?.contentData?.observe(owner) { data ->
                discoveryPlayerView.setContentMetadata(data.metadata)
            }
            subscribeUpNext(binding.videoContainer.upNextVideoSubject)
        }
        if (templateItem != null) binding.videoContainer.setPageRequestListener(templateItem)

        if (UiUtils.isTablet(context)) {
            refreshCast()
        }
        playerPresenter.bindPlayerView(binding.videoContainer)
        lifecycleOwner?.let { owner ->
            observePlayerPresenter(owner)
        }
        // Runs once the player's own views exist. Every findViewById on the player root depends on
        // this, so logo, cast and focus setup waits for it.
        discoveryPlayerView.setOnPlayerViewReady { view ->
            playerRootView = view
            // With no adPlaying value yet, the logo text is allowed (true) and then gated by
            // partnerLogoTextVisible.
            setPartnerLogoTextVisibility(playerPresenter.adPlaying.value?.not() ?: true)
            val castState = castContextProvider.getCastContext()?.let { mapCastState(it.castState) }
            // A missing cast context is treated as UNAVAILABLE, which hides the cast button
            // layout.
            if ((castState ?: CastViewModel.CastState.UNAVAILABLE) == CastViewModel.CastState.UNAVAILABLE) {
                view.findViewById<ViewGroup>(R.id.cast_layout)?.visibility = View.GONE
            }
            subscribeFullscreenToggle(view)
            bindLogoText(view)
            setPlayNextClickListener(view)
            playerFocusChangeListener.onControllerFocusChanged(playerRootView, playerPresenter.fullscreen.value)
            setAccessibleNameForToggle(view)
        }
        // On non-TV devices, a close click on the up-next overlay records a close interaction. The
        // subscription lives in disposables.
        if (!UiUtils.isTelevision(context)) {
            discoveryPlayerView.overlayPlayNextEvents.subscribe { event ->
                when (event) {
                    is PlayNextEvent.Click -> if (event.action == PlayNextEvent.Action.CLOSE_CLICK) showCloseUpNext()
                }
            }.apply { addTo(disposables) }
        }
    }

    fun observePlayerPresenter(owner: LifecycleOwner) {
        playerPresenter.adPlaying.observe(owner) { isAdPlying ->
            isAdPlaying = isAdPlying
            setPartnerLogoTextVisibility(!isAdPlying)
        }
        playerPresenter.controlsState.observe(owner) { element ->
            if (element.value == ControlType.NONE.value) {
                return@observe
            }
            // Repeated scrub events are tracked only once until the scrub window expires
            if (element.value != ControlType.SCRUB.value || !scrubActive) {
                trackElementClick(element)
                if (element == ControlType.SCRUB) {
                    scrubActive = true
                    scrubStartTime = System.currentTimeMillis()
                }
            }
            // The window only expires when the next controls event arrives. For example, a SCRUB
            // at 0 ms is tracked; SCRUBs at 500 ms and 1200 ms are skipped, and the 1200 ms one
            // clears the flag, so a SCRUB at 1300 ms is tracked again.
            if (System.currentTimeMillis() - scrubStartTime > 1000L) {
                scrubActive = false
            }
        }
    }

    fun observeLogoText(owner: LifecycleOwner) {
        // The SSO-button visibility LiveData toggles the partner logo inside the video container.
        logoHandler.getShowSsoButton().observe(owner) { imageViewVisibility ->
            val videoContainer: VideoContainerView = binding.videoContainer
            updatePartnerLogo(videoContainer, imageViewVisibility)
        }
    }

    fun hasPendingAction(action: String): Boolean {
        // An action is pending when InteractionTracker classifies the stored media type as a hero
        // element.
        return InteractionTracker().isHeroElement(action)
    }

    fun subscribeUpNext(upNextSubject: io.reactivex.Observable<Video>) {
        disposables.add(
            upNextSubject.subscribe(
                { video -> currentVideo = video },
                { error ->
                    Timber.e(error)
                }
            )
        )
    }

    fun isLearnMore() = playerPresenter.controlsState.value == ControlType.LEARNMORE

    fun updatePartnerLogo(
        view: View,
        isVisible: Boolean
    ) {
        // When shown, the logo image loads from the SSO display URL and its content description is
        // built from the partner name; when hidden, only visibility changes.
        if (isVisible) {
            view.findViewById<ImageView>(R.id.partner_logo)?.apply {
                visibility = if (isVisible) View.VISIBLE else View.GONE
                loadImageOnLayout(logoHandler.getSsoUrlForDisplay())
                contentDescription = this.context.getProviderLogoAccessibilityName(logoHandler.getPartnerName())
            }
            view.findViewById<View>(R.id.controls_divider)?.visibility = if (isVisible) View.VISIBLE else View.GONE
        } else {
            view.findViewById<ImageView>(R.id.partner_logo)?.visibility = View.GONE
            view.findViewById<View>(R.id.controls_divider)?.visibility = View.GONE
        }
    }

    fun bindLogoText(playerRootView: View?) {
        playerRootView?.let { view ->
            view.findViewById<TextView>(R.id.partner_logo_text)?.apply {
                text = logoHandler.getPartnerName()
            }
        }
    }

    fun initPlayerViewListener() {
        binding.videoContainer.setOnPlayerViewReady { playerRootView ->
            updateServerSideAdViews(playerRootView)
        }
    }

    // Called only from the ready callback, so the learn-more visibility reflects isAdPlaying at
    // that moment and is not updated by later ad changes here.
    fun updateServerSideAdViews(playerRootView: View) {
        if (isLiveOrListing) {
            val countdownView = playerRootView.findViewById<View>(R.id.player_server_side_ad_countdown)
            val labelView = playerRootView.findViewById<View>(R.id.player_server_side_ad_label)
            val moreInfoView = playerRootView.findViewById<View>(R.id.player_server_side_ad_learn_more)
            val moreInfoSeparatorView = playerRootView.findViewById<View>(R.id.player_server_side_ad_learn_more_separator)

            // Show a learn more button when ad is playing
            countdownView?.visibility = View.GONE
            labelView?.visibility = View.GONE
            moreInfoView?.visibility = if (isAdPlaying) View.VISIBLE else View.GONE
            moreInfoSeparatorView?.visibility = if (isAdPlaying) View.VISIBLE else View.GONE
        }
    }

    fun subscribeFullscreenToggle(playerRootView: View?) {
        disposables.add(
            discoveryPlayerView.controlsVisibilityObservable().subscribe { isVisible ->
                playerRootView?.setOnClickListener {
                    if (isVisible) {
                        discoveryPlayerView.clearFocus()
                    }
                }
            }
        )
    }

    private fun setIsLiveOrListingVideo(video: Video) {
        isLiveOrListing = video.isLive || video.isListing()
        // The focus manager receives the current root view, which is null if this runs before the
        // player view is ready.
        playerFocusChangeListener.updateFocusableControls(isLiveOrListing, playerRootView)
    }

    private fun setAccessibleNameForToggle(playerRootView: View?) {
        playerRootView?.findViewById<ToggleButton>(R.id.fullscreen_toggle)?.apply {
            // Keeps the fullscreen toggle's spoken description in step with its checked state.
            setOnCheckedChangeListener { _, isChecked -> this.setFullScreenContentDescription(isChecked) }
        }
    }

    private fun setPartnerLogoTextVisibility(visible: Boolean) {
        // Both conditions must hold. For example, with an ad playing the argument is false, so the
        // text and divider are hidden whatever the empty-state value is.
        val showText = visible && partnerLogoTextVisible
        playerRootView?.findViewById<TextView>(R.id.partner_logo_text)?.visibility = if (showText) View.VISIBLE else View.GONE
        playerRootView?.findViewById<View>(R.id.partner_logo_text_divider)?.visibility = if (showText) View.VISIBLE else View.GONE
    }

    private fun setPlayNextClickListener(playerRootView: View?) {
        // The listener sits on the player root's parent. When the up-next panel is visible, a tap
        // anywhere there triggers the panel's close control through callOnClick.
        playerRootView?.parent?.let { it as? View }?.setOnClickListener { view ->
            val playNextRoot = view.findViewById<View>(R.id.play_next_root)
            if (playNextRoot != null && playNextRoot.visibility == View.VISIBLE) {
                view.findViewById<View>(R.id.play_next_close_layout)?.callOnClick()
            }
        }
    }

    fun showCloseUpNext() {
        // Only records the close interaction, with position 0 and the close-up-next string as
        // detail; it does not change any view.
        InteractionTracker().trackInteractionClick(
            element = ControlType.UPNEXTCLOSE.value,
            locationPosition = 0,
            linkText = ScreenRoute.EPISODELIST.value,
            locationDetail = context.getString(R.string.close_up_next)
        )
    }
}
