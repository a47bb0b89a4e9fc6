/*
 * Takes a purchase billing client as its only constructor argument.
 */
package com.veltavo.luna.domain.usecases.subscriptions

import com.veltavo.luna.features.purchase.PurchaseBillingClient

class PurchaseBillingUseCase(
    iapBillingClientProvider: PurchaseBillingClient,
)
