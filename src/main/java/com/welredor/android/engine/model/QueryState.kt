package com.welredor.android.engine.model

interface QueryState {
    /**
     * The part of a query's state that is synchronised with the backend.
     */
    interface StateSyncQueryState : QueryState
}
