/*
 * Registers one binding with the Dagger runtime for each providing method of
 * DefaultShowDetailsIocModulePlus, each under the fully qualified name of the type it returns.
 * Each nested binding class works in three steps: attach looks up the bindings for the method's
 * parameters through the Linker, getDependencies reports them so the graph can be checked, and get
 * pulls each dependency and calls the module method. The linker must call attach before get,
 * because the dependency fields stay null until then. No binding is a singleton, so every get call
 * runs the module method again and returns a new object.
 */
package com.torlator.aweref.ui.showdetails.ioc;

import com.torlator.awe.api.adapter.asset.VideoListApiAdapter;
import com.torlator.awe.api.endpoint.VideoListEndpoint;
import com.torlator.awe.api.mapper.PagingHelper;
import com.torlator.aweref.populator.VideoPopulator;
import com.torlator.aweref.ui.showdetails.page.ListPageFactory;
import com.torlator.aweref.ui.showdetails.page.adapter.ListPageAdapterFactory;
import com.torlator.aweref.ui.showdetails.page.binder.ListPageDataBindingManager;
import com.torlator.aweref.ui.showdetails.page.dlm.DataLoadingManager;
import com.torlator.aweref.ui.showdetails.page.dlm.request.PageRequestFactory;
import com.torlator.aweref.ui.showdetails.pager.ListPagePagerAdapter;
import com.torlator.images.ImageManager;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Set;

import javax.inject.Provider;

public final class DefaultShowDetailsIocModulePlus$$ModuleAdapter extends ModuleAdapter<DefaultShowDetailsIocModulePlus> {
  /**
   * These are the entry-point keys checked when the graph is validated. The ListPagePagerAdapter
   * entry carries the "members/" prefix, which names members injection of that class, while the
   * other five name provided types.
   */
  private static final String[] INJECTS = { "com.torlator.aweref.ui.showdetails.page.dlm.DataLoadingManager", "com.torlator.aweref.ui.showdetails.page.adapter.ListPageAdapterFactory", "com.torlator.aweref.ui.showdetails.page.binder.ListPageDataBindingManager", "com.torlator.aweref.ui.showdetails.page.ListPageFactory", "members/com.torlator.aweref.ui.showdetails.pager.ListPagePagerAdapter", "com.torlator.aweref.ui.showdetails.page.dlm.request.PageRequestFactory", };
  /**
   * Both arrays are empty, so this module adds no static injections and pulls in no other modules.
   */
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { };

  public DefaultShowDetailsIocModulePlus$$ModuleAdapter() {
    // The flags follow the @Module annotation. The module overrides nothing, is not complete, so
    // its parameter types may come from other modules, and is a library, so bindings nobody uses
    // are not reported.
    super(DefaultShowDetailsIocModulePlus.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, false, true);
  }

  /**
   * Each key string here must match exactly the string other bindings pass to requestBinding, or
   * the lookup of that type will not find this provider.
   */
  @Override public void getBindings(BindingsGroup map, DefaultShowDetailsIocModulePlus module) {
    map.contributeProvidesBinding("com.torlator.aweref.ui.showdetails.page.dlm.DataLoadingManager", new ProvideDataLoadingManagerProvidesAdapter(module));
    map.contributeProvidesBinding("com.torlator.aweref.ui.showdetails.page.adapter.ListPageAdapterFactory", new ProvideListPageAdapterFactoryProvidesAdapter(module));
    map.contributeProvidesBinding("com.torlator.aweref.ui.showdetails.page.ListPageFactory", new ProvideListPageFactoryProvidesAdapter(module));
    map.contributeProvidesBinding("com.torlator.aweref.ui.showdetails.page.binder.ListPageDataBindingManager", new ProvideListPageDataBindingManagerProvidesAdapter(module));
    map.contributeProvidesBinding("com.torlator.aweref.ui.showdetails.pager.ListPagePagerAdapter", new ProvideListPageAdapterProvidesAdapter(module));
    map.contributeProvidesBinding("com.torlator.aweref.ui.showdetails.page.dlm.request.PageRequestFactory", new ProvidePageRequestBuilderProvidesAdapter(module));
  }

  /**
   * Provides calling {@link DefaultShowDetailsIocModulePlus#provideDataLoadingManager(com.torlator.awe.api.endpoint.VideoListEndpoint, com.torlator.awe.api.adapter.asset.VideoListApiAdapter, com.torlator.awe.api.mapper.PagingHelper)}
   */
  public static final class ProvideDataLoadingManagerProvidesAdapter extends ProvidesBinding<DataLoadingManager> implements Provider<DataLoadingManager> {
    private final DefaultShowDetailsIocModulePlus module;
    /**
     * Null until attach runs, and get dereferences all three, so get before attach fails with a
     * NullPointerException.
     */
    private Binding<VideoListEndpoint> endpoint;
    private Binding<VideoListApiAdapter> apiAdapter;
    private Binding<PagingHelper> pagingHelper;

    public ProvideDataLoadingManagerProvidesAdapter(DefaultShowDetailsIocModulePlus module) {
      // The false argument makes this binding non-singleton, and the last two strings name the
      // module class and method for error messages.
      super("com.torlator.aweref.ui.showdetails.page.dlm.DataLoadingManager", false, "com.torlator.aweref.ui.showdetails.ioc.DefaultShowDetailsIocModulePlus", "provideDataLoadingManager");
      this.module = module;
      // Marks the binding as library-owned so it is not reported as unused when nothing in the
      // graph asks for a DataLoadingManager.
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      // All three lookups use the module class as the requesting site and this class's loader, so
      // failures name DefaultShowDetailsIocModulePlus as the source.
      endpoint = (Binding<VideoListEndpoint>) linker.requestBinding("com.torlator.awe.api.endpoint.VideoListEndpoint", DefaultShowDetailsIocModulePlus.class, getClass().getClassLoader());
      apiAdapter = (Binding<VideoListApiAdapter>) linker.requestBinding("com.torlator.awe.api.adapter.asset.VideoListApiAdapter", DefaultShowDetailsIocModulePlus.class, getClass().getClassLoader());
      pagingHelper = (Binding<PagingHelper>) linker.requestBinding("com.torlator.awe.api.mapper.PagingHelper", DefaultShowDetailsIocModulePlus.class, getClass().getClassLoader());
    }

    /**
     * Only getBindings is filled, because the module method takes these as plain arguments and
     * needs no members injection.
     */
    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(endpoint);
      getBindings.add(apiAdapter);
      getBindings.add(pagingHelper);
    }

    @Override public DataLoadingManager get() {
      // Arguments are resolved in the order of the module method's parameters: endpoint, API
      // adapter, then paging helper.
      return module.provideDataLoadingManager(endpoint.get(), apiAdapter.get(), pagingHelper.get());
    }
  }

  /**
   * Provides calling {@link DefaultShowDetailsIocModulePlus#provideListPageAdapterFactory(com.torlator.aweref.populator.VideoPopulator, com.torlator.images.ImageManager)}
   */
  public static final class ProvideListPageAdapterFactoryProvidesAdapter extends ProvidesBinding<ListPageAdapterFactory> implements Provider<ListPageAdapterFactory> {
    private final DefaultShowDetailsIocModulePlus module;
    private Binding<VideoPopulator> videoPopulator;
    private Binding<ImageManager> imageManager;

    public ProvideListPageAdapterFactoryProvidesAdapter(DefaultShowDetailsIocModulePlus module) {
      // Same pattern as the data loading binding: not a singleton, library-owned, with its two
      // dependencies resolved in attach.
      super("com.torlator.aweref.ui.showdetails.page.adapter.ListPageAdapterFactory", false, "com.torlator.aweref.ui.showdetails.ioc.DefaultShowDetailsIocModulePlus", "provideListPageAdapterFactory");
      this.module = module;
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      videoPopulator = (Binding<VideoPopulator>) linker.requestBinding("com.torlator.aweref.populator.VideoPopulator", DefaultShowDetailsIocModulePlus.class, getClass().getClassLoader());
      imageManager = (Binding<ImageManager>) linker.requestBinding("com.torlator.images.ImageManager", DefaultShowDetailsIocModulePlus.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(videoPopulator);
      getBindings.add(imageManager);
    }

    @Override public ListPageAdapterFactory get() {
      // Each call gets the populator and image manager afresh from their own bindings and hands
      // them to the module, which builds a new factory.
      return module.provideListPageAdapterFactory(videoPopulator.get(), imageManager.get());
    }
  }

  /**
   * Provides calling {@link DefaultShowDetailsIocModulePlus#provideListPageFactory()}
   */
  public static final class ProvideListPageFactoryProvidesAdapter extends ProvidesBinding<ListPageFactory> implements Provider<ListPageFactory> {
    private final DefaultShowDetailsIocModulePlus module;

    public ProvideListPageFactoryProvidesAdapter(DefaultShowDetailsIocModulePlus module) {
      // With no parameters, this binding needs no attach or getDependencies override, and get can
      // run as soon as the module is set.
      super("com.torlator.aweref.ui.showdetails.page.ListPageFactory", false, "com.torlator.aweref.ui.showdetails.ioc.DefaultShowDetailsIocModulePlus", "provideListPageFactory");
      this.module = module;
      setLibrary(true);
    }

    @Override public ListPageFactory get() {
      // Each call builds a new page factory, including every time the pager adapter binding below
      // asks for one.
      return module.provideListPageFactory();
    }
  }

  /**
   * Provides calling {@link DefaultShowDetailsIocModulePlus#provideListPageDataBindingManager()}
   */
  public static final class ProvideListPageDataBindingManagerProvidesAdapter extends ProvidesBinding<ListPageDataBindingManager> implements Provider<ListPageDataBindingManager> {
    private final DefaultShowDetailsIocModulePlus module;

    public ProvideListPageDataBindingManagerProvidesAdapter(DefaultShowDetailsIocModulePlus module) {
      // Like the page factory binding, there are no dependencies to link, so the inherited attach
      // and getDependencies are enough.
      super("com.torlator.aweref.ui.showdetails.page.binder.ListPageDataBindingManager", false, "com.torlator.aweref.ui.showdetails.ioc.DefaultShowDetailsIocModulePlus", "provideListPageDataBindingManager");
      this.module = module;
      setLibrary(true);
    }

    @Override public ListPageDataBindingManager get() {
      return module.provideListPageDataBindingManager();
    }
  }

  /**
   * Provides calling {@link DefaultShowDetailsIocModulePlus#provideListPageAdapter(com.torlator.aweref.ui.showdetails.page.ListPageFactory)}
   */
  public static final class ProvideListPageAdapterProvidesAdapter extends ProvidesBinding<ListPagePagerAdapter> implements Provider<ListPagePagerAdapter> {
    private final DefaultShowDetailsIocModulePlus module;
    private Binding<ListPageFactory> pageFactory;

    public ProvideListPageAdapterProvidesAdapter(DefaultShowDetailsIocModulePlus module) {
      super("com.torlator.aweref.ui.showdetails.pager.ListPagePagerAdapter", false, "com.torlator.aweref.ui.showdetails.ioc.DefaultShowDetailsIocModulePlus", "provideListPageAdapter");
      this.module = module;
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      // This depends on the ListPageFactory binding that this same adapter registers, so linking
      // that key must succeed before this one can.
      pageFactory = (Binding<ListPageFactory>) linker.requestBinding("com.torlator.aweref.ui.showdetails.page.ListPageFactory", DefaultShowDetailsIocModulePlus.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(pageFactory);
    }

    @Override public ListPagePagerAdapter get() {
      // Because the page factory binding is not a singleton, every pager adapter gets its own
      // ListPageFactory.
      return module.provideListPageAdapter(pageFactory.get());
    }
  }

  /**
   * Provides calling {@link DefaultShowDetailsIocModulePlus#providePageRequestBuilder(com.torlator.awe.api.mapper.PagingHelper)}
   */
  public static final class ProvidePageRequestBuilderProvidesAdapter extends ProvidesBinding<PageRequestFactory> implements Provider<PageRequestFactory> {
    private final DefaultShowDetailsIocModulePlus module;
    private Binding<PagingHelper> pagingHelper;

    public ProvidePageRequestBuilderProvidesAdapter(DefaultShowDetailsIocModulePlus module) {
      super("com.torlator.aweref.ui.showdetails.page.dlm.request.PageRequestFactory", false, "com.torlator.aweref.ui.showdetails.ioc.DefaultShowDetailsIocModulePlus", "providePageRequestBuilder");
      this.module = module;
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      // Asks for the same PagingHelper key as the data loading binding; whether both get one
      // instance depends on how that key is bound elsewhere.
      pagingHelper = (Binding<PagingHelper>) linker.requestBinding("com.torlator.awe.api.mapper.PagingHelper", DefaultShowDetailsIocModulePlus.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(pagingHelper);
    }

    @Override public PageRequestFactory get() {
      // The module method's name says builder, but the key this binding is registered under is
      // PageRequestFactory.
      return module.providePageRequestBuilder(pagingHelper.get());
    }
  }
}
