package com.veltavo.luna.domain.usecases.subscriptions

/**
 * The user's subscriptions; it declares no members the app uses.
 */
interface GetUserSubscriptionsUseCase
