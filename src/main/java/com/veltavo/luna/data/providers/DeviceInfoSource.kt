package com.veltavo.luna.data.providers

/**
 * The device as the content API is told of it.
 */
interface DeviceInfoSource {
    val userAgent: String
    val deviceModel: String
    val androidId: String
}
