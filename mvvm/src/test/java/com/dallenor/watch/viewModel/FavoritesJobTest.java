/*
 * Covers the favorites tab. On a first launch it opens on onboarding, where shows are picked and
 * Done counts the picks. The picks, plus a show added earlier from its own page, make the
 * favorites list, and tapping a listed show fills the grid with its episodes. A show picked and
 * then unpicked leaves Done without a count and disabled, with onboarding still shown.
 */
package com.dallenor.watch.viewModel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;

import com.dallenor.connectedtv.clientsdk.model.display.DisplayItem;
import com.dallenor.watch.Screens;
import com.welrevel.watcher.AppDriver;
import com.welrevel.watcher.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.DisplayItemAdapter;
import unnamed.PlayerEvents;

/**
 * Favorites: on the first launch the favorites tab starts with the shows to pick; the picks, and a show added from
 * its page, then make the favorites list, whose shows open their episodes.
 */
@RunWith(RobolectricTestRunner.class)
public class FavoritesJobTest {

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

    /**
     * Maps the items to their titles, keeping their order, so that the assertions compare order as
     * well as content.
     */
    private static List<String> titles(List<DisplayItem> items) {
        List<String> titles = new ArrayList<>();
        for (DisplayItem item : items) {
            titles.add(item.getTitle());
        }
        return titles;
    }

    @Test
    public void addedShowsMakeTheFavoritesListAndOpenTheirEpisodes() {
        driver.launch(AppDriver.launchIntent(null));
        Screens.tapTab(driver, "Shows");
        driver.tap("Backyard Builders");
        // The show is added from its page before the favorites tab is ever opened, so onboarding
        // still comes up afterwards.
        driver.tap("Add to Favorites");

        Screens.tapTab(driver, "Favorites");
        driver.tap("Kitchen Rescue");
        // With one pick, the button's label reads Done (1).
        Activity main = driver.tap("Done (1)");

        RecyclerView list = main.findViewById(R.id.favorites_list);
        // All Videos comes first, then the onboarding pick, then the show added from its page.
        assertEquals(Arrays.asList("All Videos", "Kitchen Rescue", "Backyard Builders"),
                titles(((PlayerEvents) list.getAdapter()).getItems()));
        driver.tap("Kitchen Rescue");
        RecyclerView grid = main.findViewById(R.id.favorites_grid);
        // The grid holds the tapped show's episodes, The Galley Problem before Seventies Orange.
        assertEquals(Arrays.asList("The Galley Problem", "Seventies Orange"), titles(((DisplayItemAdapter) grid.getAdapter()).getItems()));
    }

    @Test
    public void aShowPickedAndUnpickedLeavesNothingToConfirm() {
        driver.launch(AppDriver.launchIntent(null));
        Screens.tapTab(driver, "Favorites");
        driver.tap("Kitchen Rescue");
        // The second tap on the same show unpicks it.
        Activity main = driver.tap("Kitchen Rescue");

        Button done = main.findViewById(R.id.favorites_onboarding_done);
        assertEquals("Done", done.getText().toString());
        // With nothing picked, the label has no count and the button is disabled, so onboarding
        // stays up.
        assertFalse(done.isEnabled());
        assertTrue(AppDriver.screenText(main).contains("Pick the shows you like"));
    }
}
