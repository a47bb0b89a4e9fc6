/*
 * Registers the one provider of FactoriesApiIocModuleV5 with the object graph, under the
 * SnipeIdFactory key. The binding has no dependencies, so it needs no attach step, and each get
 * asks the module for a new factory.
 */
package com.torlator.awe.api.v5.ioc;

import com.torlator.awe.api.mapper.SnipeIdFactory;

import dagger.internal.BindingsGroup;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import javax.inject.Provider;

public final class FactoriesApiIocModuleV5$$ModuleAdapter extends ModuleAdapter<FactoriesApiIocModuleV5> {
  /**
   * The single entry point, a plain provision key.
   */
  private static final String[] INJECTS = { "com.torlator.awe.api.mapper.SnipeIdFactory", };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { };

  public FactoriesApiIocModuleV5$$ModuleAdapter() {
    // Not complete and library, matching the module annotation.
    super(FactoriesApiIocModuleV5.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, false, true);
  }

  @Override
  public FactoriesApiIocModuleV5 newModule() {
    return new FactoriesApiIocModuleV5();
  }

  @Override
  public void getBindings(BindingsGroup map, FactoriesApiIocModuleV5 module) {
    map.contributeProvidesBinding("com.torlator.awe.api.mapper.SnipeIdFactory", new ProvideSnipeIdFactoryProvidesAdapter(module));
  }

  public static final class ProvideSnipeIdFactoryProvidesAdapter extends ProvidesBinding<SnipeIdFactory>
      implements Provider<SnipeIdFactory> {
    private final FactoriesApiIocModuleV5 module;

    public ProvideSnipeIdFactoryProvidesAdapter(FactoriesApiIocModuleV5 module) {
      // Singleton false: the graph does not cache the factory, so each injection gets its own.
      super("com.torlator.awe.api.mapper.SnipeIdFactory", false, "com.torlator.awe.api.v5.ioc.FactoriesApiIocModuleV5", "provideSnipeIdFactory");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public SnipeIdFactory get() {
      // Calls straight through to the module with no linked dependencies.
      return module.provideSnipeIdFactory();
    }
  }
}
