/*
 * Starts the app, opens its Live tab and waits until the player reports a position above zero. It
 * then checks that the channel is playing and that the screen shows the on-air title. The expected
 * title is not written into the test: onAirTitle asks the local content server the same two
 * questions a playback does and reads the title out of the raw JSON. After each test the player is
 * left, then the server and Koin are stopped, in that order.
 */
package com.veltavo.tve

import com.veltavo.tve.BrowseTestSupport.openTab
import com.veltavo.tve.PlaySupport.container
import com.veltavo.tve.PlaySupport.runUntil
import com.veltavo.tve.PlaySupport.startApp
import com.welrevel.watcher.AppDriver
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import java.net.HttpURLConnection
import java.net.URL

/** Live: the Live tab plays the program its channel has on air, under that program's title. */
@RunWith(RobolectricTestRunner::class)
class LiveJobTest {

    private val driver = AppDriver()

    @Before
    fun startServer() = AppDriver.startServer()

    @After
    fun stopServer() {
        PlaySupport.leave(driver)
        AppDriver.stopServer()
        stopKoin()
    }

    @Test
    fun theLiveTabPlaysTheProgramOnAirUnderItsTitle() {
        val live = openTab(driver, startApp(driver), "Live")

        val video = container(live).videoPlayer
        val positions = mutableListOf<Long>()
        video.observePosition().subscribe { positions += it }
        // A position above zero shows that playback has actually advanced, not only loaded.
        runUntil { positions.any { it > 0 } }
        assertEquals("channel-main", video.currentItem()!!.videoId)
        val text = AppDriver.screenText(live)
        assertTrue(text.toString(), text.contains(onAirTitle()))
    }

    /** The title of the program the stand-in has on air, as a channel's playback request names it. */
    private fun onAirTitle(): String {
        val sonic = "http://127.0.0.1:8089/sonic"
        // This POST for channel-main returns the playback info, whose first videoId is the program
        // on air.
        val request = URL("$sonic/playback/v3/channelPlaybackInfo").openConnection() as HttpURLConnection
        request.requestMethod = "POST"
        request.doOutput = true
        request.outputStream.use { it.write("{\"channelId\":\"channel-main\"}".toByteArray()) }
        // The regex takes the first videoId in the body; !! fails the test when there is none.
        val id = Regex("\"videoId\":\"([^\"]*)\"").find(request.inputStream.reader().readText())!!.groupValues[1]
        // The first name in that video's record is the text expected on the Live screen.
        return Regex("\"name\":\"([^\"]*)\"").find(URL("$sonic/content/videos/$id").readText())!!.groupValues[1]
    }
}
