/*
 * Drives the BrightLine SDK core for interactive ads: construction starts core initialization, and
 * the core reports back through blCoreListener. Once initialization succeeds, or a listener is
 * already registered on the core, presenterEvents is subscribed on the main scheduler and each
 * presenter event becomes a core call. Core callbacks are turned into InteractiveAdEvent values on
 * adEvents, with an Error after repeated init failures and a Warning for slow ad loads. Opening a
 * microsite attaches Back-key listeners to the SDK web view, and a destroy callback removes them.
 * release() stops the presenter subscription and clears the core's a_4.
 */
package com.veltavo.adtech.playeroverlays.interactiveads.brightline.adapter

import android.content.Context
import android.os.Build
import com.veltavo.adtech.common.SchedulerProvider
import com.veltavo.adtech.common.models.brightline.BrightLineError
import com.veltavo.adtech.playeroverlays.PlayerOverlays
import com.veltavo.adtech.playeroverlays.interactiveads.InteractiveAdsOverlayView
import com.veltavo.adtech.playeroverlays.interactiveads.brightline.presenter.BrightLinePresenter.BrightLinePresenterEvent
import com.veltavo.utils.addTo
import com.veltavo.videoplayer.common.ads.event.InteractiveAdEvent
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.PublishSubject
import java.lang.ref.WeakReference
import kotlin.system.measureTimeMillis
import timber.log.Timber

class BrightLineAdapterImpl(
    private val appContext: Context,
    private val blCore: com.brightline.blsdk.BLCore.a = com.brightline.blsdk.BLCore.a.p(),
    private val blWebView: com.brightline.blsdk.UI.a = com.brightline.blsdk.UI.a.n(),
    private val schedulerProvider: SchedulerProvider = SchedulerProvider.default(),
    private val measureTime: (() -> Unit) -> Long = { block -> measureTimeMillis(block) },
) : BrightLineAdapter {

    companion object {
        /**
         * Counts the first attempt: attempts one and two fail and retry, and a third failure emits
         * an Error instead of retrying.
         */
        private const val BRIGHT_LINE_SDK_INIT_RETRY_LIMIT = 3
        private const val DISCOVERY_BRIGHT_LINE_IDS = 1024
        private const val DISCOVERY_FREE_BRIGHT_LINE_IDS = 1018
        private const val BRIGHT_LINE_CTV_CONFIG_ENDPOINT = "https://services.brightline.tv/api/v2/config"
        private const val BRIGHT_LINE_CTV_EVENT_ENDPOINT = "https://events.brightline.tv/track"
        /**
         * Loads taking strictly longer than this, for example 620 ms, emit a Warning; exactly 500
         * ms does not.
         */
        private const val BRIGHT_LINE_LOAD_TIME_THRESHOLD_MS = 500L
        private const val SEPARATOR = "/"
    }

    // Set to true after init succeeds or when the core already had a listener; this class never
    // sets it back to false.
    private var initialized = false
    // Counts m() calls made during initialization and is compared against the retry limit.
    private var initAttempts = 0
    // True between callbacks k() and n(); sent with each OverlayDisplayed event.
    private var micrositeOpen = false
    // Kept so that this exact instance can be removed later; used only on API 28 and above.
    private var unhandledKeyListener: UnhandledBackKeyListener? = null
    private val disposables = CompositeDisposable()
    override val presenterEvents: PublishSubject<BrightLinePresenterEvent> = PublishSubject.create()
    override val adEvents: PublishSubject<InteractiveAdEvent> = PublishSubject.create()

    private fun initBlCore() {
        // m() is called only when not yet initialized and a_4 is null; otherwise the existing
        // registration is reused by pointing a_4 at this adapter's listener.
        if (!initialized && blCore.a_4 == null) {
            // Incremented before the call, so the first attempt counts as 1. The listener and
            // context go in as weak references, and blCoreListener stays reachable through this
            // adapter's field.
            initAttempts++
            blCore.m(
                getBrightlineConfigUrl(),
                BRIGHT_LINE_CTV_EVENT_ENDPOINT,
                WeakReference(blCoreListener),
                WeakReference(appContext)
            )
        } else {
            // No m() call is made on this path, so the presenter subscription is set up here
            // instead of in handleInitResult.
            initialized = true
            blCore.a_4 = WeakReference(blCoreListener)
            subscribePresenter()
        }
    }

    // The config endpoint, a "/", and one of two numeric ids, chosen by whether the config reports
    // a free app; a null config gives the non-free id.
    private fun getBrightlineConfigUrl(): String =
        if (PlayerOverlays.getConfig()?.isFreeApp() == true) {
            BRIGHT_LINE_CTV_CONFIG_ENDPOINT + SEPARATOR + DISCOVERY_FREE_BRIGHT_LINE_IDS
        } else {
            BRIGHT_LINE_CTV_CONFIG_ENDPOINT + SEPARATOR + DISCOVERY_BRIGHT_LINE_IDS
        }

    // Called from the core listener. On failure it calls initBlCore again until initAttempts
    // reaches the limit, then emits an Error on adEvents.
    private fun handleInitResult(isInitSuccess: Boolean) {
        if (isInitSuccess) {
            initialized = true
            subscribePresenter()
        } else {
            when (initAttempts < BRIGHT_LINE_SDK_INIT_RETRY_LIMIT) {
                true -> initBlCore()
                else -> {
                    Timber.d("Max limit reached to init BLCore")
                    emitError("Failed to Initialize the BLCore")
                }
            }
        }
    }

    // Given to the core as a weak reference. Only f (init success), d (init failure), e, k, n, p,
    // j and h change state or emit events; the others only log.
    private val blCoreListener: com.brightline.blsdk.BLCore.c =
        object : com.brightline.blsdk.BLCore.c {
            override fun f(info: String?) {
                Timber.d("BLCore is initialized $info")
                handleInitResult(true)
            }

            override fun d(
                errorCode: String?,
                errorMessage: String?,
            ) {
                Timber.d("BLCore Failed to initialized $errorCode $errorMessage")
                // Cleared before retrying so that the a_4 == null check in initBlCore passes and
                // m() is called again instead of the already-registered path.
                blCore.a_4 = null
                handleInitResult(false)
            }

            override fun e() {
                Timber.d("BLCore is Destroyed")
                adEvents.onNext(InteractiveAdEvent.Destroyed)
                // Removes the Back-key listeners that k() attached.
                detachKeyListener()
            }

            override fun a() {
                Timber.d("BLCore BLSelectorCompleted")
            }

            override fun l() {
                Timber.d("BLCore BLOverlayDidOpen")
            }

            override fun c() {
                Timber.d("BLCore BLSelectorOpen")
            }

            override fun k() {
                micrositeOpen = true
                Timber.d("BLCore BLMicrositeDidOpen")
                adEvents.onNext(InteractiveAdEvent.MicrositeOpened)
                // Back-key listeners are attached here, when a microsite opens.
                attachKeyListener()
            }

            override fun p() {
                Timber.d("BLCore is BLAdLoaded")
                adEvents.onNext(InteractiveAdEvent.AdLoaded)
            }

            override fun j() {
                Timber.d("BLCore BLAdUnavailable")
                emitError("Failed! BrightLine Ad Unavailable")
            }

            override fun h() {
                Timber.d("BLCore BLManifestUnavailable")
                emitError("Failed! BrightLine Manifest Unavailable")
            }

            override fun g() {
                Timber.d("BLCore BLAdRequested")
            }

            override fun b(event: String?) {
                Timber.d("BLCore BLRaiseEvent")
            }

            override fun i() {
                Timber.d("BLCore BLManfiestRequested")
            }

            override fun o() {
                Timber.d("BLCore BLManifestLoaded")
            }

            override fun m() {
                Timber.d("BLCore BLOverlayDidClose")
            }

            override fun n() {
                micrositeOpen = false
                Timber.d("BLCore BLMicrositeDidClose")
                adEvents.onNext(InteractiveAdEvent.MicrositeClosed)
            }
        }

    // The disposable joins disposables, which release() disposes. Events pushed before this runs
    // are lost, because a PublishSubject does not replay.
    private fun subscribePresenter() {
        val handleEventDisposable =
            presenterEvents.observeOn(schedulerProvider.main()).subscribe(
                {
                    handleEvent(it)
                },
                {
                    onError(it)
                },
            )
        handleEventDisposable.addTo(disposables)
    }

    private fun onError(it: Throwable) {
        Timber.d("Error on onModuleToAdapterEvents  $it")
    }

    private fun handleEvent(
        event: BrightLinePresenterEvent,
    ): Unit =
        when (event) {
            is BrightLinePresenterEvent.ShowAd -> {
                // Times the q() call, which receives the view and a JSON message built from the
                // creative; the duration then goes to reportLoadTime.
                val time =
                    measureTime {
                        blCore.q(
                            WeakReference(event.view),
                            BrightLineMessage("brightline", BrightLineMessage.Payload(event.creative)).toJson(),
                        )
                    }
                reportLoadTime(time)
            }
            is BrightLinePresenterEvent.HideAd -> blCore.l()
            is BrightLinePresenterEvent.PlayerStateChange -> showOverlay(event.view)
        }

    private fun reportLoadTime(time: Long) {
        if (time > BRIGHT_LINE_LOAD_TIME_THRESHOLD_MS) {
            adEvents.onNext(InteractiveAdEvent.Warning(BrightLineError.LoadTimeExceeded(Throwable("Time in milliseconds $time"))))
            Timber.d("BrightLine ad load time in milliseconds $time")
        }
    }

    // Both b_4 checks are false, so nothing is passed to r() and no event is emitted.
    private fun showOverlay(view: InteractiveAdsOverlayView) {
        if (blCore.b_4.b() || blCore.b_4.a()) {
            blCore.r(WeakReference(view))
            adEvents.onNext(InteractiveAdEvent.OverlayDisplayed(micrositeOpen))
        }
    }

    private fun attachKeyListener() {
        blWebView.a()?.setOnKeyListener(BackKeyListener(adEvents, blCore))
        // On API 28 and above, any earlier unhandled-key listener is removed before a new one is
        // added, so repeated opens do not stack listeners.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            unhandledKeyListener?.let { blWebView.a()?.removeOnUnhandledKeyEventListener(it) }
            UnhandledBackKeyListener(adEvents, blCore).also {
                unhandledKeyListener = it
                blWebView.a()?.addOnUnhandledKeyEventListener(it)
            }
        }
    }

    private fun detachKeyListener() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            blWebView.a()?.removeOnUnhandledKeyEventListener(unhandledKeyListener)
            unhandledKeyListener = null
        }
        // Setting null removes the key listener; this runs on every API level.
        blWebView.a()?.setOnKeyListener(null)
    }

    private fun emitError(message: String) {
        adEvents.onNext(InteractiveAdEvent.Error(BrightLineError.Failure(Throwable(message))))
    }

    override fun release() {
        // A disposed CompositeDisposable also disposes anything added to it later, so presenter
        // events stop being handled after release.
        disposables.dispose()
        // Clears the core's a_4, so it no longer refers to this adapter's listener.
        blCore.a_4 = null
    }

    init {
        // Declared after all properties, so blCoreListener and both subjects already exist when
        // initBlCore passes them to the core.
        initBlCore()
    }
}
