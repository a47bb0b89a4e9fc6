package com.veltavo.adtech.nielsen.dcr.domain

/**
 * A yes/no value as Nielsen's content metadata spells it.
 */
enum class YesNoFlag(val value: String) {
    Y("y"),
    N("n"),
}
