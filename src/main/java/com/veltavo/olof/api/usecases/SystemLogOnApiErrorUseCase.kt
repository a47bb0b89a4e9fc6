package com.veltavo.olof.api.usecases

import com.veltavo.olof.api.ErrorBody
import com.veltavo.olof.api.PostLogsToApiUseCase.PostLogsToApiResult
import com.veltavo.olof.api.SystemLogWhenApiErrorsUseCase
import com.veltavo.olof.system.SystemLog
import io.reactivex.Observable

/**
 * A use case for converting error API errors to a System Log.
 */
internal class SystemLogOnApiErrorUseCase : SystemLogWhenApiErrorsUseCase {

    override fun Observable<PostLogsToApiResult>.toSystemLogs(): Observable<SystemLog<ErrorBody?>> {
        // Only API error responses become system logs. Success and ClientError results, such as
        // NO_CONNECTION, are dropped.
        return ofType(PostLogsToApiResult.ApiError::class.java)
            .map { ApiErrorSystemLog(it.errorBody) }
    }
}
