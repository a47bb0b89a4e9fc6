/*
 * Registers the eleven mapper providers of MappersIocModuleV5 with the Dagger 1 object graph by
 * binding each type key to an adapter that calls the matching module method. Nine adapters are
 * self-contained. The ContainerListMapper and VideoListMapper adapters each need a
 * FacetQueryBuilder, so they pass through three steps in a fixed order: attach resolves the
 * FacetQueryBuilder binding through the Linker, getDependencies reports that binding for graph
 * checks, and get fetches a builder and hands it to the module. Every adapter holds the same
 * module instance, so all the mappers it builds share that module's stored version, brand and
 * device class.
 */
package com.torlator.awe.api.v5.ioc;

import com.torlator.awe.api.mapper.ContainerListMapper;
import com.torlator.awe.api.mapper.ContainerMapper;
import com.torlator.awe.api.mapper.FacetListMapper;
import com.torlator.awe.api.mapper.FacetQueryBuilder;
import com.torlator.awe.api.mapper.LowerThirdMapper;
import com.torlator.awe.api.mapper.MvpdMapper;
import com.torlator.awe.api.mapper.ScheduleMapper;
import com.torlator.awe.api.mapper.SearchMapper;
import com.torlator.awe.api.mapper.TapeMapper;
import com.torlator.awe.api.mapper.VideoDetailMapper;
import com.torlator.awe.api.mapper.VideoListMapper;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Set;

import javax.inject.Provider;

/**
 * A manifest of {@code @Provides} methods for {@link MappersIocModuleV5}.
 */
public final class MappersIocModuleV5$$ModuleAdapter extends ModuleAdapter<MappersIocModuleV5> {
  /**
   * The keys are fully qualified type names, and the Linker matches them as strings, so each entry
   * must spell the bound type exactly as the keys passed to contributeProvidesBinding below do.
   * The entries list the same eleven types as getBindings, though not in the same order.
   */
  private static final String[] INJECTS = { "com.torlator.awe.api.mapper.ContainerMapper", "com.torlator.awe.api.mapper.ContainerListMapper", "com.torlator.awe.api.mapper.FacetListMapper", "com.torlator.awe.api.mapper.FacetQueryBuilder", "com.torlator.awe.api.mapper.LowerThirdMapper", "com.torlator.awe.api.mapper.MvpdMapper", "com.torlator.awe.api.mapper.TapeMapper", "com.torlator.awe.api.mapper.SearchMapper", "com.torlator.awe.api.mapper.ScheduleMapper", "com.torlator.awe.api.mapper.VideoDetailMapper", "com.torlator.awe.api.mapper.VideoListMapper", };
  /**
   * Both arrays are empty, so this module asks for no static field injection and pulls in no other
   * modules.
   */
  private static final Class<?>[] STATIC_INJECTIONS = {  };
  private static final Class<?>[] INCLUDES = {  };

  public MappersIocModuleV5$$ModuleAdapter() {
    // The flags match the @Module annotation. Not overriding means a second binding for one of
    // these keys is a conflict rather than a replacement. Incomplete allows dependencies that this
    // module does not provide itself. Library means a binding that nothing uses is not reported as
    // an error.
    super(MappersIocModuleV5.class, INJECTS, STATIC_INJECTIONS, false /*overrides*/, INCLUDES, false /*complete*/ , true /*library*/);
  }

  /**
   * Contributes one providing adapter per key, and each adapter wraps the same module instance.
   * Nothing is built here; each adapter calls its module method only when get() runs.
   */
  @Override public void getBindings(BindingsGroup map, MappersIocModuleV5 module) {
    map.contributeProvidesBinding("com.torlator.awe.api.mapper.ContainerMapper", new ProvideContainerMapperProvidesAdapter(module));
    map.contributeProvidesBinding("com.torlator.awe.api.mapper.ContainerListMapper", new ProvideContainerListMapperProvidesAdapter(module));
    map.contributeProvidesBinding("com.torlator.awe.api.mapper.FacetQueryBuilder", new ProvideFacetQueryBuilderProvidesAdapter(module));
    map.contributeProvidesBinding("com.torlator.awe.api.mapper.FacetListMapper", new ProvideFacetListMapperProvidesAdapter(module));
    map.contributeProvidesBinding("com.torlator.awe.api.mapper.MvpdMapper", new ProvideMvpdMapperProvidesAdapter(module));
    map.contributeProvidesBinding("com.torlator.awe.api.mapper.SearchMapper", new ProvideSearchMapperProvidesAdapter(module));
    map.contributeProvidesBinding("com.torlator.awe.api.mapper.TapeMapper", new ProvideTapeMapperProvidesAdapter(module));
    map.contributeProvidesBinding("com.torlator.awe.api.mapper.LowerThirdMapper", new ProvideLowerThirdMapperProvidesAdapter(module));
    map.contributeProvidesBinding("com.torlator.awe.api.mapper.ScheduleMapper", new ProvideScheduleMapperProvidesAdapter(module));
    map.contributeProvidesBinding("com.torlator.awe.api.mapper.VideoDetailMapper", new ProvideVideoMapperProvidesAdapter(module));
    map.contributeProvidesBinding("com.torlator.awe.api.mapper.VideoListMapper", new ProvideVideoListMapperProvidesAdapter(module));
  }

  /**
   * A {@code Binding<ContainerMapper>} which implements
   * {@link com.torlator.awe.api.v5.ioc.MappersIocModuleV5#provideContainerMapper()}
   */
  public static final class ProvideContainerMapperProvidesAdapter extends ProvidesBinding<ContainerMapper> implements Provider<ContainerMapper> {
    /**
     * The module instance whose provider method this adapter calls; it is set once in the
     * constructor and never replaced.
     */
    private final MappersIocModuleV5 module;

    public ProvideContainerMapperProvidesAdapter(MappersIocModuleV5 module) {
      // Arguments are the key this binding satisfies, false for "not a singleton", and the module
      // class and method name. Because the binding is not a singleton, each get() calls
      // provideContainerMapper again, which returns a new ContainerMapperV5.
      super("com.torlator.awe.api.mapper.ContainerMapper", false, "com.torlator.awe.api.v5.ioc.MappersIocModuleV5", "provideContainerMapper");
      this.module = module;
      // Marks this single binding as library too, so the graph does not report it as unused when
      // no injection point asks for a ContainerMapper.
      setLibrary(true);
    }

    @Override public ContainerMapper get() {
      return module.provideContainerMapper();
    }
  }

  /**
   * A {@code Binding<ContainerListMapper>} which implements
   * {@link com.torlator.awe.api.v5.ioc.MappersIocModuleV5#provideContainerListMapper(FacetQueryBuilder)}
   */
  public static final class ProvideContainerListMapperProvidesAdapter extends ProvidesBinding<ContainerListMapper> implements Provider<ContainerListMapper> {
    private final MappersIocModuleV5 module;
    /**
     * This field stays null until attach runs, so get() must not be called on an adapter that the
     * Linker has not yet linked.
     */
    private Binding<FacetQueryBuilder> facetQueryBuilder;

    public ProvideContainerListMapperProvidesAdapter(MappersIocModuleV5 module) {
      super("com.torlator.awe.api.mapper.ContainerListMapper", false, "com.torlator.awe.api.v5.ioc.MappersIocModuleV5", "provideContainerListMapper");
      this.module = module;
      setLibrary(true);
    }

    @SuppressWarnings("unchecked")
    @Override public void attach(Linker linker) {
      // Asks the Linker for the FacetQueryBuilder binding. In this module that binding is
      // ProvideFacetQueryBuilderProvidesAdapter, though because the module is incomplete, another
      // module could also satisfy the key. The cast is unchecked because requestBinding returns a
      // wildcard binding.
      facetQueryBuilder = (Binding<FacetQueryBuilder>) linker.requestBinding("com.torlator.awe.api.mapper.FacetQueryBuilder", MappersIocModuleV5.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // Reports the builder as a get-time dependency so that graph validation can check that it
      // exists and can follow it when it looks for cycles. This adapter has no members-injection
      // dependencies, so the second set is left untouched.
      getBindings.add(facetQueryBuilder);
    }

    @Override public ContainerListMapper get() {
      // Each call fetches a FacetQueryBuilder from the linked binding first and then builds the
      // mapper with it. Since neither binding is a singleton, every ContainerListMapper gets its
      // own new FacetQueryBuilderV5.
      return module.provideContainerListMapper(facetQueryBuilder.get());
    }
  }

  /**
   * A {@code Binding<FacetQueryBuilder>} which implements
   * {@link com.torlator.awe.api.v5.ioc.MappersIocModuleV5#provideFacetQueryBuilder()}
   */
  public static final class ProvideFacetQueryBuilderProvidesAdapter extends ProvidesBinding<FacetQueryBuilder> implements Provider<FacetQueryBuilder> {
    private final MappersIocModuleV5 module;

    public ProvideFacetQueryBuilderProvidesAdapter(MappersIocModuleV5 module) {
      super("com.torlator.awe.api.mapper.FacetQueryBuilder", false, "com.torlator.awe.api.v5.ioc.MappersIocModuleV5", "provideFacetQueryBuilder");
      this.module = module;
      setLibrary(true);
    }

    @Override public FacetQueryBuilder get() {
      // Needs no other binding, so this adapter does not override attach or getDependencies. The
      // two list-mapper adapters call this get() indirectly through their linked bindings.
      return module.provideFacetQueryBuilder();
    }
  }

  /**
   * A {@code Binding<FacetListMapper>} which implements
   * {@link com.torlator.awe.api.v5.ioc.MappersIocModuleV5#provideFacetListMapper()}
   */
  public static final class ProvideFacetListMapperProvidesAdapter extends ProvidesBinding<FacetListMapper> implements Provider<FacetListMapper> {
    private final MappersIocModuleV5 module;

    public ProvideFacetListMapperProvidesAdapter(MappersIocModuleV5 module) {
      super("com.torlator.awe.api.mapper.FacetListMapper", false, "com.torlator.awe.api.v5.ioc.MappersIocModuleV5", "provideFacetListMapper");
      this.module = module;
      setLibrary(true);
    }

    @Override public FacetListMapper get() {
      return module.provideFacetListMapper();
    }
  }

  /**
   * A {@code Binding<MvpdMapper>} which implements
   * {@link com.torlator.awe.api.v5.ioc.MappersIocModuleV5#provideMvpdMapper()}
   */
  public static final class ProvideMvpdMapperProvidesAdapter extends ProvidesBinding<MvpdMapper> implements Provider<MvpdMapper> {
    private final MappersIocModuleV5 module;

    public ProvideMvpdMapperProvidesAdapter(MappersIocModuleV5 module) {
      super("com.torlator.awe.api.mapper.MvpdMapper", false, "com.torlator.awe.api.v5.ioc.MappersIocModuleV5", "provideMvpdMapper");
      this.module = module;
      setLibrary(true);
    }

    @Override public MvpdMapper get() {
      return module.provideMvpdMapper();
    }
  }

  /**
   * A {@code Binding<SearchMapper>} which implements
   * {@link com.torlator.awe.api.v5.ioc.MappersIocModuleV5#provideSearchMapper()}
   */
  public static final class ProvideSearchMapperProvidesAdapter extends ProvidesBinding<SearchMapper> implements Provider<SearchMapper> {
    private final MappersIocModuleV5 module;

    public ProvideSearchMapperProvidesAdapter(MappersIocModuleV5 module) {
      super("com.torlator.awe.api.mapper.SearchMapper", false, "com.torlator.awe.api.v5.ioc.MappersIocModuleV5", "provideSearchMapper");
      this.module = module;
      setLibrary(true);
    }

    @Override public SearchMapper get() {
      return module.provideSearchMapper();
    }
  }

  /**
   * A {@code Binding<TapeMapper>} which implements
   * {@link com.torlator.awe.api.v5.ioc.MappersIocModuleV5#provideTapeMapper()}
   */
  public static final class ProvideTapeMapperProvidesAdapter extends ProvidesBinding<TapeMapper> implements Provider<TapeMapper> {
    private final MappersIocModuleV5 module;

    public ProvideTapeMapperProvidesAdapter(MappersIocModuleV5 module) {
      super("com.torlator.awe.api.mapper.TapeMapper", false, "com.torlator.awe.api.v5.ioc.MappersIocModuleV5", "provideTapeMapper");
      this.module = module;
      setLibrary(true);
    }

    @Override public TapeMapper get() {
      return module.provideTapeMapper();
    }
  }

  /**
   * A {@code Binding<LowerThirdMapper>} which implements
   * {@link com.torlator.awe.api.v5.ioc.MappersIocModuleV5#provideLowerThirdMapper()}
   */
  public static final class ProvideLowerThirdMapperProvidesAdapter extends ProvidesBinding<LowerThirdMapper> implements Provider<LowerThirdMapper> {
    private final MappersIocModuleV5 module;

    public ProvideLowerThirdMapperProvidesAdapter(MappersIocModuleV5 module) {
      super("com.torlator.awe.api.mapper.LowerThirdMapper", false, "com.torlator.awe.api.v5.ioc.MappersIocModuleV5", "provideLowerThirdMapper");
      this.module = module;
      setLibrary(true);
    }

    @Override public LowerThirdMapper get() {
      return module.provideLowerThirdMapper();
    }
  }

  /**
   * A {@code Binding<ScheduleMapper>} which implements
   * {@link com.torlator.awe.api.v5.ioc.MappersIocModuleV5#provideScheduleMapper()}
   */
  public static final class ProvideScheduleMapperProvidesAdapter extends ProvidesBinding<ScheduleMapper> implements Provider<ScheduleMapper> {
    private final MappersIocModuleV5 module;

    public ProvideScheduleMapperProvidesAdapter(MappersIocModuleV5 module) {
      super("com.torlator.awe.api.mapper.ScheduleMapper", false, "com.torlator.awe.api.v5.ioc.MappersIocModuleV5", "provideScheduleMapper");
      this.module = module;
      setLibrary(true);
    }

    @Override public ScheduleMapper get() {
      return module.provideScheduleMapper();
    }
  }

  /**
   * A {@code Binding<VideoDetailMapper>} which implements
   * {@link com.torlator.awe.api.v5.ioc.MappersIocModuleV5#provideVideoMapper()}
   */
  public static final class ProvideVideoMapperProvidesAdapter extends ProvidesBinding<VideoDetailMapper> implements Provider<VideoDetailMapper> {
    private final MappersIocModuleV5 module;

    public ProvideVideoMapperProvidesAdapter(MappersIocModuleV5 module) {
      // The key is VideoDetailMapper, but the module method it calls is provideVideoMapper, so the
      // method name here must follow the module's method and not the bound type.
      super("com.torlator.awe.api.mapper.VideoDetailMapper", false, "com.torlator.awe.api.v5.ioc.MappersIocModuleV5", "provideVideoMapper");
      this.module = module;
      setLibrary(true);
    }

    @Override public VideoDetailMapper get() {
      return module.provideVideoMapper();
    }
  }

  /**
   * A {@code Binding<VideoListMapper>} which implements
   * {@link com.torlator.awe.api.v5.ioc.MappersIocModuleV5#provideVideoListMapper(FacetQueryBuilder)}
   */
  public static final class ProvideVideoListMapperProvidesAdapter extends ProvidesBinding<VideoListMapper> implements Provider<VideoListMapper> {
    private final MappersIocModuleV5 module;
    private Binding<FacetQueryBuilder> facetQueryBuilder;

    public ProvideVideoListMapperProvidesAdapter(MappersIocModuleV5 module) {
      super("com.torlator.awe.api.mapper.VideoListMapper", false, "com.torlator.awe.api.v5.ioc.MappersIocModuleV5", "provideVideoListMapper");
      this.module = module;
      setLibrary(true);
    }

    @SuppressWarnings("unchecked")
    @Override public void attach(Linker linker) {
      // Resolves the same FacetQueryBuilder key as the ContainerListMapper adapter. Because that
      // binding is not a singleton, the two list mappers never share one builder instance.
      facetQueryBuilder = (Binding<FacetQueryBuilder>) linker.requestBinding("com.torlator.awe.api.mapper.FacetQueryBuilder", MappersIocModuleV5.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(facetQueryBuilder);
    }

    @Override public VideoListMapper get() {
      // Fetches a new builder, then a new VideoListMapperV5 is built around it using the module's
      // stored version, brand and device class.
      return module.provideVideoListMapper(facetQueryBuilder.get());
    }
  }
}
