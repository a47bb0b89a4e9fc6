/*
 * Bundles a purchase billing client, the sonic repository, UpdateUserTokenUseCase and an error
 * mapper, each injected through the constructor and kept private.
 */
package com.veltavo.luna.domain.usecases.login

import com.veltavo.luna.data.LunaSonicRepository
import com.veltavo.luna.features.purchase.PurchaseBillingClient
import com.veltavo.luna.mappers.ErrorMapper

class IapLoginUseCase(
    private val iapBillingClientProvider: PurchaseBillingClient,
    private val sonicRepository: LunaSonicRepository,
    private val updateUserTokenUseCase: UpdateUserTokenUseCase,
    private val lunaErrorMapper: ErrorMapper
)
