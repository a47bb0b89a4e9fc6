package com.veltavo.tve

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import com.veltavo.luna.LunaSdk
import com.veltavo.luna.features.LoginFeature
import com.veltavo.luna.mobile.presentation.LunaMainActivity
import com.veltavo.luna.presentation.VideoContainerView
import com.veltavo.luna.templateengine.PageLoadRequest
import com.veltavo.tve.ui.components.utils.AuthGate
import com.welrevel.watcher.AppDriver
import com.welrevel.watcher.R
import org.junit.Assert.assertTrue
import org.koin.java.KoinJavaComponent
import org.robolectric.Shadows.shadowOf
import java.net.URL
import java.time.Duration

/** The app's start and its player and sign-in screens, as the play and sign-in job tests use them. */
internal object PlaySupport {

    val sdk: LunaSdk get() = KoinJavaComponent.get(LunaSdk::class.java)

    /**
     * The main screen as the app's start reaches it from the launcher, past the welcome screen of a
     * first start. A device has an Android id, which the sign-in's addresses carry.
     */
    fun startApp(driver: AppDriver): Activity {
        forgetAuthGateHandler()
        Settings.Secure.putString(AppDriver.app().contentResolver, Settings.Secure.ANDROID_ID, "0123456789abcdef")
        var screen = driver.launch(AppDriver.launchIntent(null))
        val deadline = System.currentTimeMillis() + 90_000
        while (screen !is LunaMainActivity && System.currentTimeMillis() < deadline) {
            screen = if (AppDriver.screenText(screen).contains("OK")) driver.tap("OK") else driver.settle()
        }
        assertTrue("${screen.javaClass.name} ${AppDriver.screenText(screen)}", screen is LunaMainActivity)
        return screen
    }

    /**
     * Opens a video's page as a card of a page opens it, and the screen the request resolves to, as the
     * system resolves the SDK's modal intents to the manifest's screens.
     */
    fun openVideo(driver: AppDriver, videoId: String): Activity {
        val sent = driver.sentOutside().size
        sdk.navigationFeature.navigate(PageLoadRequest(path = "/video/$videoId"))
        driver.settle()
        if (driver.sentOutside().size == sent) {
            return driver.current()
        }
        val opened = driver.sentOutside().last()
        val screen = AppDriver.app().packageManager.resolveActivity(opened, 0)!!.activityInfo
        return driver.launch(Intent(opened).setClassName(AppDriver.app(), screen.name))
    }

    fun container(activity: Activity): VideoContainerView = find(activity.window.decorView)!!

    private fun find(view: View): VideoContainerView? = view as? VideoContainerView
        ?: (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { find(group.getChildAt(it)) } }

    /** The sign-in screen's web page, once it has been sent to its first address. */
    fun signInPage(driver: AppDriver, activity: Activity): WebView {
        val web = activity.findViewById<WebView>(R.id.webView)
        runUntil { shadowOf(web).lastLoadedUrl != null }
        return web
    }

    /** The names of the links on the web page's current address. */
    fun links(web: WebView): List<String> =
        Regex("<a href=\"[^\"]*\">([^<]*)</a>").findAll(URL(shadowOf(web).lastLoadedUrl).readText()).map { it.groupValues[1] }.toList()

    /** Follows the page's link of this name, as the viewer's tap: the app's web client may take it, else the page loads. */
    @Suppress("DEPRECATION")
    fun follow(driver: AppDriver, web: WebView, name: String): Activity {
        val page = URL(shadowOf(web).lastLoadedUrl).readText()
        val href = Regex("<a href=\"([^\"]*)\">\\Q$name\\E</a>").find(page)!!.groupValues[1].replace("&amp;", "&")
        if (!shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, href)) {
            web.loadUrl(href)
        }
        return driver.settle()
    }

    /**
     * AuthGate is an object, which outlives a test's app in Robolectric's class loader: its sign-in
     * handler, taken from Koin on first use, is taken again from this test's app, as in a new process.
     */
    private fun forgetAuthGateHandler() {
        val handler = AuthGate::class.java.getDeclaredField("config\$delegate").apply { isAccessible = true }.get(null)
        handler.javaClass.getDeclaredField("initializer").apply { isAccessible = true }
            .set(handler, { KoinJavaComponent.get(LoginFeature.AuthCallbackHandler::class.java) })
        handler.javaClass.getDeclaredField("_value").apply { isAccessible = true }
            .set(handler, Class.forName("kotlin.UNINITIALIZED_VALUE").getField("INSTANCE").get(null))
    }

    /**
     * Closes the screens above the main one, so their players are released, then leaves the app as
     * the home button does: the next test's app starts in a process whose lifecycle is not stopped.
     */
    fun leave(driver: AppDriver) {
        var screen: Activity? = driver.current()
        while (screen != null && screen !is LunaMainActivity && !screen.isFinishing) {
            screen.finish()
            screen = driver.settle()
        }
        driver.leave()
    }

    fun runUntil(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 30_000
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(10)
        }
        assertTrue(done())
    }
}
