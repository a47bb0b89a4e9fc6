package com.torlator.awe.splash;

import dagger.internal.BindingsGroup;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import javax.inject.Provider;

/**
 * A manager to find {@code Module} subclasses and provide the {@code Binding}s they declare.
 * You should never need to reference this class directly, but instead use
 * {@link dagger.ObjectGraph#create} or {@link dagger.ObjectGraph#plus}.
 *
 * @generated
 */
public final class SplashTimerIocModule$$ModuleAdapter extends ModuleAdapter<SplashTimerIocModule> {
  private static final String[] INJECTS = { "com.torlator.awe.splash.SplashTimerConfig", };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { };

  public SplashTimerIocModule$$ModuleAdapter() {
    super(SplashTimerIocModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, true, false);
  }

  @Override public SplashTimerIocModule newModule() {
    return new SplashTimerIocModule();
  }

  @Override public void getBindings(BindingsGroup map, SplashTimerIocModule module) {
    map.contributeProvidesBinding("com.torlator.awe.splash.SplashTimerConfig", new ProvideSplashTimerConfigProvidesAdapter(module));
  }

  /**
   * A {@link dagger.internal.ProvidesBinding} which implements {@link javax.inject.Provider}.
   * It provides the {@code SplashTimerConfig} required by the application.
   * @see {@link com.torlator.awe.splash.SplashTimerIocModule#provideSplashTimerConfig()}
   *
   * @generated
   */
  public static final class ProvideSplashTimerConfigProvidesAdapter extends ProvidesBinding<SplashTimerConfig> implements Provider<SplashTimerConfig> {
    private final SplashTimerIocModule module;

    public ProvideSplashTimerConfigProvidesAdapter(SplashTimerIocModule module) {
      super("com.torlator.awe.splash.SplashTimerConfig", false, "com.torlator.awe.splash.SplashTimerIocModule", "provideSplashTimerConfig");
      this.module = module;
      setLibrary(false);
    }

    @Override
    public SplashTimerConfig get() {
      return module.provideSplashTimerConfig();
    }
  }
}
