package com.welredor.android.engine

import com.welredor.android.engine.model.QueryState
import io.reactivex.Observable

interface QueryStateProvider {
    /**
     * The signed-in user's id with the current state of each query, by query id.
     */
    fun queryStatesObservable(): Observable<Pair<String, Map<String, QueryState.StateSyncQueryState>>>
}
