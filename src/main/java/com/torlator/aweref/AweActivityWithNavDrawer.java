/*
 * Base activity that puts a navigation drawer around a subclass's content and shows a watchlist
 * count in the drawer list. onCreate inflates the layout chosen by the subclass's
 * NavDrawerActivityConfig and pushes the drawer panel below a translucent status bar or overlay
 * action bar. It then fills the list from the container's NavDrawerMenuArray and installs an
 * ActionBarDrawerToggle as the drawer listener. The count is fetched in onResume, and a watchlist
 * event listener is registered there and removed in onPause; each event fetches the count again
 * and pushes it into the adapter. Clicking an item swaps in a one-shot drawer listener that
 * navigates once the drawer has closed, then puts the toggle back.
 */
package com.torlator.aweref;

import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.torlator.awe.db.watchlist.agent.WatchlistAgent;
import com.torlator.awe.db.watchlist.event.WatchlistEvent;
import com.torlator.awe.db.watchlist.event.WatchlistEventListener;
import com.torlator.awe.ioc.IocContainer;
import com.torlator.awe.ioc.IocContainerManager;
import com.torlator.awe.util.ui.Bars;
import com.torlator.aweref.navdrawer.NavDrawerActivityConfig;
import com.torlator.aweref.navdrawer.NavDrawerListAdapter;
import com.torlator.aweref.navdrawer.NavDrawerMenuArray;
import com.torlator.log.Logger;
import com.google.common.base.Optional;

public abstract class AweActivityWithNavDrawer extends BaseActivity {

    private static final Logger LOGGER = new Logger(AweActivityWithNavDrawer.class);

    private DrawerLayout mDrawerLayout;
    private RelativeLayout mDrawerRoot;
    private ActionBarDrawerToggle mDrawerToggle;
    private NavDrawerActivityConfig mNavDrawerConfig;
    private NavDrawerListAdapter mNavDrawerListAdapter;
    private WatchlistAgent mWatchlistAgent;

    /**
     * Registered only between onResume and onPause; any watchlist event triggers a fresh count
     * request instead of reading data from the event.
     */
    protected final WatchlistEventListener mWatchlistEventListener = new WatchlistEventListener() {
        @Override
        public void onEvent(WatchlistEvent event) {
            updateWatchlistCount();
        }
    };

    /**
     * Absent data and errors both show a count of 0, e.g. Optional.absent() or a failed request
     * clears the badge instead of leaving an old number.
     */
    protected final WatchlistAgent.WatchlistRequestListener<Integer> mWatchlistCountListener =
            new WatchlistAgent.WatchlistRequestListener<Integer>() {
        @Override
        public void onComplete(Optional<Integer> data) {
            int size = data.isPresent() ? data.get() : 0;
            setWatchlistCount(size);
        }

        @Override
        public void onError(Exception e) {
            LOGGER.eThrowable(e);
            setWatchlistCount(0);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        IocContainer iocContainer = IocContainerManager.getInstance().getIocContainer();
        mWatchlistAgent = iocContainer.get(WatchlistAgent.class);

        mNavDrawerConfig = getNavDrawerConfiguration();
        // The layout must contain the drawer_layout, drawer_view, nav_drawer_panel and left_drawer
        // views with the types cast below, or the lookups fail with a cast or null error.
        setContentView(mNavDrawerConfig.getMainLayout());

        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        mDrawerLayout.setDrawerShadow(R.drawable.drawer_shadow, GravityCompat.START);
        mDrawerRoot = (RelativeLayout) findViewById(R.id.drawer_view);

        LinearLayout navDrawerPanel = (LinearLayout) findViewById(R.id.nav_drawer_panel);
        RelativeLayout.LayoutParams navDrawerLayoutParams =
                (RelativeLayout.LayoutParams) navDrawerPanel.getLayoutParams();
        // The offsets add up: with a 24 px status bar and a 56 px overlay action bar, a top margin
        // of 0 becomes 80, so the panel starts below both bars.
        Bars bars = new Bars(this);
        if (bars.hasTranslucentStatusBar()) {
            navDrawerLayoutParams.topMargin += bars.getStatusBarHeight();
        }
        if (bars.hasOverlayActionBar()) {
            navDrawerLayoutParams.topMargin += bars.getActionBarHeight();
        }

        // Setting the params again makes the view apply the changed margin.
        navDrawerPanel.setLayoutParams(navDrawerLayoutParams);
        // tap events protection
        navDrawerPanel.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                /*
                 * Consume the touch event so that you can't touch anything behind the drawer. Only allow touches on the
                 * actual drawer items themselves.
                 */
                return true;
            }
        });

        // Set up the drawer's list view with items and click listener
        ListView drawerList = (ListView) findViewById(R.id.left_drawer);
        // The adapter starts with the config's selected id; onPostCreate sets it again.
        mNavDrawerListAdapter = new NavDrawerListAdapter(this,
                iocContainer.get(NavDrawerMenuArray.class),
                mNavDrawerConfig.getSelectedId());
        drawerList.setAdapter(mNavDrawerListAdapter);
        drawerList.setOnItemClickListener(new NavDrawerClickListener());

        // set up ActionBarDrawerToggle event listener
        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout,
                R.drawable.ab_hamburger_selector,
                R.string.app_name, R.string.app_name) {

            // Invalidating the menu makes onPrepareOptionsMenu run again, which shows or hides the
            // configured items for the new drawer state.
            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                invalidateOptionsMenu();
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                invalidateOptionsMenu();
            }
        };
        // This is the default listener; NavDrawerClickListener replaces it for one close and then
        // restores it.
        mDrawerLayout.setDrawerListener(mDrawerToggle);

        // Enabling the home button lets taps on the app icon reach onOptionsItemSelected, where
        // the toggle opens or closes the drawer.
        getActionBar().setDisplayHomeAsUpEnabled(true);
        getActionBar().setHomeButtonEnabled(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The count is fetched on resume because events are not received while paused, so changes
        // made during that time would otherwise not show.
        updateWatchlistCount();
        mWatchlistAgent.registerEventListener(mWatchlistEventListener);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mWatchlistAgent.unregisterEventListener(mWatchlistEventListener);
    }

    protected void updateWatchlistCount() {
        // The result, or an error, arrives in mWatchlistCountListener, which calls
        // setWatchlistCount.
        mWatchlistAgent.getCountSubscribedContainers(mWatchlistCountListener);
    }

    protected void setWatchlistCount(int count) {
        // The adapter only redraws the badge after notifyDataSetChanged.
        mNavDrawerListAdapter.setWatchListCount(count);
        mNavDrawerListAdapter.notifyDataSetChanged();
    }

    /**
     * Called in onCreate and again in onPostCreate; the second call is used only for its selected
     * id.
     */
    protected abstract NavDrawerActivityConfig getNavDrawerConfiguration();

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // The selected id is applied again after creation, then the toggle is synced once the
        // restored state is in place.
        mNavDrawerListAdapter.setSelectedId(getNavDrawerConfiguration().getSelectedId());
        mNavDrawerListAdapter.notifyDataSetChanged();
        // Sync the toggle state after onRestoreInstanceState has occurred.
        mDrawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The toggle updates its indicator for the new configuration.
        mDrawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Pass the event to ActionBarDrawerToggle, if it returns
        // true, then it has handled the app icon touch event
        if (mDrawerToggle.onOptionsItemSelected(item)) {
            return true;
        }

        // Handle your other action bar items...
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // If the nav drawer is open, hide action items related to the content view
        if (mNavDrawerConfig.getActionMenuItemsToHideWhenDrawerOpen() != null) {
            // The drawer state is read once; ids with no matching item in this menu are skipped.
            boolean drawerOpen = mDrawerLayout.isDrawerOpen(mDrawerRoot);
            for (int iItem : mNavDrawerConfig.getActionMenuItemsToHideWhenDrawerOpen()) {
                MenuItem item = menu.findItem(iItem);
                if (item != null) {
                    item.setVisible(!drawerOpen);
                }
            }
        }
        return super.onPrepareOptionsMenu(menu);
    }

    protected void lockDrawer(boolean lock) {
        // The null check covers calls made before onCreate has found the drawer layout.
        if (mDrawerLayout != null) {
            if (lock) {
                mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            } else {
                mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
            }
        }
    }

    /**
     * Returns one id per array entry, in order; an entry that is not a resource becomes 0 through
     * the default passed to getResourceId.
     */
    protected int[] getResourceIdsArrayFromXmlArray(int resourceIdOfArray) {
        TypedArray ta = getResources().obtainTypedArray(resourceIdOfArray);
        int[] resultArray = new int[ta.length()];
        for (int i = 0; i < ta.length(); i++) {
            resultArray[i] = ta.getResourceId(i, 0);
        }
        // The TypedArray is recycled only after every id has been copied out, since it must not be
        // read afterwards.
        ta.recycle();
        return resultArray;
    }

    @Override
    public void onBackPressed() {
        // if previous entry on stack, go back, otherwise minimize.
        boolean moveTaskToBack = moveTaskToBack(false);
        // moveTaskToBack(false) returns false when this activity is not the task root; only then
        // does normal back navigation run.
        if (!moveTaskToBack) {
            super.onBackPressed();
        }
    }

    private class NavDrawerClickListener implements
            ListView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View item, int position, long id) {
            // Items without a String tag are ignored, and the drawer stays open.
            if (item.getTag() instanceof String) {
                final String tag = (String) item.getTag();

                // Set an anonymous listener so after the panel is closed
                // the scene change can refer to the local final tag.
                DrawerLayout.SimpleDrawerListener listener = new DrawerLayout.SimpleDrawerListener() {

                    // This listener is in place only for the single close that the click starts.
                    @Override
                    public void onDrawerClosed(View drawerView) {
                        super.onDrawerClosed(drawerView);
                        // Navigation to the tagged screen runs only once the drawer has fully
                        // closed.
                        getNavigationCallbacks().onClickScreen(tag);
                        // Reset the original listener after the scene was changed.
                        mDrawerToggle.onDrawerClosed(drawerView);
                        // The toggle missed this close event while replaced, so it is told about
                        // it before being reinstalled, which keeps its indicator and menu state
                        // correct.
                        mDrawerLayout.setDrawerListener(mDrawerToggle);
                    }
                };

                // Close on click.
                mDrawerLayout.setDrawerListener(listener);
                // Closing the drawer is what fires the temporary listener above.
                mDrawerLayout.closeDrawer(mDrawerRoot);
            }
        }
    }
}
