package com.veltavo.adtech.core.models

/**
 * The market an app is published in. [value] is how configs name it, [code] how remote logs do.
 */
enum class Market(val value: String, val code: String) {
    DK("dk", "adtech_dk"),
    SE("se", "adtech_se"),
    FI("fi", "adtech_fi"),
    NO("no", "adtech_no"),
    IT("it", "adtech_it"),
    UK("uk", "adtech_uk"),
    US("us", "adtech_us"),
    UNKNOWN("unknown", "adtech_unknown"),
}
