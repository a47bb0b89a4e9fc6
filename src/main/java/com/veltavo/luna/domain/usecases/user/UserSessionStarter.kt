package com.veltavo.luna.domain.usecases.user

/**
 * Part of the user session; it declares no members the app uses.
 */
interface UserSessionStarter
