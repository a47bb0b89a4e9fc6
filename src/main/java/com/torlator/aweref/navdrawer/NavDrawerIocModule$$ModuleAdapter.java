package com.torlator.aweref.navdrawer;

import com.torlator.awe.config.AppConfig;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Set;

import javax.inject.Provider;

/**
 * A manager of modules and its includes. Performs no work at runtime, allowing us to
 * avoid any unnecessary runtime reflection.
 *
 * Consumed internally by {@link dagger.Module}.
 *
 * Modules
 *  - com.torlator.aweref.navdrawer.NavDrawerIocModule
 *      Injectables:
 *          com.torlator.aweref.navdrawer.NavDrawerMenuArray
 *      Static Injections:
 *
 *
 */
public final class NavDrawerIocModule$$ModuleAdapter extends ModuleAdapter<NavDrawerIocModule> {
  /**
   * The "members/" prefix requests member injection of NavDrawerMenuArray rather than a provided
   * instance; the key text must match the class name exactly.
   */
  private static final String[] INJECTS = { "members/com.torlator.aweref.navdrawer.NavDrawerMenuArray", };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { };

  public NavDrawerIocModule$$ModuleAdapter() {
    // These flags mirror the @Module annotation: not overriding, not complete, not a library.
    super(NavDrawerIocModule.class, INJECTS, STATIC_INJECTIONS, false /*overrides*/, INCLUDES /*includes*/, false /*complete*/, false /*library*/);
  }

  @Override public NavDrawerIocModule newModule() {
    return new NavDrawerIocModule();
  }

  @Override public void getBindings(BindingsGroup map, NavDrawerIocModule module) {
    // The key must equal the fully qualified return type of provideNavDrawerMenuArray, or lookups
    // will not find this binding.
    map.contributeProvidesBinding("com.torlator.aweref.navdrawer.NavDrawerMenuArray", new ProvideNavDrawerMenuArrayProvidesAdapter(module));
  }

  /**
   * Provides Bindings will be called to create the objects.
   * <p>
   * Scoped Bindings will use the Scope from the module.
   */
  public static final class ProvideNavDrawerMenuArrayProvidesAdapter extends ProvidesBinding<NavDrawerMenuArray>
      implements Provider<NavDrawerMenuArray> {
    private Binding<AppConfig> appConfig;
    private final NavDrawerIocModule module;

    public ProvideNavDrawerMenuArrayProvidesAdapter(NavDrawerIocModule module) {
      // false marks the binding as unscoped, so every get() builds a fresh menu array.
      super("com.torlator.aweref.navdrawer.NavDrawerMenuArray", false, "com.torlator.aweref.navdrawer.NavDrawerIocModule", "provideNavDrawerMenuArray");
      this.module = module;
      setLibrary(false);
    }

    @Override public void attach(Linker linker) {
      // Resolved at link time. get() depends on this having run first; otherwise appConfig is
      // still null.
      appConfig = (Binding<AppConfig>) linker.requestBinding("com.torlator.awe.config.AppConfig", NavDrawerIocModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // Reporting AppConfig lets graph validation find a missing binding before the first get().
      getBindings.add(appConfig);
    }

    @Override public NavDrawerMenuArray get() {
      return module.provideNavDrawerMenuArray(appConfig.get());
    }

  }
}
