/*
 * Connects FreeWheelSettingsIocModule to a Dagger 1 object graph. The adapter declares the
 * injectable FreeWheel$Settings key, creates the module, and contributes one provides binding for
 * that key. attach resolves the FeedConfig and AppConfig bindings from the linker. getDependencies
 * reports those two, and get calls provideFreeWheelSettings with their current values. attach must
 * therefore run before getDependencies or get, or both fields are still null.
 */
package com.torlator.awe.freewheel.ioc;

import com.torlator.awe.config.AppConfig;
import com.torlator.awe.data.entity.config.FeedConfig;
import com.torlator.awe.freewheel.FreeWheel;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Set;

import javax.inject.Provider;

/**
 * A manifest of the injectable members and {@code @Module}s in {@code
 * FreeWheelSettingsIocModule}.
 */
public final class FreeWheelSettingsIocModule$$ModuleAdapter
    extends ModuleAdapter<FreeWheelSettingsIocModule> {
  private static final String[] INJECTS = {
      "com.torlator.awe.freewheel.FreeWheel$Settings",
  };

  private static final Class<?>[] STATIC_INJECTIONS = {
  };

  private static final Class<?>[] INCLUDES = {
  };

  public FreeWheelSettingsIocModule$$ModuleAdapter() {
    // The flags match the module annotation: no overrides, not complete, library.
    super(FreeWheelSettingsIocModule.class, INJECTS, STATIC_INJECTIONS,
        false , INCLUDES, false , true /*library*/);
  }

  @Override public FreeWheelSettingsIocModule newModule() {
    return new FreeWheelSettingsIocModule();
  }

  @Override public void getBindings(BindingsGroup map, FreeWheelSettingsIocModule module) {
    map.contributeProvidesBinding("com.torlator.awe.freewheel.FreeWheel$Settings",
        new ProvideFreeWheelSettingsProvidesAdapter(module));
  }

  /**
   * A {@code @Provides} method for {@link com.torlator.awe.freewheel.FreeWheel.Settings}.
   */
  public static final class ProvideFreeWheelSettingsProvidesAdapter extends ProvidesBinding<FreeWheel.Settings>
      implements Provider<FreeWheel.Settings> {
    private final FreeWheelSettingsIocModule module;
    private Binding<FeedConfig> aweConfig;
    private Binding<AppConfig> appConfig;

    public ProvideFreeWheelSettingsProvidesAdapter(FreeWheelSettingsIocModule module) {
      // The false argument makes the binding non-singleton, so each get call builds a fresh
      // settings object.
      super("com.torlator.awe.freewheel.FreeWheel$Settings", false, "com.torlator.awe.freewheel.ioc.FreeWheelSettingsIocModule", "provideFreeWheelSettings");
      this.module = module;
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      // The string keys must equal the fully qualified names of the bound types, or the linker
      // cannot match them.
      aweConfig = (Binding<FeedConfig>) linker.requestBinding("com.torlator.awe.data.entity.config.FeedConfig", FreeWheelSettingsIocModule.class, getClass().getClassLoader());
      appConfig = (Binding<AppConfig>) linker.requestBinding("com.torlator.awe.config.AppConfig", FreeWheelSettingsIocModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(aweConfig);
      getBindings.add(appConfig);
    }

    @Override public FreeWheel.Settings get() {
      // Each call reads both configs again, so the settings reflect their values at that moment.
      return module.provideFreeWheelSettings(aweConfig.get(), appConfig.get());
    }
  }
}
