/*
 * Hosts a video player inside an ExoPlayer PlayerView and wires it to the app's injected player
 * services. The player, lifecycle provider, controls and optional debug-overlay helpers all come
 * from one Koin scope, and the player receives this view and its resolved XML attributes during
 * construction. Playback is not wired up until attachLifecycle runs: it initializes the player,
 * subscribes to its event streams and applies a PlayerConfig. The subscriptions drive the
 * keep-screen-on flag, the subtitle padding, play-next layout and the fullscreen hand-off.
 * releasePlayer tears this down and sets isReleased, which blocks control recreation until
 * playback or play-next starts again.
 */
package com.veltavo.playerview

import android.content.Context
import android.content.res.Configuration
import android.os.Parcelable
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.veltavo.ads.ssai.AdTechDelegate
import com.veltavo.common.findActivity
import com.veltavo.common.getActivity
import com.veltavo.debugoverlay.DebugOverlayConfirmationDialog
import com.veltavo.debugoverlay.DebugOverlayManager
import com.veltavo.debugoverlay.DebugOverlayTouchHandler
import com.veltavo.di.AdTechPluginBootstrap
import com.veltavo.di.EventsModule
import com.veltavo.overlay.OverlayViewCoordinator
import com.veltavo.playerview.controls.PlayerControls
import com.veltavo.playnext.PlayNextState
import com.veltavo.tracks.text.textTrackForLanguage
import com.veltavo.utils.lifecycle.LifecycleProvider
import com.veltavo.utils.log.Logger
import com.veltavo.videoplayer.R
import com.veltavo.videoplayer.VideoPlayer
import com.veltavo.videoplayer.common.core.VideoSize
import com.google.android.exoplayer2.ui.PlayerView
import org.koin.core.Koin
import org.koin.core.parameter.parametersOf
import org.koin.core.scope.Scope
import io.reactivex.disposables.CompositeDisposable

class DiscoveryMediaPlayerView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0,
    resolvedAttrs: ResolvedAttributes = AttributeResolver.resolve(context, attributeSet),
    koinInstance: Koin = AdTechPluginBootstrap.getOrCreateScope(context)
) : PlayerView(context, attributeSet, defStyleAttr), LifecycleObserver {

    /**
     * Every dependency below resolves from this scope. getOrCreateScope returns an existing scope
     * already registered under this id instead of building a new one.
     */
    private val koinScope: Scope =
        koinInstance.getOrCreateScope("playerSession", EventsModule.playbackEventsModule)
    /**
     * The first access happens in init, so this lazy only defers resolution until that point.
     */
    private val lifecycleProvider: LifecycleProvider by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        koinScope.get<LifecycleProvider>(LifecycleProvider::class, null, null)
    }
    /**
     * getOrNull yields null when no definition exists, and every debug-overlay call below is
     * skipped in that case.
     */
    private val debugOverlayManager: DebugOverlayManager? =
        koinScope.getOrNull<DebugOverlayManager>(DebugOverlayManager::class, null, null)
    private val touchDebugOverlay: DebugOverlayTouchHandler? =
        koinScope.getOrNull<DebugOverlayTouchHandler>(DebugOverlayTouchHandler::class, null, null)
    /**
     * Resolved during init by setResolvedAttributes, before the controls are created.
     */
    internal val discoveryPlayer: VideoPlayer by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        koinScope.get<VideoPlayer>(VideoPlayer::class, null, null)
    }
    internal val adTechDelegate: AdTechDelegate by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        koinScope.get<AdTechDelegate>(AdTechDelegate::class, null, null)
    }
    private val disposables = CompositeDisposable()
    private val sizeChangedHandler: ViewMeasurer = ViewMeasurer(this)
    /**
     * Holds the subtitle view's bottom padding captured in attachLifecycle, and it stays 0 until
     * then. The Dismissed and Hidden play-next states and non-custom padding restore it.
     */
    private var savedBottomPadding: Int = 0
    /**
     * Replaced by recreateControls. Readers such as overlayViewCoordinator always see the current
     * instance.
     */
    private var controls: PlayerControls

    /**
     * Set by releasePlayer and cleared by playback-start and play-next events. While it is true,
     * portrait rotation does not rebuild the controls.
     */
    private var isReleased = false // Flag to track if the player has been released

    init {
        Logger.d("Creating DiscoveryMediaPlayerView - $this")
        discoveryPlayer.setResolvedAttributes(resolvedAttrs)
        discoveryPlayer.setPlayerView(this)
        isFocusable = true
        isFocusableInTouchMode = true
        lifecycleProvider.addObserver(this)

        // The controls receive this view as a Koin parameter, and recreateControls repeats the
        // same call.
        controls = koinScope.get<PlayerControls>(PlayerControls::class, null) { parametersOf(this@DiscoveryMediaPlayerView) }
    }

    /**
     * Updates the bottom padding of the subtitle view.
     *
     * @param paddingBottomDp The bottom padding in pixels.
     */
    private fun setBottomPaddingOfSubtitleView(paddingBottomDp: Int = savedBottomPadding) {
        // Nothing happens when there is no subtitle view. Only the bottom edge changes, and
        // setPadding treats the value as pixels.
        subtitleView?.let {
            it.setPadding(
                it.paddingLeft,
                it.paddingTop,
                it.paddingRight,
                paddingBottomDp
            )
        }
    }

    /**
     * Hands the hosting activity to the player when the fullscreen mode changes.
     */
    private fun attachPlayerToActivity() =
        (context.getActivity() as? FragmentActivity)?.let {
            // When the context does not resolve to a FragmentActivity, the safe cast yields null
            // and the player is not attached.
            discoveryPlayer.attachToActivity(it)
        }

    private fun onPlayNextStateChanged(playNextState: PlayNextState) {
        // Dismissed and Hidden both restore the captured padding. Showing raises the subtitles by
        // the play_next_subtitle_bottom_padding dimension, and any other state leaves the padding
        // as it is.
        when (playNextState) {
            is PlayNextState.Dismissed -> {
                setBottomPaddingOfSubtitleView()
            }
            is PlayNextState.Hidden -> {
                setBottomPaddingOfSubtitleView()
            }
            PlayNextState.Showing -> {
                setBottomPaddingOfSubtitleView(
                    context.resources.getDimensionPixelSize(R.dimen.play_next_subtitle_bottom_padding)
                )
            }

            else -> Unit
        }
    }

    // Clears the released flag
    fun clearReleasedFlag() {
        // Runs on every playback-started event, so a released view can recreate its controls
        // again.
        isReleased = false
    }

    // Clears the released flag and restarts the controls
    private fun resetAndRestart() {
        // Runs when play-next starts. Unlike clearReleasedFlag, it also restarts the existing
        // controls.
        isReleased = false
        controls.restart()
    }

    /**
     * Recreates the player controls, e.g. when the view returns to portrait orientation.
     */
    private fun recreateControls() {
        // Do not recreate controls if they have been released
        if (isReleased) return

        // The old controls are released before the replacement is resolved.
        controls.release()
        controls = koinScope.get<PlayerControls>(PlayerControls::class, null) { parametersOf(this@DiscoveryMediaPlayerView) }
        if (parent is PlayerContainerView) {
            // The refresh is posted to run later on the UI thread, and the parent is cast again
            // because it may have changed before the task runs.
            post {
                (parent as? PlayerContainerView)?.refreshControls()
            }
        }
    }

    /**
     * Does nothing when no activity or window is found. It is called on not-playing and
     * content-completed events.
     */
    private fun removeFlagKeepScreenOn() =
        findActivity()?.window?.clearFlags(
            WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
        )

    /**
     * Called on each playing emission, so the screen stays awake while video plays.
     */
    private fun addFlagKeepScreenOn() =
        findActivity()?.window?.addFlags(
            WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
        )

    private fun showDebugOverlayDialog(showDialog: Boolean) {
        // The confirmation dialog opens only when the emitted value is false; a true emission does
        // nothing.
        if (showDialog.not()) {
            (findActivity() as? AppCompatActivity)
                ?.supportFragmentManager
                ?.let { fragmentManager ->
                    DebugOverlayConfirmationDialog(
                        context
                    ).show(fragmentManager, null)
                }
        }
    }

    /**
     * The getter reads through to the current controls on every call rather than caching.
     */
    internal val overlayViewCoordinator: OverlayViewCoordinator
        get() = controls.getOverlayViewCoordinator()

    /**
     * autoPlay, muted and uiOptions are always applied. The caption flag is applied only when
     * non-null, and the language only when it is non-null and textTrackForLanguage finds a track
     * for it.
     */
    private fun applyPlayerConfig(player: VideoPlayer, playerConfig: PlayerConfig) {
        Logger.d("Player config: $playerConfig")
        player.setAutoPlay(playerConfig.autoPlay)
        player.setMuted(playerConfig.muted)
        playerConfig.captionsEnabled?.let(player::setCaptionsEnabled)
        playerConfig.captionsLanguage?.let { lang ->
            textTrackForLanguage(lang)?.let(player::setPreferredTextTrack)
        }
        player.setUiOptions(playerConfig.uiOptions)
    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        // Only a switch to portrait rebuilds the controls. Landscape or a null configuration
        // leaves them alone.
        if (newConfig?.orientation == Configuration.ORIENTATION_PORTRAIT) {
            recreateControls()
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // ViewMeasurer may replace both specs before the standard measurement runs.
        val measureSpecs = sizeChangedHandler.measure(widthMeasureSpec, heightMeasureSpec)
        super.onMeasure(measureSpecs.widthMeasureSpec, measureSpecs.heightMeasureSpec)
    }

    override fun onRestoreInstanceState(state: Parcelable?) {
        // The player unwraps its own state from the parcel it produced in onSaveInstanceState and
        // passes the rest to super, mirroring how the saved state was wrapped.
        super.onRestoreInstanceState(discoveryPlayer.restoreInstanceState(state))
    }

    override fun onSaveInstanceState(): Parcelable? {
        val superState = super.onSaveInstanceState()
        return discoveryPlayer.saveInstanceState(superState)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // The base result is returned unchanged; the debug handler only observes the event.
        val superResult = super.onTouchEvent(event)
        touchDebugOverlay?.onTouchEvent(event)
        return superResult
    }

    /**
     * Must be called after construction for playback to work. Lifecycle attachment, padding
     * capture and player initialization come before the subscriptions.
     */
    fun attachLifecycle(lifecycleOwner: LifecycleOwner, config: PlayerConfig) {
        lifecycleProvider.attach(lifecycleOwner)
        subtitleView?.let {
            // The padding is captured before any subscription can change it, so it records the
            // layout's original value.
            savedBottomPadding = it.paddingBottom
        }
        val player = discoveryPlayer
        player.initialize()
        disposables.addAll(
            player.contentCompletedEvents().observe().subscribe { _ ->
                removeFlagKeepScreenOn()
            },
            player.playbackStartedEvents().observe().subscribe { clearReleasedFlag() },
            player.playNextStartedEvents().observe().subscribe { resetAndRestart() },
            player.playbackFinishedEvents().observe().subscribe { releasePlayer() },
            player.videoSizeChanges().subscribe { _ ->
                player.viewSizeObserver().onViewSizeChanged(VideoSize(measuredWidth, measuredHeight))
            },
            player.playingObservable().subscribe {
                addFlagKeepScreenOn()
            },
            player.notPlayingObservable().subscribe {
                removeFlagKeepScreenOn()
            },
            player.getFullscreenModeObservable().subscribe {
                attachPlayerToActivity()
            },
            discoveryPlayer.customSubtitlePaddingObservable().subscribe(::updateSubtitlePadding),
            discoveryPlayer.playNextStateEvents().observe().subscribe(::onPlayNextStateChanged)
        )
        // This subscription exists only when a debug manager is present, but it is still cleared
        // together with the others.
        debugOverlayManager?.debugOverlayStateObservable()?.subscribe(::showDebugOverlayDialog)?.let(disposables::add)

        player.setSubtitleStyle(player.viewConfig().subtitleStyle())
        player.bindLifecycle(lifecycleOwner.lifecycle)

        applyPlayerConfig(player, config)

        // The content config is set last, once the subscriptions, subtitle style, lifecycle
        // binding and options are in place.
        player.setContentConfig(config.contentConfig)

        debugOverlayManager?.start()
    }

    /**
     * Updates the bottom padding of the subtitle view.  The padding is updated with a custom value
     * if requested, otherwise the padding value defaults to the original padding value captured
     * when the lifecycle was attached.
     */
    private fun updateSubtitlePadding(useCustomPadding: Boolean) {
        // For example, with true the viewConfig value replaces the padding, and a later false
        // restores the value captured in attachLifecycle.
        val padding = when (useCustomPadding) {
            false -> savedBottomPadding
            true -> discoveryPlayer.viewConfig().subtitleBottomPadding()
        }
        setBottomPaddingOfSubtitleView(padding)
    }

    /**
     * Also runs on playback-finished events from inside its own subscription. clear, unlike
     * dispose, leaves the CompositeDisposable usable, so a later attachLifecycle can add
     * subscriptions again.
     */
    fun releasePlayer() {
        isReleased = true // Mark player as released
        lifecycleProvider.release()
        disposables.clear()
        controls.release()
        discoveryPlayer.release()
        AttributeResolver.clear()
    }
}
