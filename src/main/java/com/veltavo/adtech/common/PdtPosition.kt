package com.veltavo.adtech.common

/**
 * A program date time together with the stream position it was read at.
 */
data class PdtPosition(val pdt: PdtUtils, val asPosition: MediaPosition)
