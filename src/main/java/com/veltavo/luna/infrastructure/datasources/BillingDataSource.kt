package com.veltavo.luna.infrastructure.datasources

import io.reactivex.Single

/**
 * Whether the user has bought a product in the store.
 */
interface BillingDataSource {
    fun isPurchased(productId: String): Single<Boolean>
}
