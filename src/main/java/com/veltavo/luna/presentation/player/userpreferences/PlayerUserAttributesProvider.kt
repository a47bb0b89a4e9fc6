package com.veltavo.luna.presentation.player.userpreferences

import com.veltavo.luna.data.models.PlayerUserAttributes
import com.veltavo.luna.features.LunaEventSource
import io.reactivex.Observable

/**
 * The player preferences of the user's profile, for the next playlist.
 */
class PlayerUserAttributesProvider(private val eventSource: LunaEventSource) {
    fun playerUserAttributesObservable(): Observable<PlayerUserAttributes> =
        eventSource.getPlayerUserAttributes().toObservable()
}
