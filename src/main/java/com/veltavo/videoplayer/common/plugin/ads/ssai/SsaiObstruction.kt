package com.veltavo.videoplayer.common.plugin.ads.ssai

import android.view.View

/**
 * A view over the ad that ad measurement must know about, and why it is there.
 */
data class SsaiObstruction(val view: View, val purpose: Purpose) {
    enum class Purpose {
        VIDEO_CONTROLS,
        CLOSE_AD,
        OTHER
    }
}
