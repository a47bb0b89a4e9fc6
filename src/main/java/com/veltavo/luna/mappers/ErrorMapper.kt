/*
 * Turns any Throwable into a MappedException so that callers handle a single error hierarchy. A
 * value that is already a MappedException is returned unchanged. A SonicException is split by its
 * error type and HTTP status into API, network or unexpected errors. A plain IOException becomes
 * NetworkError, and anything else becomes UnexpectedError.
 */
package com.veltavo.luna.mappers

import com.veltavo.sonicclient.rx.SonicException
import java.io.IOException

class ErrorMapper {
    fun toMappedException(throwable: Throwable): MappedException {
        // MappedException is checked first so an error that is already mapped is never wrapped
        // again.
        return when (throwable) {
            is MappedException -> throwable
            is SonicException -> mapHttpException(throwable)
            is IOException -> NetworkError(throwable.message, throwable)
            else -> UnexpectedError(throwable.message, throwable)
        }
    }

    private fun mapHttpException(httpException: SonicException): MappedException {
        // This when has no else branch and is used as a value, so it compiles only while these
        // three branches cover every ErrorType.
        return when (httpException.errorType) {
            // 401 becomes Unauthorized; 400 and 402–499 become client errors; 500–599 become
            // server errors; any other status becomes UnknownError. So 404 gives HttpClientError,
            // 503 gives HttpServerError and 302 gives UnknownError.
            SonicException.ErrorType.HTTP -> when (httpException.httpCode) {
                // Unlike the other HTTP branches, this one passes no httpCode.
                401 -> ApiErrorType.UnauthorizedError(
                    httpException.message,
                    httpException,
                    errorCode = httpException.errorCode,
                    errorTitle = httpException.errorTitle,
                    errorDetail = httpException.errorDetail,
                    errorBody = httpException.errorBody
                )

                400, in 402..499 -> ApiErrorType.HttpClientError(
                    httpException.message,
                    httpException,
                    httpException.httpCode,
                    httpException.errorCode,
                    httpException.errorTitle,
                    httpException.errorDetail,
                    httpException.errorBody
                )

                in 500..599 -> ApiErrorType.HttpServerError(
                    httpException.message,
                    httpException,
                    httpException.httpCode,
                    httpException.errorCode,
                    httpException.errorTitle,
                    httpException.errorDetail,
                    httpException.errorBody
                )

                else -> ApiErrorType.UnknownError(
                    httpException.message,
                    httpException,
                    httpException.httpCode,
                    httpException.errorCode,
                    httpException.errorTitle,
                    httpException.errorDetail,
                    httpException.errorBody
                )
            }

            SonicException.ErrorType.NETWORK -> {
                // The safe cast turns a cause that is not an IOException into null instead of
                // throwing.
                NetworkError(httpException.message, httpException.originalError as? IOException)
            }

            SonicException.ErrorType.UNEXPECTED -> {
                UnexpectedError(httpException.message, httpException.originalError)
            }
        }
    }
}
