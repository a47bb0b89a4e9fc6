package com.veltavo.adtech.nielsen.dcr.module

import com.veltavo.adtech.common.extensions.addTo
import com.veltavo.adtech.common.models.DevicePlatform
import com.veltavo.adtech.core.models.Event
import com.veltavo.adtech.core.models.Market
import com.veltavo.adtech.core.models.Session
import com.veltavo.adtech.core.modules.CoordinatorApi
import com.veltavo.adtech.core.modules.Module
import com.veltavo.adtech.core.modules.Releasable
import com.veltavo.adtech.core.modules.AudienceMeasurementTrackingUseCase
import com.veltavo.adtech.core.modules.events.LoadedMetadataEvent
import com.veltavo.adtech.core.modules.events.mapLoadedStream
import com.veltavo.adtech.nielsen.dcr.domain.NielsenPayload
import com.veltavo.adtech.nielsen.dcr.domain.formatTimestamp
import com.veltavo.adtech.nielsen.dcr.module.denmark.DenmarkTracker
import com.veltavo.adtech.nielsen.dcr.module.sweden.SwedenTracker
import com.veltavo.adtech.nielsen.dcr.module.usa.UsaTracker
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.PublishSubject
import java.util.Date

/**
 * Wires coordinator inputs to outgoing Nielsen DCR events inside the constructor, so tracking
 * starts as soon as an instance is built. The getCurrentTimestampMs parameter can be replaced, so
 * tests can fix the clock used for session timestamps and for the expiry and staleness checks.
 */
class NielsenDcrModule(nielsenRepository: NielsenRepository,
    private val nielsenSessionStorage: NielsenSessionStorage,
    private val config: NielsenConfig,
    coordinatorApi: CoordinatorApi,
    private val userTrackingUseCase: AudienceMeasurementTrackingUseCase,
    private val getCurrentTimestampMs: () -> Long = { System.currentTimeMillis() }) : Module<NielsenDcrModule.NielsenDCRModuleEvent>, Releasable {

    // This subject is shared by two paths. The init pipeline pushes events into it, a second
    // subscription drains it into the repository, and outside observers see the same stream
    // through outputEvents.
    private val events = PublishSubject.create<NielsenDCRModuleEvent>()
    // Holds both init subscriptions so that release can end them together.
    private val disposables = CompositeDisposable()

    @Suppress("LongMethod")
    private object StreamLoadMapper {
        // Turns one payload and its session lookup into one or two events. With a non-null
        // emmPingUrlTemplate and a freshly created record (second value true), it emits the ping
        // and then the payload event, both carrying the same sessionId. With a reused record it
        // emits only the payload event.
        fun buildPayloadEvent(module: NielsenDcrModule, payload: NielsenPayload, pair: Pair<SessionRecord, Boolean>): Observable<NielsenDCRModuleEvent> {
            val (sessionRecord, shouldUpdateEmmPing) = pair
            // The EMM ping is only sent when a new session record was created
            val emmPingEvent = module.config.emmPingUrlTemplate?.takeIf { shouldUpdateEmmPing }?.let { updatedEmmPingUrlTemplate ->
                NiesenDCREMMPingEvent(sessionRecord.sessionId, updatedEmmPingUrlTemplate)
            }
            val payloadEvent = NielsenDCRPayloadEvent(module.config.appId, sessionRecord.sessionId, payload)
            // Observable.just with two items keeps the ping ahead of the payload, so the EMM ping
            // of a new session is dispatched before its first payload.
            return emmPingEvent?.let { Observable.just(it, payloadEvent) } ?: Observable.just(payloadEvent)
        }

        // Returns the inner stream as it is; concatMap then subscribes to each inner stream in
        // turn.
        fun flattenPayloads(payloadStream: Observable<NielsenDCRModuleEvent>): ObservableSource<NielsenDCRModuleEvent> = payloadStream
    }

    init {
        // The lambda gets the stream's init event and its loaded metadata. Whatever observable it
        // returns feeds the events subject.
        coordinatorApi.moduleInputs
            .mapLoadedStream { initStreamEvent, metaDataEvent ->
                if (shouldTrackUser(initStreamEvent.session, config.trackingEnabled, config.platform)) {
                    // One clock read serves both the formatted timestamp given to the tracker and
                    // the reporting session lookup, so the two agree.
                    val timestamp = getCurrentTimestampMs()
                    val currentTimestamp = Date(timestamp).formatTimestamp()

                    // The reporting session is loaded or renewed once per loaded stream, before
                    // any payload is produced.
                    val dcrTracker = createTracker(initStreamEvent.session, metaDataEvent, obtainSessionAt(timestamp), currentTimestamp)
                    
                    // share() lets the zip below and the session lookups derived from it use one
                    // upstream subscription, instead of building the payloads twice.
                    val startPayloads = coordinatorApi.moduleInputs.toNielsenPayloads(metaDataEvent.streamType, config.payloadSettings, dcrTracker).share()
                    // Each payload is mapped to its own session lookup, so session records are
                    // checked and refreshed per payload, not once per stream.
                    val sessions = resolveStoredSessionsOf(startPayloads)

                    // zip pairs the nth payload with the nth session result. Because sessions is
                    // mapped one to one from startPayloads, the two stay aligned, and concatMap
                    // keeps event order across payloads.
                    Observable.zip(startPayloads, sessions) { nielsenPayload, sessionRelation ->
                        StreamLoadMapper.buildPayloadEvent(this, nielsenPayload, sessionRelation)
                    }.concatMap { payloadEvents ->
                        StreamLoadMapper.flattenPayloads(payloadEvents)
                    }
                } else {
                    // Users who are not tracked get no events for this stream, and no session
                    // storage is read or written.
                    Observable.empty()
                }
            }
            .subscribe(events::onNext, events::onError, events::onComplete).addTo(disposables)
        // Every event reaching the subject, from the pipeline or emitted through outputEvents by a
        // caller, is handed to the repository.
        events.subscribe { dispatchEvent(nielsenRepository, it) }.addTo(disposables)
    }

    // Exposes the subject itself, so callers can both observe it and emit into it.
    override val outputEvents: PublishSubject<NielsenDCRModuleEvent>
        get() = events

    // The decision rests entirely on the use case, given the configured flag and platform.
    fun shouldTrackUser(session: Session, enabled: Boolean, platform: DevicePlatform): Boolean {
        return userTrackingUseCase.shouldTrackUser(session, enabled, platform)
    }

    // Completing first lets subscribers receive onComplete before dispose cuts the subscriptions.
    // After that, nothing pushed into the subject is dispatched.
    override fun release() {
        outputEvents.onComplete()
        disposables.dispose()
    }

    companion object {
        /**
         * Routes each event type to its repository call. A new NielsenDCRModuleEvent subtype needs
         * its own branch here to be sent.
         */
        private fun dispatchEvent(nielsenRepository: NielsenRepository, event: NielsenDCRModuleEvent) {
            when (event) {
                is NiesenDCREMMPingEvent -> nielsenRepository.sendEmmPing(event.emmPingUrlTemplate, event.sessionId)
                is NielsenDCRPayloadEvent -> nielsenRepository.sendPayload(event.appId, event.sessionId, event.payload)
            }
        }
    }

    // Reuses the stored reporting session until it expires, otherwise creates and persists a new
    // one. A session created at T is still reused at exactly T + 15552000000 ms, because the check
    // is a strict greater-than, and it is replaced one millisecond later.
    private fun obtainSessionAt(timestamp: Long): ReportingSession {
        val restoredSession: ReportingSession? = nielsenSessionStorage.loadFirstPartyId()
        return if (restoredSession != null && !isSessionExpired(restoredSession, timestamp)) {
            restoredSession
        } else {
            // The new session is built from the formatted time and the raw milliseconds of the
            // same instant.
            val newSession = ReportingSession(Date(timestamp).formatTimestamp(), timestamp)
            nielsenSessionStorage.saveFirstPartyId(newSession)
            newSession
        }
    }

    private fun resolveStoredSessionsOf(payloads: Observable<NielsenPayload>) = payloads.map(::resolveSessionRecord)

    // Reporting sessions expire after 180 days
    private fun isSessionExpired(session: ReportingSession, timestamp: Long) = timestamp > session.createdTime + 15552000000L

    // A record turns stale once more than sessionTimeout has passed since lastUsed. With a
    // 30-minute timeout and lastUsed at 0, a timestamp of 1800000 is still fresh and 1800001 is
    // stale.
    private fun isSessionStale(sessionRecord: SessionRecord, timestamp: Long) = timestamp - config.sessionTimeout.toMillis() > sessionRecord.lastUsed

    // Reads the clock anew for every payload, unlike the stream-level timestamp. It returns the
    // record together with whether that record was just created, and true is what triggers the EMM
    // ping in buildPayloadEvent.
    private fun resolveSessionRecord(@Suppress("UNUSED_PARAMETER") payload: NielsenPayload): Pair<SessionRecord, Boolean> {
        val restoredSession: SessionRecord? = nielsenSessionStorage.loadSession()
        val timestamp = getCurrentTimestampMs()
        return if (restoredSession != null && !isSessionStale(restoredSession, timestamp)) {
            // Saving lastUsed on each reuse slides the timeout window forward, so steady payloads
            // keep one session record alive.
            nielsenSessionStorage.saveLastUsed(timestamp)
            restoredSession to false
        } else {
            // A fresh record is saved before it is returned, so the next payload finds it and gets
            // false.
            val newSession = SessionRecord(Date(timestamp).formatTimestamp(), timestamp)
            nielsenSessionStorage.saveSession(newSession)
            newSession to true
        }
    }

    // Picks the tracker by market. Only DK and SE receive the reporting session; every other
    // market falls through to UsaTracker, which takes no reporting session.
    private fun createTracker(session: Session,
        metaData: LoadedMetadataEvent,
        reportingSession: ReportingSession,
        currentTimestamp: String) =
        when (config.market) {
            Market.DK -> DenmarkTracker(config, session, metaData, reportingSession, currentTimestamp)
            Market.SE -> SwedenTracker(config, session, metaData, reportingSession, currentTimestamp)
            else -> UsaTracker(config, session, metaData, currentTimestamp)
        }

    // Sealed, so the event kinds are fixed within this class and dispatchEvent can branch on each.
    sealed class NielsenDCRModuleEvent : Event

    // Equality covers all three fields, so two events with the same app, session and payload
    // compare equal.
    class NielsenDCRPayloadEvent(val appId: String,
        val sessionId: String,
        val payload: NielsenPayload) :
        NielsenDCRModuleEvent() {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is NielsenDCRPayloadEvent) return false

            if (appId != other.appId) return false
            if (sessionId != other.sessionId) return false
            if (payload != other.payload) return false

            return true
        }

        /**
         * Combines the same fields as equals with the 31 multiplier, so equal events always hash
         * alike.
         */
        override fun hashCode(): Int {
            var result = appId.hashCode()
            result = 31 * result + sessionId.hashCode()
            result = 31 * result + payload.hashCode()
            return result
        }

        override fun toString(): String {
            return "NielsenDCRPayloadEvent(appId=$appId, sessionId=$sessionId, payload=$payload)"
        }
    }
    // Carries what sendEmmPing needs: the new session id and the configured URL template.
    class NiesenDCREMMPingEvent(val sessionId: String,
        val emmPingUrlTemplate: String) :
        NielsenDCRModuleEvent() {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is NiesenDCREMMPingEvent) return false

            if (sessionId != other.sessionId) return false
            if (emmPingUrlTemplate != other.emmPingUrlTemplate) return false

            return true
        }
        /**
         * Hashes the same two fields that equals compares.
         */
        override fun hashCode(): Int {
            var result = sessionId.hashCode()
            result = 31 * result + emmPingUrlTemplate.hashCode()
            return result
        }
        override fun toString(): String {
            return "NiesenDCREMMPingEvent(sessionId=$sessionId, emmPingUrlTemplate=$emmPingUrlTemplate)"
        }
    }
    // Builds one module per coordinator from a shared config, repository, session storage and
    // tracking use case.
    class NielsenDcrModuleFactory(
        private val config: NielsenConfig,
        private val repository: NielsenRepository,
        private val sessionStorage: NielsenSessionStorage,
        private val userTrackingUseCase: AudienceMeasurementTrackingUseCase
    ) : Module.ModuleFactory {
        /**
         * The arguments map to the constructor in order. getCurrentTimestampMs is left at its
         * default, the system clock.
         */
        override fun create(coordinatorApi: CoordinatorApi): Module<out Event> =
            NielsenDcrModule(
                repository, sessionStorage,
                config = config,
                coordinatorApi, userTrackingUseCase
            )
    }
}
