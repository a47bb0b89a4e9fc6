/*
 * Gathers four collaborators through its constructor: the sonic repository, a purchase billing
 * client, an InAppPurchaseRepository and a CoroutineContextProvider, all kept as private fields.
 */
package com.veltavo.luna.domain.usecases.purchase

import com.veltavo.common.coroutines.CoroutineContextProvider
import com.veltavo.luna.data.LunaSonicRepository
import com.veltavo.luna.domain.repository.InAppPurchaseRepository
import com.veltavo.luna.features.purchase.PurchaseBillingClient

class GetProductsForPackageUseCase(
    private val sonicRepository: LunaSonicRepository,
    private val iapBillingClientProvider: PurchaseBillingClient,
    private val inAppPurchaseRepository: InAppPurchaseRepository,
    private val coroutineContextProvider: CoroutineContextProvider
)
