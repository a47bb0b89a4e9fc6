/*
 * Sends app-session analytics payloads through a DiscoveryEventManager that exists only after the
 * first config update arrives. Until then, advertising info, connection type and tracked payloads
 * are stored in fields. startUpManager applies them when it builds the manager, and it rebuilds
 * the manager on every later config emission. Lifecycle callbacks turn foreground and background
 * changes into Start, Resume and Stop payloads, and coldStart decides which start payload is sent.
 * Session id changes from the manager are republished through a BehaviorSubject.
 */
package com.veltavo.tve.data.model.events

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.veltavo.android.events.DiscoveryEvent.Orientation
import com.veltavo.android.events.DiscoveryEventManager
import com.veltavo.android.events.SessionState
import com.veltavo.android.events.SessionStateUpdater
import com.veltavo.android.events.exceptions.InitializationException
import com.veltavo.android.events.payloads.ClientAttributes
import com.veltavo.android.events.payloads.ProductAttributes
import com.veltavo.android.events.payloads.SessionPayload.Resume
import com.veltavo.android.events.payloads.SessionPayload.Start
import com.veltavo.android.events.payloads.SessionPayload.Start.StartType
import com.veltavo.android.events.payloads.SessionPayload.Stop
import com.veltavo.android.events.payloads.interfaces.IConsent
import com.veltavo.android.events.payloads.interfaces.IDiscoveryPayload
import com.veltavo.tve.data.model.toEventManagerConfig
import com.veltavo.tve.data.repositories.AnalyticsPreferences
import com.veltavo.tve.data.repositories.SplashScreenPreferences
import com.veltavo.tve.domain.usecases.ConfigManager
import com.veltavo.tve.ui.components.utils.AdvertisingIdUtils
import com.veltavo.tve.ui.components.utils.NavigationTracker
import com.veltavo.tve.utils.DeviceUtils
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.google.firebase.iid.FirebaseInstanceId
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import org.koin.core.Koin
import org.koin.core.KoinComponent
import org.koin.core.inject
import timber.log.Timber
import java.util.UUID

class DiscoveryEventTracker(
    private val networkTracker: NetworkTracker,
    advertisingIdUtils: AdvertisingIdUtils,
    private val clientAttributes: ClientAttributes,
    private val productAttributes: ProductAttributes,
    private val getConfigUseCase: ConfigManager,
    private val httpService: HttpService,
    private val splashScreenSharedPreferences: SplashScreenPreferences,
) : LifecycleObserver,
    SessionStateProvider,
    KoinComponent {

    /**
     * Null until the first config emission; each method below either checks it or stores its input
     * in a held field for startUpManager to apply.
     */
    private var manager: DiscoveryEventManager? = null

    override lateinit var currentSessionState: SessionState

    /**
     * Typed Any because it may hold an AdvertisingIdClient.Info or an AmazonAdClientInfo; it is
     * kept after use so a rebuilt manager gets it again.
     */
    private var heldAdvertisingInfo: Any? = null

    private var heldOrientation: Orientation? = null

    /**
     * Stays true until startUpManager or onResume runs; onResume then sends Resume instead of
     * another start payload.
     */
    private var coldStart = true
    /**
     * Reset in onStart; trackStartType reports the milliseconds elapsed since this value.
     */
    private var appStartTimestamp = System.currentTimeMillis()

    private val compositeDisposable = CompositeDisposable()

    private val eventsSharedPreferences: AnalyticsPreferences by inject()

    private var heldConnectionType: ClientAttributes.ConnectionType? = null
    /**
     * Payloads tracked while manager is null; startUpManager replays them in order with track,
     * even those first sent with immediate set.
     */
    private val heldEvents = mutableListOf<IDiscoveryPayload>()

    /**
     * A stored empty value counts as missing, so a fresh UUID is saved and returned by every later
     * call.
     */
    private fun getGeneratedClientID(): String {
        var clientId = eventsSharedPreferences.getClientId()
        if (clientId.isNullOrEmpty()) {
            clientId = UUID.randomUUID().toString()
            eventsSharedPreferences.setClientId(clientId)
        }
        return clientId
    }

    @Throws(InitializationException::class)
    private fun startUpManager() {
        // Runs on each config emission, replacing any earlier manager and applying the held state
        // to the new one.
        manager = DiscoveryEventManager(
            null,
            getConfigUseCase.getEventsConfig()?.toEventManagerConfig(),
            clientAttributes,
            productAttributes,
            httpService,
            sessionIDUpdater
        )

        // isSessionInitialised stays false until this assignment first runs.
        currentSessionState = manager!!.currentSessionState

        heldAdvertisingInfo?.let { updateAdvertisingInfo(it) }
        heldConnectionType?.let {
            manager!!.setConnectionType(it)
        }
        updateUserID()

        if (heldEvents.isNotEmpty()) {
            heldEvents.forEach {
                manager!!.track(it)
            }
            heldEvents.clear()
        }
        // The isAppLaunch flag is cleared once read, so only the first startup after it was set
        // reports FIRST; every other startup reports COLD.
        trackStartType(
            if (splashScreenSharedPreferences.isAppLaunch) {
                splashScreenSharedPreferences.isAppLaunch = false
                StartType.FIRST
            } else StartType.COLD
        )

        // Cleared so that the following onResume sends Resume rather than a second start payload.
        setColdStart(false)
    }

    private fun trackStartType(startType: StartType) {
        // For example, onStart at 1000 ms and startup at 3500 ms give 2500; toInt truncates the
        // Long.
        val endValue = System.currentTimeMillis() - appStartTimestamp
        trackEvent(Start(startType, endValue.toInt()), immediate = true)
    }

    private fun updateAdvertisingInfo(info: Any) {
        if (manager == null) {
            heldAdvertisingInfo = info
        } else {
            // The info is stored in both branches so that a later startUpManager can apply it
            // again.
            heldAdvertisingInfo = info
            var advertisingId: String? = null
            var optOut: Boolean? = null

            when (info) {
                is AdvertisingIdClient.Info -> {
                    advertisingId = info.id
                    optOut = info.isLimitAdTrackingEnabled
                }
                is AmazonAdClientInfo -> {
                    advertisingId = info.advertisingId
                    optOut = info.isLimitAdTrackingEnabled
                }
                else -> Timber.d("info of unexpected type")
            }

            // A null optOut means the info type was not recognised, and then nothing is sent. With
            // limit-ad-tracking on, the manager gets an empty id and setLimitAdTracking(true).
            if (optOut != null) {
                if (optOut) { // optOut so clear the adId
                    advertisingId = ""
                }

                advertisingId?.let { manager!!.setAdvertisingId(it) }
                manager!!.setLimitAdTracking(optOut)
            }
        }
    }

    private fun updateUserID() {
        if (manager != null) {
            try {
                // Amazon devices always use the generated id; elsewhere the Firebase instance id
                // is used, and the generated id is the fallback if Firebase throws
                // IllegalStateException.
                if (!DeviceUtils.isAmazonDevice())
                    manager!!.setId(FirebaseInstanceId.getInstance().id)
                else {
                    manager!!.setId(getGeneratedClientID())
                }
            } catch (ex: IllegalStateException) {
                manager!!.setId(getGeneratedClientID())
            }
        }
    }

    val orientation: Orientation?
        get() = heldOrientation

    // ===== Session State Change Listener ========================================================

    fun isSessionInitialised() = this::currentSessionState.isInitialized

    private val collectionIdSubject = io.reactivex.subjects.BehaviorSubject.create<String>()
    private val sessionIdSubject = io.reactivex.subjects.BehaviorSubject.create<String>()

    fun observeCollectionIdUpdate(): Observable<String> = collectionIdSubject

    fun observeSessionIdUpdate(): Observable<String> = sessionIdSubject

    /**
     * Passed to every new manager; because sessionIdSubject is a BehaviorSubject, late subscribers
     * still get the latest session id.
     */
    private val sessionIDUpdater = object : SessionStateUpdater {
        override fun idChanged(id: String) {
            Timber.tag("Events").d("updating session id to $id")
            sessionIdSubject.onNext(id)
        }
    }

    // ===== Lifecycle Events =====================================================================

    init {
        // Placed after the field initialisers, so a config emission delivered during subscribe
        // finds sessionIDUpdater, heldEvents and the subjects already set.
        compositeDisposable.addAll(
            getConfigUseCase.observeConfigUpdates().subscribe {
                startUpManager()
            },
            advertisingIdUtils.adInfoSubject
                .subscribe(this::updateAdvertisingInfo)
        )
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        // After disposal, later config or advertising updates no longer rebuild the manager or
        // update it.
        compositeDisposable.dispose()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPause() {
        // Sent with immediate set; if no manager exists yet, it is stored in heldEvents instead.
        trackEvent(Stop(), true)
        networkTracker.unregisterNetworkChangedCallback()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
        networkTracker.registerNetworkChangedCallback()

        updateUserID()

        // A cold start with no manager sends nothing here, because startUpManager sends the start
        // payload once config arrives.
        if (coldStart && manager != null) trackStartType(StartType.COLD)
        else if (!coldStart) trackEvent(Resume(), true)

        setColdStart(false)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onStart() {
        appStartTimestamp = System.currentTimeMillis()
    }

    // ===== Mutators =============================================================================
    fun setColdStart(coldStart: Boolean) {
        this.coldStart = coldStart
    }

    fun setCollectionId(collectionId: String) {
        collectionIdSubject.onNext(collectionId)
    }

    fun setOrientation(orientation: Orientation) {
        this.heldOrientation = orientation
        Timber.tag("Events").d("Setting orientation to $heldOrientation")
    }

    fun trackEvent(payload: IDiscoveryPayload, immediate: Boolean = false) {
        // Each call refreshes the tracking code and orientation on the manager before sending the
        // payload; without a manager the payload is stored whatever immediate says.
        manager?.let { nn ->
            nn.setTrackingCode(NavigationTracker.getSessionId().orEmpty())
            heldOrientation?.let { nn.setOrientation(it) }

            if (immediate) nn.immediate(payload)
            else nn.track(payload)
        } ?: heldEvents.add(payload)
    }

    fun updateConnectionType(connectionType: ClientAttributes.ConnectionType) {
        // Stored so that startUpManager applies it to any later manager as well.
        heldConnectionType = connectionType
        if (manager != null) manager!!.setConnectionType(connectionType)
    }

    fun updateConsents(consents: List<IConsent>) {
        manager!!.setConsents(consents)
    }

    override fun getKoin(): Koin = super<KoinComponent>.getKoin()
}
