/*
 * Registers each provider method of GridTapeIocModule with the Dagger 1 object graph as a binding
 * keyed by a fully qualified type name, so the graph can find a type by that string and call the
 * matching module method. getBindings contributes one adapter per provider method. The Linker then
 * calls attach on each adapter to resolve the bindings it depends on, getDependencies reports
 * those bindings for graph validation, and get calls the module method with dependency values
 * fetched at that moment. Every binding is NOT_SINGLETON, and all of them share the one module
 * instance passed to getBindings.
 */
package com.torlator.aweref.gridtape.ioc;

import com.torlator.awe.db.watchlist.agent.WatchlistAgent;
import com.torlator.aweref.gridtape.cta.ActionHandler;
import com.torlator.aweref.gridtape.cta.view.CallToActionButtonFactory;
import com.torlator.aweref.gridtape.module.UiModuleBinder;
import com.torlator.aweref.gridtape.module.UiModuleDataMapper;
import com.torlator.aweref.gridtape.module.UiModuleFactory;
import com.torlator.aweref.gridtape.module.UiModuleRecyclePoolProxy;
import com.torlator.aweref.gridtape.module.presenters.CellPresenterHelper;
import com.torlator.aweref.gridtape.module.presenters.UiModulePresenterFactory;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Set;

import javax.inject.Provider;

/**
 * A manifest of {@code @Provides} methods for {@link GridTapeIocModule}.
 */
public final class GridTapeIocModule$$ModuleAdapter extends ModuleAdapter<GridTapeIocModule> {
  /**
   * Keys for the module's injects list, in the same order as the annotation on GridTapeIocModule.
   * Two entries carry the "members/" prefix that Dagger 1 uses for members-injection keys; the
   * rest are plain provision keys. Each key must spell the fully qualified type name exactly.
   */
  private static final String[] INJECTS = { "members/com.torlator.aweref.gridtape.module.UiModuleRecyclePoolProxy", "com.torlator.aweref.gridtape.module.UiModuleFactory", "com.torlator.aweref.gridtape.module.UiModuleBinder", "com.torlator.aweref.gridtape.module.UiModuleFactory", "com.torlator.aweref.gridtape.module.UiModuleDataMapper", "members/com.torlator.aweref.gridtape.module.presenters.UiModulePresenterFactory", "com.torlator.aweref.gridtape.cta.ActionHandler", };
  /**
   * With no static injections and no included modules, this adapter contributes only the bindings
   * added in getBindings.
   */
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { };

  public GridTapeIocModule$$ModuleAdapter() {
    // The three false flags are, in order, overrides, complete and library. These bindings replace
    // none from other modules. The module may depend on bindings that other modules supply, such
    // as WatchlistAgent, which no method here provides. Its bindings are not treated as library
    // bindings.
    super(GridTapeIocModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, false, false);
  }

  /**
   * Receives the module instance the graph was built from, and every adapter keeps that same
   * instance, so the Context it holds is shared by all eight bindings. Each key string here must
   * equal the key that dependent adapters pass to requestBinding; otherwise this module does not
   * satisfy that request.
   */
  @Override public void getBindings(BindingsGroup map, GridTapeIocModule module) {
    map.contributeProvidesBinding("com.torlator.aweref.gridtape.cta.view.CallToActionButtonFactory", new ProvideCallToActionButtonFactoryProvidesAdapter(module));
    map.contributeProvidesBinding("com.torlator.aweref.gridtape.module.UiModuleRecyclePoolProxy", new ProvideUiModuleRecyclePoolProxyProvidesAdapter(module));
    map.contributeProvidesBinding("com.torlator.aweref.gridtape.module.UiModuleFactory", new ProvideUiModuleFactoryProvidesAdapter(module));
    map.contributeProvidesBinding("com.torlator.aweref.gridtape.module.UiModuleDataMapper", new ProvideUiModuleDataMapperProvidesAdapter(module));
    map.contributeProvidesBinding("com.torlator.aweref.gridtape.module.UiModuleBinder", new ProvideUiModuleBinderProvidesAdapter(module));
    map.contributeProvidesBinding("com.torlator.aweref.gridtape.module.presenters.UiModulePresenterFactory", new ProvideUiModulePresenterFactoryProvidesAdapter(module));
    map.contributeProvidesBinding("com.torlator.aweref.gridtape.cta.ActionHandler", new ProvideActionHandlerProvidesAdapter(module));
    map.contributeProvidesBinding("com.torlator.aweref.gridtape.module.presenters.CellPresenterHelper", new ProvideCellPresenterHelperProvidesAdapter(module));
  }

  /**
   * A {@code Binding<CellPresenterHelper>} which was generated
   * from {@link GridTapeIocModule#provideCellPresenterHelper()}.
   */
  public static final class ProvideCellPresenterHelperProvidesAdapter extends ProvidesBinding<CellPresenterHelper>
      implements Provider<CellPresenterHelper> {
    /**
     * The module whose provider method get delegates to; it is fixed at construction.
     */
    private final GridTapeIocModule module;

    public ProvideCellPresenterHelperProvidesAdapter(GridTapeIocModule module) {
      // NOT_SINGLETON makes the graph call get for every injection, so each request builds a new
      // CellPresenterHelper. The last two arguments identify the module class and method this
      // binding comes from.
      super("com.torlator.aweref.gridtape.module.presenters.CellPresenterHelper", NOT_SINGLETON, "com.torlator.aweref.gridtape.ioc.GridTapeIocModule", "provideCellPresenterHelper");
      this.module = module;
      // Matches the false library flag passed to the module adapter.
      setLibrary(false);
    }

    @Override public CellPresenterHelper get() {
      // The method has no dependencies, so this adapter overrides neither attach nor
      // getDependencies and calls the module directly.
      return module.provideCellPresenterHelper();
    }
  }

  /**
   * A {@code Binding<ActionHandler>} which was generated
   * from {@link GridTapeIocModule#provideActionHandler(WatchlistAgent)}.
   */
  public static final class ProvideActionHandlerProvidesAdapter extends ProvidesBinding<ActionHandler>
      implements Provider<ActionHandler> {
    private final GridTapeIocModule module;
    /**
     * Stays null until attach runs, and get dereferences it, so the Linker must attach this
     * binding before get is called.
     */
    private Binding<WatchlistAgent> watchlistAgent;

    public ProvideActionHandlerProvidesAdapter(GridTapeIocModule module) {
      super("com.torlator.aweref.gridtape.cta.ActionHandler", NOT_SINGLETON, "com.torlator.aweref.gridtape.ioc.GridTapeIocModule", "provideActionHandler");
      this.module = module;
      setLibrary(false);
    }

    @Override public void attach(Linker linker) {
      // GridTapeIocModule does not provide WatchlistAgent, so another module in the same graph
      // must satisfy this request. GridTapeIocModule.class is passed as the requiring class, which
      // names the module if the lookup fails.
      watchlistAgent = (Binding<WatchlistAgent>) linker.requestBinding("com.torlator.awe.db.watchlist.agent.WatchlistAgent", GridTapeIocModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // Reporting the dependency lets the graph link and validate it. The members-injection set is
      // left unchanged because this binding injects no fields.
      getBindings.add(watchlistAgent);
    }

    @Override public ActionHandler get() {
      // Each call fetches a WatchlistAgent from its binding and passes it to the module, which
      // returns a new DefaultActionHandler for every request.
      return module.provideActionHandler(watchlistAgent.get());
    }
  }

  /**
   * A {@code Binding<UiModulePresenterFactory>} which was generated
   * from {@link GridTapeIocModule#provideUiModulePresenterFactory(CellPresenterHelper, CallToActionButtonFactory)}.
   */
  public static final class ProvideUiModulePresenterFactoryProvidesAdapter extends ProvidesBinding<UiModulePresenterFactory>
      implements Provider<UiModulePresenterFactory> {
    private final GridTapeIocModule module;
    /**
     * Both dependency bindings are resolved in attach and stay null until then.
     */
    private Binding<CellPresenterHelper> cellPresenterHelper;
    private Binding<CallToActionButtonFactory> buttonFactory;

    public ProvideUiModulePresenterFactoryProvidesAdapter(GridTapeIocModule module) {
      super("com.torlator.aweref.gridtape.module.presenters.UiModulePresenterFactory", NOT_SINGLETON, "com.torlator.aweref.gridtape.ioc.GridTapeIocModule", "provideUiModulePresenterFactory");
      this.module = module;
      setLibrary(false);
    }

    @Override public void attach(Linker linker) {
      // This same module provides both keys, so this links in-module edges. The presenter factory
      // depends on CellPresenterHelper and on CallToActionButtonFactory, and the button factory in
      // turn depends on WatchlistAgent.
      cellPresenterHelper = (Binding<CellPresenterHelper>) linker.requestBinding("com.torlator.aweref.gridtape.module.presenters.CellPresenterHelper", GridTapeIocModule.class, getClass().getClassLoader());
      buttonFactory = (Binding<CallToActionButtonFactory>) linker.requestBinding("com.torlator.aweref.gridtape.cta.view.CallToActionButtonFactory", GridTapeIocModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(cellPresenterHelper);
      getBindings.add(buttonFactory);
    }

    @Override public UiModulePresenterFactory get() {
      // Both dependencies are NOT_SINGLETON, so one call here runs provideCellPresenterHelper once
      // and provideCallToActionButtonFactory once before provideUiModulePresenterFactory. The
      // resulting presenter factory therefore never shares its helper or its button factory with
      // another one.
      return module.provideUiModulePresenterFactory(cellPresenterHelper.get(), buttonFactory.get());
    }
  }

  /**
   * A {@code Binding<UiModuleBinder>} which was generated
   * from {@link GridTapeIocModule#provideUiModuleBinder(UiModulePresenterFactory, ActionHandler)}.
   */
  public static final class ProvideUiModuleBinderProvidesAdapter extends ProvidesBinding<UiModuleBinder>
      implements Provider<UiModuleBinder> {
    private final GridTapeIocModule module;
    private Binding<UiModulePresenterFactory> presenterFactory;
    private Binding<ActionHandler> actionHandler;

    public ProvideUiModuleBinderProvidesAdapter(GridTapeIocModule module) {
      super("com.torlator.aweref.gridtape.module.UiModuleBinder", NOT_SINGLETON, "com.torlator.aweref.gridtape.ioc.GridTapeIocModule", "provideUiModuleBinder");
      this.module = module;
      setLibrary(false);
    }

    @Override public void attach(Linker linker) {
      presenterFactory = (Binding<UiModulePresenterFactory>) linker.requestBinding("com.torlator.aweref.gridtape.module.presenters.UiModulePresenterFactory", GridTapeIocModule.class, getClass().getClassLoader());
      // This key resolves to the ProvideActionHandlerProvidesAdapter contributed in getBindings.
      actionHandler = (Binding<ActionHandler>) linker.requestBinding("com.torlator.aweref.gridtape.cta.ActionHandler", GridTapeIocModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(presenterFactory);
      getBindings.add(actionHandler);
    }

    @Override public UiModuleBinder get() {
      // Trace of one call: presenterFactory.get builds a helper, a button factory (fetching a
      // WatchlistAgent) and a presenter factory. actionHandler.get then fetches WatchlistAgent
      // again and builds an action handler. Only after that is the binder created, so a single
      // binder costs five module-method calls.
      return module.provideUiModuleBinder(presenterFactory.get(), actionHandler.get());
    }
  }

  /**
   * A {@code Binding<UiModuleDataMapper>} which was generated
   * from {@link GridTapeIocModule#provideUiModuleDataMapper()}.
   */
  public static final class ProvideUiModuleDataMapperProvidesAdapter extends ProvidesBinding<UiModuleDataMapper>
      implements Provider<UiModuleDataMapper> {
    private final GridTapeIocModule module;

    public ProvideUiModuleDataMapperProvidesAdapter(GridTapeIocModule module) {
      super("com.torlator.aweref.gridtape.module.UiModuleDataMapper", NOT_SINGLETON, "com.torlator.aweref.gridtape.ioc.GridTapeIocModule", "provideUiModuleDataMapper");
      this.module = module;
      setLibrary(false);
    }

    @Override public UiModuleDataMapper get() {
      // No dependencies; each request yields a new mapper.
      return module.provideUiModuleDataMapper();
    }
  }

  /**
   * A {@code Binding<UiModuleFactory>} which was generated
   * from {@link GridTapeIocModule#provideUiModuleFactory(UiModuleRecyclePoolProxy)}.
   */
  public static final class ProvideUiModuleFactoryProvidesAdapter extends ProvidesBinding<UiModuleFactory>
      implements Provider<UiModuleFactory> {
    private final GridTapeIocModule module;
    private Binding<UiModuleRecyclePoolProxy> moduleRecyclePoolProxy;

    public ProvideUiModuleFactoryProvidesAdapter(GridTapeIocModule module) {
      super("com.torlator.aweref.gridtape.module.UiModuleFactory", NOT_SINGLETON, "com.torlator.aweref.gridtape.ioc.GridTapeIocModule", "provideUiModuleFactory");
      this.module = module;
      setLibrary(false);
    }

    @Override public void attach(Linker linker) {
      // Resolves the recycle-pool proxy that this same module provides.
      moduleRecyclePoolProxy = (Binding<UiModuleRecyclePoolProxy>) linker.requestBinding("com.torlator.aweref.gridtape.module.UiModuleRecyclePoolProxy", GridTapeIocModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(moduleRecyclePoolProxy);
    }

    @Override public UiModuleFactory get() {
      // The proxy binding is NOT_SINGLETON, and provideUiModuleRecyclePoolProxy creates a new
      // RecycledViewPool on each call. Each new UiModuleFactory therefore gets its own proxy and
      // its own pool.
      return module.provideUiModuleFactory(moduleRecyclePoolProxy.get());
    }
  }

  /**
   * A {@code Binding<UiModuleRecyclePoolProxy>} which was generated
   * from {@link GridTapeIocModule#provideUiModuleRecyclePoolProxy()}.
   */
  public static final class ProvideUiModuleRecyclePoolProxyProvidesAdapter extends ProvidesBinding<UiModuleRecyclePoolProxy>
      implements Provider<UiModuleRecyclePoolProxy> {
    private final GridTapeIocModule module;

    public ProvideUiModuleRecyclePoolProxyProvidesAdapter(GridTapeIocModule module) {
      super("com.torlator.aweref.gridtape.module.UiModuleRecyclePoolProxy", NOT_SINGLETON, "com.torlator.aweref.gridtape.ioc.GridTapeIocModule", "provideUiModuleRecyclePoolProxy");
      this.module = module;
      setLibrary(false);
    }

    @Override public UiModuleRecyclePoolProxy get() {
      // No dependencies; each request wraps a new pool.
      return module.provideUiModuleRecyclePoolProxy();
    }
  }

  /**
   * A {@code Binding<CallToActionButtonFactory>} which was generated
   * from {@link GridTapeIocModule#provideCallToActionButtonFactory(WatchlistAgent)}.
   */
  public static final class ProvideCallToActionButtonFactoryProvidesAdapter extends ProvidesBinding<CallToActionButtonFactory>
      implements Provider<CallToActionButtonFactory> {
    private final GridTapeIocModule module;
    private Binding<WatchlistAgent> watchlistAgent;

    public ProvideCallToActionButtonFactoryProvidesAdapter(GridTapeIocModule module) {
      super("com.torlator.aweref.gridtape.cta.view.CallToActionButtonFactory", NOT_SINGLETON, "com.torlator.aweref.gridtape.ioc.GridTapeIocModule", "provideCallToActionButtonFactory");
      this.module = module;
      setLibrary(false);
    }

    @Override public void attach(Linker linker) {
      // Uses the same WatchlistAgent key as the action-handler adapter; the two adapters request
      // it independently.
      watchlistAgent = (Binding<WatchlistAgent>) linker.requestBinding("com.torlator.awe.db.watchlist.agent.WatchlistAgent", GridTapeIocModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(watchlistAgent);
    }

    @Override public CallToActionButtonFactory get() {
      // Each call builds a new button factory and refills its action-type table.
      return module.provideCallToActionButtonFactory(watchlistAgent.get());
    }
  }
}
