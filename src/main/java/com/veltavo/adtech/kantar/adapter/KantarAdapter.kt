package com.veltavo.adtech.kantar.adapter

import android.content.Context
import com.veltavo.adtech.common.AnalyticsSettings
import timber.log.Timber

/**
 * Keeps the Kantar measurement of the stream that plays: which stream, in which player size,
 * and the stretches of it that played.
 */
class KantarAdapter(
    private val appContext: Context,
    private val source: KantarAdapterSource
) {
    /**
     * A stream being measured: [played] holds the stretches played, as start and end positions in
     * milliseconds.
     */
    data class Measurement(
        val streamId: String,
        val attributes: Map<String, String>,
        val playerSize: AnalyticsSettings,
        val played: List<Pair<Long, Long>>
    )

    var measurement: Measurement? = null
        private set

    private var stretchStart: Long? = null

    fun startStream(streamId: String, attributes: Map<String, String>) {
        stopStream()
        val layout = source.frameLayoutRef?.get()
        measurement = Measurement(
            streamId,
            attributes + ("app" to appContext.packageName),
            AnalyticsSettings(layout?.width ?: 0, layout?.height ?: 0),
            emptyList()
        )
        Timber.d("Kantar measures $streamId")
    }

    fun play(positionMs: Long) {
        if (stretchStart == null) stretchStart = positionMs
    }

    /**
     * Ends the stretch playing at [positionMs], if one is.
     */
    fun stop(positionMs: Long) {
        val start = stretchStart ?: return
        stretchStart = null
        measurement = measurement?.let { it.copy(played = it.played + (start to positionMs)) }
    }

    fun stopStream() {
        measurement?.let { current -> Timber.d("Kantar measured ${current.streamId}: ${current.played}") }
        stretchStart = null
        measurement = null
    }
}
