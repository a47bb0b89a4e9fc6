/*
 * Plays the first home-grid card end to end. Clicking the parent of the card's Play label opens
 * the player, with the card's WAV on the stub server as its signed URL. Captions are switched on
 * through the CC popup and the video surface is created. The clock then runs until the first
 * caption shows, together with the title and the elapsed time. A final settle must return the home
 * grid with the player finishing.
 */
package com.torlator.awe.video;

import static com.torlator.awe.video.PlayerHarness.createSurface;
import static com.torlator.awe.video.PlayerHarness.find;
import static com.torlator.awe.video.PlayerHarness.playUntilShown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.alsania.watcher.featured.SNIFeaturedGridTapeActivity;
import com.torlator.awe.R;
import com.torlator.aweref.PlayerActivity;
import com.welrevel.watcher.AppDriver;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.content.ContentServer;

@RunWith(RobolectricTestRunner.class)
public class PlayVideoJobTest {

    @Before
    public void setUp() throws Exception {
        AppDriver.startServer();
        PlayerHarness.onWifiWithStreamsFromServer();
    }

    @After
    public void stopServer() {
        AppDriver.stopServer();
    }

    @Test
    public void playFromHomeGridShowsControlsAndCaptionsThenCompletes() {
        AppDriver driver = new AppDriver();
        Activity home = driver.launch(AppDriver.launchIntent(null));
        // The Play label itself is not the clickable view; its parent is, which is why the click
        // goes to getParent().
        View play = find(home.getWindow().getDecorView(), TextView.class, "Play"); // first card: The Sloped Lot
        ((View) play.getParent()).performClick();

        // settle returns the activity now in front, here the player that the card click started.
        Activity player = driver.settle();
        assertEquals(PlayerActivity.class, player.getClass());
        // The harness's media provider opens this same WAV to give the media its length, so
        // playback runs for the file's real duration.
        assertEquals(ContentServer.getBaseUrl() + "/media/vid-backyard-s3e1.wav", player.getIntent().getStringExtra("extra_signed_url"));
        // Captions on through the controls' CC menu, then the video surface comes up and playback runs.
        player.findViewById(R.id.ctrls_btn_cc).performClick();
        // The CC button opens a popup window; the toggle is inside its content view, reached
        // through the application's shadow.
        shadowOf(AppDriver.app()).getLatestPopupWindow().getContentView().findViewById(R.id.cc_toggle).performClick();
        createSurface(player);

        // Up to 2000 ms of clock in 100 ms steps; by the time the caption shows, the elapsed time
        // reads 0:00:02.
        List<String> texts = playUntilShown(player, "Welcome back to the sloped lot.", 2000);
        assertTrue(texts.toString(), texts.contains("Welcome back to the sloped lot."));
        assertTrue(texts.toString(), texts.contains("The Sloped Lot") && texts.contains("0:00:02"));
        // At the end (no postroll ad served) the player reports completion and closes.
        assertEquals(SNIFeaturedGridTapeActivity.class, driver.settle().getClass());
        assertTrue(player.isFinishing());
    }
}
