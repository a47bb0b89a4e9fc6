package com.veltavo.adtech.openmeasurement.module

import io.reactivex.Single

interface OpenMeasurementRepository {
    /**
     * The Open Measurement service script at [url].
     */
    fun getOmidJs(url: String): Single<String>
}
