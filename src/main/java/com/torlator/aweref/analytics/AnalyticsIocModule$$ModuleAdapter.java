/*
 * Registers with Dagger's object graph the two bindings that AnalyticsIocModule provides, each
 * keyed by the fully qualified name of its type. getBindings hands both to the graph. For the
 * listener, the linker calls attach to resolve the config binding, getDependencies reports that
 * binding, and get then builds the listener from the config it supplies. The config binding has no
 * dependencies and asks the module for a new config on each get.
 */
package com.torlator.aweref.analytics;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Set;

import javax.inject.Provider;

/**
 * A manifest of {@code @Provides} methods for AnalyticsIocModule.
 */
public final class AnalyticsIocModule$$ModuleAdapter extends ModuleAdapter<AnalyticsIocModule> {
  /**
   * Both types are interfaces, so their keys have no "members/" prefix.
   */
  private static final String[] INJECTS = { "com.torlator.aweref.analytics.GoogleAnalyticsListener", "com.torlator.aweref.analytics.GoogleAnalyticsConfig", };
  /**
   * No static fields are injected and no other modules are included, so both arrays are empty.
   */
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { };

  public AnalyticsIocModule$$ModuleAdapter() {
    // complete is true because the listener's only dependency, the config, is bound in this same
    // module; library is true, so bindings that nothing injects are not flagged as unused.
    super(AnalyticsIocModule.class, INJECTS, STATIC_INJECTIONS, false /*overrides*/, INCLUDES, true /*complete*/, true /*library*/);
  }

  @Override
  public void getBindings(BindingsGroup map, AnalyticsIocModule module) {
    // This config key must equal the one attach requests, or the listener's dependency cannot be
    // found.
    map.contributeProvidesBinding("com.torlator.aweref.analytics.GoogleAnalyticsConfig", new ProvideGoogleAnalyticsConfigProvidesAdapter(module));
    map.contributeProvidesBinding("com.torlator.aweref.analytics.GoogleAnalyticsListener", new ProvideGoogleAnalyticsListenerProvidesAdapter(module));
  }

  /**
   * A {@code Binding<com.torlator.aweref.analytics.GoogleAnalyticsConfig>} with no dependencies.
   */
  public static final class ProvideGoogleAnalyticsConfigProvidesAdapter extends ProvidesBinding<GoogleAnalyticsConfig> implements Provider<GoogleAnalyticsConfig> {
    private final AnalyticsIocModule module;

    public ProvideGoogleAnalyticsConfigProvidesAdapter(AnalyticsIocModule module) {
      // false: each get calls the module again, so each request receives a new
      // DefaultGoogleAnalyticsConfig.
      super("com.torlator.aweref.analytics.GoogleAnalyticsConfig", false /*singleton*/, "com.torlator.aweref.analytics.AnalyticsIocModule", "provideGoogleAnalyticsConfig");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public GoogleAnalyticsConfig get() {
      return module.provideGoogleAnalyticsConfig();
    }
  }

  /**
   * A singleton {@code Binding<com.torlator.aweref.analytics.GoogleAnalyticsListener>} with a
   * dependency on {@code com.torlator.aweref.analytics.GoogleAnalyticsConfig}.
   */
  public static final class ProvideGoogleAnalyticsListenerProvidesAdapter extends ProvidesBinding<GoogleAnalyticsListener> implements Provider<GoogleAnalyticsListener> {
    private final AnalyticsIocModule module;
    /**
     * Null until attach runs, and get dereferences it, so the binding must be attached before get
     * is called.
     */
    private Binding<GoogleAnalyticsConfig> config;

    public ProvideGoogleAnalyticsListenerProvidesAdapter(AnalyticsIocModule module) {
      // true: the method is @Singleton, so the linker keeps the first listener built.
      super("com.torlator.aweref.analytics.GoogleAnalyticsListener", true /*singleton*/, "com.torlator.aweref.analytics.AnalyticsIocModule", "provideGoogleAnalyticsListener");
      this.module = module;
      setLibrary(true);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
      // Resolves the config key to the config binding contributed in getBindings.
      config = (Binding<GoogleAnalyticsConfig>) linker.requestBinding("com.torlator.aweref.analytics.GoogleAnalyticsConfig", AnalyticsIocModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // The config binding goes into getBindings because its value is needed to build the
      // listener, not to inject the listener's members.
      getBindings.add(config);
    }

    @Override
    public GoogleAnalyticsListener get() {
      // Because this binding is a singleton, this runs once per graph, and the config built for
      // this call is the one the listener receives.
      return module.provideGoogleAnalyticsListener(config.get());
    }
  }
}
