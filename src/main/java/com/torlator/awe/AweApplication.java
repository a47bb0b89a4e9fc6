/*
 * Serves as the abstract base Application that builds shared app services at startup and exposes
 * them to the rest of the app. The constructor first runs any instantiators a subclass supplies.
 * onCreate then publishes the static instance, starts the image disk cache, bootstraps the IoC
 * container, and sets the log level from the container's BuildConfiguration. After that it
 * registers the keyed configurations, computes the device class, initializes analytics and
 * registers the app on the event bus. Subclasses supply navigation callbacks, class lookup by
 * integer id, signed requests and the AppConfig that drives the IoC bootstrap.
 */
package com.torlator.awe;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebView;

import com.torlator.awe.analytics.Analytics;
import com.torlator.awe.analytics.AnalyticsManager;
import com.torlator.awe.api.ioc.DefaultApiIocModulesFactory;
import com.torlator.awe.auth.MvpdConfiguration;
import com.torlator.awe.bootstrap.IocBootstrapper;
import com.torlator.awe.build.BuildConfiguration;
import com.torlator.awe.build.BuildType;
import com.torlator.awe.config.AppConfig;
import com.torlator.awe.configuration.AweConfiguration;
import com.torlator.awe.configuration.ConfigurationController;
import com.torlator.awe.configuration.IConfiguration;
import com.torlator.awe.configuration.version.VersionConfiguration;
import com.torlator.awe.data.entity.config.FeedConfig;
import com.torlator.awe.device.DeviceClass;
import com.torlator.awe.eventbus.EventBus;
import com.torlator.awe.eventbus.EventBusProvider;
import com.torlator.awe.instantiation.AppInstantiator;
import com.torlator.awe.ioc.IocContainer;
import com.torlator.awe.ioc.IocContainerManager;
import com.torlator.awe.share.Shareable;
import com.torlator.http.BRHttpRequest;
import com.torlator.images.DecodedBitmapCache;
import com.torlator.images.ImageDiskCache;
import com.torlator.log.Level;
import com.torlator.log.Logger;
import com.torlator.tools.Log;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;

public abstract class AweApplication extends Application implements EventBusProvider, Shareable {

    /**
     * Integer ids passed to getClass and getActivityClass; CLASS_ACTIVITY_PLAYER aliases
     * ACTIVITY_PLAYER, so both resolve to 1.
     */
    @Deprecated
    public static final int ACTIVITY_PLAYER = 1;
    public static final int CLASS_ACTIVITY_AUTH = 2;
    public static final int CLASS_FRAGMENT_VIDEO_DETAILS = 3;
    public static final int CLASS_ACTIVITY_REACHABILITY = 4;
    @Deprecated
    public static final int CLASS_ACTIVITY_PLAYER = ACTIVITY_PLAYER;

    /**
     * Assigned at the start of onCreate, so it is null before the platform has called onCreate.
     */
    private static AweApplication sApplicationInstance;
    protected static final String TAG = "AweApplication";
    /**
     * Static and overwritten on every onCreate; getDeviceClass reads it, so it is null until then.
     */
    protected static DeviceClass sDeviceClass;

    /**
     * Weak so that holding the current activity here does not keep a finished activity in memory;
     * null until setCurrentActivity is first called.
     */
    private WeakReference<AweActivity> mCurrentActivityRef = null;
    /**
     * Created only inside registerConfigurations; getConfiguration throws while it is still null.
     */
    private ConfigurationController mConfigurationController;

    /**
     * override to set to true
     */
    protected Boolean mIsLowMemoryDevice = null;

    public static AweApplication getInstance() {
        return sApplicationInstance;
    }

    /**
     * Runs during construction, before onCreate and before a subclass's own field initializers, so
     * an overridden getAppInstantiators cannot rely on subclass fields or on the IoC container.
     */
    public AweApplication() {
        for (AppInstantiator instantiator : getAppInstantiators()) {
            instantiator.instantiate();
        }
    }

    public abstract AweNavigationCallbacksI getNavigationCallbacks(Context context);

    public abstract Class<?> getClass(int constantId);

    public abstract Class<? extends AweActivity> getActivityClass(int constantId);

    /***
     * This allows us to dynamically decide what ad platform to provide for this app.
     */
    public AweAdPlatform getAdPlatform() {
        // Returns a fresh instance on every call, so callers share no ad platform state through
        // this method.
        return new AweAdPlatform();
    }

    protected abstract BRHttpRequest createSignedHttpRequest(String url);

    protected AuthPlatformConfig getAuthPlatform() {
        // TODO: read this from resources.
        AuthPlatformConfig authConfig = new AuthPlatformConfig();
        // A fixed platform name with a default pass-config object; nothing here reads app
        // resources.
        authConfig.authPlatform = "adobepass";

        AuthPlatformConfig.AdobePassConfig adobePassConfig = new AuthPlatformConfig.AdobePassConfig();
        authConfig.authPlatformConfig = adobePassConfig;

        return authConfig;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Set first so that code run during the rest of onCreate can already reach the application
        // through getInstance.
        sApplicationInstance = this;
        ImageDiskCache.initialize(this);

        // Ioc Container
        IocContainer container = IocContainerManager.getInstance().init().getIocContainer();
        // Bootstrapping must come before the next line, which reads BuildConfiguration back out of
        // the container, so the bootstrap has to register it.
        setupIocContainer(container);

        BuildConfiguration buildConfiguration = container.get(BuildConfiguration.class);
        setupLogging(buildConfiguration);
        // Must run before anything calls getConfiguration, which throws while the controller is
        // missing.
        registerConfigurations();

        Log.i(TAG, "Build.PRODUCT: " + Build.PRODUCT);
        Log.i(TAG, "Build.VERSION.SDK_INT: " + Build.VERSION.SDK_INT);
        Log.i(TAG, "Build.DISPLAY: " + Build.DISPLAY);
        Log.i(TAG, "Build.MANUFACTURER " + Build.MANUFACTURER);
        Log.i(TAG, "Build.BRAND " + Build.BRAND);
        Log.i(TAG, "Build.MODEL " + Build.MODEL);

        // Computed after the IoC bootstrap, so the bootstrap sees the device class from AppConfig
        // rather than this calculated one.
        sDeviceClass = DeviceClass.getCalculatedDeviceClass(this);
        Log.d(TAG, "Setting global device class to " + sDeviceClass.toString());

        Analytics.initialize(this);

        // setWebContentsDebuggingEnabled exists only from API 19 (KITKAT) on, and it is enabled
        // only when the manifest marks the app debuggable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            boolean enableDebugging = (0 != (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE));
            if (enableDebugging) {
                WebView.setWebContentsDebuggingEnabled(true);
            }
        }

        // Registered last, so the app receives bus events only after every service above is set
        // up.
        registerEventBus();
    }

    protected void setupLogging(BuildConfiguration buildConfiguration) {
        // Uses the platform log directly because the Logger's level is only set a few lines below.
        android.util.Log.i(TAG, "[setupLogging] buildType=" + buildConfiguration.getBuildType());

        // Any build type other than DEBUG, including null (DEBUG.equals(null) is false), selects
        // release logging at WARN; only DEBUG gets VERBOSE.
        boolean setupReleaseLogging = !BuildType.DEBUG.equals(buildConfiguration.getBuildType());

        Logger.setDefaultLogLevel(setupReleaseLogging ? Level.WARN : Level.VERBOSE);

        android.util.Log.i(TAG, "Logger.enabled=" + Logger.isGloballyEnabled());
        android.util.Log.i(TAG, "Logger.level=" + Logger.getsDefaultLogLevel());
        android.util.Log.i(TAG, "Logger.delegator=" + Logger.getsDefaultLogDelegator());
    }

    @Deprecated
    public DecodedBitmapCache getBitmapCache() {
        return IocContainerManager.getInstance().getIocContainer().get(DecodedBitmapCache.class);
    }

    /***
     * should we show lower resolution images? This is used on kindle fire devices, but could also
     * be used on other devices to serve up a different theme for limited memory devices
     */
    public boolean isLowMemoryDevice() {
        // Detection runs once and the result is cached; a subclass can preset the field to TRUE or
        // FALSE to skip detection entirely.
        if (mIsLowMemoryDevice == null) {
            // kindle fire sets itself as a Kindle Fire
            boolean keyWordDevice = TextUtils.equals(Build.PRODUCT, "Kindle Fire");
            if (keyWordDevice) {
                mIsLowMemoryDevice = Boolean.TRUE;
            }

            // Every unmatched device falls through to FALSE, so the field is never null after the
            // first call.
            if (mIsLowMemoryDevice == null) {
                mIsLowMemoryDevice = Boolean.FALSE;
            }
        }

        return mIsLowMemoryDevice;
    }

    public DeviceClass getDeviceClass() {
        return sDeviceClass;
    }

    @Deprecated
    public FeedConfig getConfig() {
        return IocContainerManager.getInstance().getIocContainer().get(FeedConfig.class);
    }

    /**
     * @param key
     * @return The {@link IConfiguration} associated with the given key.
     * @throws RuntimeException if called before {@link AweApplication#registerConfigurations()} is called on app creation.
     */
    //TODO: change to use injection.  we do a lot of heavy work to build up these configurations, and what's passed to each controller here is the actual instance held in a member variable (mConfigurationController)
    @Deprecated
    public final IConfiguration getConfiguration(String key) {
        // A subclass that overrides registerConfigurations without calling super leaves the
        // controller null and reaches this throw.
        if (mConfigurationController == null) {
            throw new RuntimeException("The implementation of AweApplication failed to call through to super" +
                    " in registerConfigurations() so the configuration Controller was never created.");
        }

        return mConfigurationController.getConfiguration(key);
    }

    /**
     * Wire up any other configurations associated with this app.
     */
    @Deprecated
    protected void registerConfigurations() {
        // Creates a new controller on each call, dropping earlier registrations; overrides must
        // call super before registerConfiguration, which dereferences this controller.
        mConfigurationController = new ConfigurationController();
        registerConfiguration(AweConfiguration.CONFIG_KEY, new AweConfiguration(this));
        registerConfiguration(MvpdConfiguration.CONFIG_KEY, new MvpdConfiguration(this));
        registerConfiguration(VersionConfiguration.CONFIG_KEY, new VersionConfiguration());
    }

    protected void registerConfiguration(String key, IConfiguration configuration) {
        mConfigurationController.registerConfiguration(key, configuration);
    }

    public AweActivity getCurrentActivity() {
        // Returns null both when no activity was ever set and when the referenced activity has
        // been garbage-collected.
        return (mCurrentActivityRef == null) ? null : mCurrentActivityRef.get();
    }

    public void setCurrentActivity(AweActivity currentActivity) {
        // Passing null wraps null, so getCurrentActivity then returns null.
        mCurrentActivityRef = new WeakReference<AweActivity>(currentActivity);
    }

    @Override
    public EventBus getEventBus() {
        return EventBus.getInstance();
    }

    protected void registerEventBus() {
        // The application itself becomes a subscriber on the shared singleton bus.
        getEventBus().register(this);
    }

    /**
     * Lifecycle hooks forward to the singleton analytics manager; only start and resume pass the
     * activity, while pause, stop and destroy act on whatever the manager is tracking.
     */
    public void activityStart(AweActivity activity) {
        getAnalyticsManager().startActivity(activity);
    }

    public void activityResume(AweActivity activity) {
        getAnalyticsManager().resumeActivity(activity);
    }

    public void activityPause() {
        getAnalyticsManager().pauseActivity();
    }

    public void activityStop() {
        getAnalyticsManager().stopActivity();
    }

    public void activityDestroy() {
        getAnalyticsManager().destroyActivity();
    }

    public AnalyticsManager getAnalyticsManager() {
        return AnalyticsManager.getInstance();
    }

    protected abstract AppConfig getAppConfig();

    protected IocBootstrapper getIocBootstrap() {
        // getAppConfig is called three times here, so an implementation that builds a new
        // AppConfig per call gives the bootstrapper a different instance from the one the brand
        // and device class came from.
        String brand = getAppConfig().getBrand();
        DeviceClass deviceClass = getAppConfig().getDeviceClass();
        return new IocBootstrapper(this, new DefaultApiIocModulesFactory(brand, deviceClass), getAppConfig());
    }

    protected void setupIocContainer(IocContainer iocContainer) {
        // Runs from onCreate before logging and configurations are set up, so bootstrap code gets
        // the Logger defaults that apply before setupLogging runs.
        getIocBootstrap().bootstrap(iocContainer);
    }

    protected Collection<AppInstantiator> getAppInstantiators() {
        // Empty by default, so the constructor's loop does nothing unless a subclass overrides
        // this.
        return new ArrayList<AppInstantiator>();
    }
}
