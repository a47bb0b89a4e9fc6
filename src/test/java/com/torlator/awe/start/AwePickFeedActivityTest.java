/*
 * Covers two feed-picker paths under the mcc001 resource qualifier. If the feed list cannot be
 * fetched, the picker still opens, shows the load-failure toast and selects the default config
 * URL. When a brand is parsed from JSON, empty environments and empty versions add no endpoints,
 * so only real entries are listed.
 */
package com.torlator.awe.start;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.torlator.awe.R;
import com.torlator.awe.config.AppConfig;
import com.torlator.awe.config.feed.FeedPickerManager;
import com.torlator.awe.ioc.IocContainer;
import com.torlator.awe.ioc.IocContainerManager;
import com.torlator.http.BRHttpRequest;
import com.torlator.http.HttpClientService;
import com.welrevel.watcher.AppDriver;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** With the feed picker on (the test network's resource variant). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "mcc001")
public class AwePickFeedActivityTest {

    @Test
    public void feedListThatCannotLoadSelectsTheDefaultConfig() {
        // No content server and nothing cached: the feed list request fails.
        AppDriver.stopServer();
        IocContainer ioc = IocContainerManager.getInstance().getIocContainer();
        AppConfig config = ioc.get(AppConfig.class);
        // Stopping the server is not enough while a cached copy of the feed list exists; deleting
        // the copy under the request's key forces the failure path.
        HttpClientService.deleteCachedResponse(AppDriver.app(), new BRHttpRequest(config.getFeedPickerUrl()).getKey());

        // launchIntent(null) opens the launcher entry, which is the picker when the picker is on.
        Activity picker = new AppDriver().launch(AppDriver.launchIntent(null));

        assertEquals(AwePickFeedActivity.class, picker.getClass());
        assertEquals(picker.getString(R.string.pick_feed_failed_to_load), ShadowToast.getTextOfLatestToast());
        // The fallback is stored in the FeedPickerManager from the same IoC container, so the next
        // screens load the default config.
        assertEquals(config.getDefaultConfigUrl(), ioc.get(FeedPickerManager.class).getSelectedUrl());
    }

    @Test
    public void feedWithAnEmptyEnvironmentAndAnEmptyVersionListsTheOtherEndpoints() throws JSONException {
        JSONObject brandJson = new JSONObject(
                "{\"staging\":{},\"production\":{\"v1\":{},\"v2\":{\"config\":\"http://127.0.0.1:8089/api\"}}}");

        // "staging" is empty and production's "v1" is empty, so only v2's "config" entry yields an
        // endpoint: one, named "config".
        AweServerBrand brand = AweServerBrand.fromJson("watcher", brandJson);

        assertEquals(1, brand.getAllEndPoints().size());
        assertEquals("config", brand.getAllEndPoints().get(0).getName());
    }
}
