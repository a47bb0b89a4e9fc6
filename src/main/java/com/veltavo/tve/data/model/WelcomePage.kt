/*
 * Serializable welcome-page content; missing fields decode to empty strings, icons to null.
 */
package com.veltavo.tve.data.model

import kotlinx.serialization.Serializable

@Serializable
data class WelcomePage(
    val welcomeHeaderTitle: String = "",
    val welcomeBodyMessage: String = "",
    val networkIcons: String? = null,
)
