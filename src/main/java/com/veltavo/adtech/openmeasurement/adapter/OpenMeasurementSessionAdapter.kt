/*
 * Drives an OM SDK ad session for linear ads. initialize() first activates Omid on the main
 * thread. It then loads the OM SDK JavaScript into omidJsSource, trying the remote URL first and
 * the bundled copy second. start() creates a session only if that script has loaded and
 * verifications are given. It registers the player view and its visible friendly obstructions,
 * then reports position and start. Later playback callbacks forward to mediaEvents and do nothing
 * while there is no session. endSession and stopSession clear the session, and release() cancels
 * the pending script load. setObstructions must run before start to take effect.
 */
package com.veltavo.adtech.openmeasurement.adapter

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.View
import com.veltavo.adtech.common.Duration
import com.veltavo.adtech.common.extensions.addTo
import com.veltavo.adtech.core.models.ads.AdBreak.AdBreakPosition
import com.veltavo.adtech.core.models.ads.LinearAd
import com.veltavo.adtech.openmeasurement.module.AdSessionController
import com.veltavo.adtech.openmeasurement.module.Obstruction
import com.veltavo.adtech.openmeasurement.module.OpenMeasurementRepository
import com.iab.omid.library.discovery2.Omid
import com.iab.omid.library.discovery2.adsession.AdEvents
import com.iab.omid.library.discovery2.adsession.AdSession
import com.iab.omid.library.discovery2.adsession.AdSessionConfiguration
import com.iab.omid.library.discovery2.adsession.AdSessionContext
import com.iab.omid.library.discovery2.adsession.CreativeType
import com.iab.omid.library.discovery2.adsession.FriendlyObstructionPurpose
import com.iab.omid.library.discovery2.adsession.ImpressionType
import com.iab.omid.library.discovery2.adsession.Owner
import com.iab.omid.library.discovery2.adsession.Partner
import com.iab.omid.library.discovery2.adsession.VerificationScriptResource
import com.iab.omid.library.discovery2.adsession.media.InteractionType
import com.iab.omid.library.discovery2.adsession.media.MediaEvents
import com.iab.omid.library.discovery2.adsession.media.PlayerState
import com.iab.omid.library.discovery2.adsession.media.Position
import com.iab.omid.library.discovery2.adsession.media.VastProperties
import io.reactivex.disposables.CompositeDisposable
import timber.log.Timber
import java.net.URL

/**
 * Implementation of [AdSessionController] to notify OpenMeasurement APIs of events that occur related
 * to a current Linear Ad session.
 */
internal class OpenMeasurementSessionAdapter(
    private val context: Context,
    private val playerViewProvider: PlayerViewProvider,
    private val openMeasurementRepository: OpenMeasurementRepository,
    private val debug: Boolean,
    private val mediaEventProvider: (AdSession) -> MediaEvents =
        { adSession -> MediaEvents.createMediaEvents(adSession) }
) : AdSessionController {
    companion object {
        private const val OMID_PRODUCTION_URL = "https://prod.omsdk-host.example/omsdk-v1.js"
        private const val OMID_DEVELOPMENT_URL = "https://dev.omsdk-host.example/omsdk-v1.js"
        private const val PARTNER_NAME = "SamplePartner"
        private const val PARTNER_VERSION = "14.5.0"
    }

    // Stays null until the script load succeeds. While it is null, registerAdSession creates no
    // session.
    private var omidJsSource: String? = null
    // adSession and mediaEvents are cleared by resetSession, but adEvents keeps its last value.
    // start only calls adEvents when adSession is non-null.
    private var adSession: AdSession? = null
    private var adEvents: AdEvents? = null
    private var mediaEvents: MediaEvents? = null
    // Read only while a session registers, so a list set after start applies from the next
    // session.
    private var obstructions: List<Obstruction>? = null
    private val disposables = CompositeDisposable()
    // A fixed value, so start and notifyVolumeChange both always report 1f.
    private val videoVolume = 1f

    override fun initialize() {
        // Activation is posted to the main looper and runs later, not before initialize returns.
        Handler(Looper.getMainLooper()).post {
            Omid.activate(context)
        }

        val omidSdkUrl = if (debug) OMID_DEVELOPMENT_URL else OMID_PRODUCTION_URL
        // Any error from the remote fetch switches to the bundled file. If that also fails, the
        // error is only logged and no session can be created.
        openMeasurementRepository.getOmidJs(omidSdkUrl)
            .onErrorResumeNext { _: Throwable ->
                Timber.d("Failed to load remote OM SDK JS library. Fallback to load from local file.")
                OmSdkJsLoader.loadAsync(context)
            }
            .subscribe({ text ->
                omidJsSource = text
            }, { error ->
                Timber.d("Failed to load OM SDK JS library")
            }).addTo(disposables)
    }

    // Replaces the previous list rather than merging with it.
    override fun setObstructions(obstructions: List<Obstruction>) {
        this.obstructions = obstructions
    }

    // For example, true reports PlayerState.FULLSCREEN and false reports NORMAL. Nothing is sent
    // before a session exists.
    override fun setFullscreen(isFullscreen: Boolean) {
        this.mediaEvents?.playerStateChange(
            if (isFullscreen)
                PlayerState.FULLSCREEN
            else
                PlayerState.NORMAL
        )
    }

    override fun notifySkip() {
        this.mediaEvents?.o()
    }

    override fun notifyVolumeChange() {
        this.mediaEvents?.volumeChange(videoVolume)
    }

    override fun notifyAdClick() {
        this.mediaEvents?.adUserInteraction(InteractionType.CLICK)
    }

    // Reports the ad as non-skippable and autoplaying at the given position. This needs adEvents,
    // which registerAdSession sets.
    fun notifyAdPosition(position: Position) {
        val appOrDeviceEvent: VastProperties =
            VastProperties.createVastPropertiesForNonSkippableMedia(true, position)
        this.adEvents?.loaded(appOrDeviceEvent)
    }

    // Nulling mediaEvents makes every later playback callback a no-op until start registers a new
    // session.
    fun resetSession() {
        this.adSession?.e()
        this.adSession?.c()
        this.adSession = null
        this.mediaEvents = null
    }

    // Uses a video creative, a viewable impression type and native owners for both owner
    // arguments. It builds a native context from the partner constants, the loaded script and one
    // resource per verification.
    fun createAdSession2(omidJsSource: String, vendors: List<LinearAd.Verification>): AdSession {
        val adSessionConfiguration: AdSessionConfiguration = AdSessionConfiguration.createAdSessionConfiguration(
            CreativeType.VIDEO,
            ImpressionType.VIEWABLE,
            Owner.NATIVE,
            Owner.NATIVE,
            false
        )

        val partner: Partner = Partner.createPartner(PARTNER_NAME, PARTNER_VERSION)
        val adSessionContext: AdSessionContext = AdSessionContext.createNativeAdSessionContext(partner, omidJsSource, toVerificationScripts(vendors), null, null)
        return AdSession.createAdSession(adSessionConfiguration, adSessionContext)
    }

    // The URL constructor throws MalformedURLException on a bad verificationScript, and that
    // exception propagates out of start.
    private fun toVerificationScripts(verifications: List<LinearAd.Verification>): List<VerificationScriptResource> {
        return verifications.map { vendor ->
            VerificationScriptResource.createVerificationScriptResourceWithParameters(vendor.vendorKey, URL(vendor.verificationScript), vendor.verificationParameters)
        }
    }

    // Sets adSession, adEvents and mediaEvents together, then attaches the player view and
    // obstructions before the final session call.
    private fun registerAdSession(vendors: List<LinearAd.Verification>) {
        // No session can be created until the OM SDK JS library has been loaded
        val omidSource = omidJsSource ?: return

        this.adSession = createAdSession2(omidSource, vendors)
        this.adEvents = AdEvents.createAdEvents(adSession)
        // Non-null here because it was assigned two lines above.
        this.mediaEvents = this.mediaEventProvider(adSession!!)

        // If the reference is null or its view has been collected, view and obstruction
        // registration are skipped with a log. The final session call still runs.
        playerViewProvider.playerView?.get()?.let { hostView ->
            this.adSession?.registerAdView(hostView)

            this.obstructions?.forEach { obstruction ->
                val view = hostView.findViewById<View>(obstruction.viewId)
                if (view != null && (view.visibility == View.VISIBLE)) {
                    this.adSession?.addFriendlyObstruction(view, obstruction.purpose.toFriendlyPurpose(), null)
                }
            }
        } ?: run {
            Timber.d("Player view or obstructions is null")
        }
        this.adSession?.f()
    }

    override fun resume() {
        mediaEvents?.l()
    }

    override fun endSession() {
        mediaEvents?.d()
        resetSession()
    }

    override fun notifyBuffering() {
        mediaEvents?.i()
    }

    // Example: a PREROLL break of 30 seconds with verifications yields Position.PREROLL and
    // start(30f, 1f). With null verifications no new session is made, but a session still held
    // from earlier receives these events.
    override fun start(duration: Duration, type: AdBreakPosition, verifications: List<LinearAd.Verification>?) {
        if (!Omid.b()) {
            Timber.d("Omid not active")
            return
        }

        // An empty list still registers a session, just with no verification scripts.
        if (verifications != null) {
            registerAdSession(verifications)
        }

        if (this.adSession != null) {
            val position = toAdPosition(type)
            notifyAdPosition(position)
            mediaEvents?.start(duration.seconds.toFloat(), videoVolume)
            adEvents?.b()
        }
    }

    override fun notifyImpression() {
        mediaEvents?.c()
    }

    override fun notifyProgress() {
        mediaEvents?.h()
    }

    override fun notifyQuartile() {
        mediaEvents?.b()
    }

    override fun stopSession() {
        // Differs from endSession only in the media event sent before the shared reset.
        mediaEvents?.m()
        resetSession()
    }

    override fun pause() {
        mediaEvents?.j()
    }

    // Cancels only the script-load subscription and leaves any active session untouched.
    override fun release() {
        disposables.dispose()
    }

    // The when is exhaustive, so a new ObstructionPurpose value fails compilation until it is
    // mapped here.
    private fun Obstruction.ObstructionPurpose.toFriendlyPurpose(): FriendlyObstructionPurpose {
        return when (this) {
            Obstruction.ObstructionPurpose.VIDEO_CONTROLS -> FriendlyObstructionPurpose.VIDEO_CONTROLS
            Obstruction.ObstructionPurpose.CLOSE_AD -> FriendlyObstructionPurpose.CLOSE_AD
            Obstruction.ObstructionPurpose.OTHER -> FriendlyObstructionPurpose.OTHER
        }
    }

    private fun toAdPosition(type: AdBreakPosition): Position {
        return when (type) {
            AdBreakPosition.PREROLL -> Position.PREROLL
            AdBreakPosition.MIDROLL -> Position.MIDROLL
            AdBreakPosition.POSTROLL -> Position.POSTROLL
            // UNKNOWN maps to STANDALONE because Position has no unknown value.
            AdBreakPosition.UNKNOWN -> Position.STANDALONE
        }
    }
}
