/*
 * Adapts SNIAssetsApiIocModuleV5 to the Dagger 1 object graph under the VideoApiAdapter key.
 * getBindings contributes one ProvidesBinding. The linker calls its attach to look up the
 * ImageTypeFactory and SnipeIdFactory bindings by key, getDependencies reports those two, and get
 * passes their current values into the module's provideVideoApiAdapter. The constructor flags
 * match the module annotation: overriding, incomplete and library.
 */
package com.alsania.watcher.api.v5.ioc;

import com.torlator.awe.api.adapter.ImageTypeFactory;
import com.torlator.awe.api.adapter.asset.VideoApiAdapter;
import com.torlator.awe.api.mapper.SnipeIdFactory;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Set;

import javax.inject.Provider;

/**
 * A manager of modules and plugs them into a manager for a graph.
 */
public final class SNIAssetsApiIocModuleV5$$ModuleAdapter extends ModuleAdapter<SNIAssetsApiIocModuleV5> {
  /**
   * Keys are fully qualified type names as strings, the form the graph uses to match bindings.
   */
  private static final  String[] INJECTS = { "com.torlator.awe.api.adapter.asset.VideoApiAdapter" };
  private static final  Class<?>[] STATIC_INJECTIONS = {  };
  private static final  Class<?>[] INCLUDES = {  };

  public SNIAssetsApiIocModuleV5$$ModuleAdapter() {
    super(SNIAssetsApiIocModuleV5.class, INJECTS, STATIC_INJECTIONS, true /*overrides*/, INCLUDES, false /*complete*/, true /*library*/);
  }

  @Override public void getBindings(BindingsGroup map, SNIAssetsApiIocModuleV5 module) {
    // The binding is keyed by the VideoApiAdapter interface name, so any request for that
    // interface is served by this module.
    map.contributeProvidesBinding("com.torlator.awe.api.adapter.asset.VideoApiAdapter", new ProvideVideoApiAdapterProvidesAdapter(module));
  }

  /**
   * get relies on attach having run; before that both dependency fields are still null and get
   * would throw.
   */
  public static final class ProvideVideoApiAdapterProvidesAdapter extends ProvidesBinding<VideoApiAdapter> implements Provider<VideoApiAdapter> {
    private final SNIAssetsApiIocModuleV5 module;
    private Binding<ImageTypeFactory> imageTypeFactory;
    private Binding<SnipeIdFactory> snipeIdFactory;

    public ProvideVideoApiAdapterProvidesAdapter(SNIAssetsApiIocModuleV5 module) {
      // The false argument marks the binding as non-singleton, so every get calls the module again
      // and builds a fresh adapter.
      super("com.torlator.awe.api.adapter.asset.VideoApiAdapter", false, "com.alsania.watcher.api.v5.ioc.SNIAssetsApiIocModuleV5", "provideVideoApiAdapter");
      this.module = module;
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      // The module class is passed as the requester so a lookup failure can be traced to this
      // module; the class loader is used to resolve the key.
      imageTypeFactory = (Binding<ImageTypeFactory>) linker.requestBinding("com.torlator.awe.api.adapter.ImageTypeFactory", SNIAssetsApiIocModuleV5.class, getClass().getClassLoader());
      snipeIdFactory = (Binding<SnipeIdFactory>) linker.requestBinding("com.torlator.awe.api.mapper.SnipeIdFactory", SNIAssetsApiIocModuleV5.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(imageTypeFactory);
      getBindings.add(snipeIdFactory);
    }

    @Override public VideoApiAdapter get() {
      return module.provideVideoApiAdapter(imageTypeFactory.get(), snipeIdFactory.get());
    }
  }
}
