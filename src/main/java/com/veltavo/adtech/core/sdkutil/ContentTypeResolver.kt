/*
 * Maps a string to the Market with equal value, defaulting to UNKNOWN.
 */
package com.veltavo.adtech.core.sdkutil

import com.veltavo.adtech.core.models.Market

internal class ContentTypeResolver {
    fun String.fromValue(): Market =
        Market.values().firstOrNull { it.value == this } ?: Market.UNKNOWN
}
