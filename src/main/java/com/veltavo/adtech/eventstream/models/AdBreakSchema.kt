/*
 * Pairs each ad break event type with the AdBreakAction it reports, one to one.
 */
package com.veltavo.adtech.eventstream.models

class AdBreakSchema {
    enum class AdBreakEventType(val action: AdBreakData.AdBreakAction) {
        START(AdBreakData.AdBreakAction.START),
        COMPLETE(AdBreakData.AdBreakAction.COMPLETE),
    }
}
