/*
 * Registers the seven provider methods of SNIShowDetailsIocModulePlus with the object graph,
 * wrapping each one in a binding that looks up its arguments and calls the method. getBindings
 * hands one adapter per provided key to the BindingsGroup. The linker then calls attach on each
 * adapter to look up its argument bindings, getDependencies reports those bindings for graph
 * checks, and get invokes the module method with freshly fetched arguments. Some bindings feed
 * each other: the pager adapter needs the ListPageFactory binding, and the list-page adapter
 * factory needs the video populator binding, both contributed here. The endpoint, API adapter,
 * paging helper, image manager and asset helper must come from another module.
 */
package com.alsania.watcher.ui.showdetails.ioc;

import com.torlator.awe.api.adapter.asset.VideoListApiAdapter;
import com.torlator.awe.api.endpoint.VideoListEndpoint;
import com.torlator.awe.api.mapper.PagingHelper;
import com.torlator.awe.data.entity.helper.AssetHelper;
import com.torlator.aweref.ui.showdetails.page.ListPageFactory;
import com.torlator.aweref.ui.showdetails.page.adapter.ListPageAdapterFactory;
import com.torlator.aweref.ui.showdetails.page.binder.ListPageDataBindingManager;
import com.torlator.aweref.ui.showdetails.page.dlm.DataLoadingManager;
import com.torlator.aweref.ui.showdetails.page.dlm.request.PageRequestFactory;
import com.torlator.aweref.ui.showdetails.pager.ListPagePagerAdapter;
import com.torlator.images.ImageManager;
import com.alsania.watcher.populator.SNIShowDetailVideoPopulator;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Set;

import javax.inject.Provider;

/**
 * Describes the module to the graph and creates its per-method bindings; every adapter created
 * here captures the one module instance passed to getBindings, so all provider calls share that
 * instance's context and page size.
 */
public final class SNIShowDetailsIocModulePlus$$ModuleAdapter extends ModuleAdapter<com.alsania.watcher.ui.showdetails.ioc.SNIShowDetailsIocModulePlus> {
  /**
   * Keys the graph may be asked to inject through this module; the pager adapter is listed with
   * the members/ prefix, the key form for members injection, while the others are plain provision
   * keys, and the video populator is provided but not listed here.
   */
  private static final String[] INJECTS = { "com.torlator.aweref.ui.showdetails.page.dlm.DataLoadingManager", "com.torlator.aweref.ui.showdetails.page.adapter.ListPageAdapterFactory", "com.torlator.aweref.ui.showdetails.page.binder.ListPageDataBindingManager", "com.torlator.aweref.ui.showdetails.page.ListPageFactory", "members/com.torlator.aweref.ui.showdetails.pager.ListPagePagerAdapter", "com.torlator.aweref.ui.showdetails.page.dlm.request.PageRequestFactory", };
  /**
   * No static injections and no included modules, so every argument not provided below has to be
   * bound by another module in the same graph.
   */
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { };

  public SNIShowDetailsIocModulePlus$$ModuleAdapter() {
    // Arguments in order: module class, injectable keys, static injections, overrides=false,
    // includes, complete=false, library=true; the last two match the module annotation and let the
    // graph accept unresolved arguments and unused bindings from this module.
    super(com.alsania.watcher.ui.showdetails.ioc.SNIShowDetailsIocModulePlus.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, false, true);
  }

  /**
   * Keys are fully qualified class names and must match the strings the adapters request in
   * attach, e.g. the ListPageFactory key contributed here is the one the pager adapter's binding
   * asks the linker for.
   */
  @Override public void getBindings(BindingsGroup map, com.alsania.watcher.ui.showdetails.ioc.SNIShowDetailsIocModulePlus module) {
    map.contributeProvidesBinding("com.torlator.aweref.ui.showdetails.page.dlm.DataLoadingManager", new ProvideDataLoadingManagerProvidesAdapter(module));
    map.contributeProvidesBinding("com.torlator.aweref.ui.showdetails.page.adapter.ListPageAdapterFactory", new ProvideListPageAdapterFactoryProvidesAdapter(module));
    map.contributeProvidesBinding("com.torlator.aweref.ui.showdetails.page.ListPageFactory", new ProvideListPageFactoryProvidesAdapter(module));
    map.contributeProvidesBinding("com.torlator.aweref.ui.showdetails.page.binder.ListPageDataBindingManager", new ProvideListPageDataBindingManagerProvidesAdapter(module));
    // Bound under the plain key, although INJECTS names this type with the members/ prefix.
    map.contributeProvidesBinding("com.torlator.aweref.ui.showdetails.pager.ListPagePagerAdapter", new ProvideListPageAdapterProvidesAdapter(module));
    map.contributeProvidesBinding("com.torlator.aweref.ui.showdetails.page.dlm.request.PageRequestFactory", new ProvidePageRequestBuilderProvidesAdapter(module));
    // Contributed although it is absent from INJECTS; the ListPageAdapterFactory binding in this
    // same group consumes it.
    map.contributeProvidesBinding("com.alsania.watcher.populator.SNIShowDetailVideoPopulator", new ProvideShowDetailVideoPopulatorProvidesAdapter(module));
  }

  /**
   * This provides method dependencies for
   * {@link com.alsania.watcher.ui.showdetails.ioc.SNIShowDetailsIocModulePlus#provideDataLoadingManager(com.torlator.awe.api.endpoint.VideoListEndpoint, com.torlator.awe.api.adapter.asset.VideoListApiAdapter, com.torlator.awe.api.mapper.PagingHelper)}.
   * It is used for both injecting into specified {@code @Provides} methods,
   * and providing instances via {@code com.alsania.watcher.ui.showdetails.ioc.SNIShowDetailsIocModulePlus}.
   */
  public static final class ProvideDataLoadingManagerProvidesAdapter extends ProvidesBinding<com.torlator.aweref.ui.showdetails.page.dlm.DataLoadingManager>
      implements Provider<com.torlator.aweref.ui.showdetails.page.dlm.DataLoadingManager> {
    /**
     * The module whose provideDataLoadingManager is called; the same instance is shared with the
     * other adapters built in getBindings.
     */
    private final com.alsania.watcher.ui.showdetails.ioc.SNIShowDetailsIocModulePlus module;
    /**
     * Argument bindings stay null until attach runs, and get dereferences them, so get must only
     * be called on a linked binding.
     */
    private Binding<com.torlator.awe.api.endpoint.VideoListEndpoint> endpoint;
    private Binding<com.torlator.awe.api.adapter.asset.VideoListApiAdapter> apiAdapter;
    private Binding<com.torlator.awe.api.mapper.PagingHelper> pagingHelper;

    public ProvideDataLoadingManagerProvidesAdapter(com.alsania.watcher.ui.showdetails.ioc.SNIShowDetailsIocModulePlus module) {
      // The second argument false marks the binding as not a singleton, so every get calls the
      // provider method again and builds a new DataLoadingManager; the module class and method
      // names identify the provider method for diagnostics.
      super("com.torlator.aweref.ui.showdetails.page.dlm.DataLoadingManager", false, "com.alsania.watcher.ui.showdetails.ioc.SNIShowDetailsIocModulePlus", "provideDataLoadingManager");
      this.module = module;
      // Library bindings are not reported as unused when nothing in the graph asks for their key.
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      // Each lookup asks the linker for the binding of a key, naming the module class as the
      // requester, and casts the returned Binding<?> to the argument's type; a key that nothing in
      // the graph binds makes linking fail.
      endpoint = (Binding<com.torlator.awe.api.endpoint.VideoListEndpoint>) linker.requestBinding("com.torlator.awe.api.endpoint.VideoListEndpoint", com.alsania.watcher.ui.showdetails.ioc.SNIShowDetailsIocModulePlus.class, getClass().getClassLoader());
      apiAdapter = (Binding<com.torlator.awe.api.adapter.asset.VideoListApiAdapter>) linker.requestBinding("com.torlator.awe.api.adapter.asset.VideoListApiAdapter", com.alsania.watcher.ui.showdetails.ioc.SNIShowDetailsIocModulePlus.class, getClass().getClassLoader());
      pagingHelper = (Binding<com.torlator.awe.api.mapper.PagingHelper>) linker.requestBinding("com.torlator.awe.api.mapper.PagingHelper", com.alsania.watcher.ui.showdetails.ioc.SNIShowDetailsIocModulePlus.class, getClass().getClassLoader());
    }

    /**
     * Only provision dependencies are reported, so graph validation can follow the three argument
     * edges; injectMembersBindings stays untouched because the result is not members-injected
     * here.
     */
    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(endpoint);
      getBindings.add(apiAdapter);
      getBindings.add(pagingHelper);
    }

    @Override public com.torlator.aweref.ui.showdetails.page.dlm.DataLoadingManager get() {
      // Arguments are fetched from their bindings on each call, so whether the endpoint, adapter
      // and paging helper are shared between DataLoadingManager instances depends on how those
      // bindings are scoped.
      return module.provideDataLoadingManager(endpoint.get(), apiAdapter.get(), pagingHelper.get());
    }
  }

  /**
   * This provides method dependencies for
   * {@link com.alsania.watcher.ui.showdetails.ioc.SNIShowDetailsIocModulePlus#provideListPageAdapterFactory(com.alsania.watcher.populator.SNIShowDetailVideoPopulator, com.torlator.images.ImageManager)}.
   * It is used for both injecting into specified {@code @Provides} methods,
   * and providing instances via {@code com.alsania.watcher.ui.showdetails.ioc.SNIShowDetailsIocModulePlus}.
   */
  public static final class ProvideListPageAdapterFactoryProvidesAdapter extends ProvidesBinding<com.torlator.aweref.ui.showdetails.page.adapter.ListPageAdapterFactory>
      implements Provider<com.torlator.aweref.ui.showdetails.page.adapter.ListPageAdapterFactory> {
    /**
     * The module instance shared with the other adapters of this group.
     */
    private final com.alsania.watcher.ui.showdetails.ioc.SNIShowDetailsIocModulePlus module;
    private Binding<com.alsania.watcher.populator.SNIShowDetailVideoPopulator> videoPopulator;
    private Binding<com.torlator.images.ImageManager> imageManager;

    /**
     * Also not a singleton, so each get yields a new factory holding new adapter builders.
     */
    public ProvideListPageAdapterFactoryProvidesAdapter(com.alsania.watcher.ui.showdetails.ioc.SNIShowDetailsIocModulePlus module) {
      super("com.torlator.aweref.ui.showdetails.page.adapter.ListPageAdapterFactory", false, "com.alsania.watcher.ui.showdetails.ioc.SNIShowDetailsIocModulePlus", "provideListPageAdapterFactory");
      this.module = module;
      setLibrary(true);
    }

    /**
     * The populator key is one this same group contributes, so the factory receives an object
     * built by the module's provideShowDetailVideoPopulator; the image manager must come from
     * another module.
     */
    @Override public void attach(Linker linker) {
      videoPopulator = (Binding<com.alsania.watcher.populator.SNIShowDetailVideoPopulator>) linker.requestBinding("com.alsania.watcher.populator.SNIShowDetailVideoPopulator", com.alsania.watcher.ui.showdetails.ioc.SNIShowDetailsIocModulePlus.class, getClass().getClassLoader());
      imageManager = (Binding<com.torlator.images.ImageManager>) linker.requestBinding("com.torlator.images.ImageManager", com.alsania.watcher.ui.showdetails.ioc.SNIShowDetailsIocModulePlus.class, getClass().getClassLoader());
    }

    /**
     * Both argument bindings are reported as provision dependencies for graph validation.
     */
    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(videoPopulator);
      getBindings.add(imageManager);
    }

    /**
     * Calling videoPopulator.get runs provideShowDetailVideoPopulator again, since that binding is
     * not a singleton either, so each factory gets its own populator.
     */
    @Override public com.torlator.aweref.ui.showdetails.page.adapter.ListPageAdapterFactory get() {
      return module.provideListPageAdapterFactory(videoPopulator.get(), imageManager.get());
    }
  }

  /**
   * This provides method dependencies for
   * {@link com.alsania.watcher.ui.showdetails.ioc.SNIShowDetailsIocModulePlus#provideListPageFactory()}.
   * It is used for both injecting into specified {@code @Provides} methods,
   * and providing instances via {@code com.alsania.watcher.ui.showdetails.ioc.SNIShowDetailsIocModulePlus}.
   */
  public static final class ProvideListPageFactoryProvidesAdapter extends ProvidesBinding<com.torlator.aweref.ui.showdetails.page.ListPageFactory>
      implements Provider<com.torlator.aweref.ui.showdetails.page.ListPageFactory> {
    /**
     * The provider method takes no arguments, so this adapter has no argument bindings and needs
     * neither attach nor getDependencies.
     */
    private final com.alsania.watcher.ui.showdetails.ioc.SNIShowDetailsIocModulePlus module;

    public ProvideListPageFactoryProvidesAdapter(com.alsania.watcher.ui.showdetails.ioc.SNIShowDetailsIocModulePlus module) {
      super("com.torlator.aweref.ui.showdetails.page.ListPageFactory", false, "com.alsania.watcher.ui.showdetails.ioc.SNIShowDetailsIocModulePlus", "provideListPageFactory");
      this.module = module;
      setLibrary(true);
    }

    /**
     * Each call creates a new PaginatedListPageFactory with its four page definitions.
     */
    @Override public com.torlator.aweref.ui.showdetails.page.ListPageFactory get() {
      return module.provideListPageFactory();
    }
  }

  /**
   * This provides method dependencies for
   * {@link com.alsania.watcher.ui.showdetails.ioc.SNIShowDetailsIocModulePlus#provideListPageDataBindingManager()}.
   * It is used for both injecting into specified {@code @Provides} methods,
   * and providing instances via {@code com.alsania.watcher.ui.showdetails.ioc.SNIShowDetailsIocModulePlus}.
   */
  public static final class ProvideListPageDataBindingManagerProvidesAdapter extends ProvidesBinding<com.torlator.aweref.ui.showdetails.page.binder.ListPageDataBindingManager>
      implements Provider<com.torlator.aweref.ui.showdetails.page.binder.ListPageDataBindingManager> {
    /**
     * No arguments; like the page-factory adapter, only get is needed.
     */
    private final com.alsania.watcher.ui.showdetails.ioc.SNIShowDetailsIocModulePlus module;

    public ProvideListPageDataBindingManagerProvidesAdapter(com.alsania.watcher.ui.showdetails.ioc.SNIShowDetailsIocModulePlus module) {
      super("com.torlator.aweref.ui.showdetails.page.binder.ListPageDataBindingManager", false, "com.alsania.watcher.ui.showdetails.ioc.SNIShowDetailsIocModulePlus", "provideListPageDataBindingManager");
      this.module = module;
      setLibrary(true);
    }

    /**
     * Each call returns a new PositionBasedDataBindingManager with four fresh binders.
     */
    @Override public com.torlator.aweref.ui.showdetails.page.binder.ListPageDataBindingManager get() {
      return module.provideListPageDataBindingManager();
    }
  }

  /**
   * This provides method dependencies for
   * {@link com.alsania.watcher.ui.showdetails.ioc.SNIShowDetailsIocModulePlus#provideListPageAdapter(com.torlator.aweref.ui.showdetails.page.ListPageFactory)}.
   * It is used for both injecting into specified {@code @Provides} methods,
   * and providing instances via {@code com.alsania.watcher.ui.showdetails.ioc.SNIShowDetailsIocModulePlus}.
   */
  public static final class ProvideListPageAdapterProvidesAdapter extends ProvidesBinding<com.torlator.aweref.ui.showdetails.pager.ListPagePagerAdapter>
      implements Provider<com.torlator.aweref.ui.showdetails.pager.ListPagePagerAdapter> {
    /**
     * The module instance shared with the other adapters of this group.
     */
    private final com.alsania.watcher.ui.showdetails.ioc.SNIShowDetailsIocModulePlus module;
    /**
     * Resolves to the ListPageFactory binding contributed by this same group.
     */
    private Binding<com.torlator.aweref.ui.showdetails.page.ListPageFactory> pageFactory;

    public ProvideListPageAdapterProvidesAdapter(com.alsania.watcher.ui.showdetails.ioc.SNIShowDetailsIocModulePlus module) {
      super("com.torlator.aweref.ui.showdetails.pager.ListPagePagerAdapter", false, "com.alsania.watcher.ui.showdetails.ioc.SNIShowDetailsIocModulePlus", "provideListPageAdapter");
      this.module = module;
      setLibrary(true);
    }

    /**
     * The requested key must equal the one used in getBindings for the page factory, or the linker
     * cannot find this module's binding.
     */
    @Override public void attach(Linker linker) {
      pageFactory = (Binding<com.torlator.aweref.ui.showdetails.page.ListPageFactory>) linker.requestBinding("com.torlator.aweref.ui.showdetails.page.ListPageFactory", com.alsania.watcher.ui.showdetails.ioc.SNIShowDetailsIocModulePlus.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(pageFactory);
    }

    /**
     * Because the page-factory binding is not a singleton, each pager adapter is created with its
     * own newly built ListPageFactory.
     */
    @Override public com.torlator.aweref.ui.showdetails.pager.ListPagePagerAdapter get() {
      return module.provideListPageAdapter(pageFactory.get());
    }
  }

  /**
   * This provides method dependencies for
   * {@link com.alsania.watcher.ui.showdetails.ioc.SNIShowDetailsIocModulePlus#providePageRequestBuilder(com.torlator.awe.api.mapper.PagingHelper)}.
   * It is used for both injecting into specified {@code @Provides} methods,
   * and providing instances via {@code com.alsania.watcher.ui.showdetails.ioc.SNIShowDetailsIocModulePlus}.
   */
  public static final class ProvidePageRequestBuilderProvidesAdapter extends ProvidesBinding<com.torlator.aweref.ui.showdetails.page.dlm.request.PageRequestFactory>
      implements Provider<com.torlator.aweref.ui.showdetails.page.dlm.request.PageRequestFactory> {
    /**
     * The module instance shared with the other adapters of this group.
     */
    private final com.alsania.watcher.ui.showdetails.ioc.SNIShowDetailsIocModulePlus module;
    /**
     * Same key as the DataLoadingManager's paging-helper argument, resolved from another module.
     */
    private Binding<com.torlator.awe.api.mapper.PagingHelper> pagingHelper;

    public ProvidePageRequestBuilderProvidesAdapter(com.alsania.watcher.ui.showdetails.ioc.SNIShowDetailsIocModulePlus module) {
      super("com.torlator.aweref.ui.showdetails.page.dlm.request.PageRequestFactory", false, "com.alsania.watcher.ui.showdetails.ioc.SNIShowDetailsIocModulePlus", "providePageRequestBuilder");
      this.module = module;
      setLibrary(true);
    }

    /**
     * Looks up the paging helper under its class-name key, naming the module as the requester.
     */
    @Override public void attach(Linker linker) {
      pagingHelper = (Binding<com.torlator.awe.api.mapper.PagingHelper>) linker.requestBinding("com.torlator.awe.api.mapper.PagingHelper", com.alsania.watcher.ui.showdetails.ioc.SNIShowDetailsIocModulePlus.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(pagingHelper);
    }

    /**
     * Each call yields a new request factory with four new per-position request builders.
     */
    @Override public com.torlator.aweref.ui.showdetails.page.dlm.request.PageRequestFactory get() {
      return module.providePageRequestBuilder(pagingHelper.get());
    }
  }

  /**
   * This provides method dependencies for
   * {@link com.alsania.watcher.ui.showdetails.ioc.SNIShowDetailsIocModulePlus#provideShowDetailVideoPopulator(com.torlator.awe.data.entity.helper.AssetHelper)}.
   * It is used for both injecting into specified {@code @Provides} methods,
   * and providing instances via {@code com.alsania.watcher.ui.showdetails.ioc.SNIShowDetailsIocModulePlus}.
   */
  public static final class ProvideShowDetailVideoPopulatorProvidesAdapter extends ProvidesBinding<com.alsania.watcher.populator.SNIShowDetailVideoPopulator>
      implements Provider<com.alsania.watcher.populator.SNIShowDetailVideoPopulator> {
    /**
     * The module instance shared with the other adapters of this group.
     */
    private final com.alsania.watcher.ui.showdetails.ioc.SNIShowDetailsIocModulePlus module;
    /**
     * Bound outside this module; this module lists no includes.
     */
    private Binding<com.torlator.awe.data.entity.helper.AssetHelper> assetHelper;

    public ProvideShowDetailVideoPopulatorProvidesAdapter(com.alsania.watcher.ui.showdetails.ioc.SNIShowDetailsIocModulePlus module) {
      super("com.alsania.watcher.populator.SNIShowDetailVideoPopulator", false, "com.alsania.watcher.ui.showdetails.ioc.SNIShowDetailsIocModulePlus", "provideShowDetailVideoPopulator");
      this.module = module;
      setLibrary(true);
    }

    /**
     * Looks up the asset helper under its class-name key, naming the module as the requester.
     */
    @Override public void attach(Linker linker) {
      assetHelper = (Binding<com.torlator.awe.data.entity.helper.AssetHelper>) linker.requestBinding("com.torlator.awe.data.entity.helper.AssetHelper", com.alsania.watcher.ui.showdetails.ioc.SNIShowDetailsIocModulePlus.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(assetHelper);
    }

    /**
     * Builds a new populator from the module's context and the resolved asset helper on every
     * call.
     */
    @Override public com.alsania.watcher.populator.SNIShowDetailVideoPopulator get() {
      return module.provideShowDetailVideoPopulator(assetHelper.get());
    }
  }
}
