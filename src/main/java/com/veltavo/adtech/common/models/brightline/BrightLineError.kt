package com.veltavo.adtech.common.models.brightline

/**
 * Why a BrightLine interactive ad failed or was given up.
 */
sealed class BrightLineError(cause: Throwable) : Exception(cause.message, cause) {
    class Failure(cause: Throwable) : BrightLineError(cause)

    class LoadTimeExceeded(cause: Throwable) : BrightLineError(cause)
}
