package com.veltavo.videoplayer.common.errors

/**
 * Why the content service refused an item.
 */
sealed class PlayerError {
    object Unauthorized : PlayerError()
    object Forbidden : PlayerError()
    object AccessDenied : PlayerError()
    object NotFound : PlayerError()
    data class Other(val message: String?) : PlayerError()
}
