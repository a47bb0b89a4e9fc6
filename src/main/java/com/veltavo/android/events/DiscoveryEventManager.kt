/*
 * Collects analytics events, stamps each with session, sequence, consent and attribute data, and
 * sends it at once, puts it in an in-memory batch queue, or writes it to an on-disk cache when
 * offline storage applies. The constructor resolves the config, the session and the optional
 * offline pieces, then starts a repeating timer task that drains the queue through the retrying
 * HTTP service. A reachability flow drives connectionChange. On WiFi it moves cached events back
 * into the queue or straight to the network; otherwise it stops the timer and spills the queue to
 * disk. An expired session or a tracking-code change restarts the session and resets the sequence.
 */
package com.veltavo.android.events

import android.content.Context
import com.veltavo.android.events.cache.DiskCache
import com.veltavo.android.events.exceptions.InitializationException
import com.veltavo.android.events.interfaces.IDiskCache
import com.veltavo.android.events.interfaces.IHttpService
import com.veltavo.android.events.interfaces.IReachabilityService
import com.veltavo.android.events.payloads.ClientAttributes
import com.veltavo.android.events.payloads.ConsentsPayload
import com.veltavo.android.events.payloads.ProductAttributes
import com.veltavo.android.events.payloads.enums.EventType
import com.veltavo.android.events.payloads.interfaces.IConsent
import com.veltavo.android.events.payloads.interfaces.IDiscoveryPayload
import com.veltavo.android.events.payloads.interfaces.IExperiment
import com.veltavo.android.events.reachability.ReachabilityService
import timber.log.Timber
import java.util.Timer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * Throws InitializationException when offline events are enabled but neither an appContext nor
 * both a diskCache and a reachability service are supplied.
 */
open class DiscoveryEventManager @Throws(InitializationException::class) constructor(
    sessionState: SessionState?,
    config: EventManagerConfig?,
    _clientAttributes: ClientAttributes,
    _productAttributes: ProductAttributes,
    _httpService: IHttpService,
    internal var sessionIdUpdater: SessionStateUpdater?,
    appContext: Context? = null,
    reachability: IReachabilityService? = null,
    diskCache: IDiskCache? = null
) {
    //Class attributes
    var trackingCode: String? = null
    private val FIRST_SEQUENCE: Long = 1
    /**
     * Sequence stamped on the next tracked event; it grows by one per track call and returns to
     * FIRST_SEQUENCE on a session restart.
     */
    internal var sequence: Long = 1
    var orientation = DiscoveryEvent.Orientation.PORTRAIT

    var currentSessionState: SessionState
    internal val config: EventManagerConfig
    private val clientAttributes: ClientAttributes = _clientAttributes
    private val productAttributes: ProductAttributes = _productAttributes
    internal var consents: List<IConsent> = listOf()
    /**
     * Shared by the timer task, immediate, track and connectionChange for every network send.
     */
    internal var retryableHttpService = RetryableHttpService(_httpService)
    val eventsQueue: DiscoveryEventsQueue
    internal var timer: Timer
    /**
     * Set only when offline events are enabled; the diskCache!! uses below depend on that flag or
     * on isOfflineDataBelowThreshold having checked it.
     */
    var diskCache : IDiskCache? = null
    var reachability : IReachabilityService? = null
        private set


    init {
        // The config is resolved first because the session TTL must be set on SessionState before
        // any session is created below.
        this.config = config ?: EventManagerConfig()
        SessionState.sessionTTLInS = this.config.sessionTTLInSeconds // set session state maximum ttl
        // Assigned here so the property is initialized; startSessionState then keeps this fresh
        // session or swaps in the caller's live one.
        currentSessionState = SessionState(sessionIdUpdater)
        startSessionState(sessionState)
        eventsQueue = DiscoveryEventsQueue(this.config.eventsLimit)
        timer = Timer()

        when(this.config.enableOfflineEvents) {
            true -> {
                when {
                    // Injected cache and reachability are used only as a pair; if just one is
                    // given, an appContext builds both defaults and the injected one is ignored.
                    diskCache != null && reachability != null -> {
                        this.diskCache = diskCache
                        setReachability(reachability)
                    }
                    appContext != null -> {
                        this.diskCache = DiskCache(appContext)
                        setReachability(ReachabilityService(appContext))
                    }
                    else -> {
                        throw InitializationException(Exception("IllegalInitialization, pass appContext or IDiskCache+IReachability implementation, for offline caching"))
                    }
                }
            }
            false -> Unit
        }
        // Passing false cancels the Timer made above and schedules the periodic flush on a new
        // one.
        scheduleBackgroundFlushTimer(false)
    }

    private fun restartSessionAndSequence() {
        this.currentSessionState.restart()
        this.sequence = FIRST_SEQUENCE
    }

    //Background scheduler to flush events every interval
    private fun scheduleBackgroundFlushTimer(cancel: Boolean) {
        // A cancelled java.util.Timer cannot take new tasks, so both branches replace it; the
        // cancel branch leaves the new Timer empty, pausing flushes until a later call with false.
        if (cancel) {
            timer.cancel()
            timer.purge()
            timer = Timer()
        } else {
            timer.cancel()
            timer = Timer()
            // Delay and period are the same, e.g. the default 5 seconds gives a first flush after
            // 5000 ms and then one every 5000 ms.
            timer.schedule(
                SendTimerTask(retryableHttpService, eventsQueue),
                config.batchFrequencyInSeconds * 1000L,
                config.batchFrequencyInSeconds * 1000L
            )
        }
    }

    //update consents in Manager object
    private fun updateConsents(discoveryPayload: IDiscoveryPayload) {
        // Only a CONSENTS payload that is a ConsentsPayload replaces the stored consents; any
        // other payload keeps the previous list, which is stamped on every event.
        if (discoveryPayload.type == EventType.CONSENTS &&
            discoveryPayload is ConsentsPayload) {
            consents = discoveryPayload.consentDetails
        }
    }

    //On WiFi, move cached events out of the disk cache; otherwise stop the flush timer and cache queued events
    internal fun connectionChange(connectionType : ReachabilityService.NetworkConnection) {
        Timber.Forest.d("ConnectionChanged: $connectionType")
        if(config.enableOfflineEvents) {
            when (connectionType) {
                ReachabilityService.NetworkConnection.WIFI -> {
                    // Cached events are split into chunks of eventsLimit; e.g. with limit 100 and
                    // 250 cached events, two chunks of 100 are sent directly and the last 50 go
                    // into the queue for the next timer flush.
                    diskCache!!.data.chunked(config.eventsLimit) { events ->
                        if (events.size < config.eventsLimit) {
                            events.forEach { eventsQueue.add(it) }
                        } else {
                            retryableHttpService.run(events.toMutableList())
                        }
                    }
                    // The cache is purged once every chunk has been queued or handed to the HTTP
                    // service.
                    diskCache!!.purgeData()
                    scheduleBackgroundFlushTimer(false)
                }
                else -> {
                    scheduleBackgroundFlushTimer(true)
                    // The flush timer is stopped first, so queued events are moved to disk and
                    // leave the queue, to be sent once from there when WiFi returns.
                    synchronized(eventsQueue.list) { ArrayList(eventsQueue.list).also { eventsQueue.list.clear() } }
                        .forEach{diskCache!!.saveData(it)}
                }
            }
        }
    }

    //Event that will be sent immediately
    fun immediate(
        payload: IDiscoveryPayload,
        experiments: List<IExperiment>? = null
    ) {
        // An expired session is restarted before the event is built, so the event carries the new
        // session id and offset.
        if (currentSessionState.isExpired()) {
            restartSessionAndSequence()
        }

        updateConsents(payload)

        payload.setClientAttributes(clientAttributes)
            .setProductAttributes(productAttributes)

        // Immediate events use sequence 0 and do not advance the tracked sequence.
        val event = DiscoveryEvent()
            .setVersion(EventManagerConfig.EVENT_VERSION)
            .setPayload(payload)
            .setSessionId(currentSessionState.id)
            .setSessionTimer(currentSessionState.offset)
            .setTrackingCode(trackingCode)
            .setType(payload.type)
            .setOrientation(orientation)
            .setSequence(0)
            .setSDKVersion(EventManagerConfig.SDK_VERSION)
            .setConsents(consents)

        if (experiments != null && experiments.isNotEmpty()) {
            event.setExperiment(experiments)
        }

        // While offline storage is below its threshold the event goes to disk; otherwise it is
        // sent alone at once.
        if(isOfflineDataBelowThreshold())
            diskCache!!.saveData(event)
        else
            retryableHttpService.run(arrayListOf(event))

        currentSessionState.updateExpirationTime()
    }

    /**
     * Returns true only when offline events are on, both cache and reachability exist, the
     * database file exists, the device is not connected on WiFi, and the file is smaller than
     * offlineDataLimit. For example, with the default 20,971,520-byte limit, a 5 MB file gives
     * true on mobile data and false on connected WiFi.
     */
    internal fun isOfflineDataBelowThreshold() : Boolean {
        if(reachability != null && diskCache != null && config.enableOfflineEvents){
            when(diskCache!!.databaseFile.exists()) {
                true -> {
                    return when {
                        reachability!!.isConnected && reachability!!.currentNetworkConnection == ReachabilityService.NetworkConnection.WIFI -> false
                        diskCache!!.databaseFile.length() < config.offlineDataLimit -> true
                        else -> false
                    }
                }
                false -> return false
            }
        }

        return false
    }

    fun setAdvertisingId(advertisingId: String) {
        clientAttributes.setAdvertisingId(advertisingId)
    }

    fun setConnectionType(connectionType: ClientAttributes.ConnectionType?) {
        if (connectionType != null) {
            clientAttributes.setConnectionType(connectionType)
        }
    }

    fun setConsents(consents: List<IConsent>) {
        this.consents = consents
    }

    fun setId(id: String) {
        clientAttributes.setId(id)
    }

    fun setLimitAdTracking(limitAdTracking: Boolean) {
        clientAttributes.setLimitAdTracking(limitAdTracking)
    }

    /**
     * Each network-change emission runs connectionChange in a new Default-dispatcher scope; a null
     * reachability only clears the field, and a null flow leaves it unobserved.
     */
    fun setReachability(reachability: IReachabilityService?) {
        this.reachability = reachability
        reachability?.let {
            it.observeNetworkConnection()
                ?.onEach { connectionChange(it) }
                ?.launchIn(CoroutineScope(Dispatchers.Default))
        }
    }

    internal fun startSessionState(sessionState: SessionState?) {
        // A supplied session is reused only when it has not expired; otherwise a fresh one is
        // made.
        if(sessionState == null || sessionState.isExpired()) {
            currentSessionState = SessionState(sessionIdUpdater)
            Timber.Forest.i("Session was null or expired, new one generated")
        } else {
            currentSessionState = sessionState // previous session
        }
    }

    //Event that will be queued and sent in batches
    fun track(
        payload: IDiscoveryPayload,
        experiments: List<IExperiment>? = null
    ) {
        if (currentSessionState.isExpired()) {
            restartSessionAndSequence()
        }

        updateConsents(payload)

        payload.setClientAttributes(clientAttributes)
            .setProductAttributes(productAttributes)

        val event = DiscoveryEvent()
            .setVersion(EventManagerConfig.EVENT_VERSION)
            .setPayload(payload)
            .setSessionId(currentSessionState.id)
            .setSessionTimer(currentSessionState.offset)
            .setTrackingCode(trackingCode)
            .setType(payload.type)
            .setOrientation(orientation)
            .setSequence(sequence)
            .setSDKVersion(EventManagerConfig.SDK_VERSION)
            .setConsents(consents)

        if (experiments != null && experiments.isNotEmpty()) {
            event.setExperiment(experiments)
        }

        when {
            // The disk cache takes the event while offline storage is below its threshold, and the
            // sequence still advances for cached events.
            isOfflineDataBelowThreshold() -> diskCache!!.saveData(event)

            // When the queue already holds eventsLimit events, the new one is added and the whole
            // list is sent; e.g. with limit 100 the 101st event triggers a send of 101 events
            // without waiting for the timer.
            eventsQueue.size() == config.eventsLimit ->  {
                eventsQueue.add(event)
                retryableHttpService.run(eventsQueue.list)
            }

            else -> eventsQueue.add(event)
        }

        currentSessionState.updateExpirationTime()
        sequence = sequence + 1
    }

    fun setOrientation(orientation: DiscoveryEvent.Orientation): DiscoveryEventManager {
        this.orientation = orientation
        return this
    }

    fun setTrackingCode(trackingCode: String): DiscoveryEventManager {
        // Only a change from one non-null code to a different one restarts the session; the first
        // assignment keeps the current session and sequence.
        if (this.trackingCode != null && this.trackingCode != trackingCode) {
            restartSessionAndSequence()
        }
        this.trackingCode = trackingCode
        return this
    }
}
