package com.veltavo.discoverygo.receivers

import android.content.Intent
import android.os.Looper
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwnerInitializer
import com.veltavo.tve.PlaySupport
import com.veltavo.tve.PlaySupport.follow
import com.veltavo.tve.PlaySupport.sdk
import com.veltavo.tve.PlaySupport.signInPage
import com.veltavo.tve.presentation.activities.LaunchActivity
import com.welrevel.watcher.AppDriver
import org.junit.After
import org.koin.core.context.stopKoin
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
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
        // As Android does at the process's start, the manifest's providers are created: the one
        // that follows whether the app is on screen.
        // The process's lifecycle owner outlives each test's app here (one process runs every test):
        // it starts as in a new process, with no screens counted and no observers of earlier apps.
        val owner = ProcessLifecycleOwner.get()
        ReflectionHelpers.setField(owner, "mRegistry", LifecycleRegistry(owner))
        ReflectionHelpers.setField(owner, "mStartedCounter", 0)
        ReflectionHelpers.setField(owner, "mResumedCounter", 0)
        ReflectionHelpers.setField(owner, "mPauseSent", true)
        ReflectionHelpers.setField(owner, "mStopSent", true)
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer::class.java, "com.welrevel.watcher.lifecycle-process")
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
        PlaySupport.startApp(driver)
        driver.tap("Account")
        val page = signInPage(driver, driver.tap("Link TV Provider"))
        follow(driver, page, "Summit Fiber")
        follow(driver, page, "Continue")

        sessionEnded(DiscoveryBroadcastReceiver.AUTH_SESSION_TTL)

        val reopened = shadowOf(app).peekNextStartedActivity()
        assertEquals(LaunchActivity::class.java.name, reopened.component?.className)
        assertTrue(reopened.getBooleanExtra(DiscoveryBroadcastReceiver.AFFILIATE_LOGOUT, false))
        assertTrue(reopened.flags and Intent.FLAG_ACTIVITY_NEW_TASK != 0)
        assertEquals("", storedToken())
        driver.settle()
        assertFalse(sdk.authFeature.getAuthState().isLoggedIn)
    }

    @Test
    fun anotherValueUnderTheExtraIsNotTheSessionsEnd() {
        driver.launch(AppDriver.launchIntent(null))

        sessionEnded("auth_session")

        assertNull(shadowOf(app).peekNextStartedActivity())
        assertNull(storedToken())
    }
}
