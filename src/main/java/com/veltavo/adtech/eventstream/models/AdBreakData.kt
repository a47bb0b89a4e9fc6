/*
 * Fields of an ad break event; each AdBreakAction carries a string value alongside its constant.
 */
package com.veltavo.adtech.eventstream.models

import com.veltavo.adtech.common.Duration

interface AdBreakData {
    val action: AdBreakAction
    val breakIndex: Int
    val adBreakId: String?
    val adCount: Int
    val breakType: String
    val duration: Duration

    enum class AdBreakAction(val value: String) {
        START("adBreakStart"),
        COMPLETE("adBreakComplete"),
    }
}
