/*
 * Registers ReachabilityIntentBuilderIocModule's single provider under the
 * ReachabilityIntentBuilder key. The module has a no-argument constructor, so newModule can create
 * it without help from the caller. Its provider takes no arguments, which is why the module is
 * marked complete.
 */
package com.torlator.aweref.reachability;

import dagger.internal.BindingsGroup;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import javax.inject.Provider;

/**
 * A manifest of locally-annotated methods and library module dependencies. Providers of this class
 * are only intended to be used internally by generated component implementations.
 */
public final class ReachabilityIntentBuilderIocModule$$ModuleAdapter extends ModuleAdapter<ReachabilityIntentBuilderIocModule> {
  /**
   * This entry has no "members/" prefix, so it names the binding for the interface itself as an
   * entry point.
   */
  private static final String[] INJECTS = {
      "com.torlator.aweref.reachability.ReachabilityIntentBuilder"
  };
  private static final Class<?>[] STATIC_INJECTIONS = {
  };
  private static final Class<?>[] INCLUDES = {
  };

  public ReachabilityIntentBuilderIocModule$$ModuleAdapter() {
    // complete is true because the provider has no dependencies. library is true, matching the
    // module annotation.
    super(ReachabilityIntentBuilderIocModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, true /*complete*/, true /*library*/);
  }

  @Override
  public ReachabilityIntentBuilderIocModule newModule() {
    // Allows the graph to build the module without being handed an instance.
    return new ReachabilityIntentBuilderIocModule();
  }

  @Override
  public void getBindings(BindingsGroup map, ReachabilityIntentBuilderIocModule module) {
    map.contributeProvidesBinding("com.torlator.aweref.reachability.ReachabilityIntentBuilder", new ProvideReachabilityIntentBuilderProvidesAdapter(module));
  }

  /**
   * Provides a binding for {@link ReachabilityIntentBuilderIocModule#provideReachabilityIntentBuilder()}.
   */
  public static final class ProvideReachabilityIntentBuilderProvidesAdapter extends ProvidesBinding<ReachabilityIntentBuilder> implements Provider<ReachabilityIntentBuilder> {
    private final ReachabilityIntentBuilderIocModule module;

    public ProvideReachabilityIntentBuilderProvidesAdapter(ReachabilityIntentBuilderIocModule module) {
      // The false second argument marks this binding as non-singleton.
      super("com.torlator.aweref.reachability.ReachabilityIntentBuilder", false, "com.torlator.aweref.reachability.ReachabilityIntentBuilderIocModule", "provideReachabilityIntentBuilder");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public ReachabilityIntentBuilder get() {
      // Each call returns a fresh DefaultReachabilityIntentBuilder from the module.
      return module.provideReachabilityIntentBuilder();
    }
  }
}
