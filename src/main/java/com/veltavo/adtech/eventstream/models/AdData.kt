/*
 * Fields of a single ad event: its action, paused flag, a set of optional identifiers, duration,
 * index, breakCount and break type. Each AdAction carries a string value, and the event stream
 * adapter builds payloads only for START and COMPLETE.
 */
package com.veltavo.adtech.eventstream.models

import com.veltavo.adtech.common.Duration

interface AdData {
    val action: AdAction
    val paused: Boolean
    val assetId: String?
    val adIdPrefix: String?
    val creativeId: String?
    val thirdPartyCreativeId: String?
    val adBreakIdPrefix: String?
    val adId: String?
    val campaignId: String?
    val duration: Duration
    val adIndex: Int
    val breakCount: Int
    val breakType: String

    enum class AdAction(val value: String) {
        START("start"),
        PROGRESS("progress"),
        PAUSE_START("pauseStart"),
        PAUSE_STOP("pauseStop"),
        BUFFER_START("bufferStart"),
        BUFFER_STOP("bufferStop"),
        RESUME("resume"),
        COMPLETE("complete"),
        STOP("stop"),
    }
}
