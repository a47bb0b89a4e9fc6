package com.veltavo.luna.billing

/**
 * Gives access to the store's billing service.
 */
interface BillingClient {
    fun getBillingConnection(): BillingConnection
}
