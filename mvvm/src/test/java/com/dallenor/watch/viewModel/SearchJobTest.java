/*
 * Robolectric tests that drive the app through AppDriver against a local server, which is started
 * before each test and stopped after it. Each test launches the app with no extras, taps "Search"
 * and types a word through type. type then waits for the driver to settle and returns the
 * resulting screen. results reads the titles from the results list's adapter, section headers
 * included. The checks cover the results list, the empty-state text and their visibility. Teardown
 * leaves the app before the server stops.
 */
package com.dallenor.watch.viewModel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dallenor.connectedtv.clientsdk.model.display.DisplayItem;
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

/** Searching from the top bar: results from the catalog, grouped under headers; none for an unknown word. */
@RunWith(RobolectricTestRunner.class)
public class SearchJobTest {

    /**
     * JUnit builds a new test instance for each test method, so every test gets its own driver and
     * no screen state carries over from another test.
     */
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
     * Returns the screen after the driver settles, so the checks see the search that the new text
     * started; callers that ignore the result keep checking views found earlier on the same
     * screen.
     */
    private Activity type(Activity screen, String text) {
        ((EditText) screen.findViewById(R.id.search_field)).setText(text);
        return driver.settle();
    }

    /** The titles in the results list, scrolled through. */
    private static List<String> results(Activity screen) {
        List<String> titles = new ArrayList<>();
        // Reads the adapter's backing items rather than the views on screen, so rows not laid out
        // still count, and header rows are items too.
        for (DisplayItem item : ((DisplayItemAdapter) ((RecyclerView) screen.findViewById(R.id.search_results)).getAdapter()).getItems()) {
            titles.add(item.getTitle());
        }
        return titles;
    }

    @Test
    public void typedWordFindsShowsAndEpisodes() {
        driver.launch(AppDriver.launchIntent(null));
        Activity search = type(driver.tap("Search"), "kitchen");

        assertEquals(View.VISIBLE, search.findViewById(R.id.search_results).getVisibility());
        // Expected order is a header, then its matches: "Shows" before the matching show,
        // "Episodes" before the matching episode.
        assertEquals(Arrays.asList("Shows", "Kitchen Rescue", "Episodes", "The Galley Problem"), results(search));
    }

    @Test
    public void unknownWordShowsNoResultsAndTwoLettersSearchNothing() {
        driver.launch(AppDriver.launchIntent(null));
        Activity search = type(driver.tap("Search"), "zzyzx");

        TextView empty = search.findViewById(R.id.search_empty);
        assertEquals(View.VISIBLE, empty.getVisibility());
        // The empty view's text is the typed word itself, not a fixed message.
        assertEquals("zzyzx", empty.getText().toString());
        assertEquals(View.GONE, search.findViewById(R.id.search_results).getVisibility());

        // "ki" is a prefix of "kitchen", which did find results, so both views going blank here
        // comes from the word's length, not from a lack of matches.
        type(search, "ki");
        assertEquals(View.GONE, empty.getVisibility());
        assertEquals(View.GONE, search.findViewById(R.id.search_results).getVisibility());
    }
}
