package com.veltavo.adtech.core.models

/**
 * A player error as modules report it.
 */
data class PlayerErrorInfo(
    val errorType: ErrorTypes.Error,
    val errorDetails: String,
    val errorCode: Int,
    val exception: Throwable?
)
