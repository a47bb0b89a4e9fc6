/*
 * What AdStarted.adInfo returns: a clickable video ad with its URL, or not.
 */
package com.veltavo.videoplayer.common.plugin.ads

sealed class AdInfo {
    sealed class Video : AdInfo() {
        data class Clickable(val clickUrl: String?) : Video()
        object NotClickable : Video()
    }
}
