package com.veltavo.adtech.core.coordinator.observables

import com.veltavo.adtech.common.Playback
import com.veltavo.adtech.core.modules.events.LoadedMetadataEvent
import com.veltavo.adtech.core.modules.events.ModuleEvent
import com.veltavo.adtech.core.modules.events.PlaybackEvent
import io.reactivex.Observable

object ContentPositionObservables {
    /**
     * The player's position in content time, each time a player event of the loaded stream
     * places it.
     */
    fun contentPositionStream(
        moduleInputs: Observable<ModuleEvent>,
        @Suppress("UNUSED_PARAMETER") loadedMetadata: LoadedMetadataEvent
    ): Observable<Playback.Position> = moduleInputs
        .ofType(PlaybackEvent::class.java)
        .map { Playback.Position(it.timeline.contentPosition.toMillis()) }
        .distinctUntilChanged()
}
