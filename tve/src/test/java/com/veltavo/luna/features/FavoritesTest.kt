/*
 * Runs a real LunaSdk against a local JDK HttpServer that logs every request as its method, path
 * and Authorization header. Init asks /token for a session and gets s-1. The favorite calls then
 * run one by one, each awaited, and the token is switched to user-1 between the second and third
 * call. The assertion keeps only the token and favorite entries from the log, so other requests
 * the SDK makes do not affect it.
 */
package com.veltavo.luna.features

import android.os.Looper
import com.sun.net.httpserver.HttpServer
import com.veltavo.luna.LunaSdk
import com.veltavo.luna.data.models.FavoriteType
import com.veltavo.luna.mobile.presentation.LeadApplication
import io.reactivex.Completable
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.net.InetSocketAddress
import java.time.Duration
import java.util.Collections

/**
 * Favorites go to the content API by their type's name (an episode is kept as a video), with the
 * session's token, or the signed-in user's once there is one. The API here is a recorder on this
 * machine that hands out session "s-1" and takes every favorite (the user's own requests, also sent, are
 * left out here).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = LeadApplication::class)
class FavoritesTest {

    /**
     * A synchronized list, because the server's handler threads append to it while the test thread
     * reads it.
     */
    private val requests = Collections.synchronizedList(mutableListOf<String>())
    /**
     * Port 0 takes a free port, and the SDK's base URL is built from api.address.port.
     */
    private val api = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/") { exchange ->
            requests += "${exchange.requestMethod} ${exchange.requestURI.path} ${exchange.requestHeaders.getFirst("Authorization")}"
            // Only /token gets a body: a JSON document whose token attribute is s-1.
            if (exchange.requestURI.path == "/token") {
                val body = """{"data":{"type":"token","id":"s-1","attributes":{"token":"s-1"}}}""".toByteArray()
                exchange.responseHeaders.add("Content-Type", "application/json")
                exchange.sendResponseHeaders(200, body.size.toLong())
                exchange.responseBody.use { it.write(body) }
            } else {
                // A length of -1 sends no body, so every other path gets an empty 204.
                exchange.sendResponseHeaders(204, -1)
                exchange.close()
            }
        }
        start()
    }

    @After
    fun stopApi() = api.stop(0)

    /**
     * Subscribes, then idles the main looper in 50 ms steps for up to 10 s of real time. It fails
     * if the Completable has not completed by then, and an error from the Completable is rethrown
     * from the subscriber.
     */
    private fun Completable.await() {
        var done = false
        subscribe({ done = true }, { throw it })
        val deadline = System.currentTimeMillis() + 10_000
        while (!done && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        }
        assertEquals(true, done)
    }

    @Test
    fun favoritesGoByTypeNameWithTheSessionAndThenTheSignedInUsersToken() {
        val sdk = LunaSdk()
        sdk.init(
            LunaSdk.InitConfig.Args(
                baseUrl = "http://127.0.0.1:${api.address.port}/", realm = "watcher", clientKey = "config",
                authId = "client", clientName = "go", appVersion = "3.9.1", deviceModel = "go",
                deviceSerialNumber = "", siteId = "watcher", mobileId = ""
            )
        ).await()

        sdk.contentFeature.addFavorite(FavoriteType.SHOW, "show-1").await()
        sdk.contentFeature.removeFavorite(FavoriteType.EPISODE, "video-2").await()
        // Requests made after this line carry user-1 in place of s-1.
        sdk.authFeature.updateSonicToken("user-1")
        sdk.contentFeature.addFavorite(FavoriteType.VIDEO, "video-3").await()

        assertEquals(
            listOf(
                "GET /token null",
                "POST /users/me/favorites/show/show-1 Bearer s-1",
                "DELETE /users/me/favorites/video/video-2 Bearer s-1",
                "POST /users/me/favorites/video/video-3 Bearer user-1"
            ),
            requests.filter { it.contains("/token") || it.contains("/favorites/") }
        )
    }
}
