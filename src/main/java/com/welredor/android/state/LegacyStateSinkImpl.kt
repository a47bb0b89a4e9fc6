/*
 * Persists one user-and-legacy-state pair and uploads it to the backend. saveLegacyState writes
 * the pair to the repository and pushes it onto an in-memory subject. syncLegacyState first
 * replays the stored pair, then every later save, and posts each one with the current device id.
 * After a successful post, the stored pair is cleared only if it still belongs to the same user.
 */
package com.welredor.android.state

import com.welredor.android.common.Repository
import com.welredor.android.engine.DeviceIdProvider
import com.welredor.android.network.NetworkErrorHandler
import com.welredor.android.state.api.QueryStateApi
import com.welredor.android.state.api.model.StateBody
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject

class LegacyStateSinkImpl(
    private val migratedLegacyStateRepository: Repository<Pair<String, String>>,
    private val deviceIdProvider: DeviceIdProvider,
    private val api: QueryStateApi,
    private val networkErrorHandler: NetworkErrorHandler
) : LegacyStateSink {

    /**
     * Only saves made while the sync stream is subscribed reach it, because a PublishSubject does
     * not replay; earlier saves are picked up from the persisted pair instead.
     */
    private val legacyStateSubject = PublishSubject.create<Pair<String, String>>()

    override fun saveLegacyState(userId: String, legacyState: String) {
        val data = userId to legacyState
        // Locked so this store cannot land between the read and the clear in
        // clearLegacyStateIfMatches.
        synchronized(migratedLegacyStateRepository) {
            migratedLegacyStateRepository.store(data)
        }
        legacyStateSubject.onNext(data)
    }

    /**
     * Errors are logged and swallowed per item, so one failed post neither ends the stream nor
     * stops later saves. The subject is never completed, so the Completable does not complete on
     * its own, and posts may overlap because of flatMapCompletable.
     */
    override fun syncLegacyState(): Completable =
        persistedLegacyState()
            .toObservable()
            .concatWith(legacyStateSubject)
            .subscribeOn(Schedulers.io())
            .map { (userId, legacyState) ->
                Triple(userId, legacyState, deviceIdProvider.deviceId().id)
            }
            .flatMapCompletable { (userId, legacyState, deviceId) ->
                postLegacyState(deviceId, userId, legacyState)
                    .doOnError(networkErrorHandler.logError(true) { "Error posting legacy state" })
                    .doOnComplete { clearLegacyStateIfMatches(userId) }
                    .onErrorComplete()
            }

    /**
     * The repository is read when syncLegacyState is called, not at subscription; an empty
     * repository gives an empty Maybe, so only live saves follow.
     */
    private fun persistedLegacyState(): Maybe<Pair<String, String>> =
        migratedLegacyStateRepository.get()?.let { Maybe.just(it) } ?: Maybe.empty()

    /**
     * Example: a post for user A finishes after a save for user B; the stored pair is now B's, so
     * it is kept.
     */
    private fun clearLegacyStateIfMatches(userId: String) {
        synchronized(migratedLegacyStateRepository) {
            val existing = migratedLegacyStateRepository.get()
            if (existing?.first == userId) {
                migratedLegacyStateRepository.store(null)
            }
        }
    }

    private fun postLegacyState(deviceId: String, userId: String, legacyState: String): Completable =
        api.synchroniseLegacyState(
            StateBody(
                userId = userId,
                deviceId = deviceId,
                state = legacyState,
                lastEventTimestamp = 0L
            ),
            asUser = false
        ).ignoreElement()
}
