/*
 * Every browse test starts from the home screen, launched against the stub content server, and
 * moves on the way a user would: through the navigation drawer, a grid cell, the search field or a
 * scrolled home grid. The private helpers do the finding and clicking. findWithText and
 * findWithTag walk the view tree depth first. click climbs from a text to a clickable ancestor.
 * slide runs the drawer animation frame by frame. allTabTitles reads titles from the show detail's
 * first pager page. Most assertions compare screen texts with the stub catalog. Others check the
 * fragment lifecycle, a launch with no extras, and the calendar intent that a reminder sends.
 */
package com.torlator.aweref;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.provider.CalendarContract;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import com.alsania.watcher.ui.SNIShowDetailActivity;
import com.torlator.awe.video.PlayerHarness;
import com.torlator.aweref.gridtape.GridTapeView;
import com.torlator.aweref.gridtape.module.impl.BaseCellUiModule;
import com.torlator.aweref.ui.showdetails.GridRow;
import com.torlator.aweref.ui.showdetails.pager.ListPagePagerAdapter;
import com.torlator.aweref.ui.videodetails.AweVideoDetailFragment;
import com.torlator.aweref.widget.DropdownListSpinner;
import com.welrevel.watcher.AppDriver;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The browse jobs, each started from the home screen's own navigation. */
@RunWith(RobolectricTestRunner.class)
public class BrowseJobTest {

    /**
     * A new driver for each test instance, shared by the helpers, so every step of a test settles
     * through the same driver.
     */
    private final AppDriver driver = new AppDriver();
    private Activity home;

    @Before
    public void startAtHome() throws Exception {
        AppDriver.startServer();
        // The server must be up first, or the home screen has no catalog to load.
        home = driver.launch(AppDriver.launchIntent(null));
    }

    @After
    public void stopServer() {
        AppDriver.stopServer();
    }

    @Test
    public void drawerOpensShowsListWithCatalogShows() {
        // The item is matched against the localized menu string; see clickDrawer.
        Activity shows = clickDrawer(home.getString(R.string.menu_shows));

        assertEquals(ShowsActivity.class, shows.getClass());
        List<String> texts = AppDriver.screenText(shows);
        assertTrue(texts.toString(), texts.contains("Big ideas for small yards"));
        assertTrue(texts.toString(), texts.contains("Small spaces, long views"));
        // The movie's blurb must be absent, which shows the list holds shows only.
        assertFalse(texts.toString(), texts.contains("A house story"));
    }

    @Test
    public void drawerOpensMoviesListWhoseMovieOpensAndPlaysItsFeature() {
        // Only this test in the class plays media, so only it sets up Wi-Fi and the stream
        // lengths.
        PlayerHarness.onWifiWithStreamsFromServer();
        Activity movies = clickDrawer(home.getString(R.string.menu_movies));

        assertEquals(MoviesActivity.class, movies.getClass());
        List<String> texts = AppDriver.screenText(movies);
        assertTrue(texts.toString(), texts.contains("A house story"));
        assertFalse(texts.toString(), texts.contains("Big ideas for small yards"));

        click(movies, "A house story");
        Activity feature = driver.settle();
        assertEquals(VideoDetailsActivity.class, feature.getClass());
        assertTrue(AppDriver.screenText(feature).contains("The full film."));

        // The thumbnail container is the play action on the details screen.
        feature.findViewById(R.id.awe_video_details_thumbnail_container).performClick();
        Activity player = driver.settle();
        assertEquals(PlayerActivity.class, player.getClass());
        PlayerHarness.createSurface(player);
        texts = PlayerHarness.playUntilShown(player, "0:00:01", 2000);
        assertTrue(texts.toString(), texts.contains("The Long Renovation") && texts.contains("0:00:01"));
    }

    @Test
    public void homeMovieCardShowsTheMovieAndOpensIt() {
        // The user scrolls the home grid down to its last row, the movies.
        GridTapeView grid = PlayerHarness.find(home.getWindow().getDecorView(), GridTapeView.class, null);
        // The last position is the item count minus one; settle lets the scroll and the newly
        // bound cells take effect before their text is read.
        grid.scrollToPosition(grid.getAdapter().getItemCount() - 1);
        driver.settle();
        assertTrue(AppDriver.screenText(home).toString(), AppDriver.screenText(home).contains("The Long Renovation"));

        click(home, "The Long Renovation");
        Activity movie = driver.settle();
        assertEquals(VideoDetailsActivity.class, movie.getClass());
        assertTrue(AppDriver.screenText(movie).contains("The full film."));
    }

    @Test
    public void drawerOpensScheduleWhoseReminderOpensCalendar() {
        Intent insert = new Intent(Intent.ACTION_INSERT).setData(CalendarContract.Events.CONTENT_URI);
        ResolveInfo calendar = new ResolveInfo();
        calendar.activityInfo = new ActivityInfo();
        calendar.activityInfo.packageName = "calendar";
        calendar.activityInfo.name = "calendar.EditEvent";
        // Makes the package manager resolve the calendar insert intent to an activity, as on a
        // device with a calendar app installed.
        shadowOf(home.getPackageManager()).addResolveInfoForIntent(insert, calendar);

        Activity schedule = clickDrawer(home.getString(R.string.menu_schedule));

        assertEquals(ScheduleActivity.class, schedule.getClass());
        // The tag is the Integer 0, matched with equals in findWithTag; the list searched below is
        // the one inside that view.
        View today = findWithTag(schedule.getWindow().getDecorView(), 0);
        List<String> texts = AppDriver.screenText(schedule);
        assertTrue(texts.toString(), texts.contains("Seventies Orange"));
        ExpandableListView list = today.findViewById(R.id.awe_schedule_expandable_list);
        list.expandGroup(0);
        // The reminder button is looked up only after settle has let the expanded group lay out
        // its children.
        driver.settle();
        list.findViewById(R.id.awe_btn_add_reminder).performClick();

        // Reads the intent that the reminder button started, without following it to an activity.
        Intent reminder = shadowOf(AppDriver.app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_INSERT, reminder.getAction());
        assertEquals(CalendarContract.Events.CONTENT_URI, reminder.getData());
        assertEquals("Watch Kitchen Rescue", reminder.getStringExtra(CalendarContract.Events.TITLE));
        long begin = reminder.getLongExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, 0);
        // Only the span is checked: 1,320,000 ms is 22 × 60,000 ms, that is, 22 minutes.
        assertEquals(1320_000L, reminder.getLongExtra(CalendarContract.EXTRA_EVENT_END_TIME, 0) - begin);
        // HAS_ALARM set to 1 asks the calendar to add an alarm to the event.
        assertEquals(1, reminder.getIntExtra(CalendarContract.Events.HAS_ALARM, 0));
    }

    @Test
    public void gridCellOpensShowDetailWithSeasonEpisodes() {
        click(home, "Backyard Builders");
        Activity show = driver.settle();

        assertEquals(SNIShowDetailActivity.class, show.getClass());
        List<String> texts = AppDriver.screenText(show);
        assertTrue(texts.toString(), texts.contains("Season 3"));
        // Season 3's All tab holds exactly these two titles in this order, compared through the
        // list's toString form.
        assertEquals("[The Sloped Lot, Fire Pit in Ten Minutes]", allTabTitles(show).toString());

        DropdownListSpinner seasons = show.findViewById(R.id.filter_spinner);
        // Position 1 of the season spinner is another season, whose All tab holds a single title.
        seasons.setSelection(1);
        driver.settle();
        assertEquals("[Shade for a South Yard]", allTabTitles(show).toString());
    }

    @Test
    public void showDetailEpisodeRowsShowTheDurationWithoutALineBreak() {
        click(home, "Backyard Builders");
        Activity show = driver.settle();

        View decor = show.getWindow().getDecorView();
        // findWithText needs a TextView whose whole text equals the duration, so a duration split
        // by a line break or joined with other text fails.
        assertTrue(AppDriver.screenText(show).toString(), findWithText(decor, "22:00") != null);
        assertTrue(AppDriver.screenText(show).toString(), findWithText(decor, "1:35") != null);
    }

    @Test
    public void gridCellOpensVideoDetail() {
        click(home, "The Sloped Lot");
        Activity video = driver.settle();

        assertEquals(VideoDetailsActivity.class, video.getClass());
        List<String> texts = AppDriver.screenText(video);
        assertTrue(texts.toString(), texts.contains("S3 E1 | 22 min"));
        assertTrue(texts.toString(), texts.contains("A steep yard gets terraces and a fire pit."));
    }

    @Test
    public void videoDetailShownAnewAfterItsFragmentWasRemovedLoadsWithoutCallingTheRemovedOne() {
        click(home, "The Sloped Lot");
        FragmentActivity video = (FragmentActivity) driver.settle();
        FragmentManager fragments = video.getSupportFragmentManager();
        Fragment removed = fragments.findFragmentById(R.id.fragment_content);
        // commitNow removes the fragment synchronously, so the old fragment is already detached
        // when the new one is added.
        fragments.beginTransaction().remove(removed).commitNow();

        fragments.beginTransaction().add(R.id.fragment_content,
                AweVideoDetailFragment.newInstance("vid-backyard-s3e1", "FEATURED")).commitNow();
        driver.settle();

        assertFalse(removed.isAdded());
        List<String> texts = AppDriver.screenText(video);
        assertTrue(texts.toString(), texts.contains("A steep yard gets terraces and a fire pit."));
    }

    @Test
    public void videoDetailStartedWithoutExtrasClosesInsteadOfCrashing() {
        Activity video = Robolectric.buildActivity(VideoDetailsActivity.class,
                new Intent(home, VideoDetailsActivity.class)).create().get();
        assertTrue(video.isFinishing());
    }

    @Test
    public void homeSearchShowsOnlyMatchesThenSaysWhenNoneMatch() throws Exception {
        Activity search = submitSearch(home, "lake cabin");

        assertEquals(SearchActivity.class, search.getClass());
        List<String> texts = AppDriver.screenText(search);
        assertTrue(texts.toString(), texts.contains("Lake Cabin"));
        assertFalse(texts.toString(), texts.contains("The Sloped Lot"));

        SearchView searchView = (SearchView) shadowOf(search).getOptionsMenu().findItem(R.id.awe_menu_search).getActionView();
        // Submitted inside the search screen; unlike submitSearch, no ACTION_SEARCH intent is sent
        // here, so the results must update in place.
        searchView.setQuery("zzz", true);
        driver.settle();
        texts = AppDriver.screenText(search);
        assertTrue(texts.toString(), texts.contains(search.getString(R.string.search_no_results)));
        assertFalse(texts.toString(), texts.contains("Lake Cabin"));
    }

    /** Types the query into the screen's search field and submits it; the system then sends the search to the default searchable. */
    private Activity submitSearch(Activity screen, String query) throws Exception {
        // The search field is the action view of the options menu's search item, reached through
        // the screen's shadow.
        SearchView searchView = (SearchView) shadowOf(screen).getOptionsMenu().findItem(R.id.awe_menu_search).getActionView();
        searchView.setQuery(query, true);
        // The target activity is read from the android.app.default_searchable meta-data, so it
        // follows whatever the manifest declares.
        String searchable = screen.getPackageManager().getApplicationInfo(screen.getPackageName(), PackageManager.GET_META_DATA)
                .metaData.getString("android.app.default_searchable");
        // Sends the ACTION_SEARCH intent the system would send after the submit, with the query in
        // SearchManager.QUERY.
        screen.startActivity(new Intent(Intent.ACTION_SEARCH).setClassName(screen, searchable).putExtra(SearchManager.QUERY, query));
        return driver.settle();
    }

    /** Opens the drawer as the home button does, then picks the item; the screen changes once the drawer has closed. */
    private Activity clickDrawer(String item) {
        DrawerLayout drawer = home.findViewById(R.id.drawer_layout);
        drawer.openDrawer(GravityCompat.START);
        // openDrawer only starts the animation; slide runs it to the end so the list rows are laid
        // out and can be clicked.
        slide(drawer);
        ListView list = home.findViewById(R.id.left_drawer);
        for (int i = 0; i < list.getChildCount(); i++) {
            // Rows are matched by their tag against the item string; only rows currently laid out
            // as children are checked, and there is no break, so every matching row is clicked.
            if (item.equals(list.getChildAt(i).getTag())) {
                list.performItemClick(list.getChildAt(i), i, list.getItemIdAtPosition(i));
            }
        }
        // The click closes the drawer; this second slide runs the closing animation, after which
        // the chosen screen is started and settle returns it.
        slide(drawer);
        return driver.settle();
    }

    /** Runs the drawer's slide to its end, frame by frame (a drawer moves in computeScroll, which drawing calls). */
    private static void slide(DrawerLayout drawer) {
        // 60 frames of 16 ms each advance the clock by 960 ms in total.
        for (int frame = 0; frame < 60; frame++) {
            // computeScroll moves the drawer one step, as a draw would; idling then runs the
            // callbacks due within the next 16 ms.
            drawer.computeScroll();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }

    /** Clicks the grid cell or list item that shows the text. */
    private static void click(Activity screen, String text) {
        View view = findWithText(screen.getWindow().getDecorView(), text);
        // Climbs from the text to its first ancestor that is a BaseCellUiModule or has a click
        // listener, since that is the view that reacts to a click.
        while (!(view instanceof BaseCellUiModule) && !view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /** Titles in the show detail's "All" tab. */
    private static List<String> allTabTitles(Activity show) {
        ViewPager pager = show.findViewById(R.id.view_pager);
        // Page 0 of the pager is the All tab; get() on what getListPage returns yields the page,
        // and the adapter of its scroll list holds grid rows.
        Adapter rows = ((ListPagePagerAdapter) pager.getAdapter()).getListPage(0).get().getScrollListView().getAdapter();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < rows.getCount(); i++) {
            // Each adapter item is a row of several cells, so the titles are collected row by row,
            // in cell index order.
            GridRow<?> row = (GridRow<?>) rows.getItem(i);
            for (int j = 0; j < row.size(); j++) {
                titles.add(row.getItem(j).getGeneralInfo().getTitle());
            }
        }
        return titles;
    }

    private static View findWithText(View view, String text) {
        // Matches whole text only: "Sloped" does not find "The Sloped Lot". The search is depth
        // first, so the first match in child order wins.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findWithText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static View findWithTag(View view, Object tag) {
        // Compares with tag.equals, so the tag's type matters: Integer 0 matches a view tagged
        // with Integer 0 but not one tagged with Long 0 or "0". A null tag never matches.
        if (tag != null && tag.equals(view.getTag())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findWithTag(((ViewGroup) view).getChildAt(i), tag);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
