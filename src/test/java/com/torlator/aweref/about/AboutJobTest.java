/*
 * Walks the More screen, reached from the drawer, against a content server started before and
 * stopped after each test. The first test taps each page option in turn, checks the detail
 * screen's title and the URL its web view loaded, fetches that URL itself to compare the page
 * heading, then finishes the detail and expects to be back on the same More screen. The second
 * taps feedback and checks the chooser intent and the mail intent it wraps.
 */
package com.torlator.aweref.about;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.torlator.aweref.R;
import com.welrevel.watcher.AppDriver;
import com.welrevel.watcher.AweDriver;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Runs with the driver's DeviceWebView shadow in place of the web views the detail screens use.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppDriver.DeviceWebView.class)
public class AboutJobTest {

    @Before
    public void startServer() throws Exception {
        AppDriver.startServer();
    }

    @After
    public void stopServer() {
        AppDriver.stopServer();
    }

    /** Each page option of More opens its page, as the feed config names it (the stand-in serves the catalog's pages). */
    @Test
    public void moreOpensEachPageFromTheFeedConfig() throws Exception {
        AweDriver driver = new AweDriver();
        Activity home = driver.launch(AppDriver.launchIntent(null));
        Activity about = driver.fromDrawer(home.getString(R.string.menu_more));
        // A LinkedHashMap keeps insertion order, so options are tapped in the order listed and a
        // failure points at the first page that differs.
        Map<Integer, String> pages = new LinkedHashMap<>();
        pages.put(R.string.awe_about_about_faq, "Questions");
        pages.put(R.string.awe_about_about_privacy, "Privacy");
        pages.put(R.string.awe_about_about_terms, "Terms");
        pages.put(R.string.awe_about_about_brand, "About");
        pages.put(R.string.awe_about_about_br, "Developer");

        for (Map.Entry<Integer, String> page : pages.entrySet()) {
            Activity detail = driver.tap(about.getString(page.getKey()));

            assertEquals(AboutDetailActivity.class, detail.getClass());
            assertTrue(AppDriver.screenText(detail).contains(about.getString(page.getKey())));
            String url = shadowOf((WebView) detail.findViewById(R.id.web_view)).getLastLoadedUrl();
            // The loaded URL is fetched directly, so the heading check covers what the server
            // returns for that URL, not what the web view rendered.
            try (InputStream in = new URL(url).openStream()) {
                assertTrue(url, new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("<h1>" + page.getValue() + "</h1>"));
            }
            detail.finish();
            // assertSame requires the very same More instance to come back, so the next loop pass
            // taps options on the screen it started from.
            assertSame(about, driver.settle());
        }
    }

    @Test
    public void sendFeedbackOffersTheEmailAppsAMailToTheConfigsAddress() {
        AweDriver driver = new AweDriver();
        Activity home = driver.launch(AppDriver.launchIntent(null));
        Activity about = driver.fromDrawer(home.getString(R.string.menu_more));

        // Tapping feedback leaves the app on More; the outgoing intent is recorded among the
        // driver's sent-outside intents instead.
        assertSame(about, driver.tap(about.getString(R.string.awe_about_feedback)));
        // The last recorded intent is the one this tap sent.
        Intent chooser = driver.sentOutside().get(driver.sentOutside().size() - 1);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the real mail intent under EXTRA_INTENT, so its action, mailto
        // address and subject are read from there.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:feedback@example.com", mail.getDataString());
        assertEquals("Watcher feedback", mail.getStringExtra(Intent.EXTRA_SUBJECT));
    }
}
