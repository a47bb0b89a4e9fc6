package com.veltavo.videoplayer.common.plugin.ads

/**
 * What the viewer did with an ad, as plugins hear it.
 */
sealed class AdEventType {
    data class AdClicked(val clickUrl: String?) : AdEventType()
}
