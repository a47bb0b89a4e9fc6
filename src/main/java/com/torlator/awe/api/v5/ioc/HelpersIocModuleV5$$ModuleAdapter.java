/*
 * Registers the PagingHelper provider of HelpersIocModuleV5 with the object graph. The single
 * binding has no dependencies and calls the module on each get, so each injection receives a new
 * helper.
 */
package com.torlator.awe.api.v5.ioc;

import com.torlator.awe.api.mapper.PagingHelper;

import dagger.internal.BindingsGroup;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import javax.inject.Provider;

public final class HelpersIocModuleV5$$ModuleAdapter extends ModuleAdapter<HelpersIocModuleV5> {
  /**
   * The members/ prefix marks this as a members-injection key, while getBindings adds the
   * provision key without the prefix.
   */
  private static final String[] INJECTS = { "members/com.torlator.awe.api.mapper.PagingHelper", };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { };

  public HelpersIocModuleV5$$ModuleAdapter() {
    super(HelpersIocModuleV5.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, false, true);
  }

  @Override
  public HelpersIocModuleV5 newModule() {
    return new HelpersIocModuleV5();
  }

  @Override
  public void getBindings(BindingsGroup map, HelpersIocModuleV5 module) {
    // Provision key under which the graph finds the module's PagingHelper provider.
    map.contributeProvidesBinding("com.torlator.awe.api.mapper.PagingHelper", new ProvidePagingHelperProvidesAdapter(module));
  }

  public static final class ProvidePagingHelperProvidesAdapter extends ProvidesBinding<PagingHelper>
      implements Provider<PagingHelper> {
    private final HelpersIocModuleV5 module;

    public ProvidePagingHelperProvidesAdapter(HelpersIocModuleV5 module) {
      // Singleton false, so no instance is shared between injections; library marks it as exempt
      // from unused-binding checks.
      super("com.torlator.awe.api.mapper.PagingHelper", false, "com.torlator.awe.api.v5.ioc.HelpersIocModuleV5", "providePagingHelper");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public PagingHelper get() {
      return module.providePagingHelper();
    }
  }
}
