package com.veltavo.luna.domain.usecases.purchase

/**
 * Part of the purchase feature; it declares no members the app uses.
 */
interface CheckUserIapUseCase
