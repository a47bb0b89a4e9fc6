/*
 * Kind of cast target; Gson writes CHROMECAST as "chromecast".
 */
package com.veltavo.android.events.payloads.enums

import com.google.gson.annotations.SerializedName

enum class CastType {
    @SerializedName("chromecast") CHROMECAST
}
