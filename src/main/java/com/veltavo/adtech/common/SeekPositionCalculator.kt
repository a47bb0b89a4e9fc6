package com.veltavo.adtech.common

object SeekPositionCalculator {
    /**
     * The program date time of a seek's [destination], counted from what the player reported
     * in [request].
     */
    fun calculate(destination: MediaPosition, request: SeekRequest): PdtUtils =
        PositionResolver.resolve(destination, PdtPosition(request.pdt, request.position))
}
