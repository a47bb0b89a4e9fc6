/*
 * Two beacon kinds, each a data class compared only by its tracking URL.
 */
package com.veltavo.adtech.ssaicsb.domain

import com.veltavo.adtech.common.MediaUrl

public sealed class SsaiBeacon : SsaiEventBase() {
    public data class Impression(override val url: MediaUrl) : SsaiBeacon()
    public data class Complete(override val url: MediaUrl) : SsaiBeacon()
}
