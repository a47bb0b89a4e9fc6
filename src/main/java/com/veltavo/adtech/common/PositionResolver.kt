package com.veltavo.adtech.common

object PositionResolver {
    /**
     * The program date time at [position], counted from a known [anchor]: the anchor's pdt moved
     * by the time between the two positions.
     */
    fun resolve(position: MediaPosition, anchor: PdtPosition): PdtUtils =
        anchor.pdt + (position - anchor.asPosition)
}
