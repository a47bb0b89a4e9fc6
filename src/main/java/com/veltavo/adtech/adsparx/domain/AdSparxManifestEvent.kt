package com.veltavo.adtech.adsparx.domain

/**
 * What a live stream's AdSparx metadata said: a break event, or something that could not be read.
 */
abstract class AdSparxManifestEvent {
    data class AdSparxParseError(val reason: String, val payload: String) : AdSparxManifestEvent()
}
