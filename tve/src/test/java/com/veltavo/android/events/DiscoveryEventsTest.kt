/*
 * Tests the analytics events manager against a fake HTTP service that turns each list it is asked
 * to send into a JSON array and keeps it. The shared manager queues at most 2 events and flushes
 * on a timer only once an hour, so sends in these tests come from queue size or from immediate.
 * Its timer is cancelled after each test, and the offline test cancels its own manager's timer
 * itself. JSON field names and values (sequence, sessionId, type, consents, trackingCode) are
 * checked as they come out of Gson.
 */
package com.veltavo.android.events

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.veltavo.android.events.exceptions.DiscoveryEventsException
import com.veltavo.android.events.interfaces.IDiscoveryEventHandler
import com.veltavo.android.events.interfaces.IDiskCache
import com.veltavo.android.events.interfaces.IHttpService
import com.veltavo.android.events.interfaces.IReachabilityService
import com.veltavo.android.events.payloads.ChapterPayload
import com.veltavo.android.events.payloads.ClientAttributes
import com.veltavo.android.events.payloads.Consent
import com.veltavo.android.events.payloads.ConsentsPayload
import com.veltavo.android.events.payloads.PlaybackPayload
import com.veltavo.android.events.payloads.ProductAttributes
import com.veltavo.android.events.payloads.SessionPayload
import com.veltavo.android.events.payloads.enums.PlaybackType
import com.veltavo.android.events.payloads.enums.StreamType
import com.veltavo.android.events.payloads.errors.BelowMinimumValueError
import com.veltavo.android.events.reachability.ReachabilityService
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import java.io.File

/**
 * The analytics events library: tracked events leave in batches once the queue is full, numbered
 * in their session, while immediate ones leave alone; consents travel with later events; a new
 * tracking code starts a new session; events queued when WiFi drops go once when it returns;
 * payloads refuse negative counts and times.
 */
class DiscoveryEventsTest {

    private val batches = mutableListOf<JsonArray>()
    /**
     * Serializing and reparsing makes the asserts see the wire field names. The handler and the
     * last-sent time are ignored.
     */
    private val http = object : IHttpService {
        override fun sendData(list: List<DiscoveryEvent?>?, eventHandler: IDiscoveryEventHandler?, lastSentTimeStamp: Long) {
            batches += JsonParser.parseString(Gson().toJson(list)).asJsonArray
        }

        override fun onError(exception: DiscoveryEventsException) = Unit
    }
    private val client = ClientAttributes(
        ClientAttributes.ClientDevice("brand", "maker", "model", "14"), ClientAttributes.OperatingSystem(),
        ClientAttributes.ClientType.MOBILE, "device-1", true, ClientAttributes.ConnectionType.WIFI
    )
    /**
     * Limit 2, with the flush timer set to an hour so it does not go off while a test runs.
     */
    private val manager = DiscoveryEventManager(
        null, EventManagerConfig().setEventsLimit(2).setBatchFrequencyInSeconds(3_600),
        client, ProductAttributes("watcher", "WATCHER", "4.2.0", "com.welrevel.watcher"), http, null
    )

    /**
     * Stops the shared manager's flush timer so it does not outlive the test.
     */
    @After
    fun stopFlushTimer() = manager.timer.cancel()

    /**
     * Only the chapter index varies; a negative index makes the payload's constructor throw.
     */
    private fun chapter(index: Short) = ChapterPayload(
        "provider-session", ChapterPayload.ActionType.START, 0, 0.0, 0.0, index, 10,
        PlaybackType.USER_INITIATED, "vid-1", StreamType.VOD
    )

    private fun JsonArray.event(n: Int): JsonObject = this[n].asJsonObject

    @Test
    fun trackedEventsLeaveInNumberedBatchesAndImmediateOnesAlone() {
        // Two tracked events send nothing; the third sends all three together, numbered 1, 2 and 3
        // starting with the consent.
        manager.track(ConsentsPayload(ConsentsPayload.ActionType.SET, listOf(Consent("ads", false))))
        manager.track(chapter(0))
        assertEquals(0, batches.size)
        manager.track(chapter(1))

        val batch = batches.single()
        assertEquals(listOf(1L, 2L, 3L), batch.map { it.asJsonObject["sequence"].asLong })
        assertEquals("chapter", batch.event(2)["type"].asString)
        // The consent set earlier travels with the later chapter event.
        assertEquals("ads", batch.event(2)["consents"].asJsonArray[0].asJsonObject["code"].asString)
        assertEquals("com.welrevel.watcher", batch.event(2)["payload"].asJsonObject["productAttributes"].asJsonObject["packageName"].asString)

        // An immediate event goes alone, with sequence 0, in the same session as the batch.
        manager.immediate(SessionPayload.Stop())
        val stop = batches[1].single().asJsonObject
        assertEquals(0L, stop["sequence"].asLong)
        assertEquals("session", stop["type"].asString)
        assertEquals(batch.event(0)["sessionId"], stop["sessionId"])
    }

    @Test
    fun aNewTrackingCodeStartsANewSessionAndSequence() {
        // The two home events are numbered 1 and 2. After the switch to search, numbering restarts
        // at 1 under a different session id, and all six events reach the service.
        manager.setTrackingCode("home")
        manager.track(chapter(0))
        manager.track(chapter(1))
        manager.setTrackingCode("search")
        manager.track(chapter(2))
        manager.track(chapter(3))
        manager.track(chapter(4))
        manager.track(chapter(5))

        val events = batches.flatten().map { it.asJsonObject }
        assertEquals(listOf(1L, 2L, 1L, 2L, 3L, 4L), events.map { it["sequence"].asLong })
        assertNotEquals(events[0]["sessionId"], events[2]["sessionId"])
        assertEquals("search", events[5]["trackingCode"].asString)
    }

    @Test
    fun eventsQueuedWhenWifiDropsAreSentOnceWhenItReturns() {
        val disk = object : IDiskCache {
            override val databaseFile = File("no-offline-events.db")
            override val data = mutableListOf<DiscoveryEvent>()
            override fun saveData(event: DiscoveryEvent) { data += event }
            override fun purgeData() = data.clear()
        }
        // A connection that always reports WiFi and offers no change stream.
        val wifi = object : IReachabilityService {
            override val isConnected = true
            override val currentNetworkConnection = ReachabilityService.NetworkConnection.WIFI
            override fun observeNetworkConnection() = null
        }
        val offline = DiscoveryEventManager(
            null, EventManagerConfig().setEventsLimit(2).setBatchFrequencyInSeconds(3_600).setOfflineEvents(true),
            client, ProductAttributes("watcher", "WATCHER", "4.2.0", "com.welrevel.watcher"), http, null,
            reachability = wifi, diskCache = disk
        )
        // Chapter 0 is tracked on WiFi, the connection drops and returns, and two more are
        // tracked. The sent sequences are 1, 2 and 3 with no repeats, so nothing goes twice.
        try {
            offline.track(chapter(0))
            offline.connectionChange(ReachabilityService.NetworkConnection.NONE)
            offline.connectionChange(ReachabilityService.NetworkConnection.WIFI)
            offline.track(chapter(1))
            offline.track(chapter(2))
        } finally {
            // This manager is not the one cancelled in @After, so its timer is stopped here even
            // if a step throws.
            offline.timer.cancel()
        }

        assertEquals(listOf(1L, 2L, 3L), batches.flatten().map { it.asJsonObject["sequence"].asLong })
    }

    @Test
    fun payloadsRefuseNegativeCountsAndTimes() {
        // Negative chapter indexes, planned ads and stream timers are refused, while a stream
        // timer of 0 is accepted.
        assertThrows(BelowMinimumValueError::class.java) { chapter(-1) }
        val playback = PlaybackPayload(
            "vid-1", "provider-session", StreamType.VOD, PlaybackType.USER_INITIATED,
            PlaybackPayload.ActionType.START, false, 0, 0.0, 0.0
        )
        assertThrows(BelowMinimumValueError::class.java) { playback.setPlannedAds(-1) }
        assertThrows(BelowMinimumValueError::class.java) { playback.setStreamTimer(-5) }
        playback.setStreamTimer(0)
    }
}
