package com.veltavo.adtech.playeroverlays.interactiveads.brightline.adapter

/**
 * The message the BrightLine SDK is given to show an ad: its type and the creative.
 */
data class BrightLineMessage(val type: String, val payload: Payload) {
    data class Payload(val creative: String)
}
