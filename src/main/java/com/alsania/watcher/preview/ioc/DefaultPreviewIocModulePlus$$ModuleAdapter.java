/*
 * Registers one provider binding with Dagger's object graph for each @Provides method of
 * DefaultPreviewIocModulePlus, keyed by the fully qualified name of the returned type. getBindings
 * hands the graph nine adapters, all holding the same module instance. An adapter with
 * dependencies looks them up through the Linker in attach, reports them in getDependencies so the
 * graph can validate and order them, and in get calls the matching module method with their
 * current values. Every binding is declared non-singleton, so each get builds a new object, and so
 * does every provided dependency along the chain.
 */
package com.alsania.watcher.preview.ioc;

import com.torlator.awe.api.adapter.asset.VideoListApiAdapter;
import com.torlator.awe.api.mapper.FacetQueryBuilder;
import com.torlator.awe.api.mapper.PagingHelper;
import com.torlator.awe.config.AppConfig;
import com.torlator.awe.data.entity.config.FeedConfig;
import com.torlator.awe.data.entity.helper.AssetHelper;
import com.torlator.awe.device.DeviceClass;
import com.torlator.aweref.ui.showdetails.page.ListPageFactory;
import com.torlator.aweref.ui.showdetails.page.adapter.ListPageAdapterFactory;
import com.torlator.aweref.ui.showdetails.page.binder.ListPageDataBindingManager;
import com.torlator.aweref.ui.showdetails.page.dlm.DataLoadingManager;
import com.torlator.aweref.ui.showdetails.page.dlm.request.PageRequestFactory;
import com.torlator.aweref.ui.showdetails.pager.ListPagePagerAdapter;
import com.torlator.images.ImageManager;
import com.alsania.watcher.populator.SNIShowDetailVideoPopulator;
import com.alsania.watcher.preview.api.PreviewVideoListEndpoint;
import com.alsania.watcher.preview.api.PreviewVideoListMapper;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code ModuleAdapter} for {@link DefaultPreviewIocModulePlus}.
 */
public final class DefaultPreviewIocModulePlus$$ModuleAdapter extends ModuleAdapter<DefaultPreviewIocModulePlus> {
  /**
   * Entry-point keys matching the module's injects list. A plain class name is looked up as a
   * provision key, and a name with the members/ prefix is looked up as a members-injection key for
   * that class.
   */
  private static final String[] INJECTS = { "com.torlator.aweref.ui.showdetails.page.dlm.DataLoadingManager", "com.torlator.aweref.ui.showdetails.page.adapter.ListPageAdapterFactory", "com.torlator.aweref.ui.showdetails.page.binder.ListPageDataBindingManager", "com.torlator.aweref.ui.showdetails.page.ListPageFactory", "members/com.torlator.aweref.ui.showdetails.pager.ListPagePagerAdapter", "com.torlator.aweref.ui.showdetails.page.dlm.request.PageRequestFactory", "members/com.alsania.watcher.preview.api.PreviewVideoListMapper", "members/com.alsania.watcher.preview.api.PreviewVideoListEndpoint" };
  /**
   * Empty, so the module requests no static field injection.
   */
  private static final Class<?>[] STATIC_INJECTIONS = {  };
  /**
   * Empty, so no other module is pulled in from here. Dependencies not provided in this module,
   * such as AssetHelper, ImageManager, FeedConfig, AppConfig, DeviceClass, FacetQueryBuilder,
   * VideoListApiAdapter and PagingHelper, must be bound elsewhere in the same graph.
   */
  private static final Class<?>[] INCLUDES = {  };

  public DefaultPreviewIocModulePlus$$ModuleAdapter() {
    // Dagger's ModuleAdapter takes its flags in the order overrides, complete, library. Here
    // overrides is false, complete is false so unresolved keys are tolerated at module level, and
    // library is true so bindings unused by the injects list are not reported.
    super(DefaultPreviewIocModulePlus.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, false, true);
  }

  /**
   * The graph calls this once with the module instance it was given. Each adapter keeps that
   * instance, so the Context and page size passed to the module constructor reach every provider.
   */
  @Override
  public void getBindings(BindingsGroup bindings, DefaultPreviewIocModulePlus module) {
    // Registration order does not matter, because bindings are resolved by key string. Each key
    // must equal the type returned by the module method the adapter calls.
    bindings.contributeProvidesBinding("com.alsania.watcher.preview.api.PreviewVideoListMapper", new ProvidePreviewVideoListMapperProvidesAdapter(module));
    bindings.contributeProvidesBinding("com.alsania.watcher.preview.api.PreviewVideoListEndpoint", new ProvidePreviewVideoListEndpointProvidesAdapter(module));
    bindings.contributeProvidesBinding("com.torlator.aweref.ui.showdetails.page.dlm.DataLoadingManager", new ProvideDataLoadingManagerProvidesAdapter(module));
    bindings.contributeProvidesBinding("com.torlator.aweref.ui.showdetails.page.adapter.ListPageAdapterFactory", new ProvideListPageAdapterFactoryProvidesAdapter(module));
    bindings.contributeProvidesBinding("com.torlator.aweref.ui.showdetails.page.ListPageFactory", new ProvideListPageFactoryProvidesAdapter(module));
    bindings.contributeProvidesBinding("com.torlator.aweref.ui.showdetails.page.binder.ListPageDataBindingManager", new ProvideListPageDataBindingManagerProvidesAdapter(module));
    bindings.contributeProvidesBinding("com.torlator.aweref.ui.showdetails.pager.ListPagePagerAdapter", new ProvideListPageAdapterProvidesAdapter(module));
    bindings.contributeProvidesBinding("com.torlator.aweref.ui.showdetails.page.dlm.request.PageRequestFactory", new ProvidePageRequestBuilderProvidesAdapter(module));
    bindings.contributeProvidesBinding("com.alsania.watcher.populator.SNIShowDetailVideoPopulator", new ProvideVideoPopulatorProvidesAdapter(module));
  }

  public static final class ProvideVideoPopulatorProvidesAdapter extends ProvidesBinding<SNIShowDetailVideoPopulator> implements Provider<SNIShowDetailVideoPopulator> {
    private final DefaultPreviewIocModulePlus module;

    /**
     * Stays null until attach runs. get therefore depends on the graph having linked this binding
     * first.
     */
    private Binding<AssetHelper> assetHelper;

    public ProvideVideoPopulatorProvidesAdapter(DefaultPreviewIocModulePlus module) {
      // The arguments are the provided key, singleton=false, and the module class and method name,
      // which the library uses to describe the binding.
      super("com.alsania.watcher.populator.SNIShowDetailVideoPopulator", false, "com.alsania.watcher.preview.ioc.DefaultPreviewIocModulePlus", "provideVideoPopulator");
      this.module = module;
      // Marks this binding as library, so it is not reported if nothing in the injects list
      // reaches it.
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      // The Linker returns a binding for the key that it may link later. The module class is
      // passed as the requester, and this adapter's class loader is used to find the key's class.
      assetHelper = (Binding<AssetHelper>) linker.requestBinding("com.torlator.awe.data.entity.helper.AssetHelper", DefaultPreviewIocModulePlus.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // Only provision dependencies are reported. The members-injection set stays empty because
      // the module method takes its inputs as arguments.
      getBindings.add(assetHelper);
    }

    @Override
    public SNIShowDetailVideoPopulator get() {
      // Each call fetches the current AssetHelper and builds a new populator, since the binding is
      // not a singleton.
      return module.provideVideoPopulator(assetHelper.get());
    }
  }

  /**
   * Takes no dependencies, so attach and getDependencies are not overridden. Note that the key is
   * PageRequestFactory while the module method is named providePageRequestBuilder.
   */
  public static final class ProvidePageRequestBuilderProvidesAdapter extends ProvidesBinding<PageRequestFactory> implements Provider<PageRequestFactory> {
    private final DefaultPreviewIocModulePlus module;

    public ProvidePageRequestBuilderProvidesAdapter(DefaultPreviewIocModulePlus module) {
      super("com.torlator.aweref.ui.showdetails.page.dlm.request.PageRequestFactory", false, "com.alsania.watcher.preview.ioc.DefaultPreviewIocModulePlus", "providePageRequestBuilder");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public PageRequestFactory get() {
      return module.providePageRequestBuilder();
    }
  }

  public static final class ProvideListPageAdapterProvidesAdapter extends ProvidesBinding<ListPagePagerAdapter> implements Provider<ListPagePagerAdapter> {
    private final DefaultPreviewIocModulePlus module;

    /**
     * Assigned in attach. It must be linked before get runs.
     */
    private Binding<ListPageFactory> pageFactory;

    public ProvideListPageAdapterProvidesAdapter(DefaultPreviewIocModulePlus module) {
      super("com.torlator.aweref.ui.showdetails.pager.ListPagePagerAdapter", false, "com.alsania.watcher.preview.ioc.DefaultPreviewIocModulePlus", "provideListPageAdapter");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      pageFactory = (Binding<ListPageFactory>) linker.requestBinding("com.torlator.aweref.ui.showdetails.page.ListPageFactory", DefaultPreviewIocModulePlus.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(pageFactory);
    }

    @Override
    public ListPagePagerAdapter get() {
      // Calls pageFactory.get() first, so a new PaginatedListPageFactory with its three
      // definitions is built for each pager.
      return module.provideListPageAdapter(pageFactory.get());
    }
  }

  /**
   * No dependencies. Each get returns a new position-based binding manager with its three binders.
   */
  public static final class ProvideListPageDataBindingManagerProvidesAdapter extends ProvidesBinding<ListPageDataBindingManager> implements Provider<ListPageDataBindingManager> {
    private final DefaultPreviewIocModulePlus module;

    public ProvideListPageDataBindingManagerProvidesAdapter(DefaultPreviewIocModulePlus module) {
      super("com.torlator.aweref.ui.showdetails.page.binder.ListPageDataBindingManager", false, "com.alsania.watcher.preview.ioc.DefaultPreviewIocModulePlus", "provideListPageDataBindingManager");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public ListPageDataBindingManager get() {
      return module.provideListPageDataBindingManager();
    }
  }

  /**
   * No dependencies. The page factory gets its LayoutInflater from the module's Context, not from
   * the graph.
   */
  public static final class ProvideListPageFactoryProvidesAdapter extends ProvidesBinding<ListPageFactory> implements Provider<ListPageFactory> {
    private final DefaultPreviewIocModulePlus module;

    public ProvideListPageFactoryProvidesAdapter(DefaultPreviewIocModulePlus module) {
      super("com.torlator.aweref.ui.showdetails.page.ListPageFactory", false, "com.alsania.watcher.preview.ioc.DefaultPreviewIocModulePlus", "provideListPageFactory");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public ListPageFactory get() {
      return module.provideListPageFactory();
    }
  }

  /**
   * Depends on the video populator binding from this module and on an ImageManager bound
   * elsewhere.
   */
  public static final class ProvideListPageAdapterFactoryProvidesAdapter extends ProvidesBinding<ListPageAdapterFactory> implements Provider<ListPageAdapterFactory> {
    private final DefaultPreviewIocModulePlus module;

    private Binding<SNIShowDetailVideoPopulator> videoPopulator;
    private Binding<ImageManager> imageManager;

    public ProvideListPageAdapterFactoryProvidesAdapter(DefaultPreviewIocModulePlus module) {
      super("com.torlator.aweref.ui.showdetails.page.adapter.ListPageAdapterFactory", false, "com.alsania.watcher.preview.ioc.DefaultPreviewIocModulePlus", "provideListPageAdapterFactory");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      // Resolves to ProvideVideoPopulatorProvidesAdapter, so building an adapter factory also
      // builds a new populator.
      videoPopulator = (Binding<SNIShowDetailVideoPopulator>) linker.requestBinding("com.alsania.watcher.populator.SNIShowDetailVideoPopulator", DefaultPreviewIocModulePlus.class, getClass().getClassLoader());
      imageManager = (Binding<ImageManager>) linker.requestBinding("com.torlator.images.ImageManager", DefaultPreviewIocModulePlus.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(videoPopulator);
      getBindings.add(imageManager);
    }

    @Override
    public ListPageAdapterFactory get() {
      // The arguments are passed in the same order as provideListPageAdapterFactory's parameters,
      // populator first, then image manager.
      return module.provideListPageAdapterFactory(videoPopulator.get(), imageManager.get());
    }
  }

  /**
   * Top of the longest chain in this module. One get builds a new PreviewVideoListEndpoint, which
   * in turn builds a new PreviewVideoListMapper.
   */
  public static final class ProvideDataLoadingManagerProvidesAdapter extends ProvidesBinding<DataLoadingManager> implements Provider<DataLoadingManager> {
    private final DefaultPreviewIocModulePlus module;

    private Binding<PreviewVideoListEndpoint> endpoint;
    private Binding<VideoListApiAdapter> apiAdapter;
    private Binding<PagingHelper> pagingHelper;

    public ProvideDataLoadingManagerProvidesAdapter(DefaultPreviewIocModulePlus module) {
      super("com.torlator.aweref.ui.showdetails.page.dlm.DataLoadingManager", false, "com.alsania.watcher.preview.ioc.DefaultPreviewIocModulePlus", "provideDataLoadingManager");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      // Resolves to this module's endpoint binding. The API adapter and paging helper come from
      // elsewhere in the graph.
      endpoint = (Binding<PreviewVideoListEndpoint>) linker.requestBinding("com.alsania.watcher.preview.api.PreviewVideoListEndpoint", DefaultPreviewIocModulePlus.class, getClass().getClassLoader());
      apiAdapter = (Binding<VideoListApiAdapter>) linker.requestBinding("com.torlator.awe.api.adapter.asset.VideoListApiAdapter", DefaultPreviewIocModulePlus.class, getClass().getClassLoader());
      pagingHelper = (Binding<PagingHelper>) linker.requestBinding("com.torlator.awe.api.mapper.PagingHelper", DefaultPreviewIocModulePlus.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(endpoint);
      getBindings.add(apiAdapter);
      getBindings.add(pagingHelper);
    }

    @Override
    public DataLoadingManager get() {
      // The three values are passed in the order of provideDataLoadingManager's parameters.
      return module.provideDataLoadingManager(endpoint.get(), apiAdapter.get(), pagingHelper.get());
    }
  }

  /**
   * Depends on FeedConfig from elsewhere and on the mapper binding from this module.
   */
  public static final class ProvidePreviewVideoListEndpointProvidesAdapter extends ProvidesBinding<PreviewVideoListEndpoint> implements Provider<PreviewVideoListEndpoint> {
    private final DefaultPreviewIocModulePlus module;

    private Binding<FeedConfig> feedConfig;
    private Binding<PreviewVideoListMapper> mapper;

    public ProvidePreviewVideoListEndpointProvidesAdapter(DefaultPreviewIocModulePlus module) {
      super("com.alsania.watcher.preview.api.PreviewVideoListEndpoint", false, "com.alsania.watcher.preview.ioc.DefaultPreviewIocModulePlus", "providePreviewVideoListEndpoint");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      feedConfig = (Binding<FeedConfig>) linker.requestBinding("com.torlator.awe.data.entity.config.FeedConfig", DefaultPreviewIocModulePlus.class, getClass().getClassLoader());
      // Resolves to ProvidePreviewVideoListMapperProvidesAdapter, so each endpoint gets its own
      // mapper.
      mapper = (Binding<PreviewVideoListMapper>) linker.requestBinding("com.alsania.watcher.preview.api.PreviewVideoListMapper", DefaultPreviewIocModulePlus.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(feedConfig);
      getBindings.add(mapper);
    }

    @Override
    public PreviewVideoListEndpoint get() {
      // FeedConfig supplies the base URL and path inside the module method. The mapper is passed
      // through to the endpoint.
      return module.providePreviewVideoListEndpoint(feedConfig.get(), mapper.get());
    }
  }

  /**
   * Leaf of the preview chain. All three of its dependencies are bound outside this module.
   */
  public static final class ProvidePreviewVideoListMapperProvidesAdapter extends ProvidesBinding<PreviewVideoListMapper> implements Provider<PreviewVideoListMapper> {
    private final DefaultPreviewIocModulePlus module;

    private Binding<AppConfig> appConfig;
    private Binding<DeviceClass> deviceClass;
    private Binding<FacetQueryBuilder> facetQueryBuilder;

    public ProvidePreviewVideoListMapperProvidesAdapter(DefaultPreviewIocModulePlus module) {
      super("com.alsania.watcher.preview.api.PreviewVideoListMapper", false, "com.alsania.watcher.preview.ioc.DefaultPreviewIocModulePlus", "providePreviewVideoListMapper");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      // Each requested key must be bound in the graph, or linking reports it missing.
      // complete=false only defers that check to the full graph.
      appConfig = (Binding<AppConfig>) linker.requestBinding("com.torlator.awe.config.AppConfig", DefaultPreviewIocModulePlus.class, getClass().getClassLoader());
      deviceClass = (Binding<DeviceClass>) linker.requestBinding("com.torlator.awe.device.DeviceClass", DefaultPreviewIocModulePlus.class, getClass().getClassLoader());
      facetQueryBuilder = (Binding<FacetQueryBuilder>) linker.requestBinding("com.torlator.awe.api.mapper.FacetQueryBuilder", DefaultPreviewIocModulePlus.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(appConfig);
      getBindings.add(deviceClass);
      getBindings.add(facetQueryBuilder);
    }

    @Override
    public PreviewVideoListMapper get() {
      // The values are fetched in parameter order: app config, device class, facet query builder.
      return module.providePreviewVideoListMapper(appConfig.get(), deviceClass.get(), facetQueryBuilder.get());
    }
  }
}
