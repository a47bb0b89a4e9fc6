package com.veltavo.adtech.core.models

/**
 * The server-side ad insertion service that stitched the ads into a stream.
 */
enum class StreamProvider(val value: String) {
    FREEWHEEL("freewheel"),
    ADSPARX("adsparx"),
}
