/*
 * Holds the sonic repository and a purchase billing client, both injected through the constructor
 * and kept private.
 */
package com.veltavo.luna.domain.usecases.purchase

import com.veltavo.luna.data.LunaSonicRepository
import com.veltavo.luna.features.purchase.PurchaseBillingClient

class RegisterPurchaseUseCase(
    private val sonicRepository: LunaSonicRepository,
    private val iapBillingClientProvider: PurchaseBillingClient
)
