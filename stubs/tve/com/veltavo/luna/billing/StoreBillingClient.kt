// Stand-in for the store's billing service (the Play billing library is not served here): the
// user owns no product, so every purchase check answers "not purchased".
package com.veltavo.luna.billing

import io.reactivex.Single

class StoreBillingClient : BillingClient {
    private val connection = object : BillingConnection {
        override fun purchasedProducts(): Single<List<String>> = Single.just(emptyList())
    }

    override fun getBillingConnection(): BillingConnection = connection
}
