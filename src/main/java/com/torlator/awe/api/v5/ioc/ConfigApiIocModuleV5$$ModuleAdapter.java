/*
 * Registers eight providers with a Dagger 1 object graph, each forwarding to one method of a
 * single ConfigApiIocModuleV5 instance. The graph builds this adapter, calls getBindings with the
 * module, and files each binding under the fully qualified name of the type it provides. Seven
 * bindings call a no-argument module method directly. The FeedConfigApiAdapter binding first asks
 * the linker for those seven in attach and lists them in getDependencies, and only in get does it
 * pull an instance from each and pass them to the module. None of the bindings is a singleton, so
 * every get runs the module method again.
 */
package com.torlator.awe.api.v5.ioc;

import com.torlator.awe.api.adapter.ChromecastConfigApiAdapter;
import com.torlator.awe.api.adapter.EndpointPathApiAdapter;
import com.torlator.awe.api.adapter.FeedConfigApiAdapter;
import com.torlator.awe.api.adapter.TvRatingPolicyApiAdapter;
import com.torlator.awe.api.adapter.UpdatePolicyApiAdapter;
import com.torlator.awe.api.adapter.UrlApiAdapter;
import com.torlator.awe.api.adapter.ad.BannerAdProviderApiAdapter;
import com.torlator.awe.api.adapter.ad.VideoAdProviderApiAdapter;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Set;

import javax.inject.Provider;

/**
 * A manifest of {@code @Provides} methods for {@code ConfigApiIocModuleV5}.
 */
public final class ConfigApiIocModuleV5$$ModuleAdapter extends ModuleAdapter<ConfigApiIocModuleV5> {
  /**
   * Entry points the graph must be able to satisfy, mirroring the injects list on the module
   * annotation. The two entries with the members/ prefix are Dagger 1 members-injection keys,
   * while the other six are plain provision keys identical to the type names used in getBindings.
   */
  private static final String[] INJECTS = { "com.torlator.awe.api.adapter.FeedConfigApiAdapter", "com.torlator.awe.api.adapter.ad.VideoAdProviderApiAdapter", "com.torlator.awe.api.adapter.ad.BannerAdProviderApiAdapter", "com.torlator.awe.api.adapter.TvRatingPolicyApiAdapter", "com.torlator.awe.api.adapter.UpdatePolicyApiAdapter", "members/com.torlator.awe.api.adapter.EndpointPathApiAdapter", "members/com.torlator.awe.api.adapter.UrlApiAdapter", "com.torlator.awe.api.adapter.ChromecastConfigApiAdapter", };
  /**
   * Empty, so the module has no static injections and includes no other modules, and its bindings
   * come only from getBindings.
   */
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { };

  public ConfigApiIocModuleV5$$ModuleAdapter() {
    // In Dagger 1's ModuleAdapter order the booleans are overrides=false, complete=true and
    // library=true. The module may not replace other modules' bindings, its dependencies must be
    // satisfied by its own bindings (the seven used by FeedConfigApiAdapter all are), and bindings
    // nobody requests are not flagged as unused.
    super(ConfigApiIocModuleV5.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, true, true);
  }

  /**
   * The linker matches these keys by string, so each must equal the type name consumers request; a
   * misspelt key leaves that type unbound. All eight bindings receive the same module instance and
   * so share its DeviceClass.
   */
  @Override public void getBindings(BindingsGroup map, ConfigApiIocModuleV5 module) {
    map.contributeProvidesBinding("com.torlator.awe.api.adapter.EndpointPathApiAdapter", new ProvideEndpointPathApiAdapterProvidesAdapter(module));
    map.contributeProvidesBinding("com.torlator.awe.api.adapter.UrlApiAdapter", new ProvideUrlApiAdapterProvidesAdapter(module));
    map.contributeProvidesBinding("com.torlator.awe.api.adapter.FeedConfigApiAdapter", new ProvideConfigApiAdapterProvidesAdapter(module));
    map.contributeProvidesBinding("com.torlator.awe.api.adapter.ad.VideoAdProviderApiAdapter", new ProvideVideoAdProviderApiAdapterProvidesAdapter(module));
    map.contributeProvidesBinding("com.torlator.awe.api.adapter.ad.BannerAdProviderApiAdapter", new ProvideBannerAdProviderApiAdapterProvidesAdapter(module));
    map.contributeProvidesBinding("com.torlator.awe.api.adapter.TvRatingPolicyApiAdapter", new ProvideTvRatingPolicyApiAdapterProvidesAdapter(module));
    map.contributeProvidesBinding("com.torlator.awe.api.adapter.UpdatePolicyApiAdapter", new ProvideUpdatePolicyApiAdapterProvidesAdapter(module));
    map.contributeProvidesBinding("com.torlator.awe.api.adapter.ChromecastConfigApiAdapter", new ProvideChromecastConfigApiAdapterProvidesAdapter(module));
  }

  /**
   * A {@code Binding<com.torlator.awe.api.adapter.EndpointPathApiAdapter>} which was automatically
   * generated from a {@code @Provides} method.
   */
  public static final class ProvideEndpointPathApiAdapterProvidesAdapter extends ProvidesBinding<EndpointPathApiAdapter> implements Provider<EndpointPathApiAdapter> {
    private final ConfigApiIocModuleV5 module;

    public ProvideEndpointPathApiAdapterProvidesAdapter(ConfigApiIocModuleV5 module) {
      // Arguments are the provided key, singleton=false, and the owning module's class and method
      // names, which describe the binding. setLibrary(true) exempts it from unused-binding checks.
      super("com.torlator.awe.api.adapter.EndpointPathApiAdapter", false, "com.torlator.awe.api.v5.ioc.ConfigApiIocModuleV5", "provideEndpointPathApiAdapter");
      this.module = module;
      setLibrary(true);
    }

    /**
     * Has no dependencies, so no attach is needed. Because the binding is not a singleton, each
     * call makes the module build a new adapter with a new key map.
     */
    @Override public EndpointPathApiAdapter get() {
      return module.provideEndpointPathApiAdapter();
    }
  }

  /**
   * A {@code Binding<com.torlator.awe.api.adapter.UrlApiAdapter>} which was automatically
   * generated from a {@code @Provides} method.
   */
  public static final class ProvideUrlApiAdapterProvidesAdapter extends ProvidesBinding<UrlApiAdapter> implements Provider<UrlApiAdapter> {
    private final ConfigApiIocModuleV5 module;

    public ProvideUrlApiAdapterProvidesAdapter(ConfigApiIocModuleV5 module) {
      super("com.torlator.awe.api.adapter.UrlApiAdapter", false, "com.torlator.awe.api.v5.ioc.ConfigApiIocModuleV5", "provideUrlApiAdapter");
      this.module = module;
      setLibrary(true);
    }

    /**
     * Same pattern: a fresh UrlApiAdapter with its own key map on every call.
     */
    @Override public UrlApiAdapter get() {
      return module.provideUrlApiAdapter();
    }
  }

  /**
   * A {@code Binding<com.torlator.awe.api.adapter.FeedConfigApiAdapter>} which was automatically
   * generated from a {@code @Provides} method.
   */
  public static final class ProvideConfigApiAdapterProvidesAdapter extends ProvidesBinding<FeedConfigApiAdapter> implements Provider<FeedConfigApiAdapter> {
    private final ConfigApiIocModuleV5 module;
    /**
     * These seven fields stay null until attach runs, so get must not be called before the linker
     * has attached this binding.
     */
    private Binding<VideoAdProviderApiAdapter> videoAdProviderApiAdapter;
    private Binding<BannerAdProviderApiAdapter> bannerAdProviderApiAdapter;
    private Binding<UpdatePolicyApiAdapter> updatePolicyApiAdapter;
    private Binding<TvRatingPolicyApiAdapter> tvRatingPolicyApiAdapter;
    private Binding<EndpointPathApiAdapter> endpointPathApiAdapter;
    private Binding<UrlApiAdapter> urlApiAdapter;
    private Binding<ChromecastConfigApiAdapter> chromecastConfigApiAdapter;

    public ProvideConfigApiAdapterProvidesAdapter(ConfigApiIocModuleV5 module) {
      super("com.torlator.awe.api.adapter.FeedConfigApiAdapter", false, "com.torlator.awe.api.v5.ioc.ConfigApiIocModuleV5", "provideConfigApiAdapter");
      this.module = module;
      setLibrary(true);
    }

    /**
     * Requests one binding per module-method argument and names ConfigApiIocModuleV5 as the
     * requester, so a missing binding is reported against this module. The returned bindings may
     * not be linked yet; the linker finishes them before get is used.
     */
    @Override public void attach(Linker linker) {
      videoAdProviderApiAdapter = (Binding<VideoAdProviderApiAdapter>) linker.requestBinding("com.torlator.awe.api.adapter.ad.VideoAdProviderApiAdapter", ConfigApiIocModuleV5.class, getClass().getClassLoader());
      bannerAdProviderApiAdapter = (Binding<BannerAdProviderApiAdapter>) linker.requestBinding("com.torlator.awe.api.adapter.ad.BannerAdProviderApiAdapter", ConfigApiIocModuleV5.class, getClass().getClassLoader());
      updatePolicyApiAdapter = (Binding<UpdatePolicyApiAdapter>) linker.requestBinding("com.torlator.awe.api.adapter.UpdatePolicyApiAdapter", ConfigApiIocModuleV5.class, getClass().getClassLoader());
      tvRatingPolicyApiAdapter = (Binding<TvRatingPolicyApiAdapter>) linker.requestBinding("com.torlator.awe.api.adapter.TvRatingPolicyApiAdapter", ConfigApiIocModuleV5.class, getClass().getClassLoader());
      endpointPathApiAdapter = (Binding<EndpointPathApiAdapter>) linker.requestBinding("com.torlator.awe.api.adapter.EndpointPathApiAdapter", ConfigApiIocModuleV5.class, getClass().getClassLoader());
      urlApiAdapter = (Binding<UrlApiAdapter>) linker.requestBinding("com.torlator.awe.api.adapter.UrlApiAdapter", ConfigApiIocModuleV5.class, getClass().getClassLoader());
      chromecastConfigApiAdapter = (Binding<ChromecastConfigApiAdapter>) linker.requestBinding("com.torlator.awe.api.adapter.ChromecastConfigApiAdapter", ConfigApiIocModuleV5.class, getClass().getClassLoader());
    }

    /**
     * Reports the seven provision dependencies so the graph can validate and link them.
     * injectMembersBindings gets nothing because FeedConfigApiAdapter is built through the module
     * method, not by member injection.
     */
    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(videoAdProviderApiAdapter);
      getBindings.add(bannerAdProviderApiAdapter);
      getBindings.add(updatePolicyApiAdapter);
      getBindings.add(tvRatingPolicyApiAdapter);
      getBindings.add(endpointPathApiAdapter);
      getBindings.add(urlApiAdapter);
      getBindings.add(chromecastConfigApiAdapter);
    }

    /**
     * The argument order must match provideConfigApiAdapter's parameters, and since all seven
     * types differ, a mismatch fails to compile. Every dependency binding is non-singleton, so one
     * call here creates eight objects: seven new adapters plus the FeedConfigApiAdapterV5 wrapping
     * them.
     */
    @Override public FeedConfigApiAdapter get() {
      return module.provideConfigApiAdapter(videoAdProviderApiAdapter.get(), bannerAdProviderApiAdapter.get(), updatePolicyApiAdapter.get(), tvRatingPolicyApiAdapter.get(), endpointPathApiAdapter.get(), urlApiAdapter.get(), chromecastConfigApiAdapter.get());
    }
  }

  /**
   * A {@code Binding<com.torlator.awe.api.adapter.ad.VideoAdProviderApiAdapter>} which was automatically
   * generated from a {@code @Provides} method.
   */
  public static final class ProvideVideoAdProviderApiAdapterProvidesAdapter extends ProvidesBinding<VideoAdProviderApiAdapter> implements Provider<VideoAdProviderApiAdapter> {
    private final ConfigApiIocModuleV5 module;

    public ProvideVideoAdProviderApiAdapterProvidesAdapter(ConfigApiIocModuleV5 module) {
      super("com.torlator.awe.api.adapter.ad.VideoAdProviderApiAdapter", false, "com.torlator.awe.api.v5.ioc.ConfigApiIocModuleV5", "provideVideoAdProviderApiAdapter");
      this.module = module;
      setLibrary(true);
    }

    /**
     * Returns a new video ad adapter on each call and takes no state from the module.
     */
    @Override public VideoAdProviderApiAdapter get() {
      return module.provideVideoAdProviderApiAdapter();
    }
  }

  /**
   * A {@code Binding<com.torlator.awe.api.adapter.ad.BannerAdProviderApiAdapter>} which was automatically
   * generated from a {@code @Provides} method.
   */
  public static final class ProvideBannerAdProviderApiAdapterProvidesAdapter extends ProvidesBinding<BannerAdProviderApiAdapter> implements Provider<BannerAdProviderApiAdapter> {
    private final ConfigApiIocModuleV5 module;

    public ProvideBannerAdProviderApiAdapterProvidesAdapter(ConfigApiIocModuleV5 module) {
      super("com.torlator.awe.api.adapter.ad.BannerAdProviderApiAdapter", false, "com.torlator.awe.api.v5.ioc.ConfigApiIocModuleV5", "provideBannerAdProviderApiAdapter");
      this.module = module;
      setLibrary(true);
    }

    /**
     * The only binding whose result depends on module state, because the banner adapter is built
     * with the module's DeviceClass.
     */
    @Override public BannerAdProviderApiAdapter get() {
      return module.provideBannerAdProviderApiAdapter();
    }
  }

  /**
   * A {@code Binding<com.torlator.awe.api.adapter.TvRatingPolicyApiAdapter>} which was automatically
   * generated from a {@code @Provides} method.
   */
  public static final class ProvideTvRatingPolicyApiAdapterProvidesAdapter extends ProvidesBinding<TvRatingPolicyApiAdapter> implements Provider<TvRatingPolicyApiAdapter> {
    private final ConfigApiIocModuleV5 module;

    public ProvideTvRatingPolicyApiAdapterProvidesAdapter(ConfigApiIocModuleV5 module) {
      super("com.torlator.awe.api.adapter.TvRatingPolicyApiAdapter", false, "com.torlator.awe.api.v5.ioc.ConfigApiIocModuleV5", "provideTvRatingPolicyApiAdapter");
      this.module = module;
      setLibrary(true);
    }

    /**
     * A new rating-policy adapter on each call; no dependencies to attach.
     */
    @Override public TvRatingPolicyApiAdapter get() {
      return module.provideTvRatingPolicyApiAdapter();
    }
  }

  /**
   * A {@code Binding<com.torlator.awe.api.adapter.UpdatePolicyApiAdapter>} which was automatically
   * generated from a {@code @Provides} method.
   */
  public static final class ProvideUpdatePolicyApiAdapterProvidesAdapter extends ProvidesBinding<UpdatePolicyApiAdapter> implements Provider<UpdatePolicyApiAdapter> {
    private final ConfigApiIocModuleV5 module;

    public ProvideUpdatePolicyApiAdapterProvidesAdapter(ConfigApiIocModuleV5 module) {
      super("com.torlator.awe.api.adapter.UpdatePolicyApiAdapter", false, "com.torlator.awe.api.v5.ioc.ConfigApiIocModuleV5", "provideUpdatePolicyApiAdapter");
      this.module = module;
      setLibrary(true);
    }

    /**
     * A new update-policy adapter per call.
     */
    @Override public UpdatePolicyApiAdapter get() {
      return module.provideUpdatePolicyApiAdapter();
    }
  }

  /**
   * A {@code Binding<com.torlator.awe.api.adapter.ChromecastConfigApiAdapter>} which was automatically
   * generated from a {@code @Provides} method.
   */
  public static final class ProvideChromecastConfigApiAdapterProvidesAdapter extends ProvidesBinding<ChromecastConfigApiAdapter> implements Provider<ChromecastConfigApiAdapter> {
    private final ConfigApiIocModuleV5 module;

    public ProvideChromecastConfigApiAdapterProvidesAdapter(ConfigApiIocModuleV5 module) {
      super("com.torlator.awe.api.adapter.ChromecastConfigApiAdapter", false, "com.torlator.awe.api.v5.ioc.ConfigApiIocModuleV5", "provideChromecastConfigApiAdapter");
      this.module = module;
      setLibrary(true);
    }

    /**
     * A new adapter per call, like the other leaf bindings.
     */
    @Override public ChromecastConfigApiAdapter get() {
      return module.provideChromecastConfigApiAdapter();
    }
  }
}
