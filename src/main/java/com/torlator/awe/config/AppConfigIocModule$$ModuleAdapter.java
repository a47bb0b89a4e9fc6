/*
 * Adapts AppConfigIocModule to Dagger's runtime object graph. It declares the types the module
 * injects and registers one binding per @Provides method, each keyed by the type's fully qualified
 * name. Neither binding has dependencies, so neither overrides attach, and each get() calls
 * straight into the module, whose values come from the AppConfig it was built with.
 */
package com.torlator.awe.config;

import com.torlator.awe.db.watchlist.provider.WatchlistContentProviderConfig;

import dagger.internal.BindingsGroup;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import javax.inject.Provider;

/**
 * A manager of modules and adapter access to a module's object graph.
 */
public final class AppConfigIocModule$$ModuleAdapter extends ModuleAdapter<AppConfigIocModule> {
  /**
   * These names must match the binding keys used in getBindings; otherwise an injection request
   * for AppConfig would find no provider.
   */
  private static final String[] INJECTS = { "com.torlator.awe.config.AppConfig", "com.torlator.awe.db.watchlist.provider.WatchlistContentProviderConfig", };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { };

  public AppConfigIocModule$$ModuleAdapter() {
    // The flags after INCLUDES mean the module does not override other bindings, is complete
    // (every dependency resolves inside it) and is not a library, so validation reports bindings
    // that nothing uses.
    super(AppConfigIocModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, true, false);
  }

  @Override public void getBindings(BindingsGroup map, AppConfigIocModule module) {
    // Both keys are plain type names, with no members/ prefix, because these are provides bindings
    // rather than members-injection entries.
    map.contributeProvidesBinding("com.torlator.awe.config.AppConfig", new ProvideAppConfigProvidesAdapter(module));
    map.contributeProvidesBinding("com.torlator.awe.db.watchlist.provider.WatchlistContentProviderConfig", new ProvideWatchlistContentProviderConfigProvidesAdapter(module));
  }

  /**
   * Binding backed by a {@code @Provides} method of the module.
   */
    public static final class ProvideWatchlistContentProviderConfigProvidesAdapter extends ProvidesBinding<WatchlistContentProviderConfig>
      implements Provider<WatchlistContentProviderConfig> {
    private final AppConfigIocModule module;

    public ProvideWatchlistContentProviderConfigProvidesAdapter(AppConfigIocModule module) {
      // The false argument marks the binding as unscoped, so every injection calls
      // provideWatchlistContentProviderConfig again and rereads the value from the stored
      // AppConfig.
      super("com.torlator.awe.db.watchlist.provider.WatchlistContentProviderConfig", false, "com.torlator.awe.config.AppConfigIocModule", "provideWatchlistContentProviderConfig");
      this.module = module;
      setLibrary(false);
    }

    @Override public WatchlistContentProviderConfig get() {
      return module.provideWatchlistContentProviderConfig();
    }
  }

  /**
   * Binding backed by a {@code @Provides} method of the module.
   */
  public static final class ProvideAppConfigProvidesAdapter extends ProvidesBinding<AppConfig>
      implements Provider<AppConfig> {
    private final AppConfigIocModule module;

    public ProvideAppConfigProvidesAdapter(AppConfigIocModule module) {
      // This is also unscoped, but the module always returns the same stored AppConfig, so each
      // injection still gets one shared instance.
      super("com.torlator.awe.config.AppConfig", false, "com.torlator.awe.config.AppConfigIocModule", "provideAppConfig");
      this.module = module;
      setLibrary(false);
    }

    @Override public AppConfig get() {
      return module.provideAppConfig();
    }
  }
}
