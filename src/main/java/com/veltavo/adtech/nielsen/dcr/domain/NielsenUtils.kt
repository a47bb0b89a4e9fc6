/*
 * Provides small conversion helpers for Nielsen payloads: GMT timestamp formatting, SHA-512
 * hashing to lower-case hex, and mappings from Long and Boolean to strings, seconds and yes/no
 * flags.
 */
package com.veltavo.adtech.nielsen.dcr.domain

import java.security.MessageDigest
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

internal fun Date.formatTimestamp(): String {
    // A new SimpleDateFormat is created on each call because that class is not thread-safe; the
    // output follows the pattern "yyyyMMdd HH:mm:ss" in GMT.
    return SimpleDateFormat("yyyyMMdd HH:mm:ss", Locale.US).also {
        it.timeZone = TimeZone.getTimeZone("GMT")
    }.format(this)
}

/** Returns the lower-case hex SHA-512 digest of this string. */
internal fun String.sha512Hex(): String {
    val md = MessageDigest.getInstance("SHA-512")
    val digest = md.digest(this.toByteArray(Charsets.UTF_8))
    val sb = StringBuilder()
    digest.forEach { b ->
        val i = b.toInt() and 0xFF
        sb.append(HEX_DIGITS[i ushr 4])
        sb.append(HEX_DIGITS[i and 0x0F])
    }
    return sb.toString()
}

internal fun toOptionalString(value: Long): String {
    // Zero maps to an empty string, so 0 gives "" and 42 gives "42".
    return if (value == 0L) "" else value.toString()
}

/**
 * Integer division truncates toward zero, so 1999 ms gives 1 and -1500 ms gives -1.
 */
internal fun millisToSeconds(value: Long): Long = value / 1000L

internal fun booleanToYesNo(value: Boolean): YesNo = if (value) YesNo.YES else YesNo.NO

internal fun booleanToYN(value: Boolean): YesNoFlag = if (value) YesNoFlag.Y else YesNoFlag.N

@JvmField
internal val HEX_DIGITS = "0123456789abcdef".toCharArray()
