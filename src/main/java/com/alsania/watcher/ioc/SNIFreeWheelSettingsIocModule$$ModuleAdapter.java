/*
 * Registers the single provider of SNIFreeWheelSettingsIocModule under the FreeWheel$Settings key.
 * With overrides set, this binding replaces any binding for the same key from other modules. With
 * library set, the binding may go unused without failing validation. The binding is not a
 * singleton, so each lookup calls the module again. The module still returns the same
 * SNIFreeWheelSettings object, refreshed from the resolved FeedConfig and AppConfig each time.
 */
package com.alsania.watcher.ioc;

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
 * A manifest of {@code @Provides} methods for SNIFreeWheelSettingsIocModule.
 */
public final class SNIFreeWheelSettingsIocModule$$ModuleAdapter extends ModuleAdapter<SNIFreeWheelSettingsIocModule> {
  /**
   * The nested class is keyed with "$", the binary name of FreeWheel.Settings.
   */
  private static final String[] INJECTS = { "com.torlator.awe.freewheel.FreeWheel$Settings", };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { };
  
  public SNIFreeWheelSettingsIocModule$$ModuleAdapter() {
    // Both flags come from the module annotation: overrides = true and library = true.
    super(SNIFreeWheelSettingsIocModule.class, INJECTS, STATIC_INJECTIONS, true /*overrides*/, INCLUDES, false /*complete*/, true /*library*/);
  }
  
  @Override
  public SNIFreeWheelSettingsIocModule newModule() {
    return new SNIFreeWheelSettingsIocModule();
  }
  
  @Override
  public void getBindings(BindingsGroup map, SNIFreeWheelSettingsIocModule module) {
    // This is the only binding this module contributes.
    map.contributeProvidesBinding("com.torlator.awe.freewheel.FreeWheel$Settings", new ProvideFreeWheelSettingsProvidesAdapter(module));
  }
  
  /**
   * A {@code Binding<FreeWheel$Settings>} which was constructed by
   * {@link SNIFreeWheelSettingsIocModule#provideFreeWheelSettings(FeedConfig, AppConfig)}.
   */
  public static final class ProvideFreeWheelSettingsProvidesAdapter extends ProvidesBinding<FreeWheel.Settings> implements Provider<FreeWheel.Settings> {
    private final SNIFreeWheelSettingsIocModule module;
    private Binding<FeedConfig> aweConfig;
    private Binding<AppConfig> appConfig;
    
    public ProvideFreeWheelSettingsProvidesAdapter(SNIFreeWheelSettingsIocModule module) {
      // The singleton flag is false because the module method carries no @Singleton.
      super("com.torlator.awe.freewheel.FreeWheel$Settings", false /*singleton*/, "com.alsania.watcher.ioc.SNIFreeWheelSettingsIocModule", "provideFreeWheelSettings");
      this.module = module;
      // Marks the binding as allowed to stay unused in the graph.
      setLibrary(true);
    }
    
    @Override
    public void attach(Linker linker) {
      // FeedConfig and AppConfig are requested by key and must be bound by another module, because
      // this module does not provide them.
      aweConfig = (Binding<FeedConfig>) linker.requestBinding("com.torlator.awe.data.entity.config.FeedConfig", SNIFreeWheelSettingsIocModule.class, getClass().getClassLoader());
      appConfig = (Binding<AppConfig>) linker.requestBinding("com.torlator.awe.config.AppConfig", SNIFreeWheelSettingsIocModule.class, getClass().getClassLoader());
    }
    
    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(aweConfig);
      getBindings.add(appConfig);
    }
    
    @Override
    public FreeWheel.Settings get() {
      // Each call resolves both configs and runs setConfig again on the shared settings object.
      return module.provideFreeWheelSettings(aweConfig.get(), appConfig.get());
    }
  }
}
