/*
 * Lists the device platforms, each with the string key it is identified by and whether it counts
 * as a TV device.
 */
package com.veltavo.adtech.common.models

enum class DevicePlatform(val key: String, val tvDevice: Boolean) {
    @Suppress("SpellCheckingInspection") ALEXA("alexa", false),
    ANDROID("android", false),
    ANDROIDTV("androidtv", true),
    FIRETV("firetv", true),
    @Suppress("SpellCheckingInspection") FIREOS("firetablet", false),
    CHROMECAST("chromecast", false),
    ;
}
