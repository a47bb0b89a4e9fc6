/*
 * Creates a StreamingAnalytics instance from StreamingConfig. The project id is set only when it
 * is non-null, while the player name and version are always set.
 */
package com.veltavo.adtech.comscore.adapter

import com.comscore.streaming.StreamingAnalytics
import com.veltavo.adtech.comscore.module.StreamingConfig

internal fun createStreamingAnalytics(config: StreamingConfig): StreamingAnalytics = StreamingAnalytics().apply {
    config.projectId?.let {
        setProjectId(it)
    }
    setMediaPlayerName(config.mediaPlayerName)
    setMediaPlayerVersion(config.mediaPlayerVersion)

}
