/*
 * Both tests tap the Watchlist control on the launched home screen and read back the device's push
 * tags. Setup clears the tags and enables push before launching, because PushManager.shared keeps
 * its state between tests.
 */
package com.torlator.aweref.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.urbanairship.push.PushManager;
import com.welrevel.watcher.AppDriver;

import java.util.Collections;
import java.util.HashSet;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Once the app has loaded its config, the shows on the watchlist are the device's push tags. */
@RunWith(RobolectricTestRunner.class)
public class PushRulesTest {

    private AppDriver mDriver;

    @Before
    public void startApp() throws Exception {
        // Empties the tags left behind by any earlier test, so the sets asserted below are exact.
        PushManager.shared().setTags(new HashSet<String>());
        PushManager.enablePush();
        AppDriver.startServer();
        mDriver = new AppDriver();
        mDriver.launch(AppDriver.launchIntent(null));
    }

    @After
    public void stopServer() {
        AppDriver.stopServer();
    }

    @Test
    public void showOnTheWatchlistIsTaggedByItsTitleUntilRemoved() {
        mDriver.tap("Watchlist");
        assertEquals(Collections.singleton("BackyardBuilders"), PushManager.shared().getTags());

        // A second tap takes the show off the watchlist, which must remove its tag.
        mDriver.tap("Watchlist");
        assertEquals(Collections.emptySet(), PushManager.shared().getTags());
    }

    @Test
    public void taggingKeepsPushOffWhenTheUserTurnedItOff() {
        // Push is turned off before tapping, so tagging must update the tags without turning push
        // back on.
        PushManager.disablePush();

        mDriver.tap("Watchlist");

        assertEquals(Collections.singleton("BackyardBuilders"), PushManager.shared().getTags());
        assertFalse(PushManager.shared().getPreferences().isPushEnabled());
    }
}
