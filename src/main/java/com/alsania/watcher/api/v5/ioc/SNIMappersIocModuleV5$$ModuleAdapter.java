/*
 * Adapts SNIMappersIocModuleV5 to the Dagger 1 object graph by contributing three
 * ProvidesBindings, for VideoListMapper, ContainerListRequest and ContainerListMapper. The two
 * mapper bindings each resolve FacetQueryBuilder by key in attach and report it in
 * getDependencies. Their get then calls the matching module method with the resolved value. The
 * request binding has no dependencies, so it overrides neither attach nor getDependencies. None of
 * them is a singleton, so each lookup calls the module again.
 */
package com.alsania.watcher.api.v5.ioc;

import com.torlator.awe.api.mapper.ContainerListMapper;
import com.torlator.awe.api.mapper.FacetQueryBuilder;
import com.torlator.awe.api.mapper.VideoListMapper;
import com.torlator.awe.data.request.ContainerListRequest;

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
public final class SNIMappersIocModuleV5$$ModuleAdapter extends ModuleAdapter<SNIMappersIocModuleV5> {
  /**
   * Keys starting with members/ ask the graph to inject the fields of ContainerListMapperV5 and
   * ContainerListRequest, while the plain key asks for a VideoListMapper instance.
   */
  private static final  String[] INJECTS = { "com.torlator.awe.api.mapper.VideoListMapper", "members/com.torlator.awe.api.v5.mapper.ContainerListMapperV5", "members/com.torlator.awe.data.request.ContainerListRequest" };
  private static final  Class<?>[] STATIC_INJECTIONS = {  };
  private static final  Class<?>[] INCLUDES = {  };

  public SNIMappersIocModuleV5$$ModuleAdapter() {
    // The flags mirror the module annotation: it overrides earlier bindings, relies on other
    // modules for FacetQueryBuilder, and is a library, so unused bindings are not reported.
    super(SNIMappersIocModuleV5.class, INJECTS, STATIC_INJECTIONS, true /*overrides*/, INCLUDES, false /*complete*/, true /*library*/);
  }

  @Override public void getBindings(BindingsGroup map, SNIMappersIocModuleV5 module) {
    map.contributeProvidesBinding("com.torlator.awe.api.mapper.VideoListMapper", new ProvideVideoListMapperProvidesAdapter(module));
    // The ContainerListRequest binding's key matches the members/ entry for the same type in
    // INJECTS.
    map.contributeProvidesBinding("com.torlator.awe.data.request.ContainerListRequest", new ProvideContainerListRequestProvidesAdapter(module));
    map.contributeProvidesBinding("com.torlator.awe.api.mapper.ContainerListMapper", new ProvideContainerListMapperProvidesAdapter(module));
  }

  public static final class ProvideVideoListMapperProvidesAdapter extends ProvidesBinding<VideoListMapper> implements Provider<VideoListMapper> {
    private final SNIMappersIocModuleV5 module;
    /**
     * Null until attach runs; get must not be called earlier.
     */
    private Binding<FacetQueryBuilder> facetQueryBuilder;

    public ProvideVideoListMapperProvidesAdapter(SNIMappersIocModuleV5 module) {
      super("com.torlator.awe.api.mapper.VideoListMapper", false, "com.alsania.watcher.api.v5.ioc.SNIMappersIocModuleV5", "provideVideoListMapper");
      this.module = module;
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      // Same lookup as in the container mapper binding; each binding holds its own handle, though
      // both resolve the same key.
      facetQueryBuilder = (Binding<FacetQueryBuilder>) linker.requestBinding("com.torlator.awe.api.mapper.FacetQueryBuilder", SNIMappersIocModuleV5.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(facetQueryBuilder);
    }

    @Override public VideoListMapper get() {
      // Calls the module each time, so every request yields a new video list mapper.
      return module.provideVideoListMapper(facetQueryBuilder.get());
    }
  }

  public static final class ProvideContainerListRequestProvidesAdapter extends ProvidesBinding<ContainerListRequest> implements Provider<ContainerListRequest> {
    private final SNIMappersIocModuleV5 module;

    public ProvideContainerListRequestProvidesAdapter(SNIMappersIocModuleV5 module) {
      super("com.torlator.awe.data.request.ContainerListRequest", false, "com.alsania.watcher.api.v5.ioc.SNIMappersIocModuleV5", "provideContainerListRequest");
      this.module = module;
      setLibrary(true);
    }

    @Override public ContainerListRequest get() {
      // No dependencies, so this works without any attach step.
      return module.provideContainerListRequest();
    }
  }

  public static final class ProvideContainerListMapperProvidesAdapter extends ProvidesBinding<ContainerListMapper> implements Provider<ContainerListMapper> {
    private final SNIMappersIocModuleV5 module;
    private Binding<FacetQueryBuilder> facetQueryBuilder;

    public ProvideContainerListMapperProvidesAdapter(SNIMappersIocModuleV5 module) {
      super("com.torlator.awe.api.mapper.ContainerListMapper", false, "com.alsania.watcher.api.v5.ioc.SNIMappersIocModuleV5", "provideContainerListMapper");
      this.module = module;
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      facetQueryBuilder = (Binding<FacetQueryBuilder>) linker.requestBinding("com.torlator.awe.api.mapper.FacetQueryBuilder", SNIMappersIocModuleV5.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(facetQueryBuilder);
    }

    @Override public ContainerListMapper get() {
      // Builds a new container list mapper from the current FacetQueryBuilder each time.
      return module.provideContainerListMapper(facetQueryBuilder.get());
    }
  }
}
