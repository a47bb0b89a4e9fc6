package com.veltavo.luna.data

/**
 * Turns stored preference values back into the values they were stored from; an empty string
 * stands for a missing value.
 */
class PreferenceValueMapper {
    fun toStored(value: String?): String = value.orEmpty()

    fun fromStored(stored: String?): String? = stored?.takeIf { it.isNotEmpty() }
}
