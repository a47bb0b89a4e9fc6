/*
 * Robolectric tests that open a show from the shows tab and check its page against the local
 * server's catalog, started before and stopped after each test. The first test reads the show
 * page's text, then opens an episode and checks that the episode pager holds every episode of the
 * show, with the tapped one current. The second test checks that toggling favorites twice restores
 * both the button label and the favorites store. The driver leaves the app before the server
 * stops.
 */
package com.dallenor.watch.viewModel;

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

/** A show's page from the shows tab: the show and its episodes, then an episode's page among them. */
@RunWith(RobolectricTestRunner.class)
public class ShowDetailJobTest {

    private final AppDriver driver = new AppDriver();

    @Before
    public void startServer() throws Exception {
        AppDriver.startServer();
    }

    @After
    public void stopServer() {
        driver.leave();
        AppDriver.stopServer();
    }

    @Test
    public void showPageListsItsEpisodesAndOpensOneAmongThem() {
        driver.launch(AppDriver.launchIntent(null));
        Screens.tapTab(driver, "Shows");

        // screenText gives the strings on the tapped screen; the list is passed as the assertion
        // message so a failure shows what was there.
        List<String> show = AppDriver.screenText(driver.tap("Backyard Builders"));
        assertTrue(show.toString(), show.containsAll(Arrays.asList("Two carpenters turn tired backyards into places to live in.",
                "The Sloped Lot", "Shade for a South Yard", "Starting from Dirt", "Fire Pit in Ten Minutes")));
        // A title that must not appear on this show's page.
        assertFalse(show.toString(), show.contains("Seventies Orange"));

        Activity main = driver.tap("Starting from Dirt");
        ViewPager pager = main.findViewById(R.id.episode_detail_pager);
        // One page per episode of the show (four), and the tapped episode, third in the list, is
        // current at zero-based index 2.
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals(2, pager.getCurrentItem());
        assertTrue(AppDriver.screenText(main).contains("The first yard has nothing but dirt and a fence."));
        // A swipe on to the next one.
        pager.setCurrentItem(3);
        // The screen is settled after the page change, so the next episode's title is on screen
        // before the text is read.
        assertTrue(AppDriver.screenText(driver.settle()).contains("Fire Pit in Ten Minutes"));
    }

    @Test
    public void addToFavoritesTappedTwiceLeavesTheShowOut() {
        driver.launch(AppDriver.launchIntent(null));
        Screens.tapTab(driver, "Shows");
        driver.tap("Tiny Cabin Weekends");

        // The first tap turns the button into "Remove from Favorites", which is the label the next
        // tap looks for.
        driver.tap("Add to Favorites");
        List<String> show = AppDriver.screenText(driver.tap("Remove from Favorites"));

        assertTrue(show.toString(), show.contains("Add to Favorites"));
        // Checks the favorites store itself, under the show's id, so a button label restored
        // without the store changing would still fail.
        assertFalse(com.dallenor.watch.MainApplication.getApplicationComponent().getFavoritesStore().isFavorite("show-cabin"));
    }
}
