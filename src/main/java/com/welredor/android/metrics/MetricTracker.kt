package com.welredor.android.metrics

import android.os.SystemClock
import timber.log.Timber

open class MetricTracker {
    /**
     * Runs [block] and records how long it took as the metric [metric] makes of the duration.
     */
    fun <T> trackTime(block: () -> T, metric: (Long) -> Metric): T {
        val start = SystemClock.elapsedRealtime()
        val result = block()
        track(metric(SystemClock.elapsedRealtime() - start))
        return result
    }

    open fun track(metric: Metric) {
        Timber.d("%s took %d ms", metric.name, metric.durationMs)
    }
}
