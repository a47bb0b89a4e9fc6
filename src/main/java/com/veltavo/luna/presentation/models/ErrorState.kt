package com.veltavo.luna.presentation.models

import com.veltavo.luna.mappers.ApiErrorType

/**
 * Why a page cannot show its content. [None] means it can.
 */
sealed class ErrorState {
    /** The content API answered with an error. */
    data class ApiError(val type: ApiErrorType) : ErrorState() {
        val errorType: ApiErrorType get() = type
    }

    open class Unknown(val throwable: Throwable) : ErrorState()

    /** A failure that is not an API error. */
    class Generic(throwable: Throwable) : Unknown(throwable)

    data class VideoFetch(val throwable: Throwable) : ErrorState()

    /** The page has nothing to show. */
    open class Empty : ErrorState()

    object None : Empty()

    companion object {
        /** The error state of a failure: API errors keep their details. */
        fun from(throwable: Throwable): ErrorState =
            if (throwable is ApiErrorType) ApiError(throwable) else Generic(throwable)
    }
}
