/*
 * Formats a date with a Joda-Time pattern via a companion function; a null date yields the current
 * time.
 */
package com.veltavo.common.datetime

import java.util.Date
import org.joda.time.DateTime

class DateFormatter() {

    companion object DateFormatterCompanion {
        fun format(date: Date?, format: String): String = DateTime(date).toString(format)
    }
}
