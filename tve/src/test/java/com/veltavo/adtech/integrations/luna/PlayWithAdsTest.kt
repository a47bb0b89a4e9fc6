/*
 * Plays a catalog video under Robolectric through the app's player view, with the ad plugin that
 * LunaIntegration builds from a test config. The config's only integration is the event stream
 * callbacks, which a proxy collects. PlaybackLoader fetches the video's playback answer from the
 * content API and passes its stream URL and SSAI data to the player. The test then steps the main
 * looper until playback completes and both break payloads arrive, and checks the player's ad
 * timeline and the reported payloads. A second test builds the playback request directly and
 * checks its advertiser fields for a consenting viewer. AppDriver starts a server before each test
 * and stops it after.
 */
package com.veltavo.adtech.integrations.luna

import android.app.Application
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import com.google.android.exoplayer2.C
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.veltavo.adtech.core.adapters.playbackservice.request.create as createPlaybackRequest
import com.veltavo.adtech.core.models.ConsentSettingsModel
import com.veltavo.adtech.core.models.Session
import com.veltavo.adtech.core.sdkutil.toSdkConfig
import com.veltavo.android.events.callbacks.ErrorCallback
import com.veltavo.android.events.callbacks.PlayerCallback
import com.veltavo.android.events.payloads.AdBreakPayload
import com.veltavo.android.events.payloads.PlaybackPayload
import com.veltavo.playerview.AppPlayerView
import com.veltavo.sonicclient.RealmsClient
import com.veltavo.sonicclient.SonicClient
import com.veltavo.sonicclient.handlers.MetaHandler
import com.veltavo.sonicclient.handlers.TokenHandler
import com.veltavo.sonicclient.model.SMeta
import com.veltavo.sonicclient.model.SVideoPlaybackInfo
import com.veltavo.videoplayer.common.ads.Ad
import com.veltavo.videoplayer.common.contentmodel.ContentItem
import com.veltavo.videoplayer.common.core.PlayerState
import com.veltavo.videoplayer.common.providers.ContentLoader
import com.veltavo.videoplayer.common.providers.PlaybackResult
import com.welrevel.watcher.AppDriver
import com.welrevel.watcher.R
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.Single
import kotlinx.coroutines.flow.MutableStateFlow
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.lang.reflect.Proxy
import java.time.Duration

/**
 * A catalog video played through the player with the ad plugin that adtech's bootstrap builds
 * from the app's config: the content stand-in's playback answer brings the video's ad break, the
 * player puts it on its timeline, and the event stream reports the break and the playback.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PlayWithAdsTest {

    // What the app's event callbacks get.
    private val payloads = mutableListOf<Any>()
    /**
     * Callbacks can arrive off the test thread, so every append holds the list's lock. A null
     * first argument is dropped.
     */
    private val callbacks = Proxy.newProxyInstance(
        javaClass.classLoader, arrayOf(PlayerCallback::class.java, ErrorCallback::class.java)
    ) { _, _, args -> synchronized(payloads) { args[0]?.let { payloads += it } }; null }

    @Before
    fun startServer() = AppDriver.startServer()

    @After
    fun stopServer() = AppDriver.stopServer()

    @Test
    fun aVideoWithACuePointPlaysItsPreRollAndReportsIt() {
        // A real activity driven through its lifecycle, to host the player view.
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // The plugin factory is built from AppConfig with an inactive session state.
        val adPlugin = LunaIntegration(AppConfig(activity), MutableStateFlow(SessionState.InactiveSession))
            .createPluginFactory()
        val view = AppPlayerView(activity)
        activity.setContentView(view)
        // Every state the player reports, so the wait can look for Completed.
        val states = mutableListOf<PlayerState>()
        view.getPlayerStateObservable().subscribe { states += it }
        // Without an audio output ExoPlayer's clock follows Robolectric's, so the heartbeats see
        // the stream move through the break.
        with(view.videoPlayer.controller.trackSelector) {
            setParameters(buildUponParameters().setTrackTypeDisabled(C.TRACK_TYPE_AUDIO, true))
        }

        // One item, loaded through PlaybackLoader, with the ad plugin as the only plugin.
        view.loadPlaylist(listOf(ContentItem("vid-cabin-s1e1")), activity, PlaybackLoader(), listOf(adPlugin), null)
        // Completion alone is not enough; the wait also needs the break's start and complete
        // payloads.
        runUntil { PlayerState.Completed in states && payloads().filterIsInstance<AdBreakPayload>().size >= 2 }

        // The catalog's cue point at 0 with its pod of two 400 ms ads: an 800 ms pre-roll.
        assertEquals(listOf(Ad(0, 800)), view.videoPlayer.observeAdBreaks().blockingFirst())

        // Break payloads in arrival order, as JSON.
        val breaks = payloads().filterIsInstance<AdBreakPayload>().map(::json)
        assertEquals(listOf("adBreakStart", "adBreakComplete"), breaks.map { it["action"].asString })
        with(breaks.first()) {
            // The break id is the video id plus the break's index, 0 for this pre-roll.
            assertEquals("vid-cabin-s1e1-break-0", this["adBreakId"].asString)
            assertEquals(2, this["adCount"].asInt)
            assertEquals("vid-cabin-s1e1", this["content"].asJsonObject["videoId"].asString)
        }
        // The first payload whose action is start, skipping any other playback actions before it.
        val start = payloads().filterIsInstance<PlaybackPayload>().map(::json).first { it["action"].asString == "start" }
        // The message of each assert is the whole payload, so a failure shows what arrived.
        assertTrue("$start", start["streamProviderSessionId"].asString.startsWith("freewheel-"))
        // Content starts after the pre-roll: its position leaves the ads out.
        assertTrue("$start", start["streamPosition"].asDouble >= 0.8)
        // The 0.8 s pre-roll counts toward stream time but not content time, so the content
        // position stays below the stream position.
        assertTrue("$start", start["contentPosition"].asDouble < start["streamPosition"].asDouble)
        // Stops the player and frees its resources once the checks have passed.
        view.videoPlayer.release()
    }

    @Test
    fun aViewerWhoConsentedToAdvertisingKeepsAdTrackingInThePlaybackRequest() {
        val consent = ConsentSettingsModel(true, "cmp-1", true, true, true, true)
        val session = Session("session-1", advertisingId = "ad-1", consent = consent)

        // The request is built from the same AppConfig turned into an SDK config, with the
        // consenting session and this video id.
        val advertiser = createPlaybackRequest(
            toSdkConfig(AppConfig(RuntimeEnvironment.getApplication())), session, null, false, "vid-cabin-s1e1", null
        ).advertiser

        // With consent given, tracking is not limited, and the device id is the advertising id
        // behind a "google_advertising_id:" prefix.
        assertEquals(false, advertiser.freewheelLimitAdTracking)
        assertEquals("google_advertising_id:ad-1", advertiser.freewheelDeviceId)
    }

    /**
     * A copy taken under the lock, so callers can iterate while callbacks keep appending.
     */
    private fun payloads(): List<Any> = synchronized(payloads) { payloads.toList() }

    private fun json(payload: Any): JsonObject = Gson().toJsonTree(payload).asJsonObject

    /**
     * Polls for up to 15 s of wall time. Each round idles the looper for 10 ms and sleeps 10 ms.
     * The final assert fails with every payload shown if the condition never became true.
     */
    private fun runUntil(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 15_000
        // The looper's clock goes no faster than the real one, which the heartbeats are timed by.
        while (!done() && System.currentTimeMillis() < deadline) {
            // Advances the main looper's clock by 10 ms and runs the tasks that become due.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            Thread.sleep(10)
        }
        assertTrue("payloads: ${payloads()}", done())
    }

    /**
     * Resolves a video's stream and ad data from the content API's playback answer, as the app's
     * content resolver hands them to the player (the SSAI_INFO and SSAI_PROVIDER extras).
     */
    private inner class PlaybackLoader : ContentLoader {
        /**
         * Reads the base URL from the app's resources, fetches realm "go" with a blocking call,
         * and builds the client on that realm's base URL and id. The token handler starts with no
         * token, and the meta handler ignores meta.
         */
        private val client = AppDriver.app().getString(R.string.sonic_base_url).let { setting ->
            val realm = RealmsClient(setting).getRealm("go").blockingGet()
            SonicClient.create(
                isDebug = false,
                baseUrl = realm.sonicBaseUrl!!,
                tokenHandler = object : TokenHandler {
                    override var token: String? = null
                },
                sonicMetaHandler = object : MetaHandler {
                    override fun setMeta(meta: SMeta) = Unit
                    override fun getMeta(): Observable<SMeta> = Observable.empty()
                },
                sonicLog = null,
                params = SonicClient.Params(
                    clientId = "watcher", appName = "Watcher", appVersionName = "4.2.0", deviceId = "device-1",
                    configName = "default", osName = "Android", sonicRealm = realm.id!!
                ),
                realm = realm.id,
                userTokenStore = null
            )
        }

        /**
         * Takes the first playback answer, or an error if the stream ends empty. A missing
         * playback, SSAI block, stream or URL throws inside map and fails the Single.
         */
        override fun load(contentItem: ContentItem, sessionId: String?): Single<PlaybackResult> =
            client.postPlaybackInfo(SVideoPlaybackInfo.getInstance(contentItem.id, null, sessionId)).firstOrError()
                .map { answer ->
                    val playback = answer.playback!!
                    // The whole SSAI block goes in as a string under SSAI_INFO, and its provider
                    // field goes under SSAI_PROVIDER.
                    val ssai = playback.ssaiInfo!!
                    PlaybackResult.Content(
                        ContentItem(
                            contentItem.id,
                            ContentItem.Metadata(
                                extras = mutableMapOf("SSAI_INFO" to ssai.toString(), "SSAI_PROVIDER" to ssai["provider"].asText())
                            )
                        ).apply { playbackInfo = ContentItem.PlaybackInfo(playback.streaming!!.first().url!!) }
                    )
                }
    }

    /**
     * The app's adtech config (as the app's AdTechProvider builds it) with the event stream's
     * callbacks only.
     */
    private inner class AppConfig(context: android.content.Context) : LunaConfig {
        override val platform = LunaConfig.Platform.ANDROID
        override val brand = "acme"
        override val appName = "Watcher"
        override val appVersion = "3.9.1"
        /**
         * The context passed to AppConfig goes into the app info.
         */
        override val appInfo = LunaConfig.AppInfo("com.acme.watcher", false, false, context)
        override val deviceInfo = LunaConfig.DeviceInfo(
            "en", "robolectric", "robolectric", "Android", "35", LunaConfig.DeviceInfo.DeviceType.ANDROID_PHONE, "test"
        )
        override val playerInfo = LunaConfig.PlayerInfo(7, "Discovery Player Android googlePlay", "5.16.1")
        override val audienceConfig = LunaConfig.AudienceConfig(false, "")
        override val beaconingConfig = LunaConfig.BeaconingConfig(false, false)
        override val placeholder = ""
        override val consentStream: Observer<String>? = null
        override val adConfig = LunaConfig.AdConfig(false, null, null)
        /**
         * Only the event stream callbacks are set; every other integration config is null.
         */
        override val resolvedAdConfig = LunaConfig.IntegrationsConfig(
            championPlayerEventCallback = LunaConfig.IntegrationsConfig.ChampionConfig(
                callbacks as PlayerCallback, callbacks as ErrorCallback
            ),
            nielsenConfig = null, comScoreConfig = null, kantarConfig = null, openMeasurementConfig = null,
            googlePalConfig = null, freewheelAsapOverrideUrlFallback = null, freewheelGetNetworkFallback = null,
            brightlineConfig = null
        )
    }
}
