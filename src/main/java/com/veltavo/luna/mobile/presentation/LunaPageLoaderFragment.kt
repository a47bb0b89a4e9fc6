/*
 * Hosts a rendered page with pull-to-refresh, a progress spinner, an error overlay and an optional
 * video container, and links device orientation to video fullscreen. onCreateView inflates the
 * layout and records whether the device is a tablet. onViewCreated then schedules a layout-time
 * search for a visible VideoContainerView and binds the page view model's LiveData to view
 * visibility. Sensor orientation events go either to the video container or to the page view
 * model, and the view model's requested orientation is applied to the activity. The fields
 * videoContainer, isFullScreen, refreshTimer and disposables carry per-view state, which
 * onDestroyView and onPause reset.
 */
package com.veltavo.luna.mobile.presentation

import android.content.pm.ActivityInfo
import android.os.Bundle
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.lifecycle.lifecycleScope
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.veltavo.common.isTablet
import com.veltavo.luna.features.ContentFeature
import com.veltavo.luna.mobile.MobileColorResourceId
import com.veltavo.luna.mobile.MobileStringResourceIds
import com.veltavo.luna.mobile.R
import com.veltavo.luna.mobile.presentation.viewmodel.KeyEventViewModel
import com.veltavo.luna.mobile.presentation.viewmodel.KeyPressEvent
import com.veltavo.luna.presentation.VideoContainerView
import com.veltavo.luna.presentation.interfaces.OrientationConfig
import com.veltavo.luna.presentation.models.ErrorState
import com.veltavo.luna.presentation.pagerenderer.LunaPageLoaderBaseFragment
import com.veltavo.luna.templateengine.PageLoadingState
import com.veltavo.luna.utils.LunaOrientationListener
import com.veltavo.luna.utils.ViewUtils
import com.veltavo.utils.DisposableUtils
import com.veltavo.videoplayer.common.core.FullscreenMode
import com.veltavo.videoplayer.common.core.PlayerState
import io.reactivex.disposables.CompositeDisposable
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.FlowCollector
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.core.parameter.parametersOf

class LunaPageLoaderFragment : LunaPageLoaderBaseFragment() {
    private var isTablet = false
    private var videoContainer: VideoContainerView? = null
    /**
     * Written only by onFullScreenModeChanged; read by applyOrientation to withhold orientation
     * handling from the video while in fullscreen.
     */
    private var isFullScreen = false
    /**
     * Pending delayed refresh indicator; it is cancelled on every loading-state change and in
     * onPause, so an old timer cannot switch the indicator on later.
     */
    private var refreshTimer: CountDownTimer? = null

    private val featureService: ContentFeature by inject()
    /**
     * Resolved lazily on first use, so the context is read at that moment rather than at
     * construction.
     */
    private val orientationEventListener: LunaOrientationListener by inject {
        parametersOf(lifecycle, context?.applicationContext)
    }
    private val pageContract: OrientationConfig by inject()

    private val viewModel by sharedViewModel<KeyEventViewModel>()
    /**
     * Holds the fullscreen-mode subscriptions; cleared in both onDestroyView and onDestroy.
     */
    private val disposables = CompositeDisposable()

    /**
     * False both for a null container and for one that does not report handling orientation.
     */
    private fun isPlayerReady(container: VideoContainerView?) = container?.isOrientationHandled() == true

    private fun applyOrientation(orientation: LunaOrientationListener.Orientation) {
        // For example, while isFullScreen is true, videoEnabled is false whatever the page
        // contract says.
        val videoEnabled = !isFullScreen && pageContract.isEnabled
        videoContainer?.notifyOrientation(orientation, videoEnabled)
    }

    private fun applyFullScreenMode(mode: FullscreenMode) {
        // Only Fullscreen locks sensor landscape; every other mode locks sensor portrait.
        activity?.requestedOrientation = if (mode == FullscreenMode.Fullscreen) {
            ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
        } else {
            ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
        }
    }

    /**
     * The normal variants map to sensor constants, which allow flipping within that axis; the
     * reverse variants pin the reversed direction.
     */
    private fun LunaOrientationListener.Orientation.toActivityOrientation() = when (this) {
        is LunaOrientationListener.Orientation.Portrait.Normal -> ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
        is LunaOrientationListener.Orientation.Portrait.Reverse -> ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT
        is LunaOrientationListener.Orientation.Landscape.Normal -> ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
        is LunaOrientationListener.Orientation.Landscape.Reverse -> ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
    }

    /**
     * Looked up through requireView on each access, so it is only valid while the view exists.
     */
    override val swipeRefreshLayout: ViewGroup
        get() = requireView().findViewById<ViewGroup>(R.id.swipeRefresh)

    private fun isVideoFullScreen(): Boolean {
        return isPlayerReady(videoContainer)
    }

    private fun setupSwipeRefresh() {
        val swipeContainer = requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefresh)
        swipeContainer.setColorSchemeResources(MobileColorResourceId.resourceId)
        swipeContainer.setOnRefreshListener {
            // A pull does a full reload, while the error overlay's retry passes skipEngineRefresh
            // = true.
            getPageViewModel().reloadPage()
        }
    }

    private fun observeViewModel() {
        observeViewModelState()
        observeOrientation()
    }

    private fun observeViewModelState() {
        val pageViewModel = getPageViewModel()

        // loadingState has two observers: this one drives whether swipe is enabled, and the next
        // one drives the spinner and refresh indicator.
        pageViewModel.loadingState().observe(this.viewLifecycleOwner) {
            onRefreshStateChanged(it)
        }

        pageViewModel.loadingState().observe(this.viewLifecycleOwner) {
            onProgressStateChanged(it)
        }
        pageViewModel.showPageContent().observe(this.viewLifecycleOwner) {
            onPageContentVisibilityChanged(it)
        }

        pageViewModel.errorState().observe(this.viewLifecycleOwner) {
            onErrorState(it)
        }
    }

    private fun onErrorState(errorState: ErrorState) {
        if (errorState is ErrorState.None) {
            requireView().findViewById<View>(R.id.errorOverlayContainer).visibility = View.GONE
        } else {
            // Any error other than None halts the video presenter before the overlay is shown; a
            // later None only hides the overlay and does not restart the presenter.
            videoContainer?.stopPresenter()
            showErrorOverlay(errorState)
        }
    }

    private fun onRefreshStateChanged(state: PageLoadingState) {
        val pageView = getPageView()
        // Disabled during the initial load; in any other state it is enabled only if the page view
        // allows pull-to-refresh, and a null page view counts as not allowed.
        val enabled = state != PageLoadingState.Loading.Initial && pageView?.isPullToRefreshEnabled() == true
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).isEnabled = enabled
    }

    private fun onProgressStateChanged(state: PageLoadingState) {
        updateProgressSpinner(state)
    }

    private fun onPageContentVisibilityChanged(enabled: Boolean) {
        requireView().findViewById<View>(R.id.pageContent)
            .visibility = if (enabled) View.VISIBLE else View.GONE
    }

    private fun observeOrientation() {
        val pageViewModel = getPageViewModel()

        pageViewModel.requestedOrientation().observe(this.viewLifecycleOwner) {
            onOrientationChanged(it)
        }

        // Each Unit emission resets playback on the current container, if there is one.
        pageViewModel.resetPlaybackEvent().observe(this.viewLifecycleOwner) {
            onPlayerReadyChanged(it)
        }

        orientationEventListener.liveData.observe(this.viewLifecycleOwner) {
            onOrientationEvent(it)
        }
    }

    private fun onOrientationChanged(orientation: LunaOrientationListener.Orientation) {
        activity?.requestedOrientation = orientation.toActivityOrientation()
    }

    private fun onPlayerReadyChanged(isReady: Unit) {
        videoContainer?.resetPlayback()
    }

    private fun onOrientationEvent(orientation: LunaOrientationListener.Orientation) {
        // If the container handles orientation, it receives the sensor value. Otherwise the page
        // view model decides, and any requestedOrientation it emits reaches the activity through
        // onOrientationChanged.
        when (isVideoFullScreen()) {
            true -> applyOrientation(orientation)
            else -> getPageViewModel().handleOrientation(orientation)
        }
    }

    private fun setVideoContainer(container: VideoContainerView?) {
        videoContainer = container
        // The sensor listener is only turned on for tablets.
        if (isTablet) {
            orientationEventListener.enable(requireContext())
        }
        // Also called when the container is null, in which case no subscription is made.
        subscribeFullScreenMode()
        if (container != null) {
            // Swipe is turned off while a video is present, but a later loading-state change can
            // turn it back on through onRefreshStateChanged.
            requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).isEnabled = false
            launchPlayerStateCollector(container)
        }
    }

    private fun subscribeFullScreenMode() {
        // Nothing is added to disposables when the container or its event stream is null.
        videoContainer?.getVideoEvents()?.subscribe { mode ->
            onFullScreenModeChanged(mode)
        }?.let {
            DisposableUtils.addTo(it, disposables)
        }
    }

    private fun onFullScreenModeChanged(mode: FullscreenMode) {
        isFullScreen = mode == FullscreenMode.Fullscreen
        when (isVideoFullScreen()) {
            // If the container handles orientation, the last sensor value is reapplied with the
            // updated isFullScreen; otherwise the activity orientation is locked from the mode.
            true -> applyOrientation(orientationEventListener.liveData.value!!)
            else -> applyFullScreenMode(mode)
        }
    }

    private fun updateProgressSpinner(state: PageLoadingState) {
        val progressBar = requireView().findViewById<View>(R.id.progressSpinner)
        // The centre spinner appears only for the initial load; a refresh uses the swipe indicator
        // instead.
        progressBar.visibility = if (state is PageLoadingState.Loading.Initial) {
            View.VISIBLE
        } else {
            View.GONE
        }

        // Cancelling first means a quick Refresh followed by Loaded never shows the indicator.
        refreshTimer?.cancel()
        if (state is PageLoadingState.Loading.Refresh) {
            // Shows the refresh indicator only once the refresh has lasted 160 ms
            refreshTimer = object : CountDownTimer(160L, 160L) {
                override fun onTick(millisUntilFinished: Long) {}

                override fun onFinish() {
                    view?.findViewById<SwipeRefreshLayout>(R.id.swipeRefresh)?.isRefreshing = true
                }
            }.also { it.start() }
        } else {
            // Any state other than Refresh clears the indicator at once.
            view?.findViewById<SwipeRefreshLayout>(R.id.swipeRefresh)?.isRefreshing = false
        }
    }

    private fun showErrorOverlay(errorState: ErrorState) {
        // The view is built against the overlay container; its retry callback reloads while
        // skipping the engine refresh.
        val newErrorView = featureService.content.createView(
            requireView().findViewById<ViewGroup>(R.id.errorOverlayContainer),
            errorState,
        ) {
            getPageViewModel().reloadPage(skipEngineRefresh = true)
        }

        requireView().findViewById<FrameLayout>(R.id.errorOverlayContainer).apply {
            // The previous error view is replaced, so the overlay holds at most one.
            this.removeAllViews()
            this.addView(newErrorView)
            this.visibility = View.VISIBLE
        }
    }

    /**
     * Runs in the view lifecycle scope, so it is cancelled with the view. A new collector starts
     * each time setVideoContainer receives a non-null container.
     */
    private fun launchPlayerStateCollector(container: VideoContainerView): Job = viewLifecycleOwner.lifecycleScope.launchWhenCreated {
        viewModel.keyEvents()
            .collect(object : FlowCollector<Pair<KeyPressEvent, *>> {
                override suspend fun emit(value: Pair<KeyPressEvent, *>) {
                    val systemEvent = value.first
                    // Key code 62 toggles playback
                    when (systemEvent.keyCode) {
                        62 -> handlePlayerState(container)
                    }
                }
            })
    }

    private fun handlePlayerState(container: VideoContainerView) {
        // Player states other than Playing and Paused leave the key press without effect.
        when (container.playerState) {
            PlayerState.Playing -> container.pause()
            PlayerState.Paused -> container.play()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The fragment instance survives configuration changes, so onDestroyView must reset
        // per-view fields such as videoContainer.
        retainInstance = true
        isTablet = activity?.isTablet() == true
        return inflater.inflate(MobileStringResourceIds.thirdResourceId, container, false)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clearing here as well covers a destroy that follows the view teardown.
        disposables.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Subscriptions tied to the old video container end with its view.
        disposables.clear()
        // Lets the next view find its own container and subscribe again.
        videoContainer = null
    }

    override fun onPause() {
        super.onPause()
        // Stops a pending indicator from firing while paused; onFinish reads the nullable view in
        // any case.
        refreshTimer?.cancel()
    }

    override fun onBackPressed() {
        // Back navigation is delegated to the page view model.
        getPageViewModel().onBackPressed()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The lookup is paired with the condition videoContainer != null, which becomes true only
        // once a visible container has been stored. A pass that finds none still calls
        // setVideoContainer with null, which can enable the tablet listener.
        ViewUtils.doOnLayoutUntil(
            view,
            viewLifecycleOwner.lifecycle,
            {
                setVideoContainer(
                    ViewUtils.findChildOfType(view, VideoContainerView::class.java)
                        ?.takeIf { it.visibility == View.VISIBLE }
                )
            },
            { videoContainer != null },
        )

        // Observers bind to viewLifecycleOwner, so a recreated view registers them again.
        observeViewModel()
        setupSwipeRefresh()
    }

    companion object
}
