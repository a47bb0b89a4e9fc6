/*
 * AdEventData itself has no members; it only scopes the Payload types that AdEvent variants carry.
 */
package com.veltavo.videoplayer.common.plugin.ads

/**
 * What an ad event carries.
 */
class AdEventData {

    sealed class Payload {
        object Empty : Payload()

        data class AdBreakData(
            val adCount: Int,
            val adBreakDurationMs: Long,
            val timeOffsetMs: Long
        ) : Payload()

        /**
         * AdData repeats the break's count, duration and offset beside the ad's own index and
         * duration; clickThrough, vendorName and title may be null.
         */
        data class AdData(
            val adCount: Int,
            val adBreakDurationMs: Long,
            val adIndex: Int,
            val adDurationMs: Long,
            val clickThrough: String?,
            val timeOffsetMs: Long,
            val playheadOffsetMs: Long,
            val vendorName: String?,
            val title: String?
        ) : Payload()

        data class Creative(val creative: String?) : Payload()
    }
}
