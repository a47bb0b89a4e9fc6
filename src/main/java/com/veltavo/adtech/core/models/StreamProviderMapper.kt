package com.veltavo.adtech.core.models

import java.util.Locale

object StreamProviderMapper {
    /**
     * The provider a media item names, in any case; null for one adtech does not know.
     */
    fun fromString(value: String): StreamProvider? =
        StreamProvider.values().firstOrNull { it.value == value.lowercase(Locale.ROOT) }
}
