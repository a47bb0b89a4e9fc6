/*
 * Holds device brand, manufacturer, sanitised model and OS release for events, with defaults taken
 * from Build.
 */
package com.veltavo.tve.data.model.events

import android.os.Build
import com.veltavo.tve.extensions.sanitizeForLabel

data class EventsBuildInfo(
    val brand: String = Build.BRAND,
    val manufacturer: String = Build.MANUFACTURER,
    val model: String = Build.MODEL?.sanitizeForLabel().orEmpty(),
    val versionRelease: String = Build.VERSION.RELEASE
)
