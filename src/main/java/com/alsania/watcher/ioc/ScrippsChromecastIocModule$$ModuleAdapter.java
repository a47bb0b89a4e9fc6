/*
 * Registers a single provider binding for the showcase activity binder key with the Dagger 1
 * graph, delegating each lookup to ScrippsChromecastIocModule. The binding has no dependencies, so
 * it needs no attach step and can be resolved as soon as getBindings has run.
 */
package com.alsania.watcher.ioc;

import com.torlator.aweref.cast.ui.ShowcaseActivityBinder;

import dagger.internal.BindingsGroup;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import javax.inject.Provider;

public final class ScrippsChromecastIocModule$$ModuleAdapter extends ModuleAdapter<ScrippsChromecastIocModule> {
  private static final String[] INJECTS = { "com.torlator.aweref.cast.ui.ShowcaseActivityBinder", };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { };

  public ScrippsChromecastIocModule$$ModuleAdapter() {
    // Flags are overrides true, complete true and library false, matching the module annotation.
    super(com.alsania.watcher.ioc.ScrippsChromecastIocModule.class, INJECTS, STATIC_INJECTIONS, true, INCLUDES, true, false);
  }

  @Override
  public ScrippsChromecastIocModule newModule() {
    return new ScrippsChromecastIocModule();
  }

  @Override
  public void getBindings(BindingsGroup map, ScrippsChromecastIocModule module) {
    map.contributeProvidesBinding("com.torlator.aweref.cast.ui.ShowcaseActivityBinder", new ProvideShowcaseActivityBinderProvidesAdapter(module));
  }

  /**
   * A {@code Binding<ShowcaseActivityBinder>} which implements
   * {@link com.alsania.watcher.ioc.ScrippsChromecastIocModule#provideShowcaseActivityBinder()}
   * and can be overridden with {@link dagger.Module#overrides}.
   */
  public static final class ProvideShowcaseActivityBinderProvidesAdapter extends ProvidesBinding<ShowcaseActivityBinder> implements Provider<ShowcaseActivityBinder> {
    private final ScrippsChromecastIocModule module;

    public ProvideShowcaseActivityBinderProvidesAdapter(ScrippsChromecastIocModule module) {
      super("com.torlator.aweref.cast.ui.ShowcaseActivityBinder", false, "com.alsania.watcher.ioc.ScrippsChromecastIocModule", "provideShowcaseActivityBinder");
      this.module = module;
      // Unlike the video module's bindings, this one is not marked as library, in line with the
      // module's library = false.
      setLibrary(false);
    }

    @Override
    public ShowcaseActivityBinder get() {
      // Non-singleton, so each request calls the module and receives a new binder.
      return module.provideShowcaseActivityBinder();
    }
  }
}
