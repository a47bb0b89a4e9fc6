/*
 * Implements PurchaseConnection and holds one PurchaseBillingClient passed in through its
 * constructor.
 */
package com.veltavo.luna.domain.usecases.purchase

import com.veltavo.luna.features.purchase.PurchaseBillingClient

class PurchaseConnectionUseCase(
    private val iapBillingClientProvider: PurchaseBillingClient
) : PurchaseConnection
