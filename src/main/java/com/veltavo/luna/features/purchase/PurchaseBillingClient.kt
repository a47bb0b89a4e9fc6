package com.veltavo.luna.features.purchase

import com.veltavo.luna.billing.BillingClient
import com.veltavo.luna.billing.BillingConnection

class PurchaseBillingClient: BillingClient {
    /**
     * Must be assigned before the first getBillingConnection call, or the lazy lookup throws.
     */
    lateinit var iapBillingClient: BillingClient
    // Obtained from the wrapped client on first use, then reused
    private val lazyBillingClient = lazy { iapBillingClient.getBillingConnection() }

    override fun getBillingConnection(): BillingConnection = lazyBillingClient.value
}
