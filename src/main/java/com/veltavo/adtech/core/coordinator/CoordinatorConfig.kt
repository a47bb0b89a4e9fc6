/*
 * Tuning values the coordinator reads; heartbeatFudgeFactor defaults to 10.0 when not given.
 */
package com.veltavo.adtech.core.coordinator

import com.veltavo.adtech.common.Duration

data class CoordinatorConfig(
    val heartbeatStep: Duration,
    val timelineLeeway: Duration,
    val adBreakWillStartLookahead: Duration,
    val heartbeatFudgeFactor: Double = 10.0
)
