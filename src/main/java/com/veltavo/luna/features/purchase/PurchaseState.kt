package com.veltavo.luna.features.purchase

/**
 * The outcome of a purchase flow.
 */
sealed class PurchaseState {
    data object Purchased : PurchaseState()
    data object NotPurchased : PurchaseState()
    data class Failed(val throwable: Throwable) : PurchaseState()
}
