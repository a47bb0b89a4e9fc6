package com.veltavo.luna.features

import com.veltavo.sonicclient.handlers.TokenHandler

/**
 * The token the SDK uses with the content API; empty while there is none.
 */
class TokenFeature(private val tokenHandler: TokenHandler) {
    val sonicToken: String get() = tokenHandler.token.orEmpty()

    val token: String get() = sonicToken
}
