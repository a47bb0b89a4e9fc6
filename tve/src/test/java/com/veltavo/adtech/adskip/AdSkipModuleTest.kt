package com.veltavo.adtech.adskip

import com.veltavo.adtech.common.PdtUtils
import com.veltavo.adtech.core.coordinator.PlaybackFixtures
import com.veltavo.adtech.core.coordinator.events.AdapterEvent
import com.veltavo.adtech.core.coordinator.events.CoordinatorEvent
import com.veltavo.adtech.core.models.Initiator
import com.veltavo.adtech.core.modules.events.PluginSeekEvent
import org.junit.Assert.assertEquals
import org.junit.Test

/**
 * A viewer who seeks past an ad break that has not played gets the break first.
 */
class AdSkipModuleTest {
    private val playback = PlaybackFixtures(listOf(AdSkipModule.Factory(false)))
    private val seeks = playback.coordinator.moduleOutputs.ofType(PluginSeekEvent::class.java)
        .map { it.streamPosition.toMillis() / 1000 }
        .test()

    @Test
    fun aSeekOverAnUnplayedBreakPlaysItThenGoesOn() {
        playback.load()
        playback.play(0)
        playback.progress(31)
        playback.progress(40)

        seekTo(130)
        playerSeeked(from = 40, to = 90)
        playback.progress(100)
        assertEquals(listOf(90L), seeks.values())

        // The break ends: playback goes on to where the viewer wanted to go.
        playback.progress(111)
        assertEquals(listOf(90L, 130L), seeks.values())
    }

    @Test
    fun aBreakThatPlayedOnceIsNotForcedAgain() {
        playback.load()
        playback.play(0)
        playback.progress(31)
        playback.progress(100)
        playback.progress(111)
        // The mid-roll played; seeking back before it and then past it goes straight there.
        seekTo(40)
        playerSeeked(from = 111, to = 40)
        playback.progress(45)
        seekTo(130)
        assertEquals(listOf(40L, 130L), seeks.values())
    }

    private fun seekTo(seconds: Long) = playback.adapterEvents.onNext(
        AdapterEvent.SeekRequested(playback.at(seconds), PdtUtils(seconds * 1000), playback.at(seconds), Initiator.USER, null)
    )

    private fun playerSeeked(from: Long, to: Long) {
        playback.adapterEvents.onNext(CoordinatorEvent.SeekingEvent(playback.at(from), PdtUtils(from * 1000)))
        playback.adapterEvents.onNext(CoordinatorEvent.SeekedEvent(playback.at(to), PdtUtils(to * 1000)))
    }
}
