/*
 * Drives the coordinator with player events through PlaybackFixtures and records what it sends to
 * its modules. It checks the order of break, ad and chapter events, the content position it
 * reports, and which completion events each kind of exit produces. The inputs recorder subscribes
 * when the test instance is built, before load, so it sees the inputs from load onward.
 */
package com.veltavo.adtech.core.coordinator

import com.veltavo.adtech.common.Playback
import com.veltavo.adtech.common.PdtUtils
import com.veltavo.adtech.core.coordinator.events.CoordinatorEvent
import com.veltavo.adtech.core.modules.events.AdEvents
import com.veltavo.adtech.core.modules.events.AdLifecycleEvent
import com.veltavo.adtech.core.modules.events.ContentEvent
import com.veltavo.adtech.core.modules.events.ModuleEvent
import com.veltavo.adtech.core.modules.events.PlaybackEvent
import com.veltavo.adtech.core.modules.events.PreStartEvent
import com.veltavo.adtech.core.modules.events.SessionEvents
import org.junit.Assert.assertEquals
import org.junit.Test

/**
 * The coordinator places the stream's ad breaks on its timeline and tells its modules where
 * playback enters and leaves them.
 */
class AdBreakSchedulingTest {
    private val playback = PlaybackFixtures()
    private val inputs = playback.coordinator.moduleInputs.test()

    @Test
    fun breaksAndAdsStartAndEndWherePlaybackCrossesThem() {
        playback.load()
        playback.play(0)
        playback.progress(16)
        playback.progress(31)
        playback.progress(100)
        playback.progress(115)

        // Each crossing is reported at the progress tick that passes it, which is why chapter 0
        // starts at 31000 ms and chapter 1 at 115000 ms. Only the order of the labels is compared,
        // not which tick produced each one.
        assertEquals(
            listOf(
                "break start pre-1 #0", "ad start pre-1-ad-0",
                "ad complete pre-1-ad-0", "ad start pre-1-ad-1",
                "ad complete pre-1-ad-1", "break complete pre-1 #0", "chapter start 0 at 31000ms",
                "chapter complete 0 at 100000ms", "break start mid-1 #1", "ad start mid-1-ad-0",
                "ad complete mid-1-ad-0", "break complete mid-1 #1", "chapter start 1 at 115000ms"
            ),
            inputs.values().mapNotNull { describe(it) }
        )
    }

    @Test
    fun contentPositionLeavesOutTheAdsPlayedBeforeIt() {
        playback.load()
        playback.play(0)

        playback.progress(31)
        // Content 1 s at stream 31 s means content starts at stream 30 s, after the pre-roll.
        assertEquals(Playback.Position(1000), playback.coordinator.getPlaybackPosition())
        // Inside the mid-roll the content stands where the break interrupted it.
        playback.progress(100)
        // At stream 100 s the mid-roll is playing, so the position holds at the content point
        // where the break interrupted it.
        assertEquals(Playback.Position(60000), playback.coordinator.getPlaybackPosition())
        playback.progress(115)
        // Content 65 s at stream 115 s leaves 50 s of ads behind it: the 30 s pre-roll and, by
        // these numbers, 20 s of mid-roll.
        assertEquals(Playback.Position(65000), playback.coordinator.getPlaybackPosition())
    }

    @Test
    fun leavingBeforeTheStreamStartsIsAnExitBeforeStart() {
        playback.load()
        // No play event has come yet, so the coordinator reports ExitBeforeStart and then Stopped
        // as its last two inputs.
        playback.adapterEvents.onNext(CoordinatorEvent.ExitEvent(playback.at(0), PdtUtils(0)))

        val last = inputs.values().takeLast(2)
        assertEquals(PreStartEvent.ExitBeforeStart("video-1", "playback-1"), last[0])
        assertEquals(SessionEvents.Stopped, last[1])
    }

    @Test
    fun stoppingAtTheEndCompletesTheStreamButStoppingEarlierDoesNot() {
        playback.load()
        playback.play(0)
        playback.progress(169)
        playback.adapterEvents.onNext(CoordinatorEvent.ExitEvent(playback.at(170), PdtUtils(170000)))
        // The exit at 170 s counts as reaching the end. The second session's exit at 40 s adds a
        // PlaybackComplete but no StreamComplete.
        assertEquals(1, inputs.values().count { it is PlaybackEvent.StreamComplete })

        playback.play(0)
        playback.progress(40)
        playback.adapterEvents.onNext(CoordinatorEvent.ExitEvent(playback.at(40), PdtUtils(40000)))
        assertEquals(1, inputs.values().count { it is PlaybackEvent.StreamComplete })
        assertEquals(2, inputs.values().count { it is PlaybackEvent.PlaybackComplete })
    }

    @Test
    fun leavingAResumedVideoBeforeItsFirstProgressDoesNotCompleteTheStream() {
        playback.load(startSeconds = 40)
        playback.play(40)
        // The exit comes before any progress tick, so it yields only PlaybackComplete.
        playback.adapterEvents.onNext(CoordinatorEvent.ExitEvent(playback.at(45), PdtUtils(45000)))
        assertEquals(0, inputs.values().count { it is PlaybackEvent.StreamComplete })
        assertEquals(1, inputs.values().count { it is PlaybackEvent.PlaybackComplete })
    }

    /**
     * Labels only the event types the order test compares and returns null for all others, which
     * mapNotNull drops.
     */
    private fun describe(event: ModuleEvent): String? = when (event) {
        is AdLifecycleEvent.Start -> "break start ${event.id} #${event.adBreakIndex}"
        is AdLifecycleEvent.Complete -> "break complete ${event.id} #${event.adBreakIndex}"
        is AdEvents.AdStart -> "ad start ${event.ad.adId}"
        is AdEvents.AdComplete -> "ad complete ${event.ad.adId}"
        is ContentEvent.Start -> "chapter start ${event.index} at ${event.timeline.streamPosition}"
        is ContentEvent.Complete -> "chapter complete ${event.index} at ${event.timeline.streamPosition}"
        else -> null
    }
}
