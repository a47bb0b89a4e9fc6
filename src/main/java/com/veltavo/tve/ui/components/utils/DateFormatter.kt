package com.veltavo.tve.ui.components.utils

import android.content.Context
import androidx.annotation.StringRes
import com.veltavo.tve.extensions.showTextToast
import java.util.Date

/**
 * Date and time texts of the cards, in the device's time zone.
 */
object DateFormatter {
    private const val DATE_PATTERN = "MMM d, yyyy"
    private const val TIME_PATTERN = "hh:mm a"

    fun formatDate(date: Date): String = com.veltavo.common.datetime.DateFormatter.format(date, DATE_PATTERN)

    fun formatTime(date: Date): String = com.veltavo.common.datetime.DateFormatter.format(date, TIME_PATTERN)

    fun showToastMessage(context: Context, @StringRes message: Int) = context.showTextToast(message)
}

/**
 * Formats a start time with the given formatter.
 */
object TimeFormatter {
    fun formatTime(formatter: DateFormatter, date: Date): String = formatter.formatTime(date)
}

fun formatTime(date: Date): String = DateFormatter.formatTime(date)
