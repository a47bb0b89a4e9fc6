/*
 * Seeds the device with what an earlier app version's sign-in left behind and checks what the
 * splash screen makes of it at start. leaveEarlierSignIn stores the last provider as JSON in the
 * default shared preferences and sets a cookie holding a code on that provider's authorize
 * address; DeviceCookieManager is installed as the Robolectric shadow behind the cookie calls.
 * earlierSignInCode obtains a code the local server really issued by reading its provider picker
 * and sign-in page directly. The tear-down leaves the app before stopping the server and Koin.
 */
package com.veltavo.tve

import android.content.Context
import android.webkit.CookieManager
import android.widget.TextView
import com.veltavo.luna.mobile.presentation.LunaMainActivity
import com.veltavo.tve.PlaySupport.sdk
import com.welrevel.watcher.AppDriver
import com.welrevel.watcher.R
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import java.net.URL

/**
 * The splash screen links the TV provider sign-in that the app's earlier version left on the device:
 * its last provider, whose authorize address holds the sign-in's cookie.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [DeviceCookieManager::class])
class SplashLinkJobTest {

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
    fun theEarlierVersionsSignInIsLinkedAtTheStart() {
        // The code comes from the server itself, so the splash's exchange of it is expected to
        // succeed.
        leaveEarlierSignIn(earlierSignInCode("Summit Fiber"))

        // Only the launcher intent is sent and nothing is tapped, so reaching the main screen
        // shows the splash skipped the welcome screen.
        val main = launch()

        assertTrue(main.javaClass.name, main is LunaMainActivity)
        assertTrue(sdk.authFeature.getAuthState().isLoggedIn)
        assertEquals("Your TV provider is linked.", toast())
        driver.tap("Account")
        assertTrue(AppDriver.screenText(main).toString(), AppDriver.screenText(main).contains("Unlink TV Provider"))
    }

    @Test
    fun aSignInTheServiceRefusesLeavesTheViewerSignedOutAndTheAppGoesOn() {
        // A code the server never issued, so linking it is refused.
        leaveEarlierSignIn("code-from-elsewhere")

        // After a refusal the first start's welcome screen comes up, still offering the provider
        // link, and no toast is shown.
        val welcome = launch()

        assertTrue(AppDriver.screenText(welcome).toString(), AppDriver.screenText(welcome).contains("Link TV Provider"))
        assertFalse(sdk.authFeature.getAuthState().isLoggedIn)
        assertNull(toast())
        // Tapping OK still reaches the main screen, so a refused sign-in does not stop the start.
        assertTrue(driver.tap("OK") is LunaMainActivity)
    }

    private fun launch() = driver.launch(AppDriver.launchIntent(null))

    private fun toast(): CharSequence? = ShadowToast.getLatestToast()?.view?.findViewById<TextView>(R.id.message)?.text

    /** The code that the earlier version's sign-in with the provider [name] led back with, from the provider picker. */
    private fun earlierSignInCode(name: String): String {
        // The picker's HTML is fetched straight from the local server, without a web view.
        val picker = URL("http://127.0.0.1:8089/sonic/gauth/providers?client=").readText()
        // The quoted name matches literally between \Q and \E, and &amp; is turned back into & as
        // HTML encodes it; the !! fails the test when no link has this name.
        val signIn = Regex("<a href=\"([^\"]*)\">\\Q$name\\E</a>").find(picker)!!.groupValues[1].replace("&amp;", "&")
        // The provider's sign-in page links back through its Continue anchor, whose address
        // carries the code.
        val back = Regex("<a href=\"([^\"]*)\">Continue</a>").find(URL(signIn).readText())!!.groupValues[1]
        // Keeps all that follows the first code= in that address.
        return back.substringAfter("code=")
    }

    /** The earlier version's last provider and the cookie its sign-in left at the provider's authorize address. */
    private fun leaveEarlierSignIn(code: String) {
        // The same address is stored as the provider's authorize link and used as the cookie's
        // address, so the splash finds the cookie where the stored provider points.
        val authorize = "http://127.0.0.1:8089/adobepass/login?mvpd=SummitFiber"
        val app = AppDriver.app()
        // The file name is the package name plus _preferences, the name of PreferenceManager's
        // default preferences; commit writes synchronously, so the value is stored before launch.
        app.getSharedPreferences(app.packageName + "_preferences", Context.MODE_PRIVATE).edit()
            .putString("last_logged_in_affiliate", JSONObject().put("links", JSONArray().put(
                JSONObject().put("rel", "authorize_networks").put("href", authorize))).toString()).commit()
        // The code travels in the authz cookie on the authorize address.
        CookieManager.getInstance().setCookie(authorize, "authz=$code")
    }
}
