/*
 * Registers the two facet adapter providers of FacetApiIocModuleV5 with the object graph, keyed by
 * type name. The list adapter binding requests the single-facet binding in attach, reports it in
 * getDependencies, and pulls a new facet adapter from it on each get before calling the module.
 * The facet adapter binding has no dependencies and calls the module directly.
 */
package com.torlator.awe.api.v5.ioc;

import com.torlator.awe.api.adapter.FacetApiAdapter;
import com.torlator.awe.api.adapter.FacetListApiAdapter;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Set;

import javax.inject.Provider;

public final class FacetApiIocModuleV5$$ModuleAdapter extends ModuleAdapter<FacetApiIocModuleV5> {
  /**
   * Plain keys only; both entries match the module's injects list.
   */
  private static final String[] INJECTS = { "com.torlator.awe.api.adapter.FacetApiAdapter", "com.torlator.awe.api.adapter.FacetListApiAdapter", };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { };

  public FacetApiIocModuleV5$$ModuleAdapter() {
    // Same flags as the module annotation: no overrides, not complete, library.
    super(FacetApiIocModuleV5.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, false, true);
  }

  @Override
  public FacetApiIocModuleV5 newModule() {
    return new FacetApiIocModuleV5();
  }

  @Override
  public void getBindings(BindingsGroup map, FacetApiIocModuleV5 module) {
    // This key must equal the one requested in the list adapter's attach, or linking fails.
    map.contributeProvidesBinding("com.torlator.awe.api.adapter.FacetApiAdapter", new ProvideFacetApiAdapterProvidesAdapter(module));
    map.contributeProvidesBinding("com.torlator.awe.api.adapter.FacetListApiAdapter", new ProvideFacetListApiAdapterProvidesAdapter(module));
  }

  public static final class ProvideFacetApiAdapterProvidesAdapter extends ProvidesBinding<FacetApiAdapter>
      implements Provider<FacetApiAdapter> {
    private final FacetApiIocModuleV5 module;

    public ProvideFacetApiAdapterProvidesAdapter(FacetApiIocModuleV5 module) {
      // Singleton false, so each request returns a new FacetApiAdapter.
      super("com.torlator.awe.api.adapter.FacetApiAdapter", false, "com.torlator.awe.api.v5.ioc.FacetApiIocModuleV5", "provideFacetApiAdapter");
      this.module = module;
      // Library bindings are not flagged when nothing injects them.
      setLibrary(true);
    }

    @Override
    public FacetApiAdapter get() {
      return module.provideFacetApiAdapter();
    }
  }

  public static final class ProvideFacetListApiAdapterProvidesAdapter extends ProvidesBinding<FacetListApiAdapter>
      implements Provider<FacetListApiAdapter> {
    private final FacetApiIocModuleV5 module;
    /**
     * Null until attach; get must not run before the graph is linked.
     */
    private Binding<FacetApiAdapter> facetApiAdapter;

    public ProvideFacetListApiAdapterProvidesAdapter(FacetApiIocModuleV5 module) {
      super("com.torlator.awe.api.adapter.FacetListApiAdapter", false, "com.torlator.awe.api.v5.ioc.FacetApiIocModuleV5", "provideFacetListApiAdapter");
      this.module = module;
      setLibrary(true);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
      // Looks up the single-facet binding by key; the linker finishes it before any get.
      facetApiAdapter = (Binding<FacetApiAdapter>) linker.requestBinding("com.torlator.awe.api.adapter.FacetApiAdapter", FacetApiIocModuleV5.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // Lets graph validation confirm that the facet adapter binding exists and is free of cycles.
      getBindings.add(facetApiAdapter);
    }

    @Override
    public FacetListApiAdapter get() {
      // Each call gets a new facet adapter and wraps it in a new list adapter.
      return module.provideFacetListApiAdapter(facetApiAdapter.get());
    }
  }
}
