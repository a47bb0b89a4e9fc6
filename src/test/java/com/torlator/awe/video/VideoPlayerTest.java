package com.torlator.awe.video;

import static com.torlator.awe.video.PlayerHarness.createSurface;
import static com.torlator.awe.video.PlayerHarness.playUntilShown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.torlator.awe.R;
import com.torlator.awe.video.user.PlayerSeekBar;
import com.torlator.aweref.PlayerActivity;
import com.welrevel.watcher.AppDriver;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The player's branches: ad slots the ad server leaves empty, and a stream that cannot be played. */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayerTest {

    private final AppDriver mDriver = new AppDriver();

    @Before
    public void setUp() throws Exception {
        AppDriver.startServer();
        PlayerHarness.onWifiWithStreamsFromServer();
    }

    @After
    public void stopServer() {
        AppDriver.stopServer();
    }

    private Activity startPlayer(String videoId) {
        Activity player = PlayerHarness.requestPlay(mDriver, videoId);
        assertEquals(PlayerActivity.class, player.getClass());
        createSurface(player);
        return player;
    }

    @Test
    public void prerollAndPostrollWithNoSlotFilledPlayTheContentToCompletion() {
        // Lake Cabin has a preroll cue point at 0: the content starts once the empty preroll set completes.
        Activity player = startPlayer("vid-cabin-s1e1");
        List<String> texts = playUntilShown(player, "0:00:01", 2000);
        assertTrue(texts.toString(), texts.contains("0:00:01"));
        mDriver.settle();
        assertTrue(player.isFinishing());
    }

    @Test
    public void tappingTheSeekBarWithoutDraggingKeepsThePosition() {
        Activity player = startPlayer("vid-backyard-s3e1");
        assertTrue(playUntilShown(player, "0:00:01", 2000).contains("0:00:01"));
        // A touch on the thumb that is released where it was: start and stop tracking, no drag between.
        PlayerSeekBar seekBar = player.findViewById(R.id.ctrls_seekbar);
        seekBar.onStartTrackingTouch(seekBar);
        seekBar.onStopTrackingTouch(seekBar);
        List<String> texts = playUntilShown(player, "0:00:00", 600);
        assertFalse(texts.toString(), texts.contains("0:00:00"));
    }

    @Test
    public void failingStreamShowsThePlayersErrorAndStays() {
        Activity player = startPlayer("clip-kitchen-tiles");
        mDriver.settle();
        assertTrue(AppDriver.screenText(player).toString(),
                AppDriver.screenText(player).contains(player.getString(com.torlator.awe.R.string.player_error_general)));
        assertFalse(player.isFinishing());
    }
}
