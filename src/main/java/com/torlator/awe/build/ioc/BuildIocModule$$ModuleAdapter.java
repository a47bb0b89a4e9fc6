package com.torlator.awe.build.ioc;

import com.torlator.awe.build.BuildConfiguration;

import dagger.internal.BindingsGroup;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import javax.inject.Provider;

/**
 * Dagger adapter for BuildIocModule. It declares BuildConfiguration as the only injectable key,
 * and getBindings contributes a provider under that same key. That provider calls the module's
 * provideBuildProperties on every get().
 */
public final class BuildIocModule$$ModuleAdapter extends ModuleAdapter<BuildIocModule> {
  private static final String[] INJECTS = { "com.torlator.awe.build.BuildConfiguration", };
  private static final Class<?>[] STATIC_INJECTIONS = {  };
  private static final Class<?>[] INCLUDES = {  };

  public BuildIocModule$$ModuleAdapter() {
    super(BuildIocModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, false, true);
  }

  @Override
  public void getBindings(BindingsGroup map, BuildIocModule module) {
    // This key string must equal the INJECTS entry, or the binding would not match the declared
    // injection.
    map.contributeProvidesBinding("com.torlator.awe.build.BuildConfiguration", new ProvideBuildPropertiesProvidesAdapter(module));
  }

  public static final class ProvideBuildPropertiesProvidesAdapter extends ProvidesBinding<BuildConfiguration> implements Provider<BuildConfiguration> {
    private final BuildIocModule module;

    public ProvideBuildPropertiesProvidesAdapter(BuildIocModule module) {
      super("com.torlator.awe.build.BuildConfiguration", false, "com.torlator.awe.build.ioc.BuildIocModule", "provideBuildProperties");
      this.module = module;
      // Matches the library = true setting on the module's annotation.
      setLibrary(true);
    }

    @Override
    public BuildConfiguration get() {
      // Nothing is cached here; each call reaches the module, which builds a new
      // BuildConfiguration each time.
      return module.provideBuildProperties();
    }
  }
}
