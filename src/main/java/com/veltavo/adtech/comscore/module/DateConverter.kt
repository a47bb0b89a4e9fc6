/*
 * Splits a Date into the calendar fields of ComscoreEpisode airing values, always reading them in
 * UTC so the result does not depend on the device time zone.
 */
package com.veltavo.adtech.comscore.module

import com.veltavo.adtech.comscore.domain.ComscoreEpisode
import java.util.Calendar
import java.util.Date
import java.util.TimeZone

fun Date.toDateValue(): ComscoreEpisode.AiringDate = build(this)

fun Date.toTimeValue(): ComscoreEpisode.AiringTime = buildTime(this)

fun Date.toUtcCalendar() = Calendar.getInstance(TimeZone.getTimeZone("UTC")).also { it.time = this }

/**
 * Calendar months are zero-based, so January's 0 becomes 1.
 */
fun build(date: Date): ComscoreEpisode.AiringDate =
        date.toUtcCalendar().run { ComscoreEpisode.AiringDate(year = get(Calendar.YEAR), month = get(Calendar.MONTH)+1,day = get(Calendar.DAY_OF_MONTH)) }

fun buildTime(date: Date): ComscoreEpisode.AiringTime =
        date.toUtcCalendar().run { ComscoreEpisode.AiringTime(hours = get(Calendar.HOUR_OF_DAY), minutes =get(Calendar.MINUTE)) }
