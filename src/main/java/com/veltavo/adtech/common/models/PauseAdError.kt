package com.veltavo.adtech.common.models

/**
 * Why a pause ad was not shown.
 */
sealed class PauseAdError(message: String?, cause: Throwable? = null) : Exception(message, cause) {
    class MissingData(message: String) : PauseAdError(message)

    class SlowLoad(message: String) : PauseAdError(message)

    class LoadFailure(cause: Throwable) : PauseAdError(cause.message, cause)
}
