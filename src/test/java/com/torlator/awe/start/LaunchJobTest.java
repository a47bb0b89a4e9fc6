package com.torlator.awe.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.alsania.watcher.featured.SNIFeaturedGridTapeActivity;
import com.welrevel.watcher.AppDriver;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
    public void launcherOpensHomeGridWithCatalogRows() {
        Activity home = new AppDriver().launch(AppDriver.launchIntent(null));

        assertEquals(SNIFeaturedGridTapeActivity.class, home.getClass());
        List<String> texts = AppDriver.screenText(home);
        assertTrue(texts.toString(), texts.contains("Backyard Builders"));
        assertTrue(texts.toString(), texts.contains("New Episodes"));
    }
}
