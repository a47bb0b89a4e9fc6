/*
 * Describes the playing device; its type decides whether the device counts as a TV.
 */
package com.veltavo.adtech.core.models

/**
 * The device that plays the stream.
 */
data class Device(
    val id: String,
    val brand: String,
    val model: String,
    val osName: String,
    val osVersion: String,
    val type: Type,
    val userAgent: String,
    val language: String = ""
) {
    /**
     * Only ANDROID_TV and FIRE_TV count; FIRE_OS does not.
     */
    val isTv: Boolean get() = type == Type.ANDROID_TV || type == Type.FIRE_TV

    enum class Type {
        ANDROID_PHONE,
        ANDROID_TABLET,
        ANDROID_TV,
        FIRE_TV,
        FIRE_OS,
    }
}
