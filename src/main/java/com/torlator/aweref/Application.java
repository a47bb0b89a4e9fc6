/*
 * Sets up the application process: installs MultiDex, adds the app's IoC modules, and connects
 * analytics and feed-configuration listeners once the IoC container exists. It also maps integer
 * type codes to the activity and fragment classes the base application asks for, and adds a
 * watchlist content provider instantiator. The container is stored in onCreate and used later by
 * onApplicationFeedConfigurationSaved. That callback can only fire after onCreate has registered
 * the listener, so the field is already set when it runs.
 */
package com.torlator.aweref;

import android.content.Context;
import android.support.multidex.MultiDex;

import com.torlator.awe.AweActivity;
import com.torlator.awe.AweAdPlatform;
import com.torlator.awe.AweApplication;
import com.torlator.awe.AweNavigationCallbacksI;
import com.torlator.awe.config.feed.FeedConfigManager;
import com.torlator.awe.db.watchlist.agent.WatchlistAgent;
import com.torlator.awe.db.watchlist.provider.WatchlistContentProviderConfig;
import com.torlator.awe.instantiation.AppInstantiator;
import com.torlator.awe.instantiation.WatchlistContentProviderInstantiator;
import com.torlator.awe.ioc.IocContainer;
import com.torlator.awe.ioc.IocContainerManager;
import com.torlator.awe.splash.SplashTimerIocModule;
import com.torlator.aweref.analytics.AnalyticsIocModule;
import com.torlator.aweref.analytics.GoogleAnalyticsListener;
import com.torlator.aweref.app.AppVisibilityMonitor;
import com.torlator.aweref.brag.BragIocModule;
import com.torlator.aweref.cast.ioc.ChromecastIocModule;
import com.torlator.aweref.deeplink.ioc.DefaultDeepLinkIocModule;
import com.torlator.aweref.gridtape.ioc.GridTapeIocModule;
import com.torlator.aweref.navdrawer.NavDrawerIocModule;
import com.torlator.aweref.notification.PushNotificationEventHandler;
import com.torlator.aweref.notification.PushNotificationIocModule;
import com.torlator.aweref.populator.ioc.PopulatorIocModule;
import com.torlator.aweref.reachability.ReachabilityIntentBuilderIocModule;
import com.torlator.aweref.ui.ioc.UiIocModule;
import com.torlator.aweref.ui.videodetails.AweVideoDetailFragment;
import com.torlator.aweref.view.share.ShareableIocModule;
import com.torlator.aweref.watchlist.WatchlistMenuIocModule;
import com.torlator.http.BRHttpRequest;
import com.torlator.tools.Log;

import java.util.Collection;

public abstract class Application extends AweApplication {

    private IocContainer mIocContainer;

    /**
     * Only forwards each save event to onApplicationFeedConfigurationSaved, so subclasses can
     * override that method instead of replacing the listener.
     */
    protected final FeedConfigManager.FeedConfigurationSavedListener mFeedConfigurationSavedListener =
            new FeedConfigManager.FeedConfigurationSavedListener() {

                @Override
                public void onFeedConfigurationSaved() {
                    onApplicationFeedConfigurationSaved();
                }
            };

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs after super.attachBaseContext because MultiDex needs the base context to load the
        // secondary dex files before other classes from them are used.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Kept in a field because onApplicationFeedConfigurationSaved reads it later, outside
        // onCreate.
        mIocContainer = IocContainerManager.getInstance().getIocContainer();

        // Instantiate the visibility monitor up front
        mIocContainer.get(AppVisibilityMonitor.class);

        // The analytics listener comes from the container, so the module setup done in
        // setupIocContainer decides which instance is added.
        GoogleAnalyticsListener analyticsListener = mIocContainer.get(GoogleAnalyticsListener.class);
        getAnalyticsManager().addListener(analyticsListener);

        FeedConfigManager feedConfigManager = mIocContainer.get(FeedConfigManager.class);
        // From here on, every saved feed configuration calls onApplicationFeedConfigurationSaved.
        feedConfigManager.registerFeedConfigurationSavedListener(mFeedConfigurationSavedListener);
    }

    @Override
    public Class<? extends AweActivity> getActivityClass(int type) {
        Log.v("AweApplication", "getActivityClass()");

        // Only type 1 is known and maps to PlayerActivity; any other code returns null, which
        // callers must handle.
        switch (type) {
            case 1:
                return PlayerActivity.class;
            default:
                return null;
        }
    }

    @Override
    public Class<?> getClass(int type) {
        switch (type) {
            // Type 3 maps to the video detail fragment; any other code returns null.
            case 3:
                return AweVideoDetailFragment.class;
            default:
                return null;
        }
    }

    /**
     * The value is passed to BragIocModule when the container is set up.
     */
    protected abstract String getBragAppId();

    @Override
    protected void setupIocContainer(IocContainer iocContainer) {
        // The base modules are added first, then the thirteen app-level modules below.
        super.setupIocContainer(iocContainer);

        iocContainer.addModules(
            new BragIocModule(this, getBragAppId()),
            new ChromecastIocModule(this),
            new UiIocModule(this, 5),
            new DefaultDeepLinkIocModule(),
            new GridTapeIocModule(this),
            new NavDrawerIocModule(),
            new ReachabilityIntentBuilderIocModule(),
            new PopulatorIocModule(this),
            new SplashTimerIocModule(),
            new AnalyticsIocModule(this),
            new ShareableIocModule(this),
            new PushNotificationIocModule(),
            new WatchlistMenuIocModule());
    }

    @Override
    public AweAdPlatform getAdPlatform() {
        return new AweAdPlatform();
    }

    @Override
    protected BRHttpRequest createSignedHttpRequest(final String url) {
        // The request is built from the URL alone; this method adds nothing else to it.
        return new BRHttpRequest(url);
    }

    @Override
    public AweNavigationCallbacksI getNavigationCallbacks(Context context) {
        // A new callbacks object is created on each call, bound to the given context and the
        // current app config.
        return new NavigationCallbacks(context, getAppConfig());
    }

    @Override
    protected Collection<AppInstantiator> getAppInstantiators() {
        // Adds a watchlist content provider instantiator based on the app config

        final Collection<AppInstantiator> appInstantiators = super.getAppInstantiators();
        // The config is read once here; both overridden getters below return values from this
        // captured object.
        final WatchlistContentProviderConfig watchlistContentProviderConfig = getAppConfig()
                .getWatchlistContentProviderConfig();
        // The collection returned by super must be modifiable, or this add throws.
        appInstantiators.add(new WatchlistContentProviderInstantiator() {
            @Override
            protected String getVndPath() {
                return watchlistContentProviderConfig.getVndPath();
            }

            @Override
            protected String getAuthority() {
                return watchlistContentProviderConfig.getAuthority();
            }
        });
        return appInstantiators;
    }

    @Override
    public String getShareUrl() {
        return getString(R.string.awe_share_url_application);
    }

    /**
     * Runs on every feed configuration save and registers the push notification handler as a
     * watchlist event listener.
     */
    protected void onApplicationFeedConfigurationSaved() {
        WatchlistAgent watchlistAgent = mIocContainer.get(WatchlistAgent.class);
        PushNotificationEventHandler eventHandler = mIocContainer.get(PushNotificationEventHandler.class);
        watchlistAgent.registerEventListener(eventHandler);
    }
}
