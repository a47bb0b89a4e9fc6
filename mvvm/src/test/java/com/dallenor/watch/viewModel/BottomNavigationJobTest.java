/*
 * Walks the bottom bar's tabs through Screens.tapTab. tapTab finds a visible label with the tab's
 * text and clicks its nearest clickable ancestor. One test visits Shows, Favorites, More, Watch
 * Live and Home in turn and checks each screen's text. Watch Live needs a provider, so it opens
 * AuthenticationActivity, and closing that leaves More showing. The other test opens a show from
 * the Shows tab, then taps Shows again to get back to the list.
 */
package com.dallenor.watch.viewModel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.dallenor.watch.Screens;
import com.dallenor.watch.activity.AuthenticationActivity;
import com.dallenor.watch.activity.MainActivity;
import com.welrevel.watcher.AppDriver;

import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The five tabs of the bottom bar: home, shows, live, favorites and more. */
@RunWith(RobolectricTestRunner.class)
public class BottomNavigationJobTest {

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
    public void eachTabShowsItsScreen() {
        driver.launch(AppDriver.launchIntent(null));

        List<String> shows = AppDriver.screenText(Screens.tapTab(driver, "Shows"));
        assertTrue(shows.toString(), shows.containsAll(Arrays.asList("Backyard Builders", "Kitchen Rescue", "Tiny Cabin Weekends",
                "The Long Renovation")));
        List<String> favorites = AppDriver.screenText(Screens.tapTab(driver, "Favorites"));
        assertTrue(favorites.toString(), favorites.containsAll(Arrays.asList("Pick the shows you like", "Kitchen Rescue", "Done")));
        List<String> more = AppDriver.screenText(Screens.tapTab(driver, "More"));
        assertTrue(more.toString(), more.containsAll(Arrays.asList("Contact Us", "Privacy Policy", "Terms of Use", "Version 4.3.0")));
        // Live TV needs a TV provider: the sign-in opens, and closed, the bar is still on the tab before.
        Activity live = Screens.tapTab(driver, "Watch Live");
        assertEquals(AuthenticationActivity.class, live.getClass());
        Activity main = driver.tap("Close");
        assertEquals(MainActivity.class, main.getClass());
        // Contact Us is More's content, so More is still the tab shown after the sign-in closes.
        assertTrue(AppDriver.screenText(main).contains("Contact Us"));
        List<String> home = AppDriver.screenText(Screens.tapTab(driver, "Home"));
        assertTrue(home.toString(), home.containsAll(Arrays.asList("Watch Watcher Live", "New Episodes", "The Sloped Lot")));
        // Home's screen has replaced More's, so Contact Us is gone.
        assertFalse(home.contains("Contact Us"));
    }

    @Test
    public void theCurrentTabTappedAgainReturnsToItsFirstScreen() {
        driver.launch(AppDriver.launchIntent(null));
        Screens.tapTab(driver, "Shows");
        // The show page lists its episode Seventies Orange.
        List<String> show = AppDriver.screenText(driver.tap("Kitchen Rescue"));
        assertTrue(show.toString(), show.contains("Seventies Orange"));

        List<String> shows = AppDriver.screenText(Screens.tapTab(driver, "Shows"));

        // With the tab tapped again, the show page's episodes are gone and the list of shows is
        // back.
        assertFalse(shows.toString(), shows.contains("Seventies Orange"));
        assertTrue(shows.toString(), shows.containsAll(Arrays.asList("Kitchen Rescue", "Tiny Cabin Weekends")));
    }
}
