/*
 * Sets up process-wide state when the app starts: image loading and monitoring libraries, four
 * helper objects, a set of dependency-injection components and a cast remote-player context. All
 * of it is kept in static fields that the static getters hand to the rest of the app. onCreate
 * runs the steps in a fixed order: helpers, then components, then the remote-player context, which
 * comes from a provider built among the components. The getters return null until onCreate has
 * run. If the remote-player context cannot be built, getRemotePlayerContext tries again on each
 * later call.
 */
package com.dallenor.watch;

import android.support.multidex.MultiDexApplication;
import android.util.Log;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.welrevel.watcher.R;
import com.newrelic.agent.android.NewRelic;
import com.squareup.leakcanary.LeakCanary;

import java.util.HashMap;
import java.util.Map;

import unnamed.AnalyticsHelper;
import unnamed.ApiComponent;
import unnamed.ApiComponentBuilder;
import unnamed.ApiConfigModule;
import unnamed.ApplicationComponent;
import unnamed.ApplicationComponentBuilder;
import unnamed.ApplicationModule;
import unnamed.CastComponent;
import unnamed.CastComponentBuilder;
import unnamed.CastContextComponent;
import unnamed.CastContextComponentBuilder;
import unnamed.CastContextModule;
import unnamed.CastManager;
import unnamed.ContextModule;
import unnamed.DataComponent;
import unnamed.DataComponentBuilder;
import unnamed.DataModule;
import unnamed.NavigationManager;
import unnamed.PlayerComponent;
import unnamed.PlayerComponentBuilder;
import unnamed.PlayerModule;
import unnamed.RemotePlayerComponentBuilder;
import unnamed.RemotePlayerComponentProvider;
import unnamed.RemotePlayerException;
import unnamed.RemotePlayerModule;
import unnamed.SessionComponent;
import unnamed.SessionComponentBuilder;
import unnamed.SessionHelper;
import unnamed.SessionInfo;
import unnamed.StateStore;
import unnamed.UserComponentBuilder;
import unnamed.UserComponentProvider;
import unnamed.UserModule;

public class MainApplication extends MultiDexApplication {

    /**
     * Static so that code without a reference to the Application instance can reach the components
     * through the getters; initComponents assigns each one once.
     */
    static ApplicationComponent applicationComponent;
    static ApiComponent apiComponent;
    static DataComponent dataComponent;
    static SessionComponent sessionComponent;
    static UserComponentProvider userComponentProvider;
    static CastComponent castComponent;
    static PlayerComponent playerComponent;
    static CastContextComponent castContextComponent;

    /**
     * Built in initComponents and read by initRemotePlayerContext to produce remotePlayerContext.
     */
    static RemotePlayerComponentProvider remotePlayerComponentProvider;
    /**
     * Null when the provider threw RemotePlayerException; getRemotePlayerContext then retries.
     */
    static CastManager remotePlayerContext;

    static AnalyticsHelper analyticsHelper;
    static NavigationManager navigationManager;
    static SessionHelper sessionHelper;
    static StateStore stateStore;

    /**
     * Runtime settings keyed by name; the only key used here is defaultMvpdLogoUrl.
     */
    private static final Map<String, String> settings = new HashMap<>();
    public static boolean initialized = false;

    /**
     * Guards the assignment from the provider, since getRemotePlayerContext can run initialization
     * again after startup.
     */
    private static final Object remotePlayerContextLock = new Object();

    @Override
    public void onCreate() {
        super.onCreate();
        // Fresco has to be initialized before any of its image views are inflated.
        Fresco.initialize(this);
        NewRelic.withApplicationToken(getString(R.string.new_relic_token)).start(this);
        MainApplication.navigationManager = new NavigationManager();
        MainApplication.analyticsHelper = new AnalyticsHelper();
        MainApplication.sessionHelper = new SessionHelper();
        MainApplication.stateStore = new StateStore();
        // Components come before initRemotePlayerContext, which reads
        // remotePlayerComponentProvider.
        initComponents();
        initRemotePlayerContext();

        LeakCanary.install(this);
    }

    private void initComponents() {

        // Built first because the player and cast components below take it as a dependency.
        applicationComponent = ApplicationComponentBuilder.builder()
                .applicationModule(new ApplicationModule(this))
                .build();

        // The API module gets the brand ID, endpoint and key from string resources, plus the fixed
        // platform name "android".
        apiComponent = ApiComponentBuilder.builder()
                .apiConfigModule(new ApiConfigModule(getString(R.string.brand_id), getString(R.string.api_endpoint), getString(R.string.api_key), "android"))
                .build();

        dataComponent = DataComponentBuilder.builder()
                .dataModule(new DataModule())
                .build();

        sessionComponent = SessionComponentBuilder.builder().contextModule(new ContextModule(getApplicationContext())).build();

        // Must exist before castContextComponent, whose module calls getSessionInfo(), which
        // reads this provider.
        userComponentProvider = UserComponentBuilder.builder()
                .userModule(new UserModule())
                .build();

        // Chromecast component
        remotePlayerComponentProvider = RemotePlayerComponentBuilder.builder()
                .remotePlayerModule(new RemotePlayerModule(this))
                .build();

        // get() unwraps the built object into the PlayerComponent stored here;
        // castContextComponent is obtained the same way.
        playerComponent = PlayerComponentBuilder.builder()
                .applicationComponent(applicationComponent)
                .playerModule(new PlayerModule())
                .build()
                .get();

        castComponent = CastComponentBuilder.builder()
                .applicationComponent(applicationComponent)
                .build();

        // getSessionInfo() is evaluated now, so the module receives whatever session info the user
        // provider holds at startup.
        castContextComponent = CastContextComponentBuilder.builder()
                .castContextModule(new CastContextModule(this, getSessionInfo()))
                .build()
                .get();
    }

    /**
     * On RemotePlayerException the context stays null and the exception goes no further, so a
     * later getRemotePlayerContext call can try again.
     */
    private static void initRemotePlayerContext() {
        try {
            synchronized (remotePlayerContextLock) {
                remotePlayerContext = remotePlayerComponentProvider.get();
            }
        } catch (RemotePlayerException e) {
            remotePlayerContext = null;
        }
    }

    public static ApplicationComponent getApplicationComponent() {
        return applicationComponent;
    }

    public static ApiComponent getApiComponent() {
        return apiComponent;
    }

    public static DataComponent getDataComponent() {
        return dataComponent;
    }

    public static SessionComponent getSessionComponent() {
        return sessionComponent;
    }

    /**
     * Delegates to the user component provider, so it needs initComponents to have built that
     * provider first.
     */
    public static SessionInfo getSessionInfo() {
        return userComponentProvider.getSessionInfo();
    }

    public static CastComponent getCastComponent() {
        return castComponent;
    }

    public static PlayerComponent getPlayerComponent() {
        return playerComponent;
    }

    public static CastContextComponent getCastContextComponent() { return castContextComponent; }

    /**
     * Returns the cached context when there is one; otherwise it runs initialization again and
     * returns the result. That result is still null if the provider throws again, so callers must
     * handle null.
     */
    public static CastManager getRemotePlayerContext() {
        if (MainApplication.remotePlayerContext != null) {
            Log.w("MainApplication", "RemotePlayerContext was successfully created");
            return MainApplication.remotePlayerContext;
        } else {
            // Try re-initializing RemotePlayerContext.
            Log.w("MainApplication", "RemotePlayerContext is trying to be setup again.");
            initRemotePlayerContext();
            return MainApplication.remotePlayerContext;
        }
    }

    public static AnalyticsHelper getAnalyticsHelper() {
        return MainApplication.analyticsHelper;
    }

    public static NavigationManager getNavigationManager() {
        return MainApplication.navigationManager;
    }

    public static SessionHelper getSessionHelper() {
        return MainApplication.sessionHelper;
    }

    public static StateStore getStateStore() {
        return MainApplication.stateStore;
    }

    /**
     * Stored in the shared settings map; getDefaultMvpdLogoUrl returns null until this has been
     * called.
     */
    public static void setDefaultMvpdLogoUrl(String url) {
        settings.put("defaultMvpdLogoUrl", url);
    }

    public static String getDefaultMvpdLogoUrl() {
        return settings.get("defaultMvpdLogoUrl");
    }
}
