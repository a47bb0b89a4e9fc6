/*
 * Feed picker manager whose selected URL depends on app config: the parent's choice is used when
 * the feed picker is enabled, and the config's default URL otherwise. AppConfig is fetched from
 * the IoC container on each call rather than cached.
 */
package com.alsania.watcher.feeds;

import android.content.Context;

import com.torlator.awe.config.AppConfig;
import com.torlator.awe.config.feed.FeedPickerManager;
import com.torlator.awe.ioc.IocContainer;
import com.torlator.awe.ioc.IocContainerManager;

public class SNIFeedPickerManager extends FeedPickerManager {
    public SNIFeedPickerManager(Context applicationContext) {
        super(applicationContext);
    }

    @Override
    public String getSelectedUrl() {
        IocContainer container = IocContainerManager.getInstance().getIocContainer();
        AppConfig appConfig = container.get(AppConfig.class);

        return appConfig.isFeedPickerEnabled() ? super.getSelectedUrl() : appConfig.getDefaultConfigUrl();
    }

}
