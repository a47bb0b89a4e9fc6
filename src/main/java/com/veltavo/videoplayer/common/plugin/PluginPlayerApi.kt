package com.veltavo.videoplayer.common.plugin

import com.veltavo.videoplayer.common.core.PlayerState
import io.reactivex.Observable

/**
 * What the player hands its plugins once it has a stream: its position and its states, and a pause.
 */
interface PluginPlayerApi : PlayerApi {
    fun playerStateObservable(): Observable<PlayerState>

    fun pause()
}
