package com.torlator.awe.reachability;

import com.torlator.awe.config.feed.FeedPickerManager;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Set;

import javax.inject.Provider;

/**
 * A manager to find {@code Module} subclasses and provide the {@code Binding}s they declare.
 * You should never need to reference this class directly, but instead use
 * {@link dagger.ObjectGraph#create} or {@link dagger.ObjectGraph#plus}.
 *
 * @generated
 */
public final class ReachabilityModule$$ModuleAdapter extends ModuleAdapter<ReachabilityModule> {
  private static final String[] INJECTS = { "com.torlator.awe.reachability.ReachabilityManager", "com.torlator.awe.reachability.ReachabilityConfig", };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { };

  public ReachabilityModule$$ModuleAdapter() {
    super(ReachabilityModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, false, false);
  }

  @Override public void getBindings(BindingsGroup map, ReachabilityModule module) {
    map.contributeProvidesBinding("com.torlator.awe.reachability.ReachabilityManager", new ProvideReachabilityManagerProvidesAdapter(module));
    map.contributeProvidesBinding("com.torlator.awe.reachability.ReachabilityConfig", new ProvideReachabilityConfigProvidesAdapter(module));
  }

  /**
   * A {@link dagger.internal.ProvidesBinding} which implements {@link javax.inject.Provider}.
   * It provides the {@code ReachabilityManager} required by the application.
   * @see {@link com.torlator.awe.reachability.ReachabilityModule#provideReachabilityManager(ReachabilityConfig)}
   *
   * @generated
   */
  public static final class ProvideReachabilityManagerProvidesAdapter extends ProvidesBinding<ReachabilityManager> implements Provider<ReachabilityManager> {
    private final ReachabilityModule module;
    private Binding<ReachabilityConfig> reachabilityConfig;

    public ProvideReachabilityManagerProvidesAdapter(ReachabilityModule module) {
      super("com.torlator.awe.reachability.ReachabilityManager", true, "com.torlator.awe.reachability.ReachabilityModule", "provideReachabilityManager");
      this.module = module;
      setLibrary(false);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
      reachabilityConfig = (Binding<ReachabilityConfig>) linker.requestBinding("com.torlator.awe.reachability.ReachabilityConfig", ReachabilityModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(reachabilityConfig);
    }

    @Override
    public ReachabilityManager get() {
      return module.provideReachabilityManager(reachabilityConfig.get());
    }
  }

  /**
   * A {@link dagger.internal.ProvidesBinding} which implements {@link javax.inject.Provider}.
   * It provides the {@code ReachabilityConfig} required by the application.
   * @see {@link com.torlator.awe.reachability.ReachabilityModule#provideReachabilityConfig(FeedPickerManager)}
   *
   * @generated
   */
  public static final class ProvideReachabilityConfigProvidesAdapter extends ProvidesBinding<ReachabilityConfig> implements Provider<ReachabilityConfig> {
    private final ReachabilityModule module;
    private Binding<FeedPickerManager> feedPickerManager;

    public ProvideReachabilityConfigProvidesAdapter(ReachabilityModule module) {
      super("com.torlator.awe.reachability.ReachabilityConfig", false, "com.torlator.awe.reachability.ReachabilityModule", "provideReachabilityConfig");
      this.module = module;
      setLibrary(false);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
      feedPickerManager = (Binding<FeedPickerManager>) linker.requestBinding("com.torlator.awe.config.feed.FeedPickerManager", ReachabilityModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(feedPickerManager);
    }

    @Override
    public ReachabilityConfig get() {
      return module.provideReachabilityConfig(feedPickerManager.get());
    }
  }
}
