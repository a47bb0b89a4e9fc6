package com.veltavo.luna.data.models

/**
 * Whether the user holds an entitlement to watch.
 */
sealed class EntitlementStatus {
    data object Entitled : EntitlementStatus()
    data object NotEntitled : EntitlementStatus()
}
