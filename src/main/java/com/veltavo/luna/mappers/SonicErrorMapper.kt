package com.veltavo.luna.mappers

import com.veltavo.sonicclient.rx.SonicException
import com.veltavo.videoplayer.common.errors.PlayerError

/**
 * The player error a refused content API call stands for, by its HTTP status: 401 asks the user
 * to sign in, 403 and 404 say the item may not or cannot be played.
 */
class SonicErrorMapper {
    fun map(exception: SonicException): PlayerError = when (exception.httpCode) {
        401 -> PlayerError.Unauthorized
        403 -> PlayerError.Forbidden
        404 -> PlayerError.NotFound
        else -> PlayerError.Other(exception.errorDetail ?: exception.message)
    }
}
