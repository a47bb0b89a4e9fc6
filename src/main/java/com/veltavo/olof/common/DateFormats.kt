/*
 * Formats dates as UTC ISO-8601 text with nine fractional digits, of which the last six are always
 * zero.
 */
package com.veltavo.olof.common

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

val utcIsoDateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS000000'Z'", Locale.US).apply {
	timeZone = TimeZone.getTimeZone("UTC")
}

fun Date.toUtcIsoString(): String = utcIsoDateFormat.format(this)
