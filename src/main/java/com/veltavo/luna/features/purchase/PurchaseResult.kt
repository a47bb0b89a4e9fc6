package com.veltavo.luna.features.purchase

/**
 * The results of purchase flows are [PurchaseState]s.
 */
typealias PurchaseResult = PurchaseState
