/*
 * Drives the show detail's paged video list through the app's object graph against the local test
 * server, then checks the grid pagination rule on its own. The first test builds a child container
 * for the show detail and takes the loader, request, adapter and page from it. It then links the
 * adapter's callback back to the loader and draws the last row to pull the second page. The second
 * test fills a paginated grid adapter by hand to check when more pages remain. Each test starts
 * the server and the home screen first, and stops the server afterwards.
 */
package com.torlator.aweref.ui.showdetails;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.FrameLayout;

import com.alsania.watcher.ui.showdetails.SNIDataLoadingManagerListenerImpl;
import com.alsania.watcher.ui.showdetails.ioc.SNIShowDetailsIocModulePlus;
import com.torlator.awe.data.entity.PagedSet;
import com.torlator.awe.data.entity.asset.BaseFullAsset;
import com.torlator.awe.data.entity.asset.Video;
import com.torlator.awe.data.entity.builder.ShowBuilder;
import com.torlator.awe.data.entity.builder.VideoBuilder;
import com.torlator.aweref.populator.VideoPopulator;
import com.torlator.awe.ioc.IocContainer;
import com.torlator.awe.ioc.IocContainerManager;
import com.torlator.aweref.ui.showdetails.page.ListPage;
import com.torlator.aweref.ui.showdetails.page.ListPageFactory;
import com.torlator.aweref.ui.showdetails.page.adapter.AssetGridAdapter;
import com.torlator.aweref.ui.showdetails.page.adapter.ListPageAdapterFactory;
import com.torlator.aweref.ui.showdetails.page.adapter.paginated.PaginatedAdapter;
import com.torlator.aweref.ui.showdetails.page.dlm.DataLoadingManager;
import com.torlator.aweref.ui.showdetails.page.dlm.request.PageRequest;
import com.torlator.aweref.ui.showdetails.page.dlm.request.PageRequestFactory;
import com.torlator.aweref.ui.showdetails.page.dlm.request.ShowDetailsParams;
import com.google.common.base.Optional;
import com.welrevel.watcher.AppDriver;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A show detail tab loads its videos a page at a time: the next page when its last row is drawn, until all are in. */
@RunWith(RobolectricTestRunner.class)
public class ShowDetailPagingTest {

    /**
     * Shared by setup and the tests, so the driver that launches the home screen is the one that
     * later settles the loads.
     */
    private final AppDriver driver = new AppDriver();
    private Activity home;

    @Before
    public void startAtHome() throws Exception {
        // Started first so it is up when the home screen launches.
        AppDriver.startServer();
        // The home activity is the context handed to the container module and to the loader below.
        home = driver.launch(AppDriver.launchIntent(null));
    }

    @After
    public void stopServer() {
        AppDriver.stopServer();
    }

    @Test
    public void allTabLoadsTwoVideosAtATimeUntilTheShowIsComplete() {
        // The "All" tab (position 0, page type 2) of the show detail, wired as ShowDetailFragment does, two videos a page.
        IocContainer tabs = IocContainerManager.getInstance().getIocContainer().plus(new SNIShowDetailsIocModulePlus(home, 2));
        // The loader and the request, adapter and page factories all come from this one child
        // container.
        final DataLoadingManager loading = tabs.get(DataLoadingManager.class);
        // Bound to the activity before the first load call.
        loading.init(home);
        ShowBuilder show = new ShowBuilder();
        show.setAssetID("show-backyard");
        // Position 0 is the All tab; get() unwraps the factory's Guava Optional and throws if no
        // request exists for that position.
        final PageRequest<Object> request = tabs.get(PageRequestFactory.class).newRequest(0,
                Optional.<BaseFullAsset>of(show.build()), Optional.of(new ShowDetailsParams(null))).get();
        // Cast to PaginatedAdapter because the paging calls used here (setCallbacks, hasMorePages,
        // getTotalCount) are on it.
        PaginatedAdapter<?> adapter = (PaginatedAdapter<?>) tabs.get(ListPageAdapterFactory.class).newAdapter(0).get();
        // The page receives the loaded rows through the listener below, together with the adapter.
        ListPage page = tabs.get(ListPageFactory.class).buildListPage(2);
        // The adapter calls this when it wants its next page; the callback hands the loader the
        // adapter's total count and loads more only while the loader says data remains.
        adapter.setCallbacks((paginated, position) -> {
            if (loading.hasMoreData(request, paginated.getTotalCount())) {
                loading.loadMoreData(request, paginated.getTotalCount());
            }
        });

        // The listener takes tab position 0, the page and the adapter, so the loaded result lands
        // in this adapter.
        loading.loadData(request, new SNIDataLoadingManagerListenerImpl(0, page, adapter));
        driver.settle();
        // First page: two titles shown, while the total already reads 4.
        assertEquals("[The Sloped Lot, Shade for a South Yard] of 4", titles(adapter));

        // Asking for the last row's view is what a list does when it scrolls that row into sight;
        // the test expects this to start the next load through the callback above.
        adapter.getView(adapter.getCount() - 1, null, new FrameLayout(home));
        driver.settle();
        assertEquals("[The Sloped Lot, Shade for a South Yard, Starting from Dirt, Fire Pit in Ten Minutes] of 4", titles(adapter));
        // The adapter and the loader must both agree the show is complete: 4 of 4.
        assertFalse(adapter.hasMorePages());
        assertFalse(loading.hasMoreData(request, adapter.getTotalCount()));
    }

    @Test
    public void aPartialLastRowStillLeavesTheRestToLoad() {
        // 20 of 21 videos in rows of 3: the last row holds 2, so one video is still to come.
        PaginatedAdapter<Video> adapter = new PaginatedAdapter<>(
                new AssetGridAdapter<Video, VideoPopulator.Holder>(home, null, null, 0, 3, false));
        // 21 is the show's total; the loop below loads only 20 of them.
        PagedSet<Video> loaded = new PagedSet<>(21);
        for (int i = 0; i < 20; i++) {
            loaded.add(new VideoBuilder().build());
        }
        adapter.setPagedSet(loaded);
        // 20 videos at 3 per row make 6 full rows and a 7th holding 2; 20 loaded against 21 total
        // means one more page is still owed.
        assertTrue(adapter.hasMorePages());
    }

    /**
     * Renders "[titles] of total" so one assertion checks order, count and total; each item is a
     * GridRow, and the title of its first asset stands for the row.
     */
    private static String titles(PaginatedAdapter<?> adapter) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            titles.add(((GridRow<?>) adapter.getItem(i)).getItem(0).getGeneralInfo().getTitle());
        }
        return titles + " of " + adapter.getTotalCount();
    }
}
