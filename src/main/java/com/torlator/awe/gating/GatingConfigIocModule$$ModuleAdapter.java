/*
 * Registers GatingConfigIocModule with Dagger: GatingConfig is the module's one injectable key,
 * and getBindings contributes a single binding whose get calls provideGatingConfig, returning the
 * config the module was constructed with.
 */
package com.torlator.awe.gating;

import dagger.internal.BindingsGroup;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import javax.inject.Provider;

/**
 * A manifestation of the {@code com.torlator.awe.gating.GatingConfigIocModule}
 * class used by Dagger at runtime.
 */
public final class GatingConfigIocModule$$ModuleAdapter extends ModuleAdapter<GatingConfigIocModule> {
  private static final String[] INJECTS = {
      "com.torlator.awe.gating.GatingConfig",
  };

  private static final Class<?>[] STATIC_INJECTIONS = {
  };

  private static final Class<?>[] INCLUDES = {
  };

  public GatingConfigIocModule$$ModuleAdapter() {
    // The flags mark the module as not overriding other bindings, complete, and not a library,
    // which matches the @Module annotation, since it sets none of these.
    super(GatingConfigIocModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, true, false);
  }

  @Override
  public void getBindings(BindingsGroup map, GatingConfigIocModule module) {
    map.contributeProvidesBinding("com.torlator.awe.gating.GatingConfig", new ProvideGatingConfigProvidesAdapter(module));
  }

  /**
   * Binding that provides the gating config from the module.
   */
  public static final class ProvideGatingConfigProvidesAdapter extends ProvidesBinding<GatingConfig> implements Provider<GatingConfig> {
    private final GatingConfigIocModule module;

    public ProvideGatingConfigProvidesAdapter(GatingConfigIocModule module) {
      // false marks the binding as not singleton-scoped, since provideGatingConfig has no
      // @Singleton, and the module and method names record where the binding comes from.
      super("com.torlator.awe.gating.GatingConfig", false, "com.torlator.awe.gating.GatingConfigIocModule", "provideGatingConfig");
      this.module = module;
      setLibrary(false);
    }

    @Override
    public GatingConfig get() {
      return module.provideGatingConfig();
    }
  }
}
