/*
 * Exercises the API client over HTTP. One test follows the app's setting through the realm lookup
 * to a client for the content server that AppDriver starts, then reads its token, config, home
 * route, a video and two playback answers. The other points a client at a bare local server to see
 * the query a video search sends. Both build the client through client() and share the same token
 * handler.
 */
package com.veltavo.sonicclient

import com.sun.net.httpserver.HttpServer
import com.veltavo.sonicclient.handlers.MetaHandler
import com.veltavo.sonicclient.handlers.TokenHandler
import com.veltavo.sonicclient.model.SMeta
import com.veltavo.sonicclient.model.SVideoPlaybackInfo
import com.welrevel.watcher.AppDriver
import com.welrevel.watcher.R
import io.reactivex.Observable
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.net.InetSocketAddress

/**
 * The API client, at the base URL the app's setting names, reads the content stand-in's answers:
 * the brand's realm, the config, the home route with its collections, a video with its show, and
 * playback, which for a video that needs a TV provider is refused until the viewer signs in; a
 * video search asks for every sort it is given.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class SonicClientTest {

    /**
     * Holds what the client writes after getToken; the test checks it is no longer null.
     */
    private val tokens = object : TokenHandler {
        override var token: String? = null
    }
    /**
     * Ignores meta the client sets and offers none.
     */
    private val meta = object : MetaHandler {
        override fun setMeta(meta: SMeta) = Unit
        override fun getMeta(): Observable<SMeta> = Observable.empty()
    }

    @Before
    fun startServer() = AppDriver.startServer()

    @After
    fun stopServer() = AppDriver.stopServer()

    @Test
    fun readsTheContentApi() {
        val setting = AppDriver.app().getString(R.string.sonic_base_url)
        // Looks up the go realm at the setting's URL; its sonicBaseUrl and id build the client.
        val realm = RealmsClient(setting).getRealm("go").blockingGet()
        val client = client(realm.sonicBaseUrl!!, realm.id!!)

        client.getToken().blockingGet()
        assertNotNull(tokens.token)
        assertEquals("nav-main", client.getConfig().blockingGet().config?.get("navigationCollectionId"))

        val home = client.getRouteByUrl("/home", emptyMap()).blockingGet().data!!
        // The route's first item is the hero row with a single show; its second is the New
        // Episodes row.
        val hero = home.items!!.first()
        assertEquals("hero", hero.component?.id)
        assertEquals("Backyard Builders", hero.items!!.single().show?.name)
        assertEquals("New Episodes", home.items!![1].title)

        val video = client.getVideo("vid-backyard-s3e1").blockingFirst()
        assertEquals("The Sloped Lot", video.name)
        assertEquals("Backyard Builders", video.show?.name)

        val free = client.postPlaybackInfo(SVideoPlaybackInfo.getInstance("vid-backyard-s3e1", null, null)).blockingFirst()
        assertNull(free.playback?.exception)
        assertTrue(free.playback!!.streaming!!.single().url!!.endsWith("/media/vid-backyard-s3e1.wav"))

        // The refusal comes back as data, not an error: blockingFirst returns, and the playback
        // carries a 403 exception with access.denied.
        val locked = client.postPlaybackInfo(SVideoPlaybackInfo.getInstance("vid-backyard-s2e4", null, null)).blockingFirst()
        assertEquals(403, locked.playback?.exception?.httpCode)
        assertEquals("access.denied", locked.playback?.exception?.errorCode)
    }

    @Test
    fun aSearchSendsEachOfItsSorts() {
        val queries = mutableListOf<String>()
        // A port 0 server that records each request's query string and answers with an empty
        // JSON:API document under its media type.
        val api = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
            createContext("/") { exchange ->
                queries += exchange.requestURI.query
                val body = """{"data":[]}""".toByteArray()
                exchange.responseHeaders.add("Content-Type", "application/vnd.api+json")
                exchange.sendResponseHeaders(200, body.size.toLong())
                exchange.responseBody.use { it.write(body) }
            }
            start()
        }
        try {
            // Empty search text, two sort fields and a show filter.
            client("http://127.0.0.1:${api.address.port}/", "go").searchVideos("", listOf("seasonNumber", "episodeNumber"), mapOf("show.id" to "show-kitchen")).blockingFirst()

            // queries.single() also requires exactly one request; the two sorts must arrive joined
            // by a comma in one sort parameter.
            val sorts = queries.single().split("&").filter { it.startsWith("sort=") }
            assertEquals(listOf("sort=seasonNumber,episodeNumber"), sorts)
        } finally {
            // Stopped in finally, so a failed assertion does not leave the port bound.
            api.stop(0)
        }
    }

    /**
     * Both tests build the client here; the realm goes both into Params and in as the realm
     * argument.
     */
    private fun client(baseUrl: String, realm: String) = SonicClient.create(
        isDebug = false,
        baseUrl = baseUrl,
        tokenHandler = tokens,
        sonicMetaHandler = meta,
        sonicLog = null,
        params = SonicClient.Params(
            clientId = "watcher", appName = "Watcher", appVersionName = "4.2.0", deviceId = "device-1",
            configName = "default", osName = "Android", sonicRealm = realm
        ),
        realm = realm,
        userTokenStore = null
    )
}
