package com.veltavo.tve.ui.components.presenters

import com.veltavo.luna.data.models.Video
import java.util.concurrent.TimeUnit

/**
 * Turns a video's duration and season/episode into the texts of the detail view, handing each to
 * the listener registered for it.
 */
class DetailPresenter {

    /** Whole hours and the minutes past them. */
    data class HoursMinutes(val hours: Long, val minutes: Long)

    private var seasonEpisodeListener: ((String) -> Unit)? = null
    private var minutesListener: ((Long) -> Unit)? = null
    private var hoursMinutesListener: ((HoursMinutes) -> Unit)? = null

    fun setOnSeasonEpisodeListener(listener: (String) -> Unit) {
        seasonEpisodeListener = listener
    }

    fun setOnMinutesListener(listener: (Long) -> Unit) {
        minutesListener = listener
    }

    fun setOnHoursMinutesListener(listener: (HoursMinutes) -> Unit) {
        hoursMinutesListener = listener
    }

    /** Under an hour goes to the minutes listener, an hour or more to the hours-and-minutes one. */
    fun processDuration(content: Video) {
        val minutes = TimeUnit.MILLISECONDS.toMinutes((content.duration ?: 0).toLong())
        if (minutes <= 0) return
        if (minutes < MINUTES_PER_HOUR) {
            minutesListener?.invoke(minutes)
        } else {
            hoursMinutesListener?.invoke(HoursMinutes(minutes / MINUTES_PER_HOUR, minutes % MINUTES_PER_HOUR))
        }
    }

    /** An empty text shows nothing. */
    fun processSeasonEpisode(seasonEpisode: String) {
        if (seasonEpisode.isNotEmpty()) {
            seasonEpisodeListener?.invoke(seasonEpisode)
        }
    }

    private companion object {
        const val MINUTES_PER_HOUR = 60L
    }
}
