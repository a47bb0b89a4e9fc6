/*
 * Drives the player's on-screen controls from the video player's event streams. Views are looked
 * up lazily by id in the container and handed in groups to three injected visibility controllers.
 * When a resource flag is set, a layout listener reports the x position of the first ad marker.
 * The constructor subscribes to the player's observables and collects the disposables in one
 * CompositeDisposable; each handler sets visibility, text, enabled look, colors or time bar
 * values. Handlers share the ad-playing flag, the duration, the ad group times and the initialized
 * flag, and release() must run to tear all of this down.
 */
package com.veltavo.playerview.controls

import android.graphics.drawable.Animatable
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.TextView
import com.veltavo.ads.ssai.TimeConversion
import com.veltavo.di.AdTechPluginBootstrap
import com.veltavo.di.IsolatedKoinComponent
import com.veltavo.overlay.OverlayViewCoordinator
import com.veltavo.playerview.ReportingSession
import com.veltavo.playerview.controls.ui.AdAwareTimeBar
import com.veltavo.playerview.controls.visibility.BaseCardWidget
import com.veltavo.playerview.controls.visibility.ControlsVisibilityController
import com.veltavo.playerview.controls.visibility.TimeBarVisibilityController
import com.veltavo.playerview.utils.AdMarkerPositionCalculator
import com.veltavo.presenter.PlayerEvent.Signal
import com.veltavo.utils.log.Logger
import com.veltavo.utils.resolveColorAttribute
import com.veltavo.videoplayer.ErrorColors
import com.veltavo.videoplayer.ErrorStrings
import com.veltavo.videoplayer.ErrorViewIds
import com.veltavo.videoplayer.PlayerDefaults
import com.veltavo.videoplayer.PlayerFlags
import com.veltavo.videoplayer.VideoPlayer
import com.veltavo.videoplayer.common.ads.Ad
import com.veltavo.videoplayer.common.ads.AdGroupTimes
import com.veltavo.videoplayer.common.plugin.ads.AdEvent
import org.koin.core.Koin
import org.koin.core.inject
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable

/**
 * getKoinInstance returns koinInstance, so every inject() delegate in this class resolves from
 * that container. By default that is the one returned by AdTechPluginBootstrap.requireKoin().
 */
class PlayerControls(
    private val container: ViewGroup,
    private val discoveryPlayer: VideoPlayer,
    private val overlayCoordinator: OverlayViewCoordinator,
    private val timeConversionUtil: TimeConversion,
    private val adMarkerCalculator: AdMarkerPositionCalculator,
    private val koinInstance: Koin = AdTechPluginBootstrap.requireKoin()
) : IsolatedKoinComponent {

    /**
     * Each view lookup is lazy and runs on first access, yielding null when the id is absent. This
     * property and overlayView both resolve the controlsContainer id.
     */
    private val rootControls: View? by lazy { findPlayerView(ErrorViewIds.controlsContainer) }
    /**
     * Stays 0 until the first duration event arrives, and while it is 0 the ad marker listener
     * makes no report.
     */
    private var durationMs = 0L
    private val adCountText: TextView? by lazy { findPlayerView(ErrorViewIds.adCountText) }
    private val liveAdCountText: TextView? by lazy { findPlayerView(ErrorViewIds.liveAdCountText) }
    private val subtitleText: TextView? by lazy { findPlayerView(ErrorViewIds.subtitleText) }
    private val titleText: TextView? by lazy { findPlayerView(ErrorViewIds.titleText) }
    /**
     * Empty until setAdMarkers runs. It is read by the layout listener to find the first ad time
     * above 0.
     */
    private var adGroupTimesMs: LongArray = longArrayOf()
    /**
     * Set to true by onAdPreparing and written directly by the ad-playing stream. While it is
     * true, showAdControls and hideAdControls return early, and hideAndResetControls also hides
     * the play and secondary buttons.
     */
    private var isAdPlaying = false
    private val timeInfoText: TextView? by lazy { findPlayerView(ErrorViewIds.timeInfoText) }
    private val secondaryButton: View? by lazy { findPlayerView(ErrorViewIds.secondaryButton) }
    private val playButton: View? by lazy { findPlayerView(ErrorViewIds.playButton) }
    private val pauseButton: View? by lazy { findPlayerView(ErrorViewIds.pauseButton) }
    private val fastForwardButton: View? by lazy { findPlayerView(ErrorViewIds.fastForwardButton) }
    private val rewindButton: View? by lazy { findPlayerView(ErrorViewIds.rewindButton) }
    private val secondaryView: View? by lazy { findPlayerView(ErrorViewIds.secondaryView) }
    private val backButton: View? by lazy { findPlayerView(ErrorViewIds.backButton) }
    private val replayButton: View? by lazy { findPlayerView(ErrorViewIds.replayButton) }
    private val playPauseButton: View? by lazy { findPlayerView(ErrorViewIds.playPauseButton) }
    private val skipButton: View? by lazy { findPlayerView(ErrorViewIds.skipButton) }
    /**
     * Set to true only by lockSeekControls. Once set, hideAndResetControls hides the pause button
     * and back button and disables the time bar.
     */
    private var isInitialized = false
    private val timeBar: AdAwareTimeBar? by lazy { findPlayerView(ErrorViewIds.timeBar) }
    private val overlayView: View? by lazy { findPlayerView(ErrorViewIds.controlsContainer) }
    /**
     * Taken from the overlay coordinator rather than from the container, and used both by
     * updateSpinner and as the loading view of timeBarVisibility.
     */
    private val spinnerView: View? by lazy { overlayCoordinator.spinnerView() }
    /**
     * An integer resource threshold for the ad count texts. For example, with a value of 2, a
     * count of 1 hides the text and a count of 2 shows it.
     */
    private val minAdCount by lazy { container.resources.getInteger(PlayerDefaults.minAdCount) }

    /**
     * These views are appended to the list given to every visibility controller. The show-one
     * methods below hide all of them and then make one or two visible again; listOfNotNull drops
     * any view that is missing from the layout.
     */
    private val controlViews: List<View> by lazy {
        listOfNotNull(
            titleText,
            subtitleText,
            timeInfoText,
            secondaryView,
            replayButton,
            playPauseButton,
            skipButton
        )
    }

    /**
     * Assigned once, at the end of init, after the views and controllers are set up.
     */
    private val subscriptions: CompositeDisposable

    /**
     * Held so that release() can detach the listener if it never reached a report.
     */
    private var adMarkerLayoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null

    /**
     * The three controllers are injected lazily through getKoinInstance and are first resolved
     * when init calls setViews on them.
     */
    private val timeBarVisibility: TimeBarVisibilityController by inject()

    private val visibilityController: ControlsVisibilityController by inject()

    private val adVisibility: BaseCardWidget by inject()

    /**
     * The view type is inferred from the receiving property. The result is null when the container
     * has no view with the given id.
     */
    private fun <T : View> findPlayerView(id: Int): T? {
        return container.findViewById(id)
    }

    init {
        // The coordinator is attached to the container before the spinner view is read from it
        // further down.
        overlayCoordinator.attach(container)

        // This controller receives the widest set: all buttons, the time bar and the root
        // controls, plus the shared control views.
        visibilityController.setViews(
            listOfNotNull(
                secondaryButton,
                playButton,
                pauseButton,
                backButton,
                timeBar,
                rewindButton,
                fastForwardButton,
                rootControls
            ) + controlViews
        )

        // This controller gets only the pause button, back button and time bar plus the shared
        // views, and the spinner is registered separately as its loading view.
        timeBarVisibility.setViews(
            listOfNotNull(
                pauseButton,
                backButton,
                timeBar
            ) + controlViews
        )
        spinnerView?.let { timeBarVisibility.setLoadingView(it) }

        // The ad visibility widget gets the play, pause and back buttons and the time bar, plus
        // the shared views.
        adVisibility.setViews(
            listOfNotNull(
                playButton,
                pauseButton,
                backButton,
                timeBar
            ) + controlViews
        )

        // The same TimeConversion instance later receives totalAdsDuration in setAdMarkers.
        timeBar?.let { adTimeBar ->
            adTimeBar.setAdTimeConversionHandler(timeConversionUtil)

            // Reporting is gated by a boolean resource; when it is false, no listener is installed
            // and adMarkerLayoutListener stays null.
            if (adTimeBar.resources.getBoolean(PlayerFlags.adMarkerPositionReporting)) {
                // Reports the position of the first ad marker once the time bar has been laid out
                adMarkerLayoutListener = object : ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        // Runs on every layout pass until a report is made or the controls are
                        // released. It reports only once
                        // there is an ad time above 0, a known duration and a laid-out width, so
                        // an ad at 0 alone never triggers it. The first() call cannot throw
                        // because any() has checked the same test.
                        if (adGroupTimesMs.any { it > 0 } && durationMs > 0 && adTimeBar.width > 0) {
                            // The ad time, the bar, the duration and a 4 dp value converted to
                            // pixels go to the calculator; the resulting position is sent to the
                            // player as a string.
                            adGroupTimesMs.first { it > 0 }.let { firstTimeMs ->
                                val xPosition = adMarkerCalculator.calculatePosition(
                                    firstTimeMs,
                                    adTimeBar,
                                    durationMs,
                                    ReportingSession.dpToPx(4)
                                )
                                discoveryPlayer.reportAdMarkerPosition(xPosition.toString())
                                // Passing this removes the listener from inside its own callback.
                                adTimeBar.viewTreeObserver.removeOnGlobalLayoutListener(this)
                            }
                        }
                    }
                }.also { adTimeBar.viewTreeObserver.addOnGlobalLayoutListener(it) }
            }
        }

        // Each extension subscribes and returns its Disposable. Several stream and handler names
        // do not match: content reset ends the ad break, buffering start hides the overlay and
        // shows the spinner, buffering end shows the overlay, and title-only shows just the title
        // and subtitle.
        subscriptions = CompositeDisposable(
            discoveryPlayer.observeContentReset().onAdBreakCompleted(),
            discoveryPlayer.observeBufferingStarted().onPlaybackStarted(),
            discoveryPlayer.observeBufferingEnded().onControlsReset(),
            discoveryPlayer.observeTitleOnly().onShowMainControls(),
            discoveryPlayer.observeSeekEnabled().onSeekEnabled(),
            discoveryPlayer.observeSeekDisabled().onSeekDisabled(),
            discoveryPlayer.observeSecondaryViewShown().onShowAdControls(),
            discoveryPlayer.observeReplayShown().onShowReplayControls(),
            discoveryPlayer.observePlayPauseButtonShown().onPausedState(),
            discoveryPlayer.observeSkipButtonShown().onPlayingState(),
            discoveryPlayer.observePauseButtonEnabled().onEnablePauseButton(),
            discoveryPlayer.observePauseButtonDisabled().onDisablePauseButton(),
            discoveryPlayer.observeBackButtonEnabled().onEnableBackButton(),
            discoveryPlayer.observeBackButtonDisabled().onDisableBackButton(),
            discoveryPlayer.observeTitle().setTitleText(),
            discoveryPlayer.observeSubtitle().setSubtitleText(),
            discoveryPlayer.observeTimeInfo().setTimeInfoText(),
            discoveryPlayer.observeAdCount().onAdCountChanged(),
            discoveryPlayer.observeLiveAdCount().onLiveAdCountChanged(),
            discoveryPlayer.observePlay().onAdStarted(),
            discoveryPlayer.observePause().onAdEnded(),
            discoveryPlayer.observePlaybackStateChanged()
                .filter { discoveryPlayer.hasPlaybackState() }
                .subscribe {
                    // This runs only when the player reports a playback state. If playWhenReady is
                    // true, the play button is shown and focused; otherwise the secondary button
                    // is. Both branches are skipped while an ad is playing.
                    if (discoveryPlayer.isPlayWhenReady()) {
                        showAdControls()
                    } else {
                        hideAdControls()
                    }
                },
            discoveryPlayer.observeAdPaused().onAdPaused(),
            discoveryPlayer.observeDuration().onDurationChanged(),
            discoveryPlayer.observeAdPlaying().onAdFlagChanged(),
            discoveryPlayer.observePosition().onPositionChanged(),
            discoveryPlayer.observeBufferedPosition().onBufferedPositionChanged(),
            discoveryPlayer.observeAdPreparing().onAdPreparing(),
            discoveryPlayer.observeAdBreaks().onAdMarkersUpdated(),
            discoveryPlayer.getAdEventObservable().onAdEvent()
        )
    }

    fun release() {
        // Subscriptions are cleared first, so no handler touches views during the rest of the
        // teardown. clear() disposes the current subscriptions but keeps the composite usable.
        subscriptions.clear()
        // This removes the marker listener only if it is still registered; the field is nulled so
        // a second release() does nothing here.
        adMarkerLayoutListener?.let { timeBar?.viewTreeObserver?.removeOnGlobalLayoutListener(it) }
        adMarkerLayoutListener = null
        visibilityController.reset()
        timeBarVisibility.release()
        overlayCoordinator.release()
    }

    fun getOverlayViewCoordinator(): OverlayViewCoordinator = overlayCoordinator

    /**
     * Brings the controls back to their state at the start of an item, as for the next item of a
     * playlist; the spinner shows until buffering ends.
     */
    fun restart() {
        // The controllers are reset before visibility is updated, so the hide state applied next
        // is not overwritten by their old state.
        resetControllers()
        updateControlsVisibility(hide = true)
    }

    private fun Observable<List<Ad>>.onAdMarkersUpdated() = subscribe {
        setAdMarkers(it)
    }

    private fun Observable<Signal>.onAdBreakCompleted() = subscribe {
        onAdBreakEnded()
    }

    private fun Observable<Signal>.onPlaybackStarted() = subscribe {
        showPlaybackControls()
    }

    private fun Observable<Signal>.onControlsReset() = subscribe {
        hideAndResetControls()
    }

    /**
     * Despite its name, this hides all shared control views and then re-shows only the title and
     * the subtitle.
     */
    private fun Observable<Signal>.onShowMainControls() = subscribe {
        showOnlyTitle()
    }

    /**
     * Paired with onSeekDisabled: this restores the default time bar colors, while the other locks
     * the bar and applies the locked colors.
     */
    private fun Observable<Signal>.onSeekEnabled() = subscribe {
        applyDefaultTimeBarColors()
    }

    private fun Observable<Signal>.onSeekDisabled() = subscribe {
        lockSeekControls()
    }

    private fun Observable<Signal>.onShowAdControls() = subscribe {
        showSecondaryOnly()
    }

    private fun Observable<Signal>.onShowReplayControls() = subscribe {
        showReplayOnly()
    }

    /**
     * Fed by the skip-button stream. It shows the time info, and shows the skip button when the
     * optional-view rule allows.
     */
    private fun Observable<Signal>.onPlayingState() = subscribe {
        showPlayingState()
    }

    /**
     * Fed by the play/pause-button stream. It shows the time info, and shows the play/pause button
     * when the optional-view rule allows.
     */
    private fun Observable<Signal>.onPausedState() = subscribe {
        showPausedAdOnly()
    }

    private fun Observable<Signal>.onEnablePauseButton() = subscribe {
        pauseButton?.enableView()
    }

    private fun Observable<Signal>.onDisablePauseButton() = subscribe {
        pauseButton?.disableView()
    }

    private fun Observable<Signal>.onEnableBackButton() = subscribe {
        backButton?.enableView()
    }

    private fun Observable<Signal>.onDisableBackButton() = subscribe {
        backButton?.disableView()
    }

    private fun Observable<String>.setTitleText() = subscribe {
        titleText?.text = it
    }

    private fun Observable<String>.setSubtitleText() = subscribe {
        subtitleText?.text = it
    }

    private fun Observable<String>.setTimeInfoText() = subscribe {
        timeInfoText?.text = it
    }

    private fun Observable<Int>.onAdCountChanged() = subscribe {
        updateAdCountText(it)
    }

    private fun Observable<Int>.onLiveAdCountChanged() = subscribe {
        updateLiveAdCountText(it)
    }

    /**
     * A play event shows the play button, and a pause event (below) shows the secondary button.
     * Ad-paused also shows the play button. All three do nothing while an ad is playing.
     */
    private fun Observable<Signal>.onAdStarted() = subscribe {
        showAdControls()
    }

    private fun Observable<Signal>.onAdEnded() = subscribe {
        hideAdControls()
    }

    private fun Observable<Signal>.onAdPaused() = subscribe {
        showAdControls()
    }

    private fun Observable<Boolean>.onAdFlagChanged() = subscribe {
        isAdPlaying = it
    }

    /**
     * The duration is stored for the ad marker listener, in addition to being passed to the time
     * bar.
     */
    private fun Observable<Long>.onDurationChanged() = subscribe {
        durationMs = it
        timeBar?.setDuration(it)
    }

    private fun Observable<Long>.onPositionChanged() = subscribe {
        timeBar?.setPosition(it)
    }

    private fun Observable<Long>.onBufferedPositionChanged() = subscribe {
        timeBar?.setBufferedPosition(it)
    }

    private fun Observable<Signal>.onAdPreparing() = subscribe {
        // The flag is raised as soon as an ad is being prepared, ahead of the ad-playing stream.
        // This blocks the play-state handlers, and the play buttons are hidden right away.
        isAdPlaying = true
        hidePlayPauseButtons()
    }

    private fun Observable<AdEvent>.onAdEvent() = subscribe {
        // Only the two buffering events change the controls. Buffering start shows the spinner and
        // hides the overlay, and buffering end reverses that; any other ad event is ignored.
        when (it) {
            AdEvent.BufferingStarted -> hideMainControls()
            AdEvent.BufferingEnded -> showMainControlsOnly()
            else -> {}
        }
    }

    override fun getKoinInstance(): Koin = koinInstance

    /**
     * The pause and back buttons are removed from the layout. The time bar stays visible but is
     * disabled and cannot take focus.
     */
    private fun hideOverlayControls() {
        pauseButton?.visibility = View.GONE
        backButton?.visibility = View.GONE
        timeBar?.isEnabled = false
        timeBar?.isFocusable = false
    }

    /**
     * The steps run in order: show the overlay and pick the play or secondary button, hide the
     * pause and back buttons if seeking was locked, then hide the play buttons if an ad is
     * playing. Each later step overrides the earlier one.
     */
    private fun hideAndResetControls() {
        updateControlsVisibility(hide = false)
        hideControlsIfInitialized()
        hidePlayPauseIfAdPlaying()
    }

    private fun hideMainControls() {
        updateControlsVisibility(hide = true)
    }

    private fun hidePlayPauseIfAdPlaying() {
        if (isAdPlaying) {
            hidePlayPauseButtons()
        }
    }

    private fun showMainControlsOnly() {
        updateControlsVisibility(hide = false)
    }

    /**
     * The spinner state always follows the hide flag. With hide set to true, the spinner shows and
     * the overlay and both play buttons are gone. With hide set to false, the spinner is gone and
     * the overlay shows; then, for example, while the player is playing, playButton is visible and
     * secondaryButton is gone, and while paused it is the opposite.
     */
    private fun updateControlsVisibility(hide: Boolean) {
        updateSpinner(hide)
        if (hide) {
            hidePlayPauseButtons()
            overlayView?.visibility = View.GONE
        } else {
            overlayView?.visibility = View.VISIBLE
            playButton?.visibility = if (discoveryPlayer.isPlaying()) View.VISIBLE else View.GONE
            secondaryButton?.visibility = if (discoveryPlayer.isPlaying()) View.GONE else View.VISIBLE
        }
    }

    private fun hideControlsIfInitialized() {
        if (isInitialized) {
            hideOverlayControls()
        }
    }

    private fun showPlaybackControls() {
        updateControlsVisibility(hide = true)
    }

    private fun showPausedAdOnly() {
        // Every shared view except the play/pause button is hidden. The time info is then
        // re-shown, and the play/pause button follows the optional-view rule.
        val viewsToHide = controlViews.filter { view -> view != playPauseButton }
        viewsToHide.forEach { view ->
            view.visibility = View.GONE
        }
        timeInfoText?.visibility = View.VISIBLE
        updateOptionalViewVisibility(playPauseButton)
    }

    private fun hidePlayPauseButtons() {
        secondaryButton?.visibility = View.GONE
        playButton?.visibility = View.GONE
    }

    private fun updateSpinner(show: Boolean) {
        spinnerView?.apply {
            visibility = if (show) View.VISIBLE else View.GONE
        }
        ((spinnerView as? ImageView)?.drawable as? Animatable)?.apply {
            if (show) {
                start()
            } else {
                stop()
            }
        }
    }

    private fun updateOptionalViewVisibility(view: View?) {
        view?.let {
            // The view is visible if ad breaks are enabled or the alwaysShowOptionalControls
            // resource is true, and gone otherwise. A null view is left alone.
            it.visibility = if (isAdBreakEnabled() || it.resources.getBoolean(PlayerFlags.alwaysShowOptionalControls)) {
                View.VISIBLE
            } else {
                View.GONE
            }
        }
    }

    private fun showPlayingState() {
        // This follows the same pattern as showPausedAdOnly, but the skip button is the view that
        // is spared and then governed by the optional-view rule.
        controlViews
            .filter { it != skipButton }
            .forEach { it.visibility = View.GONE }
        timeInfoText?.visibility = View.VISIBLE
        updateOptionalViewVisibility(skipButton)
    }

    private fun showOnlyTitle() {
        controlViews.forEach { it.visibility = View.GONE }
        titleText?.visibility = View.VISIBLE
        subtitleText?.visibility = View.VISIBLE
    }

    private fun showAdControls() {
        if (isAdPlaying) {
            return
        }
        // showOnly makes its first argument visible and focused and hides the rest. Here the play
        // button is shown, and the secondary button and spinner are hidden.
        showOnly(playButton, secondaryButton, spinnerView)
    }

    private fun hideAdControls() {
        if (isAdPlaying) {
            return
        }
        // This reverses showAdControls: the secondary button is shown and focused, and the play
        // button and spinner are hidden.
        showOnly(secondaryButton, playButton, spinnerView)
    }

    private fun showSecondaryOnly() {
        controlViews.forEach { it.visibility = View.GONE }
        secondaryView?.visibility = View.VISIBLE
    }

    private fun showReplayOnly() {
        controlViews.forEach { it.visibility = View.GONE }
        replayButton?.visibility = View.VISIBLE
    }

    private fun lockSeekControls() {
        // This flag is raised before the controls are hidden, so later buffering-end resets keep
        // the pause and back buttons hidden.
        isInitialized = true
        hideOverlayControls()
        applyLockedTimeBarColors()
    }

    private fun applyLockedTimeBarColors() {
        timeBar?.apply {
            // A color is applied only if its theme attribute resolves, after conversion with
            // toInt(); an attribute that yields null leaves that color unchanged. The
            // default-color method below uses the same pattern.
            context.resolveColorAttribute(ErrorColors.lockedPlayedColor)?.let { setPlayedColor(it.toInt()) }
            context.resolveColorAttribute(ErrorColors.lockedBufferedColor)?.let { setBufferedColor(it.toInt()) }
            context.resolveColorAttribute(ErrorColors.lockedUnplayedColor)?.let { setUnplayedColor(it.toInt()) }
            context.resolveColorAttribute(ErrorColors.lockedScrubberColor)?.let { setScrubberColor(it.toInt()) }
        }
    }

    private fun applyDefaultTimeBarColors() {
        timeBar?.apply {
            context.resolveColorAttribute(ErrorColors.playedColor)?.let { setPlayedColor(it.toInt()) }
            context.resolveColorAttribute(ErrorColors.bufferedColor)?.let { setBufferedColor(it.toInt()) }
            context.resolveColorAttribute(ErrorColors.unplayedColor)?.let { setUnplayedColor(it.toInt()) }
            context.resolveColorAttribute(ErrorColors.scrubberColor)?.let { setScrubberColor(it.toInt()) }
        }
    }

    /**
     * Public, and also read by updateOptionalViewVisibility to decide whether optional buttons
     * show.
     */
    fun isAdBreakEnabled(): Boolean = discoveryPlayer.adBreakConfig().isEnabled()

    private fun updateAdCountText(adCount: Int) {
        // Counts below the resource threshold hide the text. Otherwise the text is shown and
        // filled from the shared format string with the count; the live variant below uses the
        // same format.
        if (adCount < minAdCount) {
            adCountText?.visibility = View.GONE
            return
        }
        adCountText?.visibility = View.VISIBLE
        val context = adCountText?.context ?: return
        adCountText?.text = context.getString(ErrorStrings.adCountFormat, adCount)
    }

    private fun updateLiveAdCountText(adCount: Int) {
        if (adCount < minAdCount) {
            liveAdCountText?.visibility = View.GONE
            return
        }
        liveAdCountText?.visibility = View.VISIBLE
        val context = liveAdCountText?.context ?: return
        liveAdCountText?.text = context.getString(ErrorStrings.adCountFormat, adCount)
    }

    private fun resetControllers() {
        // The two visibility controllers and the overlay coordinator return to their start state.
        // restart() and onAdBreakEnded both begin with this call.
        visibilityController.reset()
        timeBarVisibility.reset()
        overlayCoordinator.reset()
    }

    private fun onAdBreakEnded() {
        resetControllers()
        // Null arrays with a count of 0 remove every marker from the bar. The adGroupTimesMs field
        // is not cleared here.
        timeBar?.setAdGroupTimesMs(null, null, 0)
        updateControlsVisibility(hide = true)
    }

    private fun setAdMarkers(adBreakList: List<Ad>) {
        // The summed duration of all ads is stored on the shared TimeConversion, which the time
        // bar also uses.
        timeConversionUtil.totalAdsDuration = adBreakList.map { it.duration }.sum()
        Logger.d("totalAdsDuration: ${timeConversionUtil.totalAdsDuration}")
        timeBar?.apply {
            val color = context.resolveColorAttribute(ErrorColors.adMarkerColor)?.toInt()
            color?.let { setAdMarkerColor(it) }
        }
        adGroupTimesMs = AdGroupTimes.fromAds(adBreakList)
        // Every ad group is marked as not yet played, since a new BooleanArray is all false. For
        // example, two group times give [false, false] and a count of 2.
        timeBar?.setAdGroupTimesMs(adGroupTimesMs, BooleanArray(adGroupTimesMs.size), adGroupTimesMs.size)
    }

    private fun View.disableView() {
        // The view is dimmed to 30% opacity and stops accepting clicks; enableView restores full
        // opacity and clickability.
        alpha = 0.3f
        isClickable = false
    }

    private fun View.enableView() {
        alpha = 1f
        isClickable = true
    }

    /**
     * All non-null views in the vararg list are hidden first; then the first argument, if present,
     * is made visible and given focus.
     */
    private fun showOnly(view: View?, vararg views: View?) {
        views.filterNotNull().forEach {
            it.visibility = View.GONE
        }
        view?.apply {
            visibility = View.VISIBLE
            requestFocus()
        }
    }
}
