package com.veltavo.adtech.adsparx.adapter.vendormodels

import com.veltavo.adtech.common.PdtUtils

/**
 * A wall-clock time of the stream, as a program date time.
 */
typealias SystemTime = PdtUtils
