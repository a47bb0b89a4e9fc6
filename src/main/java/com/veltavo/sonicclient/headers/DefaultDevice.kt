package com.veltavo.sonicclient.headers

import android.os.Build

/**
 * The device's Android API level, as the user agent reports it.
 */
val DefaultOsVersion: () -> Int = { Build.VERSION.SDK_INT }

val DefaultSuffixOsVersion: () -> Int = { Build.VERSION.SDK_INT }

/**
 * The maker's name, with the user agent's field delimiters replaced like the model's.
 */
val DefaultDeviceMaker: () -> String = {
    Build.MANUFACTURER.replace("[()/;]".toRegex(), " ")
}
