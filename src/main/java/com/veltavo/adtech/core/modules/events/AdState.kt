package com.veltavo.adtech.core.modules.events

/**
 * Which ad of which break: both zero-based, the break counted along the stream's timeline.
 */
interface AdState {
    val adBreakIndex: Int
    val adIndex: Int
}
