package com.veltavo.adtech.nielsen.dcr.domain

/**
 * A yes/no value as Nielsen's session metadata spells it.
 */
enum class YesNo(val value: String) {
    YES("yes"),
    NO("no"),
}
