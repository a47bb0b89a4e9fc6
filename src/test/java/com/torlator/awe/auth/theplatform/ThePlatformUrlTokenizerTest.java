/*
 * Gets the URL tokenizer the app's signing module provides and sends it three URLs. The listener
 * records the payload of each signed URL, or an error line, in the order the answers arrive.
 * Nothing comes back until settle() runs the service, so the listener must be set before the
 * calls.
 */
package com.torlator.awe.auth.theplatform;

import static org.junit.Assert.assertEquals;

import com.torlator.awe.auth.UrlTokenizer;
import com.torlator.awe.auth.UrlTokenizerListener;
import com.torlator.awe.auth.ioc.VideoSigningIocModule;
import com.welrevel.watcher.AppDriver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** URL signing through the tokenizer the app binds: its service adds the authorization token, or reports a URL it cannot sign. */
@RunWith(RobolectricTestRunner.class)
public class ThePlatformUrlTokenizerTest {

    @Test
    public void tokenGoesIntoTheAuthParameterAndAnUnsignableUrlFails() {
        final List<String> results = new ArrayList<>();
        UrlTokenizerListener listener = new UrlTokenizerListener() {
            @Override
            public void onTokenizationError(String url, int code) {
                // The error code is not checked; only which URL failed is recorded.
                results.add("error " + url);
            }

            @Override
            public void onUrlTokenized(String url, String payload) {
                results.add(payload);
            }
        };
        UrlTokenizer tokenizer = new VideoSigningIocModule(AppDriver.app()).provideUrlTokenizer();
        tokenizer.setListener(listener);

        // The token is percent-encoded into an auth parameter added after the existing query: =
        // becomes %3D and & becomes %26.
        tokenizer.tokenizeUrl("http://127.0.0.1:8089/media/v.wav?x=1", "t=1&2");
        // Called without a token, the URL comes back unchanged.
        tokenizer.tokenizeUrl("http://127.0.0.1:8089/media/v.wav");
        // A relative URL cannot be signed and goes to onTokenizationError.
        tokenizer.tokenizeUrl("media/v.wav", "t");
        new AppDriver().settle(); // runs the tokenization service; its results come back as local broadcasts

        assertEquals(Arrays.asList("http://127.0.0.1:8089/media/v.wav?x=1&auth=t%3D1%262", "http://127.0.0.1:8089/media/v.wav",
                "error media/v.wav"), results);
    }
}
