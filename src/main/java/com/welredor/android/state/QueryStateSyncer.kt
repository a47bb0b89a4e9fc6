/*
 * Declares a single operation that turns a query-state source into a Completable that synchronises
 * those states with the backend on the given engine scheduler.
 */
package com.welredor.android.state

import com.welredor.android.engine.EngineScheduler
import com.welredor.android.engine.QueryStateProvider
import com.welredor.android.engine.StateSyncEngine
import io.reactivex.Completable

internal interface QueryStateSyncer {

    fun sync(
        stateSyncEngine: StateSyncEngine,
        queryStateProvider: QueryStateProvider,
        engineScheduler: EngineScheduler
    ): Completable
}
