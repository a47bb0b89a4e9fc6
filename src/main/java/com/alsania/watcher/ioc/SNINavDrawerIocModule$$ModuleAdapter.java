/*
 * Dagger adapter for SNINavDrawerIocModule, with one binding: the drawer's NavDrawerMenuArray,
 * which depends on AppConfig. The linker calls attach to resolve the AppConfig binding from
 * elsewhere in the graph. getDependencies reports that binding for validation. get passes the
 * config's current value to the module's provider method. The module is not complete, since
 * AppConfig is bound by another module, and not a library.
 */
package com.alsania.watcher.ioc;

import com.torlator.awe.config.AppConfig;
import com.torlator.aweref.navdrawer.NavDrawerMenuArray;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Set;

import javax.inject.Provider;

/**
 * A manifest of {@code @Provides} methods for SNINavDrawerIocModule.
 */
public final class SNINavDrawerIocModule$$ModuleAdapter extends ModuleAdapter<SNINavDrawerIocModule> {
  /**
   * The menu array is an entry point, so the graph checks that it can be built.
   */
  private static final String[] INJECTS = { "members/com.torlator.aweref.navdrawer.NavDrawerMenuArray", };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { };

  public SNINavDrawerIocModule$$ModuleAdapter() {
    // overrides = true, so this menu replaces the one bound by NavDrawerIocModule.
    super(SNINavDrawerIocModule.class, INJECTS, STATIC_INJECTIONS, true /*overrides*/, INCLUDES, false /*complete*/, false /*library*/);
  }

  @Override
  public SNINavDrawerIocModule newModule() {
    // Builds the module with its no-argument constructor, so the graph can create it without the
    // app passing an instance.
    return new SNINavDrawerIocModule();
  }

  @Override
  public void getBindings(BindingsGroup map, SNINavDrawerIocModule module) {
    map.contributeProvidesBinding("com.torlator.aweref.navdrawer.NavDrawerMenuArray", new ProvideNavDrawerMenuArrayProvidesAdapter(module));
  }

  /**
   * A {@code Binding<com.torlator.aweref.navdrawer.NavDrawerMenuArray>} with a dependency on
   * {@code com.torlator.awe.config.AppConfig}.
   */
  public static final class ProvideNavDrawerMenuArrayProvidesAdapter extends ProvidesBinding<NavDrawerMenuArray> implements Provider<NavDrawerMenuArray> {
    private final SNINavDrawerIocModule module;
    /**
     * Set by attach; get reads it, so attach must have run before the first get.
     */
    private Binding<AppConfig> config;

    public ProvideNavDrawerMenuArrayProvidesAdapter(SNINavDrawerIocModule module) {
      // Not a singleton: every get() builds a fresh menu array.
      super("com.torlator.aweref.navdrawer.NavDrawerMenuArray", false /*singleton*/, "com.alsania.watcher.ioc.SNINavDrawerIocModule", "provideNavDrawerMenuArray");
      this.module = module;
      // Matches the module's library = false.
      setLibrary(false);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
      // The module class is passed as the requester, naming it in the linker's error if no
      // AppConfig binding exists.
      config = (Binding<AppConfig>) linker.requestBinding("com.torlator.awe.config.AppConfig", SNINavDrawerIocModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // AppConfig is the only dependency; there is no members injection to report.
      getBindings.add(config);
    }

    @Override
    public NavDrawerMenuArray get() {
      // The config is read on each call, so a menu built later reflects the feed-picker setting at
      // that time.
      return module.provideNavDrawerMenuArray(config.get());
    }
  }
}
