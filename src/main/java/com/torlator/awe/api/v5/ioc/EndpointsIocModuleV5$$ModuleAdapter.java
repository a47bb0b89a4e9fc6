/*
 * Wires the endpoint providers of EndpointsIocModuleV5 into a Dagger 1 object graph, one binding
 * per endpoint type, each keyed by the type's fully qualified class name. getBindings hands the
 * graph one nested adapter per provider method, and every adapter keeps a reference to the same
 * module instance. The linker calls each adapter's attach to resolve its two dependencies, a
 * FeedConfig binding shared by all ten adapters and one type-specific mapper binding.
 * getDependencies reports those two bindings so the graph can check them. Each get() then reads
 * both values and passes them to the matching module method. attach must run before get(), because
 * until then the dependency fields are null.
 */
package com.torlator.awe.api.v5.ioc;

import com.torlator.awe.api.endpoint.ContainerDetailEndpoint;
import com.torlator.awe.api.endpoint.ContainerListEndpoint;
import com.torlator.awe.api.endpoint.FacetListEndpoint;
import com.torlator.awe.api.endpoint.LowerThirdEndpoint;
import com.torlator.awe.api.endpoint.MvpdEndpoint;
import com.torlator.awe.api.endpoint.ScheduleEndpoint;
import com.torlator.awe.api.endpoint.SearchEndpoint;
import com.torlator.awe.api.endpoint.TapeEndpoint;
import com.torlator.awe.api.endpoint.VideoDetailEndpoint;
import com.torlator.awe.api.endpoint.VideoListEndpoint;
import com.torlator.awe.api.mapper.ContainerListMapper;
import com.torlator.awe.api.mapper.ContainerMapper;
import com.torlator.awe.api.mapper.FacetListMapper;
import com.torlator.awe.api.mapper.LowerThirdMapper;
import com.torlator.awe.api.mapper.MvpdMapper;
import com.torlator.awe.api.mapper.ScheduleMapper;
import com.torlator.awe.api.mapper.SearchMapper;
import com.torlator.awe.api.mapper.TapeMapper;
import com.torlator.awe.api.mapper.VideoDetailMapper;
import com.torlator.awe.api.mapper.VideoListMapper;
import com.torlator.awe.data.entity.config.FeedConfig;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Set;

import javax.inject.Provider;

/**
 * A manager of modules and provides method dependencies.
 */
public final class EndpointsIocModuleV5$$ModuleAdapter extends ModuleAdapter<EndpointsIocModuleV5> {
  /**
   * Entry keys carry the "members/" prefix that Dagger 1 uses for members-injection keys, and they
   * list the same ten classes as the module annotation's injects array.
   */
  private static final String[] INJECTS = { "members/com.torlator.awe.api.endpoint.ContainerDetailEndpoint", "members/com.torlator.awe.api.endpoint.ContainerListEndpoint", "members/com.torlator.awe.api.endpoint.FacetListEndpoint", "members/com.torlator.awe.api.endpoint.LowerThirdEndpoint", "members/com.torlator.awe.api.endpoint.MvpdEndpoint", "members/com.torlator.awe.api.endpoint.ScheduleEndpoint", "members/com.torlator.awe.api.endpoint.SearchEndpoint", "members/com.torlator.awe.api.endpoint.TapeEndpoint", "members/com.torlator.awe.api.endpoint.VideoDetailEndpoint", "members/com.torlator.awe.api.endpoint.VideoListEndpoint", };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { };

  public EndpointsIocModuleV5$$ModuleAdapter() {
    // The arguments after the arrays mirror the module annotation. It does not override other
    // bindings, complete=false lets FeedConfig and the mappers be bound by other modules, and
    // library=true keeps unused bindings from being reported.
    super(EndpointsIocModuleV5.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, false, true);
  }

  /**
   * Creates a module instance for the graph when it needs one. The module holds no fields, so a
   * fresh instance behaves the same as any other.
   */
  @Override
  public EndpointsIocModuleV5 newModule() {
    return new EndpointsIocModuleV5();
  }

  /**
   * Registers one provider per endpoint key with no qualifier. The two overloads named
   * provideVideoEndpoint differ only by return type, so they get separate adapter classes and
   * separate keys, VideoDetailEndpoint and VideoListEndpoint.
   */
  @Override
  public void getBindings(BindingsGroup map, EndpointsIocModuleV5 module) {
    map.contributeProvidesBinding("com.torlator.awe.api.endpoint.ContainerDetailEndpoint", new ProvideContainerEndpointProvidesAdapter(module));
    map.contributeProvidesBinding("com.torlator.awe.api.endpoint.ContainerListEndpoint", new ProvideContainerListEndpointProvidesAdapter(module));
    map.contributeProvidesBinding("com.torlator.awe.api.endpoint.FacetListEndpoint", new ProvideFacetListEndpointProvidesAdapter(module));
    map.contributeProvidesBinding("com.torlator.awe.api.endpoint.MvpdEndpoint", new ProvideMvpdEndpointProvidesAdapter(module));
    map.contributeProvidesBinding("com.torlator.awe.api.endpoint.SearchEndpoint", new ProvideSearchEndpointProvidesAdapter(module));
    map.contributeProvidesBinding("com.torlator.awe.api.endpoint.TapeEndpoint", new ProvideTapeEndpointProvidesAdapter(module));
    map.contributeProvidesBinding("com.torlator.awe.api.endpoint.LowerThirdEndpoint", new ProvideLowerThirdEndpointProvidesAdapter(module));
    map.contributeProvidesBinding("com.torlator.awe.api.endpoint.ScheduleEndpoint", new ProvideScheduleEndpointProvidesAdapter(module));
    map.contributeProvidesBinding("com.torlator.awe.api.endpoint.VideoDetailEndpoint", new ProvideVideoEndpointProvidesAdapter(module));
    // The list endpoint uses the second overload of provideVideoEndpoint, so its adapter class
    // carries the "2" suffix to keep it apart from the detail endpoint's adapter.
    map.contributeProvidesBinding("com.torlator.awe.api.endpoint.VideoListEndpoint", new ProvideVideoEndpointProvidesAdapter2(module));
  }

  /**
   * A dependency for the method EndpointsIocModuleV5.provideVideoEndpoint()
   */
  public static final class ProvideVideoEndpointProvidesAdapter2 extends ProvidesBinding<VideoListEndpoint> implements Provider<VideoListEndpoint> {
    /**
     * Shared module instance whose provideVideoEndpoint overload taking a VideoListMapper builds
     * the result.
     */
    private final EndpointsIocModuleV5 module;
    private Binding<FeedConfig> feedConfig;
    private Binding<VideoListMapper> mapper;

    public ProvideVideoEndpointProvidesAdapter2(EndpointsIocModuleV5 module) {
      // Arguments are the provided key, singleton=false, the owning module's name and the method
      // name. Because the binding is not a singleton, every get() calls the module again and
      // returns a new VideoListEndpoint.
      super("com.torlator.awe.api.endpoint.VideoListEndpoint", false, "com.torlator.awe.api.v5.ioc.EndpointsIocModuleV5", "provideVideoEndpoint");
      this.module = module;
      // Marks this binding as library so graph validation does not flag it if nothing injects it.
      setLibrary(true);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
      // The linker returns an untyped binding, hence the unchecked cast. The module class is
      // passed as the requester so resolution errors name it, and the adapter's class loader is
      // used to load the key's type.
      feedConfig = (Binding<FeedConfig>) linker.requestBinding("com.torlator.awe.data.entity.config.FeedConfig", EndpointsIocModuleV5.class, getClass().getClassLoader());
      mapper = (Binding<VideoListMapper>) linker.requestBinding("com.torlator.awe.api.mapper.VideoListMapper", EndpointsIocModuleV5.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // Only provision dependencies are added. injectMembersBindings stays untouched because the
      // module method takes its inputs as arguments.
      getBindings.add(feedConfig);
      getBindings.add(mapper);
    }

    @Override
    public VideoListEndpoint get() {
      // Both dependency bindings are read on each call, so the endpoint gets whatever FeedConfig
      // and mapper the graph provides at that moment.
      return module.provideVideoEndpoint(feedConfig.get(), mapper.get());
    }
  }

  /**
   * A dependency for the method EndpointsIocModuleV5.provideVideoEndpoint()
   */
  public static final class ProvideVideoEndpointProvidesAdapter extends ProvidesBinding<VideoDetailEndpoint> implements Provider<VideoDetailEndpoint> {
    /**
     * Same module instance, used here through the provideVideoEndpoint overload that takes a
     * VideoDetailMapper.
     */
    private final EndpointsIocModuleV5 module;
    private Binding<FeedConfig> feedConfig;
    private Binding<VideoDetailMapper> videoMapper;

    public ProvideVideoEndpointProvidesAdapter(EndpointsIocModuleV5 module) {
      // The key here is VideoDetailEndpoint, while the method name string is the same as the list
      // adapter's. The return type is what tells the two overloads apart.
      super("com.torlator.awe.api.endpoint.VideoDetailEndpoint", false, "com.torlator.awe.api.v5.ioc.EndpointsIocModuleV5", "provideVideoEndpoint");
      this.module = module;
      setLibrary(true);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
      // Requests the same FeedConfig key that every other adapter in this class uses, so all
      // endpoints are configured from one bound config.
      feedConfig = (Binding<FeedConfig>) linker.requestBinding("com.torlator.awe.data.entity.config.FeedConfig", EndpointsIocModuleV5.class, getClass().getClassLoader());
      videoMapper = (Binding<VideoDetailMapper>) linker.requestBinding("com.torlator.awe.api.mapper.VideoDetailMapper", EndpointsIocModuleV5.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(feedConfig);
      getBindings.add(videoMapper);
    }

    @Override
    public VideoDetailEndpoint get() {
      // The Java compiler picks the overload from the static type of videoMapper.get(), which is
      // VideoDetailMapper.
      return module.provideVideoEndpoint(feedConfig.get(), videoMapper.get());
    }
  }

  /**
   * A dependency for the method EndpointsIocModuleV5.provideScheduleEndpoint()
   */
  public static final class ProvideScheduleEndpointProvidesAdapter extends ProvidesBinding<ScheduleEndpoint> implements Provider<ScheduleEndpoint> {
    private final EndpointsIocModuleV5 module;
    private Binding<FeedConfig> feedConfig;
    private Binding<ScheduleMapper> scheduleMapper;

    public ProvideScheduleEndpointProvidesAdapter(EndpointsIocModuleV5 module) {
      // Not a singleton: each injection of ScheduleEndpoint builds a new instance through the
      // module.
      super("com.torlator.awe.api.endpoint.ScheduleEndpoint", false, "com.torlator.awe.api.v5.ioc.EndpointsIocModuleV5", "provideScheduleEndpoint");
      this.module = module;
      setLibrary(true);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
      feedConfig = (Binding<FeedConfig>) linker.requestBinding("com.torlator.awe.data.entity.config.FeedConfig", EndpointsIocModuleV5.class, getClass().getClassLoader());
      // Fails to link if no module in the graph binds ScheduleMapper. complete=false only
      // postpones that check until the whole graph is assembled.
      scheduleMapper = (Binding<ScheduleMapper>) linker.requestBinding("com.torlator.awe.api.mapper.ScheduleMapper", EndpointsIocModuleV5.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(feedConfig);
      getBindings.add(scheduleMapper);
    }

    @Override
    public ScheduleEndpoint get() {
      // Delegates to the module, which also reads the schedule path out of the config.
      return module.provideScheduleEndpoint(feedConfig.get(), scheduleMapper.get());
    }
  }

  /**
   * A dependency for the method EndpointsIocModuleV5.provideLowerThirdEndpoint()
   */
  public static final class ProvideLowerThirdEndpointProvidesAdapter extends ProvidesBinding<LowerThirdEndpoint> implements Provider<LowerThirdEndpoint> {
    private final EndpointsIocModuleV5 module;
    private Binding<FeedConfig> feedConfig;
    private Binding<LowerThirdMapper> lowerThirdMapper;

    public ProvideLowerThirdEndpointProvidesAdapter(EndpointsIocModuleV5 module) {
      // Same key, non-singleton and method-name pattern as the other adapters, here for
      // LowerThirdEndpoint.
      super("com.torlator.awe.api.endpoint.LowerThirdEndpoint", false, "com.torlator.awe.api.v5.ioc.EndpointsIocModuleV5", "provideLowerThirdEndpoint");
      this.module = module;
      setLibrary(true);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
      feedConfig = (Binding<FeedConfig>) linker.requestBinding("com.torlator.awe.data.entity.config.FeedConfig", EndpointsIocModuleV5.class, getClass().getClassLoader());
      // The mapper key must match exactly the class name that another module binds.
      lowerThirdMapper = (Binding<LowerThirdMapper>) linker.requestBinding("com.torlator.awe.api.mapper.LowerThirdMapper", EndpointsIocModuleV5.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(feedConfig);
      getBindings.add(lowerThirdMapper);
    }

    @Override
    public LowerThirdEndpoint get() {
      // Both dependencies are resolved before the module builds the endpoint from the config's
      // lower-thirds path.
      return module.provideLowerThirdEndpoint(feedConfig.get(), lowerThirdMapper.get());
    }
  }

  /**
   * A dependency for the method EndpointsIocModuleV5.provideTapeEndpoint()
   */
  public static final class ProvideTapeEndpointProvidesAdapter extends ProvidesBinding<TapeEndpoint> implements Provider<TapeEndpoint> {
    private final EndpointsIocModuleV5 module;
    private Binding<FeedConfig> feedConfig;
    private Binding<TapeMapper> tapeMapper;

    public ProvideTapeEndpointProvidesAdapter(EndpointsIocModuleV5 module) {
      // Binding for TapeEndpoint, created anew on each get().
      super("com.torlator.awe.api.endpoint.TapeEndpoint", false, "com.torlator.awe.api.v5.ioc.EndpointsIocModuleV5", "provideTapeEndpoint");
      this.module = module;
      setLibrary(true);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
      feedConfig = (Binding<FeedConfig>) linker.requestBinding("com.torlator.awe.data.entity.config.FeedConfig", EndpointsIocModuleV5.class, getClass().getClassLoader());
      // Resolves the TapeMapper binding that provideTapeEndpoint needs.
      tapeMapper = (Binding<TapeMapper>) linker.requestBinding("com.torlator.awe.api.mapper.TapeMapper", EndpointsIocModuleV5.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(feedConfig);
      getBindings.add(tapeMapper);
    }

    @Override
    public TapeEndpoint get() {
      // Passes the current config and mapper to the module for each request.
      return module.provideTapeEndpoint(feedConfig.get(), tapeMapper.get());
    }
  }

  /**
   * A dependency for the method EndpointsIocModuleV5.provideSearchEndpoint()
   */
  public static final class ProvideSearchEndpointProvidesAdapter extends ProvidesBinding<SearchEndpoint> implements Provider<SearchEndpoint> {
    private final EndpointsIocModuleV5 module;
    private Binding<FeedConfig> feedConfig;
    private Binding<SearchMapper> searchMapper;

    public ProvideSearchEndpointProvidesAdapter(EndpointsIocModuleV5 module) {
      // Binding for SearchEndpoint, also not a singleton.
      super("com.torlator.awe.api.endpoint.SearchEndpoint", false, "com.torlator.awe.api.v5.ioc.EndpointsIocModuleV5", "provideSearchEndpoint");
      this.module = module;
      setLibrary(true);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
      feedConfig = (Binding<FeedConfig>) linker.requestBinding("com.torlator.awe.data.entity.config.FeedConfig", EndpointsIocModuleV5.class, getClass().getClassLoader());
      // Resolves the SearchMapper binding that provideSearchEndpoint needs.
      searchMapper = (Binding<SearchMapper>) linker.requestBinding("com.torlator.awe.api.mapper.SearchMapper", EndpointsIocModuleV5.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(feedConfig);
      getBindings.add(searchMapper);
    }

    @Override
    public SearchEndpoint get() {
      // The module reads the search path from the config passed in here.
      return module.provideSearchEndpoint(feedConfig.get(), searchMapper.get());
    }
  }

  /**
   * A dependency for the method EndpointsIocModuleV5.provideMvpdEndpoint()
   */
  public static final class ProvideMvpdEndpointProvidesAdapter extends ProvidesBinding<MvpdEndpoint> implements Provider<MvpdEndpoint> {
    private final EndpointsIocModuleV5 module;
    /**
     * Fields are named feed and mapper to match the parameter names of provideMvpdEndpoint. The
     * key they resolve is still FeedConfig.
     */
    private Binding<FeedConfig> feed;
    private Binding<MvpdMapper> mapper;

    public ProvideMvpdEndpointProvidesAdapter(EndpointsIocModuleV5 module) {
      super("com.torlator.awe.api.endpoint.MvpdEndpoint", false, "com.torlator.awe.api.v5.ioc.EndpointsIocModuleV5", "provideMvpdEndpoint");
      this.module = module;
      setLibrary(true);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
      feed = (Binding<FeedConfig>) linker.requestBinding("com.torlator.awe.data.entity.config.FeedConfig", EndpointsIocModuleV5.class, getClass().getClassLoader());
      // Resolves the MvpdMapper binding that the MVPD endpoint needs.
      mapper = (Binding<MvpdMapper>) linker.requestBinding("com.torlator.awe.api.mapper.MvpdMapper", EndpointsIocModuleV5.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(feed);
      getBindings.add(mapper);
    }

    @Override
    public MvpdEndpoint get() {
      // Unlike most adapters here, the module passes the whole FeedConfig to the endpoint rather
      // than a base URL and path.
      return module.provideMvpdEndpoint(feed.get(), mapper.get());
    }
  }

  /**
   * A dependency for the method EndpointsIocModuleV5.provideFacetListEndpoint()
   */
  public static final class ProvideFacetListEndpointProvidesAdapter extends ProvidesBinding<FacetListEndpoint> implements Provider<FacetListEndpoint> {
    private final EndpointsIocModuleV5 module;
    private Binding<FeedConfig> feedConfig;
    private Binding<FacetListMapper> facetListMapper;

    public ProvideFacetListEndpointProvidesAdapter(EndpointsIocModuleV5 module) {
      // Binding for FacetListEndpoint, built again on each get().
      super("com.torlator.awe.api.endpoint.FacetListEndpoint", false, "com.torlator.awe.api.v5.ioc.EndpointsIocModuleV5", "provideFacetListEndpoint");
      this.module = module;
      setLibrary(true);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
      feedConfig = (Binding<FeedConfig>) linker.requestBinding("com.torlator.awe.data.entity.config.FeedConfig", EndpointsIocModuleV5.class, getClass().getClassLoader());
      // Resolves the FacetListMapper binding that provideFacetListEndpoint needs.
      facetListMapper = (Binding<FacetListMapper>) linker.requestBinding("com.torlator.awe.api.mapper.FacetListMapper", EndpointsIocModuleV5.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(feedConfig);
      getBindings.add(facetListMapper);
    }

    @Override
    public FacetListEndpoint get() {
      // The module reads the facets path from the config before constructing the endpoint.
      return module.provideFacetListEndpoint(feedConfig.get(), facetListMapper.get());
    }
  }

  /**
   * A dependency for the method EndpointsIocModuleV5.provideContainerListEndpoint()
   */
  public static final class ProvideContainerListEndpointProvidesAdapter extends ProvidesBinding<ContainerListEndpoint> implements Provider<ContainerListEndpoint> {
    private final EndpointsIocModuleV5 module;
    private Binding<FeedConfig> feedConfig;
    private Binding<ContainerListMapper> containerListMapper;

    public ProvideContainerListEndpointProvidesAdapter(EndpointsIocModuleV5 module) {
      // Binding for ContainerListEndpoint, keyed separately from VideoListEndpoint even though
      // both read the same config path.
      super("com.torlator.awe.api.endpoint.ContainerListEndpoint", false, "com.torlator.awe.api.v5.ioc.EndpointsIocModuleV5", "provideContainerListEndpoint");
      this.module = module;
      setLibrary(true);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
      feedConfig = (Binding<FeedConfig>) linker.requestBinding("com.torlator.awe.data.entity.config.FeedConfig", EndpointsIocModuleV5.class, getClass().getClassLoader());
      // Resolves the ContainerListMapper binding that the container list endpoint needs.
      containerListMapper = (Binding<ContainerListMapper>) linker.requestBinding("com.torlator.awe.api.mapper.ContainerListMapper", EndpointsIocModuleV5.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(feedConfig);
      getBindings.add(containerListMapper);
    }

    @Override
    public ContainerListEndpoint get() {
      // Delegates to provideContainerListEndpoint with the resolved config and mapper.
      return module.provideContainerListEndpoint(feedConfig.get(), containerListMapper.get());
    }
  }

  /**
   * A dependency for the method EndpointsIocModuleV5.provideContainerEndpoint()
   */
  public static final class ProvideContainerEndpointProvidesAdapter extends ProvidesBinding<ContainerDetailEndpoint> implements Provider<ContainerDetailEndpoint> {
    private final EndpointsIocModuleV5 module;
    private Binding<FeedConfig> feedConfig;
    private Binding<ContainerMapper> containerMapper;

    public ProvideContainerEndpointProvidesAdapter(EndpointsIocModuleV5 module) {
      // The method name string is provideContainerEndpoint, while the bound type is
      // ContainerDetailEndpoint.
      super("com.torlator.awe.api.endpoint.ContainerDetailEndpoint", false, "com.torlator.awe.api.v5.ioc.EndpointsIocModuleV5", "provideContainerEndpoint");
      this.module = module;
      setLibrary(true);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
      feedConfig = (Binding<FeedConfig>) linker.requestBinding("com.torlator.awe.data.entity.config.FeedConfig", EndpointsIocModuleV5.class, getClass().getClassLoader());
      // The detail endpoint takes ContainerMapper, not ContainerListMapper.
      containerMapper = (Binding<ContainerMapper>) linker.requestBinding("com.torlator.awe.api.mapper.ContainerMapper", EndpointsIocModuleV5.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(feedConfig);
      getBindings.add(containerMapper);
    }

    @Override
    public ContainerDetailEndpoint get() {
      // Last adapter. Like every other get() here, it depends on attach having filled both fields
      // first.
      return module.provideContainerEndpoint(feedConfig.get(), containerMapper.get());
    }
  }
}
