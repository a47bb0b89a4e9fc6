package com.veltavo.adtech.core.adapters.luna.usecases

import com.veltavo.videoplayer.common.core.PlayerState
import io.reactivex.Observable

interface ProgressSource {
    /**
     * The playhead at each heartbeat while the player plays.
     */
    fun progressEvents(playerEvents: Observable<PlayerState>): Observable<LunaEvent.Progress>
}
