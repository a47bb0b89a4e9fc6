/*
 * Drives the app through deep-link launch intents and checks where each link lands: a show's page,
 * a season's episode pager in order, the provider sign-in before a locked episode plays, or the
 * home screen when the show is unknown. Each test uses its own AppDriver against the stub content
 * server. Setup starts the server, and teardown has the driver leave its screens before the server
 * stops.
 */
package com.dallenor.watch.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.ViewPager;

import com.dallenor.watch.Screens;
import com.welrevel.watcher.AppDriver;
import com.welrevel.watcher.R;

import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.EpisodeDetailAdapter;

/** Deep links (watcher://...), which the manifest gives the splash screen, opened on the main screen or played. */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkJobTest {

    private final AppDriver driver = new AppDriver();

    @Before
    public void startServer() throws Exception {
        AppDriver.startServer();
    }

    @After
    public void stopServer() {
        // The driver's screens are left first, so teardown undoes setup in reverse order.
        driver.leave();
        AppDriver.stopServer();
    }

    @Test
    public void showLinkOpensTheShowsPage() {
        Activity main = driver.launch(AppDriver.launchIntent("watcher://show/show-kitchen"));

        assertEquals(MainActivity.class, main.getClass());
        List<String> text = AppDriver.screenText(main);
        assertTrue(text.toString(), text.containsAll(Arrays.asList(
                "A design team has seven days to rescue a kitchen that nobody wants to cook in.", "The Galley Problem",
                "Seventies Orange")));
        // The show page is checked from its text. The intent must also not carry the deepLinkKey
        // extra on to the main screen.
        assertFalse(main.getIntent().hasExtra("deepLinkKey"));
    }

    @Test
    public void seasonLinkOpensThatSeasonsEpisodesInTheirOrder() {
        Activity main = driver.launch(AppDriver.launchIntent("watcher://season/all/show-kitchen/1"));

        // The season link names season 1 of show-kitchen. Its two episodes must fill the pager's
        // adapter in order: Seventies Orange at position 0 and The Galley Problem at position 1.
        EpisodeDetailAdapter episodes = (EpisodeDetailAdapter) ((ViewPager) main.findViewById(R.id.episode_detail_pager)).getAdapter();
        assertEquals(2, episodes.getCount());
        assertEquals("Seventies Orange", episodes.getEpisode(0).getTitle());
        assertEquals("The Galley Problem", episodes.getEpisode(1).getTitle());
    }

    @Test
    public void playLinkOfALockedEpisodeSignsInThenPlays() throws Exception {
        // Lets the shadow MediaPlayer open the served WAV, so the player this link ends on can
        // prepare.
        Screens.streamsFromServer();
        Activity auth = driver.launch(AppDriver.launchIntent("watcher://episode/play/vid-backyard-s2e4"));
        assertEquals(AuthenticationActivity.class, auth.getClass());

        driver.tap("LakeviewCable");
        // Following the sign-in web view's link completes the provider sign-in. The link's play
        // request then carries on to the video player for the locked episode.
        Activity player = driver.followLink(auth.findViewById(R.id.authentication_webview));

        assertEquals(VideoPlayerActivity.class, player.getClass());
        assertTrue(AppDriver.screenText(player).contains("Shade for a South Yard"));
    }

    @Test
    public void linkToAnUnknownShowLeavesTheHomeScreen() {
        Activity main = driver.launch(AppDriver.launchIntent("watcher://show/no-such-show"));

        assertEquals(MainActivity.class, main.getClass());
        List<String> text = AppDriver.screenText(main);
        assertTrue(text.toString(), text.contains("New Episodes"));
        // Fallback check: the home row title shows, and nothing from a show page, such as Add to
        // Favorites, does.
        assertFalse(text.toString(), text.contains("Add to Favorites"));
    }
}
