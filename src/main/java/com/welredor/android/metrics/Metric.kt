package com.welredor.android.metrics

/**
 * A named duration of the state sync.
 */
data class Metric(val name: String, val durationMs: Long) {
    companion object {
        fun calculateDelta(durationMs: Long) = Metric("calculateDelta", durationMs)

        fun updateExternal(durationMs: Long) = Metric("updateExternal", durationMs)
    }
}
