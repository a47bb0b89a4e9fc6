/*
 * Holds the interface that turns player states into coordinator events; the outer class has no
 * state or behaviour of its own.
 */
package com.veltavo.adtech.core.adapters.luna.usecases

import com.veltavo.adtech.core.coordinator.events.CoordinatorEvent
import com.veltavo.videoplayer.common.core.PlayerState
import io.reactivex.Observable

class PlayerEventMapping {
    /**
     * Turns the player's states into coordinator events.
     */
    interface PlayerEventUseCase {
        fun transform(playerEvents: Observable<PlayerState>): Observable<CoordinatorEvent>
    }
}
