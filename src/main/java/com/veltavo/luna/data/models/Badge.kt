package com.veltavo.luna.data.models

import java.io.Serializable

/**
 * A label shown over a card, such as "New".
 */
data class Badge(val id: String?, val label: String?) : Serializable
