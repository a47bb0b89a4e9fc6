package com.veltavo.adtech.common.extensions

import java.net.URLEncoder

/**
 * A string value as it is; null for anything else.
 */
fun Any?.asString(): String? = this as? String

/**
 * A boolean, or the text "true"/"false" in any case; null for anything else.
 */
fun Any?.asBoolean(): Boolean? = when (this) {
    is Boolean -> this
    is String -> toBooleanStrictOrNull() ?: lowercase().toBooleanStrictOrNull()
    else -> null
}

fun String?.nullIfEmpty(): String? = if (isNullOrEmpty()) null else this

/**
 * URL-encoded as UTF-8, so the value can travel inside a label list.
 */
fun String.encode(): String = URLEncoder.encode(this, "UTF-8")

fun Boolean.toInt(): Int = if (this) 1 else 0
