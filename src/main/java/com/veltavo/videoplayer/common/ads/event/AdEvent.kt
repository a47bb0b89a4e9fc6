package com.veltavo.videoplayer.common.ads.event

sealed class AdEvent : AdsEvent {
    /**
     * An ad's creative could not be loaded.
     */
    open class AdLoadError(val error: Throwable) : AdEvent()
}
