package com.veltavo.luna.infrastructure.datasources

import com.veltavo.luna.billing.BillingClient

/**
 * Asks the store's billing service through [billingClient].
 */
class PurchaseBillingDataSource(private val billingClient: BillingClient) : BillingDataSource {
    override fun isPurchased(productId: String) = billingClient.getBillingConnection().isPurchased(productId)
}
