/*
 * Launches the app against the stub content server, which is started before each test and stopped
 * after it, and checks which home grid opens. With the default resources, the launcher goes
 * straight to the featured grid with the catalog rows, and exactly one ad-stats ping reaches the
 * server. With the feed picker on, tapping "weekend" and then the text that follows it leads to a
 * different grid. adStatsPings reads the ping count back from the server over HTTP.
 */
package com.torlator.awe.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.alsania.watcher.featured.SNIFeaturedGridTapeActivity;
import com.welrevel.watcher.AppDriver;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stub.content.ContentServer;

@RunWith(RobolectricTestRunner.class)
public class LaunchJobTest {

    @Before
    public void startServer() throws Exception {
        AppDriver.startServer();
    }

    @After
    public void stopServer() {
        AppDriver.stopServer();
    }

    @Test
    public void launcherOpensHomeGridWithCatalogRows() throws Exception {
        Activity home = new AppDriver().launch(AppDriver.launchIntent(null));

        assertEquals(SNIFeaturedGridTapeActivity.class, home.getClass());
        List<String> texts = AppDriver.screenText(home);
        assertTrue(texts.toString(), texts.contains("Backyard Builders"));
        assertTrue(texts.toString(), texts.contains("New Episodes"));
        // An exact count, so both a missing ping and a repeated ping during launch fail.
        assertEquals("launch ad-stats pings", 1, adStatsPings());
    }

    /** The test network's resource variant turns the feed picker on; the user picks the second feed. */
    @Test
    @Config(qualifiers = "mcc001")
    public void pickedFeedGivesItsOwnHomeGrid() {
        AppDriver driver = new AppDriver();
        Activity picker = driver.launch(AppDriver.launchIntent(null));
        assertEquals(AwePickFeedActivity.class, picker.getClass());

        List<String> texts = AppDriver.screenText(driver.tap("weekend"));
        // Taps whatever text comes right after "weekend" in screen order, on the screen returned
        // by the first tap.
        Activity home = driver.tap(texts.get(texts.indexOf("weekend") + 1));

        assertEquals(SNIFeaturedGridTapeActivity.class, home.getClass());
        texts = AppDriver.screenText(home);
        assertTrue(texts.toString(), texts.contains("Tiny Cabin Weekends"));
        assertTrue(texts.toString(), texts.contains("Clips"));
        // The weekend feed's grid must not carry the default feed's "New Episodes" row, which
        // shows that the picked feed replaced it.
        assertFalse(texts.toString(), texts.contains("New Episodes"));
    }

    private static int adStatsPings() throws IOException, JSONException {
        // Reads the server's /adstats JSON, for example {"count":1}, and returns its count;
        // try-with-resources closes the stream even if parsing fails.
        try (InputStream in = new URL(ContentServer.getBaseUrl() + "/adstats").openStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getInt("count");
        }
    }
}
