package com.veltavo.adtech.eventstream.models

class PlaybackEventModel {
    /**
     * What happened during an ad: it maps onto the ad action of the same name.
     */
    enum class EventType(val action: AdData.AdAction) {
        START(AdData.AdAction.START),
        PROGRESS(AdData.AdAction.PROGRESS),
        PAUSE_START(AdData.AdAction.PAUSE_START),
        PAUSE_STOP(AdData.AdAction.PAUSE_STOP),
        BUFFER_START(AdData.AdAction.BUFFER_START),
        BUFFER_STOP(AdData.AdAction.BUFFER_STOP),
        RESUME(AdData.AdAction.RESUME),
        COMPLETE(AdData.AdAction.COMPLETE),
        STOP(AdData.AdAction.STOP),
    }
}
