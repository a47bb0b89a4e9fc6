package com.veltavo.olof.api

import com.veltavo.olof.dispatcher.Dispatch
import com.veltavo.olof.system.SystemLog
import io.reactivex.Observable
import io.reactivex.Single

/**
 * The facade for sending logs to the endpoint.
 */
interface LogsApiGateway {

    /**
     * Returns an Observable stream of error events that occured from API sending.
     *
     * @return An Observable stream containing error logs.
     */
    fun errorLogs(): Observable<SystemLog<ErrorBody?>>

    /**
     * Posts the [dispatches] to the endpoint.
     *
     * @param dispatches The packet of dispatches to send.
     *
     * @return Single stream containing the [ApiResult] of the post operation.
     */
    fun postLogs(dispatches: List<Dispatch>): Single<ApiResult>
}
