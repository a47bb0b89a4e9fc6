package com.veltavo.luna.billing

import io.reactivex.Single

/**
 * A connection to the store's billing service: which products the user has bought.
 */
interface BillingConnection {
    /** The ids of the products the user owns. */
    fun purchasedProducts(): Single<List<String>>

    fun isPurchased(productId: String): Single<Boolean> = purchasedProducts().map { productId in it }
}
