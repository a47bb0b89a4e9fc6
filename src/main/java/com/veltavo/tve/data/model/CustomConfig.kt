/*
 * Groups optional configuration sections; each defaults to null, so decoding succeeds even when
 * input omits any or all of them.
 */
package com.veltavo.tve.data.model

import kotlinx.serialization.Serializable

@Serializable
data class CustomConfig(
    val features: FeaturesConfig? = null,
    val events: EventsConfig? = null,
    val authentication: AuthenticationConfig? = null,
    val navigation: NavigationConfig? = null,
    val versions: Versions? = null,
    val networkHubRail: NetworkHubRail? = null,
    val ssoGauthTokenRefresh: SSOGauthTokenRefresh? = null
)
