/*
 * Registers the schedule module's three provider methods with Dagger's runtime graph, so
 * ScheduleItemApiAdapter, ScheduleApiAdapter and ScheduleRequest can each be built on request. The
 * adapter creates the module, then getBindings hands the BindingsGroup one binding per provided
 * type, keyed by that type's fully qualified class name. Each binding's get() calls the matching
 * module method. Only the ScheduleApiAdapter binding has a dependency: Dagger links it in attach()
 * to the ScheduleItemApiAdapter binding, and that must happen before get() is used.
 */
package com.torlator.awe.api.v5.ioc;

import com.torlator.awe.api.adapter.ScheduleApiAdapter;
import com.torlator.awe.api.adapter.ScheduleItemApiAdapter;
import com.torlator.awe.data.request.ScheduleRequest;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Set;

import javax.inject.Provider;

public final class ScheduleApiIocModuleV5$$ModuleAdapter extends ModuleAdapter<ScheduleApiIocModuleV5> {
  /**
   * Keys this module may inject; the "members/" prefix asks for member injection of
   * ScheduleRequest rather than a provided instance.
   */
  private static final String[] INJECTS = { "com.torlator.awe.api.adapter.ScheduleItemApiAdapter", "com.torlator.awe.api.adapter.ScheduleApiAdapter", "members/com.torlator.awe.data.request.ScheduleRequest", };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { };

  public ScheduleApiIocModuleV5$$ModuleAdapter() {
    // The last two flags mirror complete = false and library = true in the module's @Module
    // annotation; the earlier false means these bindings do not override others.
    super(ScheduleApiIocModuleV5.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, false, true);
  }

  /**
   * Lets the graph create the module itself, which works because ScheduleApiIocModuleV5 has a
   * no-argument constructor.
   */
  @Override public ScheduleApiIocModuleV5 newModule() {
    return new ScheduleApiIocModuleV5();
  }

  @Override
  public void getBindings(BindingsGroup map, ScheduleApiIocModuleV5 module) {
    // Each binding is keyed by the provided type's class name, the same key attach() later uses to
    // look a dependency up, so the order of these contributions does not matter.
    map.contributeProvidesBinding("com.torlator.awe.api.adapter.ScheduleItemApiAdapter", new ProvideScheduleItemApiAdapterProvidesAdapter(module));
    map.contributeProvidesBinding("com.torlator.awe.api.adapter.ScheduleApiAdapter", new ProvideScheduleApiAdapterProvidesAdapter(module));
    map.contributeProvidesBinding("com.torlator.awe.data.request.ScheduleRequest", new ProvideScheduleRequestProvidesAdapter(module));
  }

  /**
   * Provides Dagger a means to build the {@link ScheduleRequest}
   * for injecting.
   */
  public static final class ProvideScheduleRequestProvidesAdapter extends ProvidesBinding<ScheduleRequest> implements Provider<ScheduleRequest> {
    private final ScheduleApiIocModuleV5 module;

    public ProvideScheduleRequestProvidesAdapter(ScheduleApiIocModuleV5 module) {
      // The false argument marks the binding as not singleton, so every get() calls the module
      // method again and yields a new ScheduleRequest.
      super("com.torlator.awe.data.request.ScheduleRequest", false, "com.torlator.awe.api.v5.ioc.ScheduleApiIocModuleV5", "provideScheduleRequest");
      this.module = module;
      // Library bindings are not reported as unused when the graph is validated.
      setLibrary(true);
    }

    @Override
    public ScheduleRequest get() {
      return module.provideScheduleRequest();
    }
  }

  /**
   * Provides Dagger a means to build the {@link ScheduleItemApiAdapter}
   * for injecting.
   */
  public static final class ProvideScheduleItemApiAdapterProvidesAdapter extends ProvidesBinding<ScheduleItemApiAdapter> implements Provider<ScheduleItemApiAdapter> {
    private final ScheduleApiIocModuleV5 module;

    public ProvideScheduleItemApiAdapterProvidesAdapter(ScheduleApiIocModuleV5 module) {
      super("com.torlator.awe.api.adapter.ScheduleItemApiAdapter", false, "com.torlator.awe.api.v5.ioc.ScheduleApiIocModuleV5", "provideScheduleItemApiAdapter");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public ScheduleItemApiAdapter get() {
      return module.provideScheduleItemApiAdapter();
    }
  }

  /**
   * Provides Dagger a means to build the {@link ScheduleApiAdapter}
   * for injecting.
   */
  public static final class ProvideScheduleApiAdapterProvidesAdapter extends ProvidesBinding<ScheduleApiAdapter> implements Provider<ScheduleApiAdapter> {
    private final ScheduleApiIocModuleV5 module;
    /**
     * Null until attach() runs, so get() works only after the linker has linked this binding.
     */
    private Binding<ScheduleItemApiAdapter> scheduleItemApiAdapter;

    public ProvideScheduleApiAdapterProvidesAdapter(ScheduleApiIocModuleV5 module) {
      super("com.torlator.awe.api.adapter.ScheduleApiAdapter", false, "com.torlator.awe.api.v5.ioc.ScheduleApiIocModuleV5", "provideScheduleApiAdapter");
      this.module = module;
      setLibrary(true);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
      // Asks the linker for the ScheduleItemApiAdapter binding, naming this module as the
      // requester and using this class's loader to find the type.
      scheduleItemApiAdapter = (Binding<ScheduleItemApiAdapter>) linker.requestBinding("com.torlator.awe.api.adapter.ScheduleItemApiAdapter", ScheduleApiIocModuleV5.class, getClass().getClassLoader());
    }

    @Override
    public ScheduleApiAdapter get() {
      // The item adapter is resolved through its own binding on each call, so with this module's
      // non-singleton item binding every ScheduleApiAdapter gets its own new item adapter.
      return module.provideScheduleApiAdapter(scheduleItemApiAdapter.get());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // Reports the item-adapter binding as a get() dependency so the graph can validate it;
      // nothing is added to the member-injection set.
      getBindings.add(scheduleItemApiAdapter);
    }
  }
}
