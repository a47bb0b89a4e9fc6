/*
 * Describes a configuration object, decoded through kotlinx.serialization, whose properties are
 * mostly nullable nested sections plus a list of strings and one boolean.
 */
package com.veltavo.tve.data.model

import kotlinx.serialization.Serializable

/**
 * Every property has a default, so decoding succeeds when any key is missing: an absent section
 * becomes null and an absent enableAuthMigration becomes false, and an empty object yields all
 * defaults.
 */
@Serializable
data class FeaturesConfig(
    val a9: A9? = null,
    val muxAnalytics: MuxAnalytics? = null,
    val freewheel: Freewheel? = null,
    val search: Search? = null,
    val suspendServerBeaconing: SuspendServerBeaconing? = null,
    val welcomePage: WelcomePage? = null,
    val entitlementPages: List<String>? = null,
    val nielsen: Nielsen? = null,
    val openMeasurement: OpenMeasurement? = null,
    val errorReporting: ErrorReporting? = null,
    val pageItemsPagination: PageItemsPaginationFeature? = null,
    val logging: LoggingConfig? = null,
    val asyncCollections: AsyncCollections? = null,
    val branchio: Branchio? = null,
    val enableAuthMigration: Boolean = false,
    val comScore: ComScore? = null,
    val kantar: Kantar? = null,
    val urls: Urls? = null,
    val googlePal: GooglePal? = null,
    val brightline: Brightline? = null,
    val oneTrust: OneTrustFeature? = null,
)
