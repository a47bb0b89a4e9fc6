package com.veltavo.olof.api

import com.veltavo.olof.api.PostLogsToApiUseCase.PostLogsToApiResult
import com.veltavo.olof.dispatcher.Dispatch
import com.veltavo.olof.system.SystemLog
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.subjects.PublishSubject

/**
 * A facade for the sending of logs to an endpoint.
 */
internal class ApiLogsDispatcher(
    private val postLogsToApiUseCase: PostLogsToApiUseCase,
    private val systemLogWhenApiErrorsUseCase: SystemLogWhenApiErrorsUseCase
) : LogsApiGateway,
    PostLogsToApiUseCase by postLogsToApiUseCase,
    SystemLogWhenApiErrorsUseCase by systemLogWhenApiErrorsUseCase {

    /**
     * A PublishSubject does not replay, so results posted before anyone subscribes to errorLogs()
     * are lost to that subscriber.
     */
    private val resultSubject = PublishSubject.create<PostLogsToApiResult>()

    // Built once from the result stream and shared by every caller.
    private val systemLogs = resultSubject.toSystemLogs()

    override fun errorLogs(): Observable<SystemLog<ErrorBody?>> = systemLogs

    override fun postLogs(logs: List<Dispatch>): Single<ApiResult> {
        // Only a successful Single feeds the subject. Callers receive just the ApiResult, and
        // error details reach only the errorLogs() stream.
        return postLogsToApi(logs)
            .doOnSuccess { resultSubject.onNext(it) }
            .map { result -> result.result }
    }
}
