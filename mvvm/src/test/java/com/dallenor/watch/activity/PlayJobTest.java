/*
 * Plays episodes and live TV through the app's screens against the stub server, with MediaPlayer
 * opening the served WAVs. A free episode goes straight from its Play button to the player. A
 * locked episode, and the Watch Live tab, first open AuthenticationActivity; there, tapping a
 * provider and following the web view's link signs in and opens the player. The player shows
 * Preparing until Screens.createSurface hands its video view a surface. After that, the short clip
 * plays out and Completed shows. A clip with no stream shows Error instead.
 */
package com.dallenor.watch.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.dallenor.watch.MainApplication;
import com.dallenor.watch.Screens;
import com.welrevel.watcher.AppDriver;
import com.welrevel.watcher.R;

import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Playing from the home screen: a free episode at once, a locked one and live TV after the TV-provider sign-in. */
@RunWith(RobolectricTestRunner.class)
public class PlayJobTest {

    private final AppDriver driver = new AppDriver();

    @Before
    public void startServer() throws Exception {
        AppDriver.startServer();
        // Installed for every test, after the server is up, so each MediaPlayer can read the
        // length of the WAV it is given.
        Screens.streamsFromServer();
    }

    @After
    public void stopServer() {
        driver.leave();
        AppDriver.stopServer();
    }

    @Test
    public void freeEpisodePlaysToTheEndAndCountsAsWatched() {
        driver.launch(AppDriver.launchIntent(null));
        driver.tap("The Sloped Lot");
        Activity player = driver.tap("Play");
        assertEquals(VideoPlayerActivity.class, player.getClass());
        // Without a surface the player cannot start, so it still shows Preparing.
        assertTrue(AppDriver.screenText(player).toString(), AppDriver.screenText(player).contains("Preparing"));

        // The surface arrives here. The clip then plays to its end before the settle returns.
        Screens.createSurface(driver);

        List<String> text = AppDriver.screenText(player);
        assertTrue(text.toString(), text.contains("The Sloped Lot") && text.contains("Completed"));
        // The watched count is asked for this episode's id alone, so 1 means the finished playback
        // was recorded.
        assertEquals(1, MainApplication.getApplicationComponent().getFavoritesStore()
                .countWatchedEpisodes(Collections.singletonList("vid-backyard-s3e1")));
    }

    @Test
    public void lockedEpisodePlaysAfterSignIn() throws Exception {
        driver.launch(AppDriver.launchIntent(null));
        driver.tap("The Galley Problem");
        Activity auth = driver.tap("Play");
        assertEquals(AuthenticationActivity.class, auth.getClass());

        driver.tap("LakeviewCable");
        Activity player = driver.followLink(auth.findViewById(R.id.authentication_webview));
        assertEquals(VideoPlayerActivity.class, player.getClass());
        Screens.createSurface(driver);

        List<String> text = AppDriver.screenText(player);
        assertTrue(text.toString(), text.contains("The Galley Problem") && text.contains("Completed"));
        // The sign-in made on the way to playback remains in the session's auth manager.
        assertTrue(MainApplication.getSessionComponent().getAuthManager().isAuthenticated());
    }

    @Test
    public void liveTvPlaysWhatIsOnAirAfterSignIn() throws Exception {
        driver.launch(AppDriver.launchIntent(null));
        Activity auth = Screens.tapTab(driver, "Watch Live");
        assertEquals(AuthenticationActivity.class, auth.getClass());

        driver.tap("SummitFiber");
        Activity player = driver.followLink(auth.findViewById(R.id.authentication_webview));
        assertEquals(VideoPlayerActivity.class, player.getClass());
        // The chosen provider's id reaches the player in the mvpd_id extra.
        assertEquals("SummitFiber", player.getIntent().getStringExtra("mvpd_id"));
        Screens.createSurface(driver);

        assertTrue(AppDriver.screenText(player).toString(), AppDriver.screenText(player).contains("Completed"));
    }

    @Test
    public void aClipWithoutAStreamShowsAnError() {
        // Opened straight from a play link. This clip has no stream, so the player shows Error
        // next to its title.
        Activity player = driver.launch(AppDriver.launchIntent("watcher://episode/play/clip-kitchen-tiles"));

        assertEquals(VideoPlayerActivity.class, player.getClass());
        List<String> text = AppDriver.screenText(player);
        assertTrue(text.toString(), text.contains("Tile Removal Tips") && text.contains("Error"));
    }
}
