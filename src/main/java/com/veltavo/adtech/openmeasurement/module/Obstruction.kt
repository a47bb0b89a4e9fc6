package com.veltavo.adtech.openmeasurement.module

/**
 * A view of the player that lies over the video on purpose, such as its controls, so viewability
 * measurement does not count it against the ad.
 */
data class Obstruction(val viewId: Int, val purpose: ObstructionPurpose) {
    enum class ObstructionPurpose {
        VIDEO_CONTROLS,
        CLOSE_AD,
        OTHER,
    }
}
