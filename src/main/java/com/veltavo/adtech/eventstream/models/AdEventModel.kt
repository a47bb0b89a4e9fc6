package com.veltavo.adtech.eventstream.models

class AdEventModel {
    /**
     * An ad break's start or end.
     */
    enum class AdEventType(val action: AdBreakData.AdBreakAction) {
        START(AdBreakData.AdBreakAction.START),
        COMPLETE(AdBreakData.AdBreakAction.COMPLETE),
    }
}
