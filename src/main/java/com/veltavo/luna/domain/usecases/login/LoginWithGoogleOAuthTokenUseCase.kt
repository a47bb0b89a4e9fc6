package com.veltavo.luna.domain.usecases.login

/**
 * Handed to the login feature, which uses none of its members yet.
 */
class LoginWithGoogleOAuthTokenUseCase
