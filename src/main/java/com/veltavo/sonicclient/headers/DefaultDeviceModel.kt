/*
 * Replaces the characters that delimit user-agent fields with spaces.
 */
package com.veltavo.sonicclient.headers

import android.os.Build

val DefaultDeviceModel: () -> String = {
    Build.MODEL.replace("[()/;]".toRegex(), " ")
}
