/*
 * Builds the cast-related objects for a Dagger 1 graph from the Application passed to the
 * constructor. Two providers are singletons: the device connection manager, assembled from the
 * platform MediaRouter plus preference and recovery helpers, and the app visibility monitor. The
 * other providers create a new object on each request, and some of them take those singletons as
 * arguments. Inputs such as VideoApiAdapter, AssetHelper, DevPreferences, FeedConfig, ImageManager
 * and AppConfig are not provided here, which is why complete is false.
 */
package com.torlator.aweref.cast.ioc;

import android.app.Application;
import android.support.v7.media.MediaRouter;

import com.torlator.awe.api.adapter.asset.VideoApiAdapter;
import com.torlator.awe.config.AppConfig;
import com.torlator.awe.data.entity.config.FeedConfig;
import com.torlator.awe.data.entity.helper.AssetHelper;
import com.torlator.awe.ioc.IocModule;
import com.torlator.awe.prefs.dev.DevPreferences;
import com.torlator.aweref.app.AppVisibilityMonitor;
import com.torlator.aweref.app.DefaultAppVisibilityMonitor;
import com.torlator.aweref.cast.CastConfigHelper;
import com.torlator.aweref.cast.CastDeviceConnectionManager;
import com.torlator.aweref.cast.CastPreferenceManager;
import com.torlator.aweref.cast.CastRecoveryManager;
import com.torlator.aweref.cast.comm.DefaultVideoTranslator;
import com.torlator.aweref.cast.comm.Translator;
import com.torlator.aweref.cast.notification.NotificationAgent;
import com.torlator.aweref.cast.nowplaying.DefaultNowPlayingInfoRetriever;
import com.torlator.aweref.cast.nowplaying.NowPlayingInfoRetriever;
import com.torlator.aweref.cast.remoteplayer.RemotePlaybackStatusParser;
import com.torlator.aweref.cast.ui.ChromecastActivityBinder;
import com.torlator.aweref.cast.ui.DefaultChromecastActivityBinder;
import com.torlator.aweref.cast.ui.DefaultShowcaseActivityBinder;
import com.torlator.aweref.cast.ui.ShowcaseActivityBinder;
import com.torlator.images.ImageManager;

import dagger.Provides;

import java.util.concurrent.TimeUnit;

import javax.inject.Singleton;

/**
 * Each class listed is an entry point the graph can hand out directly; the adapter's INJECTS array
 * repeats this list in the same order.
 */
@dagger.Module(
    injects = {
            // Expose graph for injection
            AppVisibilityMonitor.class,
            CastDeviceConnectionManager.class,
            ChromecastActivityBinder.class,
            CastConfigHelper.class,
            RemotePlaybackStatusParser.class,
            NotificationAgent.class,
            NowPlayingInfoRetriever.class,
            ShowcaseActivityBinder.class,
            Translator.class
    },
    complete = false,
    library = false
)
public class ChromecastIocModule implements IocModule {

    // The application instance handed to every provider that needs a Context-backed object: the
    // connection manager, the visibility monitor and the notification agent.
    private Application mApplication;

    public ChromecastIocModule(Application app) {
        mApplication = app;
    }

    @Provides
    @Singleton
    public CastDeviceConnectionManager providesCastDeviceConnectionManager() {
        MediaRouter router = MediaRouter.getInstance(mApplication);
        // Each constructor takes the object built just before it: preferences feed the recovery
        // manager, which is then given to the connection manager along with the router.
        CastPreferenceManager preferenceManager = new CastPreferenceManager(mApplication);
        CastRecoveryManager recoveryManager = new CastRecoveryManager(preferenceManager);

        return new CastDeviceConnectionManager(mApplication, router, recoveryManager);
    }

    @Provides
    @Singleton
    public AppVisibilityMonitor providesAppVisableMonitor() {
        return new DefaultAppVisibilityMonitor(mApplication);
    }

    // No scope annotation, so each injection gets a new DefaultNowPlayingInfoRetriever built
    // around the injected adapter and helper.
    @Provides
    public NowPlayingInfoRetriever providesNowPlayingInfoRetriever(final VideoApiAdapter videoApiAdapter, final AssetHelper assetHelper) {
        return new DefaultNowPlayingInfoRetriever(videoApiAdapter, assetHelper);
    }

    @Provides
    public RemotePlaybackStatusParser provideRemotePlaybackStatusParser() {
        return new RemotePlaybackStatusParser();
    }

    @Provides
    public CastConfigHelper provideChromecastConfigHelper(DevPreferences devPreferences, FeedConfig feedConfig) {
        // Only the chromecast section of the feed configuration, unwrapped with getObject(),
        // reaches the helper, together with the developer preferences.
        return new CastConfigHelper(devPreferences, feedConfig.getChromecastConfig().getObject());
    }

    @Provides
    public ChromecastActivityBinder provideChromecastActivityBinder(CastDeviceConnectionManager castDeviceConnectionManager, CastConfigHelper castConfigHelper) {
        return new DefaultChromecastActivityBinder(castDeviceConnectionManager, castConfigHelper);
    }

    @Provides
    public NotificationAgent provideNotificationAgent(AppVisibilityMonitor appVisibilityMonitor, CastDeviceConnectionManager castDeviceConnectionManager, ImageManager imageManager, AppConfig appConfig) {
        // Passes just the home activity from AppConfig, not the whole config object, alongside the
        // shared application and the two singletons.
        return new NotificationAgent(mApplication, appVisibilityMonitor, castDeviceConnectionManager, imageManager, appConfig.getHomeActivity());
    }

    @Provides
    public ShowcaseActivityBinder provideShowcaseActivityBinder() {
        // The one-second interval is converted to milliseconds, so the binder receives 1000.
        return new DefaultShowcaseActivityBinder(TimeUnit.SECONDS.toMillis(1));
    }

    // Unscoped; every Translator request yields a new DefaultVideoTranslator.
    @Provides
    public Translator provideTranslator() {
        return new DefaultVideoTranslator();
    }
}
