package com.veltavo.luna.domain.usecases.purchase

/**
 * Handed to the purchase feature, which uses none of its members yet.
 */
class StorePricePlanUseCase
