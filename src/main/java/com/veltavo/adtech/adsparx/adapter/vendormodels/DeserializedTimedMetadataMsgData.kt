package com.veltavo.adtech.adsparx.adapter.vendormodels

import kotlinx.serialization.Serializable

/**
 * What the AdSparx SDK writes into a live stream's timed metadata: a break starting, going on or
 * ending at program date time [pdt], with the address of its ad data.
 */
@Serializable
data class DeserializedTimedMetadataMsgData(
    val breakId: String,
    val pdt: String? = null,
    val breakEvent: BreakEvent,
    val breakDuration: Long = 0,
    val dataUrl: String,
    val adEvents: List<AdEvent> = emptyList()
) {
    @Serializable
    enum class BreakEvent { START, PROGRESS, END }

    @Serializable
    data class AdEvent(val event: Event, val index: Int, val duration: Long) {
        @Serializable
        enum class Event { START, END }
    }
}
