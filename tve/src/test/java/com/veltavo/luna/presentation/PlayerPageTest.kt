/*
 * Starts the app's server, sets up the SDK with one player-row factory, a sign-in handler that
 * records its requests and the ad plugin, then opens the main screen. openVideo navigates to a
 * video path, resolves the intent the app sends out, launches it as PlayerModalActivity and finds
 * the VideoContainerView in the activity's views. The row starts the video as soon as it binds.
 * Each test then idles the main looper until a condition holds, for up to 30 s of real time. Koin
 * is stopped after each test so that the next test's app can start its own.
 */
package com.veltavo.luna.presentation

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import com.veltavo.adtech.integrations.luna.LunaConfig
import com.veltavo.adtech.integrations.luna.LunaIntegration
import com.veltavo.adtech.integrations.luna.SessionState
import com.veltavo.luna.LunaSdk
import com.veltavo.luna.data.models.ContentType
import com.veltavo.luna.features.LoginFeature
import com.veltavo.luna.mobile.presentation.LunaMainActivity
import com.veltavo.luna.mobile.presentation.PlayerModalActivity
import com.veltavo.luna.presentation.presenter.startPlayback
import com.veltavo.luna.presentation.viewmodel.ViewModelState
import com.veltavo.luna.templateengine.BaseComponentTemplate
import com.veltavo.luna.templateengine.BaseComponentViewHolder
import com.veltavo.luna.templateengine.ComponentFactory
import com.veltavo.luna.templateengine.ComponentRenderer
import com.veltavo.luna.templateengine.PageLoadRequest
import com.veltavo.luna.templateengine.TemplateEngineFactories
import com.veltavo.luna.templateengine.TemplateEngineFeature
import com.veltavo.videoplayer.common.ads.Ad
import com.veltavo.videoplayer.common.core.PlayerState
import com.veltavo.videoplayer.common.utils.ErrorCode
import com.welrevel.watcher.AppDriver
import com.welrevel.watcher.R
import io.reactivex.Single
import kotlinx.coroutines.flow.MutableStateFlow
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * A video opened from the SDK's navigation: its page comes up in the player screen, whose player
 * row hands the page's video to a VideoContainerView; its presenter plays it through the SDK's
 * content resolver and video plugins (the ad plugin among them), or, when the content API refuses
 * it to a signed-out viewer, asks the app for a sign-in. In the app's Application, whose beans the
 * main screen's toolbar takes.
 */
@RunWith(RobolectricTestRunner::class)
class PlayerPageTest {

    /**
     * The app's player row (tve's PlayerTemplate with its PlayerWidget) as far as luna sees it: a
     * VideoContainerView that starts the row's video at once.
     */
    private class PlayerRow : ComponentFactory("player") {
        /**
         * The template accepts only Video content.
         */
        override fun createTemplate(templateId: String): BaseComponentTemplate =
            object : BaseComponentTemplate(templateId, listOf(ContentType.Video)) {
                override fun buildTemplates(): List<ComponentRenderer> = listOf(object : ComponentRenderer(this) {
                    override fun createViewHolder(arguments: Arguments): BaseComponentViewHolder {
                        // Each view holder wraps a new container tied to the screen's lifecycle
                        // owner.
                        val container = VideoContainerView(arguments.context)
                        container.setLifecycleOwner(arguments.lifecycleOwner)
                        return object : BaseComponentViewHolder(container) {
                            override fun bind(componentRenderer: ComponentRenderer) {
                                super.bind(componentRenderer)
                                // Only the first item's video is started; a row whose first item
                                // has no video binds without starting anything.
                                componentRenderer.items.firstOrNull()?.video?.let { container.startPlayback(it, true) }
                            }
                        }
                    }
                })
            }
    }

    private val sdk by lazy { LunaSdk() }
    private val driver = AppDriver()
    /**
     * Filled by the LoginFeature handler with the mode of each sign-in request.
     */
    private val signInRequests = mutableListOf<ViewModelState>()

    @Before
    fun startServer() = AppDriver.startServer()

    @After
    fun stopServer() {
        AppDriver.stopServer()
        stopKoin()
    }

    /** The SDK set up as the app sets it up, its video plugins being the ad plugin only. */
    private fun startApp() {
        val app = AppDriver.app()
        sdk.templateEngineFeature.configure(
            TemplateEngineFeature.Config(
                TemplateEngineFactories(emptyList(), listOf(PlayerRow())),
                TemplateEngineFeature.PageRefreshStrategy.WHOLE_PAGE
            )
        )
        // The handler is registered before init, so any sign-in request during playback reaches
        // it.
        sdk.authFeature.initialize(LoginFeature.Config { _, mode -> signInRequests += mode })
        var started = false
        // init runs first, then loadConfig. started turns true only if both succeed, and an error
        // is rethrown from the subscriber.
        sdk.init(
            LunaSdk.InitConfig.Args(
                baseUrl = app.getString(R.string.sonic_base_url), realm = "watcher", clientKey = "config",
                authId = "client", clientName = "go", appVersion = "3.9.1", deviceModel = "go",
                deviceSerialNumber = "", siteId = "watcher", mobileId = ""
            )
        ).andThen(Single.defer { sdk.loadConfig() }).subscribe({ started = true }, { throw it })
        runUntil { started }
        // The plugin list holds only the ad plugin, built with an inactive session state.
        sdk.videoPluginsFeature.initPlugins(
            listOf(LunaIntegration(AdConfig(), MutableStateFlow(SessionState.InactiveSession)).createPluginFactory())
        )
        driver.launch(Intent(app, LunaMainActivity::class.java))
    }

    /** Navigates to the video's page and opens the screen its request resolves to. */
    private fun openVideo(videoId: String): VideoContainerView {
        sdk.navigationFeature.navigate(PageLoadRequest(path = "/video/$videoId"))
        driver.settle()
        // last() picks the newest intent sent outside, which is the one this navigation produced.
        val opened = driver.sentOutside().last()
        val screen = AppDriver.app().packageManager.resolveActivity(opened, 0)!!.activityInfo
        // The intent is copied with the resolved class set explicitly, so the driver launches that
        // activity.
        val activity = driver.launch(Intent(opened).setClassName(AppDriver.app(), screen.name))
        assertTrue(activity is PlayerModalActivity)
        // The double-bang fails the test if the player screen holds no container.
        return findContainer(activity.window.decorView)!!
    }

    /**
     * Depth-first search: returns the view itself if it is a container, otherwise the first match
     * among its children in order, and null if there is none.
     */
    private fun findContainer(view: View): VideoContainerView? = view as? VideoContainerView
        ?: (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { findContainer(group.getChildAt(it)) } }

    @Test
    fun aVideoOpenedFromTheCatalogPlaysItsPreRollThenMovesOn() {
        startApp()
        val container = openVideo("vid-cabin-s1e1")
        val player = container.videoPlayer
        val positions = mutableListOf<Long>()
        player.observePosition().subscribe { positions += it }

        // The first position above 0 shows that playback has moved past the start.
        runUntil { positions.any { it > 0 } }

        assertEquals("vid-cabin-s1e1", player.currentItem()!!.videoId)
        // The catalog's cue point at 0 with its pod of two 400 ms ads, from the playback answer.
        assertEquals(listOf(Ad(0, 800)), player.observeAdBreaks().blockingFirst())
    }

    @Test
    fun aVideoThatNeedsATvProviderAsksForSignIn() {
        startApp()
        val container = openVideo("vid-kitchen-s1e2")
        val states = mutableListOf<PlayerState>()
        container.getPlayerStateObservable().subscribe { states += it }

        runUntil { signInRequests.isNotEmpty() }

        // The last player state is the login-required error, and the handler was asked exactly
        // once, in Idle mode.
        assertEquals(PlayerState.Error(ErrorCode.Auth.LoginRequired), states.last())
        assertEquals(listOf<ViewModelState>(ViewModelState.Idle), signInRequests)
    }

    /**
     * Each pass runs 50 ms of main-looper time and sleeps 10 ms of real time. After 30 s the loop
     * stops and the assertion fails if done is still false.
     */
    private fun runUntil(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 30_000
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(10)
        }
        assertTrue(done())
    }

    /** The app's adtech config, with none of the measurement integrations. */
    private class AdConfig : LunaConfig {
        override val platform = LunaConfig.Platform.ANDROID
        override val brand = "watcher"
        override val appName = "Watcher"
        override val appVersion = "3.9.1"
        /**
         * The two flags are passed to AppInfo as false.
         */
        override val appInfo = LunaConfig.AppInfo("com.welrevel.watcher", false, false, AppDriver.app())
        override val deviceInfo = LunaConfig.DeviceInfo(
            "en", "robolectric", "robolectric", "Android", "35", LunaConfig.DeviceInfo.DeviceType.ANDROID_PHONE, "test"
        )
        override val playerInfo = LunaConfig.PlayerInfo(7, "Discovery Player Android googlePlay", "5.16.1")
        override val audienceConfig = LunaConfig.AudienceConfig(false, "")
        override val beaconingConfig = LunaConfig.BeaconingConfig(false, false)
        override val placeholder = ""
        override val consentStream: io.reactivex.Observer<String>? = null
        /**
         * Every integration entry is null, and the ad, audience and beaconing flags are all false.
         */
        override val adConfig = LunaConfig.AdConfig(false, null, null)
        override val resolvedAdConfig = LunaConfig.IntegrationsConfig(null, null, null, null, null, null, null, null, null)
    }
}
