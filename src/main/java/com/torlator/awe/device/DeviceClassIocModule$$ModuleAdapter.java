/*
 * Describes DeviceClassIocModule to Dagger: the DeviceClass members it can inject, with no static
 * injections and no included modules. The module does not override other bindings, is complete,
 * and is marked as a library. getBindings registers a single binding keyed by DeviceClass's class
 * name, and the provider behind that binding calls the module's provideDeviceClass.
 */
package com.torlator.awe.device;

import dagger.internal.BindingsGroup;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import javax.inject.Provider;

/**
 * A manifest of {@code @Provides} methods for DeviceClassIocModule.
 */
public final class DeviceClassIocModule$$ModuleAdapter extends ModuleAdapter<DeviceClassIocModule> {
  private static final String[] INJECTS = { "members/com.torlator.awe.device.DeviceClass", };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { };

  public DeviceClassIocModule$$ModuleAdapter() {
    super(DeviceClassIocModule.class, INJECTS, STATIC_INJECTIONS, false /*overrides*/, INCLUDES, true /*complete*/, true /*library*/);
  }

  @Override
  public void getBindings(BindingsGroup map, DeviceClassIocModule module) {
    map.contributeProvidesBinding("com.torlator.awe.device.DeviceClass", new ProvideDeviceClassProvidesAdapter(module));
  }

  /**
   * A {@code @Provides} method for {@link DeviceClassIocModule#provideDeviceClass}.
   */
  public static final class ProvideDeviceClassProvidesAdapter extends ProvidesBinding<DeviceClass>
      implements Provider<DeviceClass> {
    private final DeviceClassIocModule module;

    public ProvideDeviceClassProvidesAdapter(DeviceClassIocModule module) {
      // The true argument marks the binding as a singleton, matching @Singleton on the module
      // method; the last two arguments name the module class and its method.
      super("com.torlator.awe.device.DeviceClass", true, "com.torlator.awe.device.DeviceClassIocModule", "provideDeviceClass");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public DeviceClass get() {
      // Each call delegates to the module, while the singleton binding lets Dagger reuse the first
      // result.
      return module.provideDeviceClass();
    }
  }
}
