/*
 * Posts a batch of dispatches to one fixed endpoint as a JSON array on the IO scheduler, and
 * classifies the response or exception into a PostLogsToApiResult instead of failing.
 */
package com.veltavo.olof.api.usecases

import com.veltavo.olof.api.ApiResult
import com.veltavo.olof.api.ErrorBody
import com.veltavo.olof.api.LaaSApi
import com.veltavo.olof.api.PostLogsToApiUseCase
import com.veltavo.olof.api.PostLogsToApiUseCase.PostLogsToApiResult
import com.veltavo.olof.dispatcher.Dispatch
import io.reactivex.Scheduler
import io.reactivex.Single
import okhttp3.ResponseBody
import retrofit2.Response
import java.net.SocketTimeoutException
import java.net.UnknownHostException

/**
 * A use case for posting logs to an API endpoint.
 */
internal class LaaSPostLogsUseCase(
    private val endpoint: String,
    private val laaSApi: LaaSApi,
    private val getErrorResponse: (Response<ResponseBody>) -> ErrorBody?,
    private val ioScheduler: Scheduler
) : PostLogsToApiUseCase {

    override fun postLogsToApi(logs: List<Dispatch>): Single<PostLogsToApiResult> {
        // Exceptions from the call or from the mapping, including error-body parsing, become
        // ClientError through onErrorReturn.
        return laaSApi.postLog(endpoint, logs.formatLogs())
            .subscribeOn(ioScheduler)
            .map { response ->
                if (response.isSuccessful) {
                    PostLogsToApiResult.Success
                } else {
                    // For a non-2xx response, the status code picks the result and the injected
                    // parser reads the body.
                    PostLogsToApiResult.ApiError(
                        result = response.classify(),
                        errorBody = getErrorResponse(response)
                    )
                }
            }
            .onErrorReturn { err -> PostLogsToApiResult.ClientError(err.classify()) }
    }

    private fun List<Dispatch>.formatLogs(): String {
        // Envelopes are inserted verbatim: A and B give [A,B], and an empty list gives [].
        return joinToString(prefix = "[", separator = ",", postfix = "]") {
            it.serializedGlobalEnvelope
        }
    }

    private fun Throwable.classify(): ApiResult {
        // Only host lookup failures and timeouts count as no connection; any other exception is an
        // unknown client error.
        return when (this) {
            is UnknownHostException, is SocketTimeoutException -> ApiResult.NO_CONNECTION
            else -> ApiResult.UNKNOWN_CLIENT_ERROR
        }
    }

    private fun Response<*>.classify(): ApiResult {
        // For example, 404 and 500 both give UNKNOWN_SERVER_ERROR.
        return when (code()) {
            400 -> ApiResult.BAD_REQUEST
            401 -> ApiResult.UNAUTHORIZED
            413 -> ApiResult.SIZE_LIMITED
            429 -> ApiResult.RATE_LIMITED
            else -> ApiResult.UNKNOWN_SERVER_ERROR
        }
    }
}
