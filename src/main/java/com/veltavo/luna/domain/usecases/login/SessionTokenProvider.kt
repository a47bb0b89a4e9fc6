package com.veltavo.luna.domain.usecases.login

/**
 * Provides the token of the session; it declares no members the app uses.
 */
interface SessionTokenProvider
