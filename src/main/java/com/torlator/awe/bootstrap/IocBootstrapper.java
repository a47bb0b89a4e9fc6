package com.torlator.awe.bootstrap;

import android.content.Context;

import com.torlator.awe.api.ioc.ApiIocModulesFactory;
import com.torlator.awe.auth.ioc.VideoSigningIocModule;
import com.torlator.awe.build.ioc.BuildIocModule;
import com.torlator.awe.config.AppConfig;
import com.torlator.awe.config.AppConfigIocModule;
import com.torlator.awe.config.feed.ioc.FeedConfigIocModule;
import com.torlator.awe.db.watchlist.WatchlistIocModule;
import com.torlator.awe.device.DeviceClassIocModule;
import com.torlator.awe.freewheel.ioc.FreeWheelSettingsIocModule;
import com.torlator.awe.gating.DefaultGatingConfig;
import com.torlator.awe.gating.GatingConfigIocModule;
import com.torlator.awe.image.ImageIocModule;
import com.torlator.awe.ioc.IocContainer;
import com.torlator.awe.ioc.IocModule;
import com.torlator.awe.prefs.ioc.PreferencesIocModule;
import com.torlator.awe.reachability.ReachabilityModule;
import com.torlator.awe.util.Arrays;
import com.torlator.awe.video.ioc.VideoPlayerIocModule;

/**
 * IocBootstrapper is used to add the different application modules to the Dependency Injection
 * Container
 */
public class IocBootstrapper {
    private Context mContext;
    private AppConfig mAppConfig;
    private ApiIocModulesFactory mApiIocModulesFactory;

    /**
     * The context supplies assets, the content resolver and module setup. The factory picks the
     * API modules from appConfig's API version.
     */
    public IocBootstrapper(Context context, ApiIocModulesFactory apiIocModulesFactory,
            AppConfig appConfig) {
        mContext = context;
        mAppConfig = appConfig;
        mApiIocModulesFactory = apiIocModulesFactory;
    }

    /**
     * Builds the common modules, appends the ones for the configured API version, and adds them
     * all in a single call.
     */
    public void bootstrap(IocContainer iocContainer) {
        IocModule[] iocModules = {
                // module for app configuration
                new AppConfigIocModule(mAppConfig),
                // module to provide build configuration
                new BuildIocModule(mContext.getAssets()),
                // module to provide device class
                new DeviceClassIocModule(mContext),
                // module to provide image management classes
                new ImageIocModule(mContext, 5),
                // module to provide feed configuration
                new FeedConfigIocModule(mContext),
                // module to provide application preferences
                new PreferencesIocModule(mContext),
                // module to provide reachability service
                new ReachabilityModule(mContext),
                // module to provide video signing service
                new VideoSigningIocModule(mContext),
                // module to provide video player
                new VideoPlayerIocModule(mContext),
                // module to provide free wheel settings
                new FreeWheelSettingsIocModule(),
                // module to provide gating configuration
                new GatingConfigIocModule(new DefaultGatingConfig()),
                // module to provide watchlist request executor
                new WatchlistIocModule(mContext, mContext.getContentResolver()),
        };

        // merge in the modules for the configured API version
        IocModule[] apiIocModules = mApiIocModulesFactory.getModules(mAppConfig.getApiVersion());
        // The destination array is sized for both parts. With the 12 common modules and, for
        // example, 3 API modules, it holds 15, with the API modules last.
        iocModules = Arrays.concatArrays(iocModules, apiIocModules, new IocModule[iocModules.length
                + apiIocModules.length]);
        // Nothing is added to the container until both arrays are merged.
        iocContainer.addModules(iocModules);
    }

}
