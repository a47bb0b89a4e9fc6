package com.veltavo.adtech.eventstream.models

class TrackingData {
    /**
     * A beacon was called, or calling it failed.
     */
    enum class TrackingAction(val value: String) {
        SENT("beaconSent"),
        FAILED("beaconFailed"),
    }
}
