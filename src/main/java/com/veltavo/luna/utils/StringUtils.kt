package com.veltavo.luna.utils

import android.util.Patterns

/**
 * Small checks and conversions of strings.
 */
object StringUtils {
    fun isNotNullOrEmpty(value: String?): Boolean = !value.isNullOrEmpty()

    fun isNotNullOrBlank(value: String?): Boolean = !value.isNullOrBlank()

    fun isNotEmpty(value: String?): Boolean = !value.isNullOrEmpty()

    /** True when [value] holds more than whitespace. */
    fun hasText(value: String?): Boolean = !value.isNullOrBlank()

    fun hasContent(value: String?): Boolean = hasText(value)

    /** True for a web URL such as "https://example.com/a". */
    fun isUrl(value: String?): Boolean = !value.isNullOrBlank() && Patterns.WEB_URL.matcher(value).matches()

    fun toIntOrDefault(value: String?, default: Int): Int = value?.trim()?.toIntOrNull() ?: default

    /**
     * Reads "a=1&b=2" (or "a=1,b=2") as {a=1, b=2}; parts without a "=" are left out.
     */
    fun toParameterMap(value: String?): Map<String, String> =
        value.orEmpty()
            .split('&', ',')
            .mapNotNull { part ->
                val index = part.indexOf('=')
                if (index <= 0) null else part.substring(0, index).trim() to part.substring(index + 1).trim()
            }
            .toMap()
}

fun String?.isNotNullOrEmpty(): Boolean = StringUtils.isNotNullOrEmpty(this)

fun String?.hasText(): Boolean = StringUtils.hasText(this)

fun isNotEmpty(value: String?): Boolean = StringUtils.isNotEmpty(value)

fun String?.isValidUrl(): Boolean = StringUtils.isUrl(this)
