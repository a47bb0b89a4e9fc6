/*
 * Opens the free preview from the sign-in screen and checks that it lists the catalog's free
 * videos. The stub server is started before each test and stopped after it.
 */
package com.alsania.watcher.preview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.alsania.watcher.R;
import com.torlator.aweref.ui.showdetails.page.adapter.ListPageAdapter;
import com.welrevel.watcher.AppDriver;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PreviewJobTest {

    @Before
    public void startServer() throws Exception {
        AppDriver.startServer();
    }

    @After
    public void stopServer() {
        AppDriver.stopServer();
    }

    @Test
    public void freePreviewListsTheCatalogsFreeVideos() {
        AppDriver driver = new AppDriver();
        driver.launch(AppDriver.launchIntent(null));
        driver.tap("Sign in");
        Activity preview = driver.tap("Free preview");

        assertEquals(PreviewActivity.class, preview.getClass());
        // The list's adapter comes back wrapped in a HeaderViewListAdapter, which ListView uses
        // when it has headers or footers; the page adapter must be unwrapped to read its total.
        ListView all = preview.findViewById(R.id.awe_list);
        // The catalog's seven videos that need no TV provider, by title.
        assertEquals(7, ((ListPageAdapter) ((HeaderViewListAdapter) all.getAdapter()).getWrappedAdapter()).getTotalCount());
        // The total is checked through the adapter, but only some titles are checked through the
        // screen's text, because the screen text holds just the rows that are laid out.
        assertTrue(AppDriver.screenText(preview).containsAll(List.of("Fire Pit in Ten Minutes", "Lake Cabin", "Seventies Orange")));
    }
}
