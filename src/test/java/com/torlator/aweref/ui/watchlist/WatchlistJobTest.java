/*
 * Walks the watchlist through the app's screens against the local server. The first test adds a
 * video from its detail screen's menu, checks it is queued, then checks it is still queued after a
 * simulated process restart. The second adds a show from its detail and then taps the home grid's
 * watchlist button. assertQueued follows the drawer to the watchlist, its queued tab, the show and
 * its queued videos. restartApp swaps in a new Application and watchlist provider over the same
 * files, so the second check reads what the first run wrote.
 */
package com.torlator.aweref.ui.watchlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.Uri;
import android.view.MenuItem;

import com.torlator.awe.db.watchlist.provider.WatchlistContentProvider;
import com.torlator.awe.video.PlayerHarness;
import com.torlator.aweref.R;
import com.torlator.aweref.gridtape.cta.view.WatchlistCallToActionButton;
import com.welrevel.watcher.AppDriver;
import com.welrevel.watcher.AweDriver;
import com.welrevel.watcher.HGAppConfig;
import com.welrevel.watcher.HGWatcherApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@RunWith(RobolectricTestRunner.class)
public class WatchlistJobTest {

    @Before
    public void startServer() throws Exception {
        AppDriver.startServer();
    }

    @After
    public void stopServer() {
        AppDriver.stopServer();
    }

    @Test
    public void videoAddedFromItsDetailIsQueuedInWatchlistAcrossRestart() {
        // AweDriver adds nav drawer navigation to the plain app driver.
        AweDriver driver = new AweDriver();
        driver.launch(AppDriver.launchIntent(null));
        Activity detail = driver.tap("The Sloped Lot");
        // The add item is visible before adding and the remove item after, so the menu follows the
        // watchlist state.
        MenuItem add = shadowOf(detail).getOptionsMenu().findItem(R.id.menu_add_to_watchlist);
        assertTrue(add.isVisible());
        shadowOf(detail).clickMenuItem(R.id.menu_add_to_watchlist);
        driver.settle();
        assertTrue(shadowOf(detail).getOptionsMenu().findItem(R.id.menu_remove_from_watchlist).isVisible());
        // Finishing the detail returns to home, whose drawer assertQueued then reaches through
        // driver.current().
        detail.finish();
        driver.settle();
        assertQueued(driver);

        // The restart comes before the new driver launches, so that launch runs on the fresh
        // Application and provider.
        restartApp();
        AweDriver restarted = new AweDriver();
        restarted.launch(AppDriver.launchIntent(null));
        assertQueued(restarted);
    }

    @Test
    public void showAddedFromItsDetailThenTappedOnHomeGridStaysQueued() {
        AweDriver driver = new AweDriver();
        Activity home = driver.launch(AppDriver.launchIntent(null));
        // Found before the show is added, so this is the button drawn while the show was not yet
        // queued.
        WatchlistCallToActionButton button =
                PlayerHarness.find(home.getWindow().getDecorView(), WatchlistCallToActionButton.class, null);
        Activity show = driver.tap("Backyard Builders");
        shadowOf(show).clickMenuItem(R.id.menu_add_to_watchlist);
        driver.settle();
        show.finish();
        driver.settle();
        // The home grid's button still shows add; tapping it adds the show, as it shows.
        button.performClick();
        driver.settle();

        // After both adds the show must still be listed as queued, so the second add does not take
        // it out.
        Activity watchlist = driver.fromDrawer(home.getString(R.string.menu_watchlist));
        driver.tap(watchlist.getString(R.string.watchlist_queued));
        // The screen text doubles as the failure message, so a failing run prints what was on
        // screen.
        assertTrue(AppDriver.screenText(watchlist).toString(), AppDriver.screenText(watchlist).contains("Backyard Builders"));
    }

    /** Watchlist from the drawer, its queued tab, the show there, and the video queued under it. */
    private static void assertQueued(AweDriver driver) {
        // Uses the current activity's strings and drawer, so it works from whatever screen is on
        // top.
        Activity watchlist = driver.fromDrawer(driver.current().getString(R.string.menu_watchlist));
        assertEquals(WatchlistActivity.class, watchlist.getClass());
        driver.tap(watchlist.getString(R.string.watchlist_queued));
        Activity queued = driver.tap("Backyard Builders");
        assertEquals(WatchlistQueuedVideoActivity.class, queued.getClass());
        assertTrue(AppDriver.screenText(queued).toString(), AppDriver.screenText(queued).contains("The Sloped Lot"));
    }

    /**
     * What a new process would start on the same files: a new Application (whose onCreate builds a
     * new object graph) and a new watchlist provider, the old one's database closed.
     */
    private static void restartApp() {
        // The old Application supplies the provider authority and the base context the new one is
        // attached to.
        Application old = RuntimeEnvironment.getApplication();
        String authority = new HGAppConfig(old).getWatchlistContentProviderConfig().getAuthority();
        ((WatchlistContentProvider) ShadowContentResolver.getProvider(Uri.parse("content://" + authority)))
                .getSQLiteOpenHelper().close();
        Application fresh = new HGWatcherApplication();
        // attach is not public on Application, so it is called by reflection with the old base
        // context.
        ReflectionHelpers.callInstanceMethod(Application.class, fresh, "attach",
                ClassParameter.from(Context.class, old.getBaseContext()));
        // Set before onCreate, so anything reading RuntimeEnvironment.application from then on
        // gets the new one.
        RuntimeEnvironment.application = fresh;
        fresh.onCreate();
        // Registers a new provider under the same authority, in place of the one whose database
        // was closed.
        Robolectric.setupContentProvider(WatchlistContentProvider.class, authority);
    }
}
