/*
 * Registers each provider method of ChromecastIocModule with the Dagger 1 runtime. getBindings
 * adds one nested adapter per provider method, keyed by the provided type's fully qualified name.
 * For adapters whose methods take parameters, the linker calls attach to turn the dependency keys
 * into Binding objects, and getDependencies reports those bindings for graph checking. Each get()
 * calls back into the one module instance passed in, fetching arguments from the attached bindings
 * first. For adapters built with the singleton flag set, the runtime caches the result, so later
 * lookups of those keys reuse one instance.
 */
package com.torlator.aweref.cast.ioc;

import com.torlator.awe.api.adapter.asset.VideoApiAdapter;
import com.torlator.awe.config.AppConfig;
import com.torlator.awe.data.entity.config.FeedConfig;
import com.torlator.awe.data.entity.helper.AssetHelper;
import com.torlator.awe.prefs.dev.DevPreferences;
import com.torlator.aweref.app.AppVisibilityMonitor;
import com.torlator.aweref.cast.CastConfigHelper;
import com.torlator.aweref.cast.CastDeviceConnectionManager;
import com.torlator.aweref.cast.comm.Translator;
import com.torlator.aweref.cast.notification.NotificationAgent;
import com.torlator.aweref.cast.nowplaying.NowPlayingInfoRetriever;
import com.torlator.aweref.cast.remoteplayer.RemotePlaybackStatusParser;
import com.torlator.aweref.cast.ui.ChromecastActivityBinder;
import com.torlator.aweref.cast.ui.ShowcaseActivityBinder;
import com.torlator.images.ImageManager;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Set;

import javax.inject.Provider;

/**
 * A manifest of {@code @Provides} methods for ChromecastIocModule.
 */
public final class ChromecastIocModule$$ModuleAdapter extends ModuleAdapter<ChromecastIocModule> {
  /**
   * Graph entry points, in the same order as the module's injects list. Keys with the "members/"
   * prefix request members injection of that class; the others are plain provision keys.
   */
  private static final String[] INJECTS = { "com.torlator.aweref.app.AppVisibilityMonitor", "members/com.torlator.aweref.cast.CastDeviceConnectionManager", "com.torlator.aweref.cast.ui.ChromecastActivityBinder", "members/com.torlator.aweref.cast.CastConfigHelper", "members/com.torlator.aweref.cast.remoteplayer.RemotePlaybackStatusParser", "members/com.torlator.aweref.cast.notification.NotificationAgent", "com.torlator.aweref.cast.nowplaying.NowPlayingInfoRetriever", "com.torlator.aweref.cast.ui.ShowcaseActivityBinder", "com.torlator.aweref.cast.comm.Translator", };
  /**
   * Both arrays are empty: the module asks for no static injection and includes no other modules,
   * so every dependency not provided here must come from elsewhere in the graph.
   */
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { };

  /**
   * Passes overrides, complete and library all as false. With complete false, adapters may request
   * keys that no adapter here registers, such as VideoApiAdapter, AssetHelper, DevPreferences,
   * FeedConfig, ImageManager and AppConfig, and leave them to other modules.
   */
  public ChromecastIocModule$$ModuleAdapter() {
    super(ChromecastIocModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, false /* complete */, false /* library */);
  }

  /**
   * The keys registered here are the same strings that the attach methods below request. That is
   * how the CastDeviceConnectionManager adapter's result reaches the ChromecastActivityBinder and
   * NotificationAgent adapters. Each key is registered once.
   */
  @Override public void getBindings(BindingsGroup bindings, ChromecastIocModule module) {
    bindings.contributeProvidesBinding("com.torlator.aweref.cast.CastDeviceConnectionManager", new ProvidesCastDeviceConnectionManagerProvidesAdapter(module));
    bindings.contributeProvidesBinding("com.torlator.aweref.app.AppVisibilityMonitor", new ProvidesAppVisableMonitorProvidesAdapter(module));
    bindings.contributeProvidesBinding("com.torlator.aweref.cast.nowplaying.NowPlayingInfoRetriever", new ProvidesNowPlayingInfoRetrieverProvidesAdapter(module));
    bindings.contributeProvidesBinding("com.torlator.aweref.cast.remoteplayer.RemotePlaybackStatusParser", new ProvideRemotePlaybackStatusParserProvidesAdapter(module));
    bindings.contributeProvidesBinding("com.torlator.aweref.cast.CastConfigHelper", new ProvideChromecastConfigHelperProvidesAdapter(module));
    bindings.contributeProvidesBinding("com.torlator.aweref.cast.ui.ChromecastActivityBinder", new ProvideChromecastActivityBinderProvidesAdapter(module));
    bindings.contributeProvidesBinding("com.torlator.aweref.cast.notification.NotificationAgent", new ProvideNotificationAgentProvidesAdapter(module));
    bindings.contributeProvidesBinding("com.torlator.aweref.cast.ui.ShowcaseActivityBinder", new ProvideShowcaseActivityBinderProvidesAdapter(module));
    bindings.contributeProvidesBinding("com.torlator.aweref.cast.comm.Translator", new ProvideTranslatorProvidesAdapter(module));
  }

  /**
   * Supplies CastDeviceConnectionManager. It has no dependencies, so it overrides neither attach
   * nor getDependencies.
   */
  public static final class ProvidesCastDeviceConnectionManagerProvidesAdapter extends ProvidesBinding<CastDeviceConnectionManager> implements Provider<CastDeviceConnectionManager> {
    private final ChromecastIocModule module;

    public ProvidesCastDeviceConnectionManagerProvidesAdapter(ChromecastIocModule module) {
      // The true second argument marks the binding as a singleton, matching @Singleton on the
      // module method, so the runtime reuses one result for every consumer.
      super("com.torlator.aweref.cast.CastDeviceConnectionManager", true, "com.torlator.aweref.cast.ioc.ChromecastIocModule", "providesCastDeviceConnectionManager");
      this.module = module;
      // Marks the binding as non-library, matching library = false on the module.
      setLibrary(false);
    }

    /**
     * Delegates to the module on every call; any caching happens in the runtime, not here.
     */
    @Override public CastDeviceConnectionManager get() {
      return module.providesCastDeviceConnectionManager();
    }
  }

  /**
   * A dependency-free singleton like the one above. Its key is AppVisibilityMonitor even though
   * the method and class names use the spelling Visable.
   */
  public static final class ProvidesAppVisableMonitorProvidesAdapter extends ProvidesBinding<AppVisibilityMonitor> implements Provider<AppVisibilityMonitor> {
    private final ChromecastIocModule module;

    public ProvidesAppVisableMonitorProvidesAdapter(ChromecastIocModule module) {
      super("com.torlator.aweref.app.AppVisibilityMonitor", true, "com.torlator.aweref.cast.ioc.ChromecastIocModule", "providesAppVisableMonitor");
      this.module = module;
      setLibrary(false);
    }

    @Override public AppVisibilityMonitor get() {
      return module.providesAppVisableMonitor();
    }
  }

  /**
   * Not a singleton (false below), so every lookup builds a new retriever from the VideoApiAdapter
   * and AssetHelper bindings.
   */
  public static final class ProvidesNowPlayingInfoRetrieverProvidesAdapter extends ProvidesBinding<NowPlayingInfoRetriever> implements Provider<NowPlayingInfoRetriever> {
    private final ChromecastIocModule module;
    /**
     * Set only by attach(), so they stay null until the linker has run; get() depends on linking
     * having happened first.
     */
    private Binding<VideoApiAdapter> videoApiAdapter;
    private Binding<AssetHelper> assetHelper;

    public ProvidesNowPlayingInfoRetrieverProvidesAdapter(ChromecastIocModule module) {
      super("com.torlator.aweref.cast.nowplaying.NowPlayingInfoRetriever", false, "com.torlator.aweref.cast.ioc.ChromecastIocModule", "providesNowPlayingInfoRetriever");
      this.module = module;
      setLibrary(false);
    }

    @SuppressWarnings("unchecked")
    @Override public void attach(Linker linker) {
      // requestBinding takes the dependency key, the module class as the requester, and the class
      // loader used to look up bindings for that key.
      videoApiAdapter = (Binding<VideoApiAdapter>) linker.requestBinding("com.torlator.awe.api.adapter.asset.VideoApiAdapter", ChromecastIocModule.class, getClass().getClassLoader());
      assetHelper = (Binding<AssetHelper>) linker.requestBinding("com.torlator.awe.data.entity.helper.AssetHelper", ChromecastIocModule.class, getClass().getClassLoader());
    }

    /**
     * Both dependencies go into getBindings, the provision set, and none into
     * injectMembersBindings, because the module method receives finished objects.
     */
    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(videoApiAdapter);
      getBindings.add(assetHelper);
    }

    /**
     * Argument order matches the module method's parameters: VideoApiAdapter first, AssetHelper
     * second.
     */
    @Override public NowPlayingInfoRetriever get() {
      return module.providesNowPlayingInfoRetriever(videoApiAdapter.get(), assetHelper.get());
    }
  }

  /**
   * Parameterless and unscoped, so each get() returns a new RemotePlaybackStatusParser.
   */
  public static final class ProvideRemotePlaybackStatusParserProvidesAdapter extends ProvidesBinding<RemotePlaybackStatusParser> implements Provider<RemotePlaybackStatusParser> {
    private final ChromecastIocModule module;

    public ProvideRemotePlaybackStatusParserProvidesAdapter(ChromecastIocModule module) {
      super("com.torlator.aweref.cast.remoteplayer.RemotePlaybackStatusParser", false, "com.torlator.aweref.cast.ioc.ChromecastIocModule", "provideRemotePlaybackStatusParser");
      this.module = module;
      setLibrary(false);
    }

    @Override public RemotePlaybackStatusParser get() {
      return module.provideRemotePlaybackStatusParser();
    }
  }

  /**
   * Registered under the CastConfigHelper key although the module method is named
   * provideChromecastConfigHelper; consumers resolve by the key string, not the method name.
   */
  public static final class ProvideChromecastConfigHelperProvidesAdapter extends ProvidesBinding<CastConfigHelper> implements Provider<CastConfigHelper> {
    private final ChromecastIocModule module;
    private Binding<DevPreferences> devPreferences;
    private Binding<FeedConfig> feedConfig;

    public ProvideChromecastConfigHelperProvidesAdapter(ChromecastIocModule module) {
      super("com.torlator.aweref.cast.CastConfigHelper", false, "com.torlator.aweref.cast.ioc.ChromecastIocModule", "provideChromecastConfigHelper");
      this.module = module;
      setLibrary(false);
    }

    @SuppressWarnings("unchecked")
    @Override public void attach(Linker linker) {
      devPreferences = (Binding<DevPreferences>) linker.requestBinding("com.torlator.awe.prefs.dev.DevPreferences", ChromecastIocModule.class, getClass().getClassLoader());
      feedConfig = (Binding<FeedConfig>) linker.requestBinding("com.torlator.awe.data.entity.config.FeedConfig", ChromecastIocModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(devPreferences);
      getBindings.add(feedConfig);
    }

    @Override public CastConfigHelper get() {
      // Unscoped: each call reads the DevPreferences and FeedConfig bindings and builds a new
      // helper.
      return module.provideChromecastConfigHelper(devPreferences.get(), feedConfig.get());
    }
  }

  /**
   * Depends on two keys registered by this same adapter. The binder therefore receives the shared
   * singleton CastDeviceConnectionManager but a newly built CastConfigHelper each time.
   */
  public static final class ProvideChromecastActivityBinderProvidesAdapter extends ProvidesBinding<ChromecastActivityBinder> implements Provider<ChromecastActivityBinder> {
    private final ChromecastIocModule module;
    private Binding<CastDeviceConnectionManager> castDeviceConnectionManager;
    private Binding<CastConfigHelper> chromecastConfigHelper;

    public ProvideChromecastActivityBinderProvidesAdapter(ChromecastIocModule module) {
      super("com.torlator.aweref.cast.ui.ChromecastActivityBinder", false, "com.torlator.aweref.cast.ioc.ChromecastIocModule", "provideChromecastActivityBinder");
      this.module = module;
      setLibrary(false);
    }

    @SuppressWarnings("unchecked")
    @Override public void attach(Linker linker) {
      castDeviceConnectionManager = (Binding<CastDeviceConnectionManager>) linker.requestBinding("com.torlator.aweref.cast.CastDeviceConnectionManager", ChromecastIocModule.class, getClass().getClassLoader());
      chromecastConfigHelper = (Binding<CastConfigHelper>) linker.requestBinding("com.torlator.aweref.cast.CastConfigHelper", ChromecastIocModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(castDeviceConnectionManager);
      getBindings.add(chromecastConfigHelper);
    }

    @Override public ChromecastActivityBinder get() {
      return module.provideChromecastActivityBinder(castDeviceConnectionManager.get(), chromecastConfigHelper.get());
    }
  }

  /**
   * Links four dependencies. AppVisibilityMonitor and CastDeviceConnectionManager are singletons
   * from this module; ImageManager and AppConfig must come from other modules.
   */
  public static final class ProvideNotificationAgentProvidesAdapter extends ProvidesBinding<NotificationAgent> implements Provider<NotificationAgent> {
    private final ChromecastIocModule module;
    private Binding<AppVisibilityMonitor> appVisableMonitor;
    private Binding<CastDeviceConnectionManager> castDeviceConnectionManager;
    private Binding<ImageManager> imageManager;
    private Binding<AppConfig> appConfig;

    public ProvideNotificationAgentProvidesAdapter(ChromecastIocModule module) {
      super("com.torlator.aweref.cast.notification.NotificationAgent", false, "com.torlator.aweref.cast.ioc.ChromecastIocModule", "provideNotificationAgent");
      this.module = module;
      setLibrary(false);
    }

    @SuppressWarnings("unchecked")
    @Override public void attach(Linker linker) {
      appVisableMonitor = (Binding<AppVisibilityMonitor>) linker.requestBinding("com.torlator.aweref.app.AppVisibilityMonitor", ChromecastIocModule.class, getClass().getClassLoader());
      castDeviceConnectionManager = (Binding<CastDeviceConnectionManager>) linker.requestBinding("com.torlator.aweref.cast.CastDeviceConnectionManager", ChromecastIocModule.class, getClass().getClassLoader());
      imageManager = (Binding<ImageManager>) linker.requestBinding("com.torlator.images.ImageManager", ChromecastIocModule.class, getClass().getClassLoader());
      appConfig = (Binding<AppConfig>) linker.requestBinding("com.torlator.awe.config.AppConfig", ChromecastIocModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(appVisableMonitor);
      getBindings.add(castDeviceConnectionManager);
      getBindings.add(imageManager);
      getBindings.add(appConfig);
    }

    /**
     * Not a singleton, so each injection creates a new NotificationAgent. All of them share the
     * one AppVisibilityMonitor and CastDeviceConnectionManager held by the runtime.
     */
    @Override public NotificationAgent get() {
      return module.provideNotificationAgent(appVisableMonitor.get(), castDeviceConnectionManager.get(), imageManager.get(), appConfig.get());
    }
  }

  /**
   * Takes no graph dependencies; its only setting is a constant inside the module method.
   */
  public static final class ProvideShowcaseActivityBinderProvidesAdapter extends ProvidesBinding<ShowcaseActivityBinder> implements Provider<ShowcaseActivityBinder> {
    private final ChromecastIocModule module;

    public ProvideShowcaseActivityBinderProvidesAdapter(ChromecastIocModule module) {
      super("com.torlator.aweref.cast.ui.ShowcaseActivityBinder", false, "com.torlator.aweref.cast.ioc.ChromecastIocModule", "provideShowcaseActivityBinder");
      this.module = module;
      setLibrary(false);
    }

    @Override public ShowcaseActivityBinder get() {
      return module.provideShowcaseActivityBinder();
    }
  }

  /**
   * Parameterless and unscoped; each lookup of the Translator key gets a new instance from the
   * module.
   */
  public static final class ProvideTranslatorProvidesAdapter extends ProvidesBinding<Translator> implements Provider<Translator> {
    private final ChromecastIocModule module;

    public ProvideTranslatorProvidesAdapter(ChromecastIocModule module) {
      super("com.torlator.aweref.cast.comm.Translator", false, "com.torlator.aweref.cast.ioc.ChromecastIocModule", "provideTranslator");
      this.module = module;
      setLibrary(false);
    }

    @Override public Translator get() {
      return module.provideTranslator();
    }
  }
}
