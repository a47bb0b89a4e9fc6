package com.veltavo.tve

import android.app.NotificationManager
import android.content.Intent
import android.os.Looper
import com.blueshift.Blueshift
import com.veltavo.tve.presentation.activities.LaunchActivity
import com.welrevel.watcher.AppDriver
import com.welrevel.watcher.R
import org.junit.After
import org.koin.core.context.stopKoin
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Push messages: the app sets up its marketing SDK (Blueshift) as it starts; a message pushed to the
 * device is posted as a notification on the app's channel, and tapping it opens the app. In-app
 * messages are shown on the app's screen in front.
 */
@RunWith(RobolectricTestRunner::class)
class PushJobTest {

    private val driver = AppDriver()
    private val app get() = AppDriver.app()

    @Before
    fun startServer() = AppDriver.startServer()

    @After
    fun stopApp() {
        AppDriver.stopServer()
        // The app's Koin lives as long as its process; the next test's app starts its own.
        stopKoin()
    }

    private fun push(message: String) {
        app.sendBroadcast(Intent(Blueshift.ACTION_PUSH).setPackage(app.packageName).putExtra(Blueshift.EXTRA_MESSAGE, message))
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun aPushedMessageIsNotifiedAndOpensTheApp() {
        val screen = driver.launch(AppDriver.launchIntent(null))
        assertEquals(screen.javaClass.canonicalName, Blueshift.getInstance(app).inAppScreen)
        driver.leave()

        push("New tonight: The Sloped Lot")
        push("Kitchen Rescue is back")

        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications
        assertEquals(2, notifications.size)
        val first = notifications.first { shadowOf(it).contentText == "New tonight: The Sloped Lot" }
        assertEquals(app.getString(R.string.primary_notification_channel_id), first.channelId)

        val opened = shadowOf(first.contentIntent).savedIntent
        assertEquals(LaunchActivity::class.java.name, opened.component?.className)
        val reopened = driver.launch(opened)
        assertTrue(reopened.javaClass.name, reopened !is LaunchActivity)
    }
}
