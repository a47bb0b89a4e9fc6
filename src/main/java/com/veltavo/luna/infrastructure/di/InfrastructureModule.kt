/*
 * Binds BillingDataSource as a Koin factory, so each injection builds a new
 * PurchaseBillingDataSource around the PurchaseBillingClient taken from the graph.
 */
package com.veltavo.luna.infrastructure.di

import com.veltavo.luna.features.purchase.PurchaseBillingClient
import com.veltavo.luna.infrastructure.datasources.BillingDataSource
import com.veltavo.luna.infrastructure.datasources.PurchaseBillingDataSource
import org.koin.dsl.module

internal val infrastructureModule = module {
    factory<BillingDataSource> {
        PurchaseBillingDataSource(
            billingClient = get<PurchaseBillingClient>()
        )
    }
}
