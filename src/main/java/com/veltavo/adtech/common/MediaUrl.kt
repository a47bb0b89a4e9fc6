package com.veltavo.adtech.common

/**
 * The address of a beacon, manifest or ad resource.
 */
data class MediaUrl(val value: String)
