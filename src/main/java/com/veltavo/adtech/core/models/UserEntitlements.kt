package com.veltavo.adtech.core.models

/**
 * What the signed-in user's subscription includes.
 */
data class UserEntitlements(
    val isSubscriber: Boolean,
    val isAdFree: Boolean,
    val productCode: String?,
    val packageId: String?
)
