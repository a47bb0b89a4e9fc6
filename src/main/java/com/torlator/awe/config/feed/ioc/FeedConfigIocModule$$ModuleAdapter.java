/*
 * Connects FeedConfigIocModule to Dagger's runtime graph by registering one binding for each of
 * its three @Provides methods. The FeedConfig and FeedConfigManager bindings have dependencies:
 * during linking, attach() looks up each binding they need, and get() resolves it before calling
 * the module. Resolving a FeedConfig therefore fetches the single FeedConfigManager, which is
 * built from a FeedConfigApiAdapter bound elsewhere, and asks it for the stored config.
 */
package com.torlator.awe.config.feed.ioc;

import com.torlator.awe.api.adapter.FeedConfigApiAdapter;
import com.torlator.awe.config.feed.FeedConfigManager;
import com.torlator.awe.config.feed.FeedPickerManager;
import com.torlator.awe.data.entity.config.FeedConfig;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Set;

import javax.inject.Provider;

/**
 * A manager of modules and adapter access to a module's object graph.
 */
public final class FeedConfigIocModule$$ModuleAdapter extends ModuleAdapter<FeedConfigIocModule> {
  /**
   * The members/ prefix marks members-injection keys for the listed classes, unlike the plain
   * type-name keys that getBindings contributes.
   */
  private static final String[] INJECTS = { "members/com.torlator.awe.config.feed.FeedConfigManager", "members/com.torlator.awe.config.feed.FeedPickerManager", "members/com.torlator.awe.data.entity.config.FeedConfig", };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { };

  public FeedConfigIocModule$$ModuleAdapter() {
    // The module is marked incomplete because FeedConfigApiAdapter is bound by another module, and
    // marked as a library so that bindings nothing injects do not fail graph validation.
    super(FeedConfigIocModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, false, true);
  }

  @Override public void getBindings(BindingsGroup map, FeedConfigIocModule module) {
    map.contributeProvidesBinding("com.torlator.awe.config.feed.FeedConfigManager", new ProvideFeedConfigManagerProvidesAdapter(module));
    map.contributeProvidesBinding("com.torlator.awe.config.feed.FeedPickerManager", new ProvideFeedPickerManagerProvidesAdapter(module));
    map.contributeProvidesBinding("com.torlator.awe.data.entity.config.FeedConfig", new ProvideFeedConfigProvidesAdapter(module));
  }

  /**
   * Binding backed by a {@code @Provides} method of the module.
   */
  public static final class ProvideFeedConfigProvidesAdapter extends ProvidesBinding<FeedConfig>
      implements Provider<FeedConfig> {
    private final FeedConfigIocModule module;
    private Binding<FeedConfigManager> feedConfigManager;

    public ProvideFeedConfigProvidesAdapter(FeedConfigIocModule module) {
      super("com.torlator.awe.data.entity.config.FeedConfig", false, "com.torlator.awe.config.feed.ioc.FeedConfigIocModule", "provideFeedConfig");
      this.module = module;
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      // The dependency is looked up by type name; FeedConfigIocModule is passed as the class that
      // requires it, for linker error reporting.
      feedConfigManager = (Binding<FeedConfigManager>) linker.requestBinding("com.torlator.awe.config.feed.FeedConfigManager", FeedConfigIocModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // Reporting the dependency lets the graph check, before any get(), that FeedConfigManager
      // can be provided.
      getBindings.add(feedConfigManager);
    }

    @Override public FeedConfig get() {
      // This binding is unscoped, so each injection of FeedConfig calls retrieveConfig again,
      // which returns the manager's cached object unless a saveConfig has cleared it.
      return module.provideFeedConfig(feedConfigManager.get());
    }
  }

  /**
   * Binding backed by a {@code @Provides} method of the module.
   */
  public static final class ProvideFeedPickerManagerProvidesAdapter extends ProvidesBinding<FeedPickerManager>
      implements Provider<FeedPickerManager> {
    private final FeedConfigIocModule module;

    public ProvideFeedPickerManagerProvidesAdapter(FeedConfigIocModule module) {
      super("com.torlator.awe.config.feed.FeedPickerManager", false, "com.torlator.awe.config.feed.ioc.FeedConfigIocModule", "provideFeedPickerManager");
      this.module = module;
      setLibrary(true);
    }

    @Override public FeedPickerManager get() {
      // Each injection gets a new FeedPickerManager, but they all read and write the same
      // preferences file, so they see the same selected URL.
      return module.provideFeedPickerManager();
    }
  }

  /**
   * Binding backed by a {@code @Provides} method of the module.
   */
  public static final class ProvideFeedConfigManagerProvidesAdapter extends ProvidesBinding<FeedConfigManager>
      implements Provider<FeedConfigManager> {
    private final FeedConfigIocModule module;
    private Binding<FeedConfigApiAdapter> configApiAdapter;

    public ProvideFeedConfigManagerProvidesAdapter(FeedConfigIocModule module) {
      // The true argument reflects @Singleton: one FeedConfigManager per graph, so every caller
      // shares its cache and its listener set.
      super("com.torlator.awe.config.feed.FeedConfigManager", true, "com.torlator.awe.config.feed.ioc.FeedConfigIocModule", "provideFeedConfigManager");
      this.module = module;
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      configApiAdapter = (Binding<FeedConfigApiAdapter>) linker.requestBinding("com.torlator.awe.api.adapter.FeedConfigApiAdapter", FeedConfigIocModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(configApiAdapter);
    }

    @Override public FeedConfigManager get() {
      return module.provideFeedConfigManager(configApiAdapter.get());
    }
  }
}
