package com.veltavo.adtech.common

/**
 * The time and position a player reported while a seek was going on.
 */
data class SeekRequest(val pdt: PdtUtils, val position: MediaPosition)
