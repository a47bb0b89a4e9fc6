package com.veltavo.discoverygo.receivers

import android.content.Intent
import android.os.Looper
import androidx.lifecycle.ProcessLifecycleOwner
import com.veltavo.tve.presentation.activities.LaunchActivity
import com.welrevel.watcher.AppDriver
import org.junit.After
import org.koin.core.context.stopKoin
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers

/**
 * The app's broadcast that the viewer's TV-provider sign-in session has run out: the receiver the
 * manifest declares signs the viewer out and, while the app is on screen, opens it again at its
 * launcher, told of the sign-out.
 */
@RunWith(RobolectricTestRunner::class)
class DiscoveryBroadcastReceiverTest {

    private val driver = AppDriver()
    private val app get() = AppDriver.app()

    @Before
    fun startServer() {
        // The process's lifecycle outlives each test's app in this JVM; as in a new process, none
        // of an earlier app's screens counts as started.
        val process = ProcessLifecycleOwner.get()
        ReflectionHelpers.setField(process, "mStartedCounter", 0)
        ReflectionHelpers.setField(process, "mResumedCounter", 0)
        ReflectionHelpers.setField(process, "mPauseSent", true)
        ReflectionHelpers.setField(process, "mStopSent", true)
        AppDriver.startServer()
    }

    @After
    fun stopApp() {
        AppDriver.stopServer()
        // The app's Koin lives as long as its process; the next test's app starts its own.
        stopKoin()
    }

    private fun sessionEnded(value: String?) {
        app.sendBroadcast(
            Intent(app, DiscoveryBroadcastReceiver::class.java)
                .putExtra(DiscoveryBroadcastReceiver.AUTH_SESSION_TTL, value)
        )
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun storedToken(): String? =
        app.getSharedPreferences("discoverygo_auth", 0).getString("auth_token", null)

    @Test
    fun anEndedSessionSignsOutAndReopensTheAppAtItsLauncher() {
        driver.launch(AppDriver.launchIntent(null))

        sessionEnded(DiscoveryBroadcastReceiver.AUTH_SESSION_TTL)

        val reopened = shadowOf(app).peekNextStartedActivity()
        assertEquals(LaunchActivity::class.java.name, reopened.component?.className)
        assertTrue(reopened.getBooleanExtra(DiscoveryBroadcastReceiver.AFFILIATE_LOGOUT, false))
        assertTrue(reopened.flags and Intent.FLAG_ACTIVITY_NEW_TASK != 0)
        assertEquals("", storedToken())
        driver.settle()
    }

    @Test
    fun anotherValueUnderTheExtraIsNotTheSessionsEnd() {
        driver.launch(AppDriver.launchIntent(null))

        sessionEnded("auth_session")

        assertNull(shadowOf(app).peekNextStartedActivity())
        assertNull(storedToken())
    }
}
