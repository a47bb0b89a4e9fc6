/*
 * Drives the logger client against an in-process HTTP server that records each request body and
 * answers 503 while down is set, otherwise the next queued status or 200. I/O runs on the calling
 * thread and timers on a TestScheduler, so a post happens inside the log call that completes a
 * batch, and retries happen only when the test advances virtual time.
 */
package com.veltavo.olof

import com.sun.net.httpserver.HttpServer
import io.reactivex.schedulers.Schedulers
import io.reactivex.schedulers.TestScheduler
import kotlinx.serialization.builtins.serializer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import java.net.InetSocketAddress
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.TimeUnit

/**
 * The logger client's dispatcher, as LoggerClient.create builds it, posting to a log API on
 * loopback: batches go out once the target size is reached, a batch the server fails is posted
 * again after the backoff, a batch the server rejects is dropped, and a full backlog sheds its
 * lowest-priority logs first.
 */
class LogDispatchTest {

    /**
     * Port 0 lets the system pick a free port, which client() reads back from server.address.
     */
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    private val posts = CopyOnWriteArrayList<String>()
    /**
     * One status per request, taken in order; once the queue is empty, requests get 200.
     */
    private val answers = ConcurrentLinkedQueue<Int>()
    @Volatile private var down = false
    private val timer = TestScheduler()

    @Before
    fun startServer() {
        server.createContext("/logs") { exchange ->
            posts += exchange.requestBody.readBytes().decodeToString()
            // While down is set, every request gets 503 and the answers queue is not polled, so
            // queued statuses wait until the server is back.
            val status = if (down) 503 else answers.poll() ?: 200
            val body = if (status == 200) ByteArray(0)
            else """{"title":"failed","status":$status}""".encodeToByteArray()
            exchange.sendResponseHeaders(status, if (body.isEmpty()) -1 else body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        server.start()
    }

    @After
    fun stopServer() = server.stop(0)

    private fun client(queueSize: Int = 100): LoggerClient {
        val config = object : LoggerConfig {
            override val endpointUrl = "http://127.0.0.1:${server.address.port}/logs"
            override val username = "user"
            override val password = "secret"
            override val loggerNamespace = "watcher-test"
            override val teamName = "player"
            override val appName = "watcher"
            override val dispatchConfig = object : LoggerConfig.DispatchConfig {
                override val maxQueueSize = queueSize
                override val targetBatchSize = 2
                override val batchIntervalMillis = 1_000L
            }
        }
        return LoggerClientBuilder(config, null, ioScheduler = Schedulers.trampoline(), timerScheduler = timer).build()
    }

    private fun LoggerClient.log(text: String, priority: Priority = Priority.NORMAL) =
        registerSerializer(String.serializer(), Payload(text, priority))

    private class Payload(override val context: String, override val priority: Priority) : LogPayload<String> {
        override val tag: String? = null
        override val level = LogLevel.INFO
        override val trackingId: String? = null
    }

    @Test
    fun failedBatchIsPostedAgainAfterBackoffAndRejectedBatchIsDropped() {
        val client = client()
        // Queued before logging, so the first post, the batch holding "first", is answered 500.
        answers += 500
        // The start-up system log and this one make the target batch of two.
        client.log("first")
        assertEquals(1, posts.size)
        assertTrue(posts[0].contains("\"context\":\"first\""))
        assertTrue(posts[0].contains("Client Logger Initialized"))
        assertTrue(posts[0].contains("\"tags\":{\"team\":\"player\",\"application\":\"watcher\"}"))

        // Nothing goes out before the backoff (2 s plus jitter) has passed.
        timer.advanceTimeBy(1_500, TimeUnit.MILLISECONDS)
        assertEquals(1, posts.size)
        // By 2.5 s of virtual time the retry has gone out, so the backoff with jitter falls
        // between 1.5 s and 2.5 s.
        timer.advanceTimeBy(1_000, TimeUnit.MILLISECONDS)
        assertEquals(2, posts.size)
        assertTrue(posts[1].contains("\"context\":\"first\""))
        // The server's failure was reported back as an error system log.
        assertTrue(posts[1].contains("\"level\":\"ERROR\""))

        // The 500 emptied the queue and the retry got 200, so this 400 answers the next batch,
        // second and third.
        answers += 400
        client.log("second")
        client.log("third")
        assertEquals(3, posts.size)
        assertTrue(posts[2].contains("\"context\":\"second\""))
        timer.advanceTimeBy(10, TimeUnit.SECONDS)
        // Only posts after the rejected one are checked; none repeats second, so a 400 is not
        // retried.
        assertTrue(posts.drop(3).none { it.contains("\"context\":\"second\"") })
    }

    @Test
    fun fullBacklogDropsLowPriorityLogsFirst() {
        val client = client(queueSize = 200)
        down = true
        // With the server down, 1 HIGH plus 250 LOW logs exceed the backlog of 200 while every
        // post fails.
        client.log("important", Priority.HIGH)
        repeat(250) { client.log("chatter-$it", Priority.LOW) }
        timer.advanceTimeBy(1, TimeUnit.MINUTES)
        down = false
        // Every post up to here was answered 503; only those sent after the server recovers count
        // as delivered.
        val sent = posts.size
        timer.advanceTimeBy(2, TimeUnit.MINUTES)

        val delivered = posts.drop(sent).joinToString()
        assertTrue(delivered.contains("\"context\":\"important\""))
        assertTrue(delivered.contains("Queue Overflow: max size of 200"))
        // Splitting on the marker gives one part more than the marker's occurrences.
        val chatter = delivered.split("\"context\":\"chatter-").size - 1
        assertTrue("$chatter of 250", chatter in 1..200)
    }
}
