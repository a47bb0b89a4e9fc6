/*
 * Serializable token-refresh and logout-toast settings; every field is nullable and falls back to
 * null when absent.
 */
package com.veltavo.tve.data.model

import kotlinx.serialization.Serializable

@Serializable
data class SSOGauthTokenRefresh(
    val refreshBeforeExpiryInSeconds: Long? = null,
    val logoutToastMessage: String? = null,
    val logoutToastDurationInSeconds: Long? = null
)
