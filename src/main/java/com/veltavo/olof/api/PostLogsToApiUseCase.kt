package com.veltavo.olof.api

import com.veltavo.olof.dispatcher.Dispatch
import io.reactivex.Single

/**
 * A use case to post logs to an API endpoint.
 */
internal interface PostLogsToApiUseCase {

    /**
     * Posts the [dispatches].
     *
     * @param dispatches A list of [Dispatch] to POST to an endpoint.
     */
    fun postLogsToApi(dispatches: List<Dispatch>): Single<PostLogsToApiResult>

    /**
     * A result of a POST operation to an API endpoint.
     */
    sealed class PostLogsToApiResult {
        // The value handed back to gateway callers. Each subtype supplies it, and Success always
        // reports SUCCESS.
        abstract val result: ApiResult

        /**
         * An OK response.
         */
        object Success : PostLogsToApiResult() {
            /**
             * Fixed, because a successful response carries no error detail to classify.
             */
            override val result: ApiResult = ApiResult.SUCCESS
        }

        /**
         * An error response from the API.
         */
        data class ApiError(
            override val result: ApiResult,
            val errorBody: ErrorBody?
        ) : PostLogsToApiResult()

        /**
         * An error on the client side.
         */
        data class ClientError(override val result: ApiResult) : PostLogsToApiResult()
    }
}
