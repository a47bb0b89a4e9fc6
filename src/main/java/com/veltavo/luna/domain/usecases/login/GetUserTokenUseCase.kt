package com.veltavo.luna.domain.usecases.login

import com.veltavo.sonicclient.handlers.TokenHandler

class GetUserTokenUseCase(private val tokenHandler: TokenHandler) {
    /** The token of the current session; empty without one. */
    fun getToken(): String = tokenHandler.token.orEmpty()
}
