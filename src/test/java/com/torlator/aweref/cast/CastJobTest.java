/*
 * Tests the whole casting path: the cast menu item stays hidden until a receiver's route exists,
 * and casting and then playing a video opens the cast player and sends one load request to the
 * receiver. Setup only starts the server, because the device is switched on partway through the
 * test. For that reason teardown switches it off only when one was created.
 */
package com.torlator.aweref.cast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.torlator.aweref.R;
import com.torlator.aweref.cast.ui.CastActivity;
import com.welrevel.watcher.AppDriver;

import java.util.Arrays;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"com.google.android.gms.cast", "com.torlator.aweref.cast.CastDeviceConnectionManager"},
        shadows = {FakeCastDevice.ShadowCastApi.class, FakeCastDevice.ShadowConnectionManager.class})
public class CastJobTest {

    private final AppDriver mDriver = new AppDriver();
    private FakeCastDevice mDevice;

    @Before
    public void startServer() throws Exception {
        AppDriver.startServer();
    }

    @After
    public void stopServer() {
        mDriver.leave();
        if (mDevice != null) {
            mDevice.switchOff(AppDriver.app());
        }
        AppDriver.stopServer();
    }

    @Test
    public void castButtonShowsForAReceiverAndCastingHandsTheVideoToIt() throws Exception {
        Activity home = mDriver.launch(AppDriver.launchIntent(null));
        // With no cast route in the MediaRouter yet, the cast item must be hidden.
        assertFalse(shadowOf(home).getOptionsMenu().findItem(R.id.menu_chromecast).isVisible());

        mDevice = FakeCastDevice.switchOn(home, "Living Room TV", "5A3C71D2");
        mDriver.settle();
        assertTrue(shadowOf(home).getOptionsMenu().findItem(R.id.menu_chromecast).isVisible());

        FakeCastDevice.castFrom(home, mDriver);
        Activity player = mDriver.tap("Play");

        assertEquals(CastActivity.class, player.getClass());
        // The assertion message prints every text on the screen, so a failure shows what the
        // player displayed.
        assertTrue(AppDriver.screenText(player).toString(),
                AppDriver.screenText(player).containsAll(Arrays.asList("The Sloped Lot", "Casting to Living Room TV")));
        assertEquals(1, mDevice.getLoadedMedia().size());
        JSONObject media = mDevice.getLoadedMedia().get(0);
        // contentId is the media URL on the local content server for the video that was played.
        assertEquals("http://127.0.0.1:8089/media/vid-backyard-s3e1.wav", media.getString("contentId"));
        // The fake reports PLAYING for any LOAD unless its autoplay flag is false, so this shows
        // the app did not ask for a paused load.
        assertEquals("PLAYING", mDevice.getPlayerState());
    }
}
