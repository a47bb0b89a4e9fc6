package com.veltavo.luna.data.models

import java.io.Serializable

/**
 * A package of content a user can be entitled to.
 */
data class ContentPackage(val id: String?, val name: String?) : Serializable
