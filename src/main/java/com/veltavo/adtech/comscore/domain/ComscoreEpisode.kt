package com.veltavo.adtech.comscore.domain

/**
 * Episode fields are always sent. The airing dates and times are optional, and each one is sent
 * only when it is not null.
 */
public interface ComscoreEpisode : ComscoreContent {

    public val episodeTitle: String?
    public val episodeNumber: String?
    public val episodeSeasonNumber: String?
    public val isCompleteEpisode: Boolean
    public val programTitle: String?
    public val programId: String?
    public val tvAiringDate: AiringDate?
    public val tvAiringTime: AiringTime?
    public val digitalAiringDate: AiringDate?
    public val digitalAiringTime: AiringTime?

    public data class AiringDate(
        /**
         * A four integer representation of the year.
         */
        val year: Int,
        /**
         * A two integer representation of the month.
         */
        val month: Int,
        /**
         * A two integer representation of the day.
         */
        val day: Int
    )

    /**
     * Sent as hours and minutes only, with no seconds or time zone.
     */
    public data class AiringTime(
        /**
         * A two integer hour value in 24-hour format.
         */
        val hours: Int,
        /**
         * A two integer minutes value.
         */
        val minutes: Int
    )
}
