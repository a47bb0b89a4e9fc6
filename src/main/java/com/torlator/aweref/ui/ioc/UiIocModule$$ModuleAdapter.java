/*
 * Registers UiIocModule's three providers, each keyed by the name of the type it returns. None of
 * the providers takes arguments, so the module is marked complete. UiIocModule needs a Context and
 * an items-per-page count to be built, and no newModule is defined here, so getBindings receives
 * an existing instance. Each adapter keeps that instance and hands get() to one provider method.
 * Every binding is non-singleton, so each request yields a new object.
 */
package com.torlator.aweref.ui.ioc;

import com.torlator.aweref.ui.showdetails.ShowDetailViewFader;
import com.torlator.aweref.ui.showdetails.ioc.ShowDetailsIocModulePlus;

import dagger.internal.BindingsGroup;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import javax.inject.Provider;

/**
 * A manifest of locally-annotated methods and library module dependencies. Providers of this class
 * are only intended to be used internally by generated component implementations.
 */
public final class UiIocModule$$ModuleAdapter extends ModuleAdapter<UiIocModule> {
  /**
   * These three provided types are listed as entry points, matching the module's injects list.
   */
  private static final String[] INJECTS = {
      "com.torlator.aweref.ui.showdetails.ioc.ShowDetailsIocModulePlus",
      "com.torlator.aweref.ui.showdetails.ShowDetailViewFader",
      "com.torlator.aweref.ui.ioc.ScheduleConfiguration",
  };
  private static final Class<?>[] STATIC_INJECTIONS = {
  };
  private static final Class<?>[] INCLUDES = {
  };

  public UiIocModule$$ModuleAdapter() {
    // complete is true and library is false, both mirroring UiIocModule's annotation.
    super(UiIocModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, true /*complete*/, false /*library*/);
  }

  @Override
  public void getBindings(BindingsGroup map, UiIocModule module) {
    // The key is ShowDetailsIocModulePlus even though the adapter and method are named for a
    // container. Consumers request the key, not the method name.
    map.contributeProvidesBinding("com.torlator.aweref.ui.showdetails.ioc.ShowDetailsIocModulePlus", new ProvidesContainerIocModulePlusProvidesAdapter(module));
    map.contributeProvidesBinding("com.torlator.aweref.ui.showdetails.ShowDetailViewFader", new ProvideShowDetailViewFaderProvidesAdapter(module));
    map.contributeProvidesBinding("com.torlator.aweref.ui.ioc.ScheduleConfiguration", new ProvideScheduleConfigurationProvidesAdapter(module));
  }

  /**
   * Provides a binding for {@link UiIocModule#providesContainerIocModulePlus()}.
   */
  public static final class ProvidesContainerIocModulePlusProvidesAdapter extends ProvidesBinding<ShowDetailsIocModulePlus> implements Provider<ShowDetailsIocModulePlus> {
    private final UiIocModule module;

    public ProvidesContainerIocModulePlusProvidesAdapter(UiIocModule module) {
      super("com.torlator.aweref.ui.showdetails.ioc.ShowDetailsIocModulePlus", false, "com.torlator.aweref.ui.ioc.UiIocModule", "providesContainerIocModulePlus");
      this.module = module;
      // setLibrary(false) matches the module-level library flag.
      setLibrary(false);
    }

    @Override
    public ShowDetailsIocModulePlus get() {
      // Returns a new DefaultShowDetailsIocModulePlus built with the module's stored Context and
      // page size.
      return module.providesContainerIocModulePlus();
    }
  }

  /**
   * Provides a binding for {@link UiIocModule#provideShowDetailViewFader()}.
   */
  public static final class ProvideShowDetailViewFaderProvidesAdapter extends ProvidesBinding<ShowDetailViewFader> implements Provider<ShowDetailViewFader> {
    private final UiIocModule module;

    public ProvideShowDetailViewFaderProvidesAdapter(UiIocModule module) {
      super("com.torlator.aweref.ui.showdetails.ShowDetailViewFader", false, "com.torlator.aweref.ui.ioc.UiIocModule", "provideShowDetailViewFader");
      this.module = module;
      setLibrary(false);
    }

    @Override
    public ShowDetailViewFader get() {
      // Each request yields a new DefaultShowDetailViewFader.
      return module.provideShowDetailViewFader();
    }
  }

  /**
   * Provides a binding for {@link UiIocModule#provideScheduleConfiguration()}.
   */
  public static final class ProvideScheduleConfigurationProvidesAdapter extends ProvidesBinding<ScheduleConfiguration> implements Provider<ScheduleConfiguration> {
    private final UiIocModule module;

    public ProvideScheduleConfigurationProvidesAdapter(UiIocModule module) {
      super("com.torlator.aweref.ui.ioc.ScheduleConfiguration", false, "com.torlator.aweref.ui.ioc.UiIocModule", "provideScheduleConfiguration");
      this.module = module;
      setLibrary(false);
    }

    @Override
    public ScheduleConfiguration get() {
      // Each request yields a new DefaultScheduleConfiguration, with its 28 days and 250 ms
      // scroller.
      return module.provideScheduleConfiguration();
    }
  }
}
