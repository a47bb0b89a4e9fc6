/*
 * Turns a skip-intro or skip-recap request into the matching receiver message and sends it over
 * the cast interactor; without a connected session the request is ignored.
 */
package com.veltavo.cast.skipsection

import com.veltavo.player.cast.interactor.CastInteractor
import com.veltavo.skipsection.SkipSection

class SkipSectionCastController(private val castInteractor: CastInteractor) {

    fun requestSkip(skipType: SkipSection.Type) {
        if (castInteractor.isConnected()) {
            // This when is used as an expression, so it must cover every skip type, and a new enum
            // constant will not compile until it is mapped here.
            val command = when (skipType) {
                SkipSection.Type.SKIP_INTRO -> SkipSectionMessages.skipIntro()
                SkipSection.Type.SKIP_RECAP -> SkipSectionMessages.skipRecap()
            }
            castInteractor.sendMessage(command)
        }
    }
}
