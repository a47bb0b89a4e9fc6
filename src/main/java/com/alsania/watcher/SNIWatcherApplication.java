/*
 * Application base class that layers SNI-specific IoC modules on top of the framework defaults and
 * wires up analytics listeners at startup. setupIocContainer registers the parent's modules first
 * and then this package's modules into the same container. onCreate then reads the shared
 * container to fetch the AnalyticsManager and the Omniture and comScore listeners, and registers
 * both listeners. Values from getAppConfig (API version, brand, device class) feed the mappers
 * module, and navigation requests go through SNINavigationCallbacks.
 */
package com.alsania.watcher;

import android.content.Context;

import com.adobe.mobile.Config;
import com.torlator.awe.AweNavigationCallbacksI;
import com.torlator.awe.analytics.AnalyticsManager;
import com.torlator.awe.data.entity.asset.VideoType;
import com.torlator.awe.ioc.IocContainer;
import com.torlator.awe.ioc.IocContainerManager;
import com.torlator.aweref.Application;
import com.torlator.tools.Log;
import com.alsania.watcher.adobepass.ioc.SNIAdobePassAuthIocModule;
import com.alsania.watcher.analytics.OmnitureAnalyticsListener;
import com.alsania.watcher.analytics.OmnitureIocModule;
import com.alsania.watcher.analytics.comscore.ComScoreListener;
import com.alsania.watcher.analytics.omniture.milestones.MilestonesIocModule;
import com.alsania.watcher.api.v5.ioc.SNIAssetsApiIocModuleV5;
import com.alsania.watcher.api.v5.ioc.SNIMappersIocModuleV5;
import com.alsania.watcher.feeds.SNIFeedConfigIocModule;
import com.alsania.watcher.ioc.ApplicationIocModule;
import com.alsania.watcher.ioc.ComscoreIocModule;
import com.alsania.watcher.ioc.SNIFreeWheelSettingsIocModule;
import com.alsania.watcher.ioc.SNINavDrawerIocModule;
import com.alsania.watcher.ioc.SNIShareableIocModule;
import com.alsania.watcher.ioc.SNIVideoPlayerIocModule;
import com.alsania.watcher.ioc.ScrippsChromecastIocModule;
import com.alsania.watcher.ioc.ScrippsDatabaseIocModule;
import com.alsania.watcher.preview.ioc.PreviewIocModule;
import com.alsania.watcher.ui.ioc.SNIUiIocModule;

public abstract class SNIWatcherApplication extends Application {

    @Override
    protected void setupIocContainer(IocContainer iocContainer) {
        Log.d("AweApplication", "setupIocContainer: add SNI specific custom IocModules");
        super.setupIocContainer(iocContainer);
        addCustomIocModules(iocContainer);
    }

    private void addCustomIocModules(IocContainer iocContainer) {
        // Several modules receive the Application itself. The UI module takes its page size from a
        // resource integer. The mappers module gets the API version as text (5 becomes "5"), plus
        // the brand and device class from getAppConfig.
        iocContainer.addModules(
                new SNIAdobePassAuthIocModule(this),
                new SNIFeedConfigIocModule(this),
                new SNIVideoPlayerIocModule(),
                new MilestonesIocModule(),
                new SNIFreeWheelSettingsIocModule(),
                new SNIUiIocModule(this, getResources().getInteger(R.integer.show_details_items_per_page)),
                new PreviewIocModule(this, 10),
                new SNIMappersIocModuleV5(Integer.toString(getAppConfig().getApiVersion()), getAppConfig().getBrand(),
                        getAppConfig().getDeviceClass()),
                new SNIAssetsApiIocModuleV5(VideoType.class),
                new SNINavDrawerIocModule(),
                new SNIShareableIocModule(this),
                new OmnitureIocModule(this),
                new ScrippsChromecastIocModule(),
                new ApplicationIocModule(this),
                new ComscoreIocModule(),
                new ScrippsDatabaseIocModule()
        );
    }

    @Override
    public void onCreate() {
        // The shared container is read only after the parent's onCreate has finished.
        super.onCreate();

        // Here we can register the listeners with the AnalyticsManager
        IocContainer iocContainer = IocContainerManager.getInstance().getIocContainer();
        // Hands the Adobe Mobile SDK this application's context before the analytics listeners are
        // fetched and registered.
        Config.setContext(this);

        AnalyticsManager analyticsManager = iocContainer.get(AnalyticsManager.class);
        OmnitureAnalyticsListener omnitureAnalyticsListener = iocContainer.get(OmnitureAnalyticsListener.class);
        ComScoreListener comScoreListener = iocContainer.get(ComScoreListener.class);

        // Listeners are added in a fixed order: Omniture first, then comScore.
        analyticsManager.addListener(omnitureAnalyticsListener);
        analyticsManager.addListener(comScoreListener);
    }

    @Override
    public AweNavigationCallbacksI getNavigationCallbacks(Context appContext) {
        return new SNINavigationCallbacks(appContext, getAppConfig());
    }
}
