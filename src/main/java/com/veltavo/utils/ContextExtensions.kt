package com.veltavo.utils

import android.content.Context
import android.util.TypedValue

/**
 * The colour a theme attribute points at, or null when the theme doesn't set it to a colour.
 */
fun Context.resolveColorAttribute(attribute: Int): Int? {
    val value = TypedValue()
    if (!theme.resolveAttribute(attribute, value, true)) return null
    return when {
        value.type in TypedValue.TYPE_FIRST_COLOR_INT..TypedValue.TYPE_LAST_COLOR_INT -> value.data
        value.resourceId != 0 -> getColor(value.resourceId)
        else -> null
    }
}
