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
        HttpClientService.deleteCachedResponse(AppDriver.app(), new BRHttpRequest(config.getFeedPickerUrl()).getKey());

        Activity picker = new AppDriver().launch(AppDriver.launchIntent(null));

        assertEquals(AwePickFeedActivity.class, picker.getClass());
        assertEquals(picker.getString(R.string.pick_feed_failed_to_load), ShadowToast.getTextOfLatestToast());
        assertEquals(config.getDefaultConfigUrl(), ioc.get(FeedPickerManager.class).getSelectedUrl());
    }
}
