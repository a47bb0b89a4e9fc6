/*
 * Takes five collaborators through its constructor: GetUserLoginStateUseCase,
 * GetUserSubscriptionsUseCase, a purchase billing client, GetProductsForPackageUseCase and
 * RegisterPurchaseUseCase. The last two are other purchase use cases, so they must be built before
 * this class can be.
 */
package com.veltavo.luna.domain.usecases.purchase

import com.veltavo.luna.domain.usecases.login.GetUserLoginStateUseCase
import com.veltavo.luna.domain.usecases.subscriptions.GetUserSubscriptionsUseCase
import com.veltavo.luna.features.purchase.PurchaseBillingClient

class PurchaseFlowUseCase(
    private val getUserLoginStateUseCase: GetUserLoginStateUseCase,
    private val getUserSubscriptionsUseCase: GetUserSubscriptionsUseCase,
    private val iapBillingClientProvider: PurchaseBillingClient,
    private val getProductsForPackageUseCase: GetProductsForPackageUseCase,
    private val registerPurchaseUseCase: RegisterPurchaseUseCase
)
