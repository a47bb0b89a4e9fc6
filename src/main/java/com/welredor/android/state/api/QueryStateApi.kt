package com.welredor.android.state.api

import arrow.core.Option
import com.welredor.android.state.api.model.StateBody
import com.welredor.android.state.api.model.StateResponse
import io.reactivex.Single

interface QueryStateApi {
    /**
     * Sends a state change; the backend's merged state when it answers with one.
     */
    fun synchroniseState(body: StateBody, asUser: Boolean): Single<Option<StateResponse>>

    fun synchroniseLegacyState(body: StateBody, asUser: Boolean): Single<Option<StateResponse>>
}
