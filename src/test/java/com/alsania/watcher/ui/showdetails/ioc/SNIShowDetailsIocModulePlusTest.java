/*
 * Builds each show-detail tab's video request from the module's request factory, turns it into an
 * HTTP request through a video-list endpoint, and compares the resulting URLs. The factory's page
 * size and the endpoint's path parts set the shape of every URL. The tab index picks the filter,
 * and the optional season sets seasonNumber.
 */
package com.alsania.watcher.ui.showdetails.ioc;

import static org.junit.Assert.assertEquals;

import com.alsania.watcher.api.v5.mapper.SNIVideoListMapperV5;
import com.torlator.awe.api.endpoint.VideoListEndpoint;
import com.torlator.awe.api.mapper.PagingHelper;
import com.torlator.awe.api.v5.mapper.FacetQueryBuilderV5;
import com.torlator.awe.data.entity.asset.BaseFullAsset;
import com.torlator.awe.data.entity.builder.ShowBuilder;
import com.torlator.awe.data.request.VideoListRequest;
import com.torlator.aweref.ui.showdetails.page.dlm.request.PageRequest;
import com.torlator.aweref.ui.showdetails.page.dlm.request.PageRequestFactory;
import com.torlator.aweref.ui.showdetails.page.dlm.request.ShowDetailsParams;
import com.torlator.http.BRHttpRequest;
import com.torlator.tools.NetworkTools;
import com.google.common.base.Optional;
import com.welrevel.watcher.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Each show detail tab asks for the videos of the season picked in the season filter. */
@RunWith(RobolectricTestRunner.class)
public class SNIShowDetailsIocModulePlusTest {

    /**
     * The 20 passed to the module becomes the limit in every URL below; offset starts at 0 for a
     * first page.
     */
    private final PageRequestFactory mRequests = new SNIShowDetailsIocModulePlus(AppDriver.app(), 20)
            .providePageRequestBuilder(new PagingHelper());
    /**
     * The endpoint's path is its base followed by the mapper's version, brand, the endpoint's
     * container segment, the device type, and then the show's asset id.
     */
    private final VideoListEndpoint mEndpoint = new VideoListEndpoint("http://host/feed/main", "containers",
            new SNIVideoListMapperV5("5", "brand", "Phone", new FacetQueryBuilderV5()));

    @Test
    public void tabsFilterTheSelectedSeason() {
        // Tab 0 adds no filterBy, tab 1 asks for episodes, tab 2 for clips, and tab 3 keeps all
        // types but appends requiresAuth=false, after the paging parameters.
        assertEquals("http://host/feed/main/5/brand/containers/Phone/show-1?seasonNumber=2&offset=0&limit=20", url(0, "2"));
        assertEquals("http://host/feed/main/5/brand/containers/Phone/show-1?filterBy=episode&seasonNumber=2&offset=0&limit=20", url(1, "2"));
        assertEquals("http://host/feed/main/5/brand/containers/Phone/show-1?filterBy=clip&seasonNumber=2&offset=0&limit=20", url(2, "2"));
        assertEquals("http://host/feed/main/5/brand/containers/Phone/show-1?seasonNumber=2&offset=0&limit=20&requiresAuth=false", url(3, "2"));
    }

    @Test
    public void showWithoutSeasonFilterAsksForAllSeasons() {
        // A null season leaves out seasonNumber entirely rather than sending it empty, so every
        // season of the show comes back.
        assertEquals("http://host/feed/main/5/brand/containers/Phone/show-1?filterBy=episode&offset=0&limit=20", url(1, null));
    }

    private String url(int tab, String season) {
        ShowBuilder show = new ShowBuilder();
        show.setAssetID("show-1");
        // Only the show's asset id is set, because it is the only part of the show that reaches
        // the URL here.
        Optional<PageRequest<VideoListRequest>> request = mRequests.newRequest(tab,
                Optional.<BaseFullAsset>of(show.build()), Optional.of(new ShowDetailsParams(season)));
        // The raw request is handed to the endpoint, which adds the path and the query parameters.
        BRHttpRequest http = mEndpoint.getVideosHttpRequest(request.get().getRawRequest());
        return NetworkTools.buildURL(http.getUrl(), http.getQueryParameters());
    }
}
