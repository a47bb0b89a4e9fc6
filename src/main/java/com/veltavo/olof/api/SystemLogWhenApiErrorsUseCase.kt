package com.veltavo.olof.api

import com.veltavo.olof.api.PostLogsToApiUseCase.PostLogsToApiResult
import com.veltavo.olof.system.SystemLog
import io.reactivex.Observable

/**
 * A use case for generating system logs when API errors occur.
 */
internal interface SystemLogWhenApiErrorsUseCase {

    /**
     * Converts the [PostLogsToApiResult]s of this stream to SystemLog objects.
     *
     * @return A stream of SystemLogs.
     */
    fun Observable<PostLogsToApiResult>.toSystemLogs(): Observable<SystemLog<ErrorBody?>>
}
