/*
 * Tests that app links open the right screen. Two tests launch the home screen first, so the app
 * has already loaded when the link arrives. The third starts cold, with only the link, and expects
 * the start screen to load the app before the target opens.
 */
package com.torlator.aweref.deeplink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.torlator.awe.start.AweStartActivity;
import com.torlator.aweref.ShowDetailActivity;
import com.torlator.aweref.VideoDetailsActivity;
import com.welrevel.watcher.AppDriver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DeepLinkJobTest {

    @Before
    public void startServer() throws Exception {
        AppDriver.startServer();
    }

    @After
    public void stopServer() {
        AppDriver.stopServer();
    }

    @Test
    public void showLinkOpensTheShowPage() {
        AppDriver driver = new AppDriver();
        // Loads the app first, so the link below is handled by an app that is already running.
        driver.launch(AppDriver.launchIntent(null));

        Activity page = driver.launch(AppDriver.launchIntent("hgwatcher://shows/show-kitchen"));

        assertEquals(ShowDetailActivity.class, page.getClass());
        // The show's title on screen proves the page loaded that show's data, not just the right
        // activity.
        assertTrue(AppDriver.screenText(page).toString(), AppDriver.screenText(page).contains("Kitchen Rescue"));
    }

    @Test
    public void videoLinkOpensTheVideo() {
        AppDriver driver = new AppDriver();
        driver.launch(AppDriver.launchIntent(null));

        Activity page = driver.launch(AppDriver.launchIntent("hgwatcher://video/vid-backyard-s3e1"));

        assertEquals(VideoDetailsActivity.class, page.getClass());
        assertTrue(AppDriver.screenText(page).toString(), AppDriver.screenText(page).contains("The Sloped Lot"));
    }

    @Test
    public void linkBeforeTheAppLoadedGoesThroughTheStartScreen() {
        // The flag is static, so clearing it makes the app behave as if it had not loaded yet; the
        // link must then pass through the start screen, which sets it again.
        AweStartActivity.hasLoaded = false;

        Activity page = new AppDriver().launch(AppDriver.launchIntent("hgwatcher://shows/show-kitchen"));

        assertTrue("the start screen loaded the app", AweStartActivity.hasLoaded);
        assertEquals(ShowDetailActivity.class, page.getClass());
        assertTrue(AppDriver.screenText(page).toString(), AppDriver.screenText(page).contains("Kitchen Rescue"));
    }
}
