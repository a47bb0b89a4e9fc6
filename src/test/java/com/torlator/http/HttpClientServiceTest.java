/*
 * Runs HttpClientService requests against an in-process HTTP server on a free loopback port. The
 * fields set the server's status, body and delay for each test, and the server's handler records
 * hits, method and body. perform() starts a request and keeps calling the driver's settle() until
 * the listener reports or 30 seconds pass, so each assertion reads the final result. The tests
 * cover retries on a 500, a UTF-8 PUT body, a timeout and the fallback to a stale cached answer.
 */
package com.torlator.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.welrevel.watcher.AppDriver;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Requests carried by HttpClientService and HttpClientTask against a local server whose answer each test sets:
 * retries, server errors, timeouts and the stale-cache fallback.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpClientServiceTest {

    private HttpServer server;
    /**
     * Counts every request the server receives, including retries and repeated perform calls
     * within one test.
     */
    private final AtomicInteger hits = new AtomicInteger();
    /**
     * volatile because the test thread writes these and the server's handler thread reads them.
     */
    private volatile int status = 200;
    private volatile String body = "v1";
    private volatile long delayMs;
    /**
     * Written by the handler thread and read by the test after perform returns.
     */
    private volatile String receivedMethod;
    private volatile byte[] receivedBody;

    /**
     * Boxed so that null means no result yet; perform resets it and polls on it.
     */
    private Boolean success;
    private BRHttpResponse response;
    private final HttpClientService.HttpClientListener listener = new HttpClientService.HttpClientListener() {
        @Override
        public void onHttpClientProgress(int requestId, BRHttpProgress progress) {
        }

        @Override
        public void onHttpClientResult(int requestId, boolean ok, BRHttpResponse result) {
            success = ok;
            response = result;
        }
    };

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, which request() reads back.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            hits.incrementAndGet();
            receivedMethod = exchange.getRequestMethod();
            // The body is read in full before the delay, so method and body are recorded even when
            // the client times out.
            receivedBody = exchange.getRequestBody().readAllBytes();
            try {
                // delayMs defaults to 0, so only the timeout test makes the handler wait.
                Thread.sleep(delayMs);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            // The content length is the UTF-8 byte count, not the character count.
            exchange.sendResponseHeaders(status, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private BRHttpRequest request(int maxAttempts) {
        BRHttpRequest request = new BRHttpRequest("http://127.0.0.1:" + server.getAddress().getPort() + "/config");
        request.setMaxAttempts(maxAttempts);
        // 50 ms between attempts keeps the retry test short.
        request.setRetryDelay(50);
        return request;
    }

    private void perform(BRHttpRequest request) {
        success = null;
        // The listener is called through a Handler on the main looper, so perform keeps settling
        // while it waits.
        HttpClientService.performHttpRequest(AppDriver.app(), new Handler(Looper.getMainLooper()), listener, request);
        AppDriver driver = new AppDriver();
        long deadline = System.currentTimeMillis() + 30_000;
        // Stops at the first result or after 30 seconds; if no result comes, success stays null
        // and the test fails on it.
        while (success == null && System.currentTimeMillis() < deadline) {
            driver.settle();
        }
    }

    @Test
    public void serverErrorIsRetriedThenFails() {
        status = 500;
        body = "down";
        perform(request(3));

        assertFalse(success);
        assertEquals(HttpResponseStatus.SERVER_ERROR, response.getStatus());
        // 3 hits: the first try plus two retries, matching maxAttempts of 3.
        assertEquals(3, hits.get());
    }

    @Test
    public void putWithAStringEntityIsSentAsPutInUtf8() {
        BRHttpRequest request = request(1);
        request.setDoNotCache(true);
        request.setMethod(BRHttpMethod.PUT);
        // Non-ASCII text checks the entity encoding: the server decodes the bytes as UTF-8 and
        // must get the same string back.
        request.setPostStringAsEntity("{\"comment\":\"Grüße aus Łódź\"}");
        perform(request);

        assertTrue(success);
        assertEquals("PUT", receivedMethod);
        assertEquals("{\"comment\":\"Grüße aus Łódź\"}", new String(receivedBody, StandardCharsets.UTF_8));
    }

    @Test
    public void answerSlowerThanTheTimeoutFails() {
        delayMs = 1500;
        BRHttpRequest request = request(1);
        // 300 ms timeout against the handler's 1500 ms delay.
        request.setTimeout(300);
        perform(request);

        assertFalse(success);
        assertEquals(HttpResponseStatus.TIMEOUT, response.getStatus());
    }

    @Test
    public void failedRequestFallsBackToTheStaleCachedAnswer() {
        // The first call gets 200 with "v1", which fills the cache.
        perform(request(1));
        assertTrue(success);

        status = 503;
        body = "down";
        BRHttpRequest again = request(1);
        // Lifetime 0 makes the cached "v1" stale at once, so the request goes to the server (hit
        // 2) and, on the 503, falls back to "v1".
        again.setCacheLifetime(0);
        perform(again);

        assertTrue(success);
        assertEquals(HttpResponseStatus.FAILED_WITH_STALE_CACHE, response.getStatus());
        assertEquals("v1", response.getResponseData());
        assertEquals(2, hits.get());
    }
}
