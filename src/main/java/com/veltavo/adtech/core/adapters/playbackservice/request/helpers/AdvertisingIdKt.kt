package com.veltavo.adtech.core.adapters.playbackservice.request.helpers

import com.veltavo.adtech.core.models.Device.Type as DeviceType
import com.veltavo.adtech.core.models.Session

/**
 * Returns null when the user has opted out; otherwise a "prefix:value" string such as
 * "google_advertising_id:<id>".
 */
internal fun buildAdvertisingIdParam(session: Session, deviceType: DeviceType, optOut: Boolean): String? {
    // The when must cover every DeviceType, so a new device type will not compile until it gets a
    // prefix.
    val prefix = when (deviceType) {
        DeviceType.ANDROID_PHONE,
        DeviceType.ANDROID_TABLET,
        DeviceType.ANDROID_TV -> "google_advertising_id"
        DeviceType.FIRE_OS,
        DeviceType.FIRE_TV -> "amazon_advertising_id"
    }

    // Falls back to the device id when no advertising id is set.
    val value = session.advertisingId ?: session.deviceId
    return if (optOut) null else "$prefix:$value"
}
