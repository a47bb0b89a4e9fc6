/*
 * Keeps the backend in step with the query states the engine produces. Each update is paired with
 * the latest configuration and the last state sent for that user, then debounced and turned into a
 * delta by the engine. The delta is posted only when it is non-empty or the user changed. A
 * backend response is merged back into the engine, and the resulting external state and the sent
 * state are both persisted; with no response, only the sent state is persisted. Engine calls run
 * on the engine's scheduler, while storage and network work runs on io.
 */
package com.welredor.android.state

import arrow.core.None
import arrow.core.Option
import arrow.core.Some
import arrow.core.Tuple4
import arrow.core.getOrElse
import arrow.core.toOption
import com.welredor.android.common.Repository
import com.welredor.android.config.ConfigProvider
import com.welredor.android.config.api.model.SdkConfiguration
import com.welredor.android.engine.DeviceIdProvider
import com.welredor.android.engine.EngineScheduler
import com.welredor.android.engine.QueryStateProvider
import com.welredor.android.engine.StateSyncEngine
import com.welredor.android.engine.model.QueryState
import com.welredor.android.metrics.Metric
import com.welredor.android.metrics.MetricTracker
import com.welredor.android.network.NetworkErrorHandler
import com.welredor.android.state.api.QueryStateApi
import com.welredor.android.state.api.model.StateBody
import com.welredor.android.state.api.model.StateResponse
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

internal class QueryStateSyncerImpl(
    private val lastSentStateRepository: Repository<PersistedState>,
    /**
     * Holds the external state returned by the backend.
     */
    private val externalStateRepository: Repository<Pair<String, String>>,
    private val deviceIdProvider: DeviceIdProvider,
    private val configProvider: ConfigProvider,
    private val api: QueryStateApi,
    private val networkErrorHandler: NetworkErrorHandler,
    private val metricTracker: MetricTracker,
    private val currentTimeFunction: () -> Long
) : QueryStateSyncer {

    /**
     * An error in any step is logged and then completes the whole stream, so no further states are
     * synchronised until sync is called again. Because updates go through flatMapCompletable, a
     * slow request does not hold back the next debounced update.
     */
    override fun sync(
        stateSyncEngine: StateSyncEngine,
        queryStateProvider: QueryStateProvider,
        engineScheduler: EngineScheduler
    ): Completable {
        var lastFetchedUnseenEventsTime = 0L
        return observeQueryStates(queryStateProvider)
            .flatMapCompletable { (queryState, lastSentState, config, hasUserIdChanged) ->
                Single.fromCallable {
                    // The delta is taken between the current query states and the state map last
                    // stored as sent, and timed under the calculateDelta metric.
                    metricTracker.trackTime(
                        { stateSyncEngine.calculateDelta(queryState, lastSentState.state) },
                        Metric.Companion::calculateDelta
                    )
                }
                    .subscribeOn(engineScheduler.scheduler())
                    .flatMap { delta ->
                        val currentTime = currentTimeFunction()
                        // Keep the previous time while it is still inside the configured wait window
                        val newLastFetchedUnseenEventsTime =
                            if (lastFetchedUnseenEventsTime + config.stateSyncFetchUnseenWaitInSeconds * 1000L > currentTime) {
                                lastFetchedUnseenEventsTime
                            } else {
                                currentTime
                            }
                        fetchRemoteState(delta, lastSentState, hasUserIdChanged).map { it to newLastFetchedUnseenEventsTime }
                    }
                    .flatMapCompletable { (stateResponse, newLastFetchedUnseenEventsTime) ->
                        lastFetchedUnseenEventsTime = newLastFetchedUnseenEventsTime
                        when (stateResponse) {
                            // Nothing came back from the backend: only store the state as sent.
                            is None -> storeStateOnly(lastSentState, queryState)
                            // Backend responded. Store in local state sent to backend and current state.
                            is Some -> stateResponse.t.let { remoteState: StateResponse ->
                                sendSyncedState(stateSyncEngine, engineScheduler, lastSentState.userId, queryState, remoteState)
                            }
                        }

                    }
            }
            .doOnError(networkErrorHandler.logError(true) { "Error synchronising state" })
            .onErrorComplete()
    }

    /**
     * Used when no request was made or no response came back; the write is moved onto io, off the
     * engine scheduler.
     */
    private fun storeStateOnly(
        lastSentState: PersistedState,
        queryState: Map<String, QueryState.StateSyncQueryState>
    ): Completable =
        Completable.fromAction {
            storeSentState(lastSentState, queryState)
        }.subscribeOn(Schedulers.io())

    // Merges the state returned by the backend into the engine and stores the result.
    private fun sendSyncedState(
        stateSyncEngine: StateSyncEngine,
        engineScheduler: EngineScheduler,
        userId: String,
        queryState: Map<String, QueryState.StateSyncQueryState>,
        remoteState: StateResponse
    ): Completable =
        Single.fromCallable {
            // The engine returns the merged external state as a string, which is stored together
            // with the backend's lastEventTimestamp.
            metricTracker.trackTime(
                { stateSyncEngine.updateExternalState(remoteState.state) },
                Metric.Companion::updateExternal
            )
        }
            .subscribeOn(engineScheduler.scheduler())
            .observeOn(Schedulers.io())
            .doOnSuccess { externalState ->
                storeExternalState(userId, remoteState, queryState, externalState)
            }
            .ignoreElement()

    /**
     * Emits one tuple per query-state update: the states, the last sent state for that user, the
     * configuration, and whether the user differs from the previous update.
     */
    private fun observeQueryStates(
        queryStateProvider: QueryStateProvider
    ): Observable<Tuple4<Map<String, QueryState.StateSyncQueryState>, PersistedState, SdkConfiguration, Boolean>> {
        // Starts as null, so the first update always counts as a user change: it skips the
        // debounce wait and is posted with asUser set.
        var lastUserId: String? = null
        // withLatestFrom drops any query-state updates that arrive before the configuration has
        // emitted.
        return queryStateProvider
            .queryStatesObservable()
            .withLatestFrom(configProvider.configuration()) { queryStates, config -> queryStates to config }
            .map { (userIdAndQueryStates, config) ->
                val (userId, queryState) = userIdAndQueryStates

                // A stored state that belongs to another user is ignored, so the delta is computed
                // against an empty map and the request carries lastEventTimestamp 0.
                val stateSent = lastSentStateRepository.get().toOption()
                    .filter { it.userId == userId }
                    .getOrElse { PersistedState(userId, 0, emptyMap()) }

                val hasUserIdChanged = userId != lastUserId
                lastUserId = userId

                Tuple4(queryState, stateSent, config, hasUserIdChanged)
            }
            .debounce { (_, _, config, hasUserIdChanged) ->
                // A changed user is synchronised without waiting
                val debounce = if (hasUserIdChanged) 0L else config.stateSyncDebounceInSeconds.toLong()
                // Example: with stateSyncDebounceInSeconds of 5, updates 2 s apart keep restarting
                // the timer, and only the update followed by 5 s of quiet goes on to be
                // synchronised.
                Observable.timer(debounce, TimeUnit.SECONDS)
            }
    }

    private fun storeSentState(
        stateSent: PersistedState,
        state: Map<String, QueryState.StateSyncQueryState>
    ) {
        // Keeps the earlier user id and lastEventTimestamp and replaces only the state map with
        // the one just used for the delta.
        lastSentStateRepository.store(
            PersistedState(stateSent.userId, stateSent.lastEventTimestamp, state)
        )
    }

    private fun storeExternalState(userId: String, remoteState: StateResponse, state: Map<String, QueryState.StateSyncQueryState>, externalState: String) {
        externalStateRepository.store(userId to externalState)
        lastSentStateRepository.store(PersistedState(userId, remoteState.lastEventTimestamp, state))
    }

    /**
     * Makes no network call and returns an empty Option when the user is unchanged and the delta
     * is the empty JSON object string.
     */
    private fun fetchRemoteState(
        delta: String,
        lastSentState: PersistedState,
        hasUserIdChanged: Boolean
    ): Single<Option<StateResponse>> =
        if (hasUserIdChanged || delta != "{}") {
            // asUser is true only when this update carries a changed user id.
            api.synchroniseState(
                StateBody(
                    userId = lastSentState.userId,
                    deviceId = deviceIdProvider.deviceId().id,
                    state = delta,
                    lastEventTimestamp = lastSentState.lastEventTimestamp
                ),
                asUser = hasUserIdChanged
            )
        } else {
            Single.just(Option.empty<StateResponse>())
        }
            .subscribeOn(Schedulers.io())
}
