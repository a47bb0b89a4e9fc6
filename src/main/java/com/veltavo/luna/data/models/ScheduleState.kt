package com.veltavo.luna.data.models

/**
 * Whether a channel listing is airing now or later; [label] is what the card shows.
 */
enum class ScheduleState(val label: String) {
    LIVE("Live"),
    LISTING("Up Next")
}
