package com.veltavo.luna.domain.usecases.subscriptions

/**
 * Handed to the purchase feature, which uses none of its members yet.
 */
class ValidateNoPausedSubscriptionUseCase
