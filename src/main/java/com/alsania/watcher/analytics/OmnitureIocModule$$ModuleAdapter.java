/*
 * Registers every provider method of OmnitureIocModule with Dagger's runtime graph under a string
 * key and connects each provider to the keys it needs. getBindings adds one binding per provided
 * type; the linker then calls attach on each binding so it can look up the bindings it depends on,
 * getDependencies reports those to the graph, and get reads each dependency's value and passes it
 * to the matching module method. attach must run before get, because the Binding fields stay null
 * until then. Every key requested in attach has to equal a key contributed in getBindings, or
 * linking cannot resolve that dependency.
 */
package com.alsania.watcher.analytics;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Collection;
import java.util.Set;

import javax.inject.Provider;

/**
 * Adapter for OmnitureIocModule; it holds no state of its own beyond the static arrays passed to
 * the superclass.
 */
public final class OmnitureIocModule$$ModuleAdapter extends ModuleAdapter<OmnitureIocModule> {
  /**
   * The "members/" prefix marks a members-injection key rather than a provided-type key; this
   * entry mirrors the injects attribute on the module annotation.
   */
  private static final String[] INJECTS = { "members/com.alsania.watcher.analytics.OmnitureAnalyticsListener", };

  private static final Class<?>[] STATIC_INJECTIONS = { };

  private static final Class<?>[] INCLUDES = { };

  public OmnitureIocModule$$ModuleAdapter() {
    // The arguments follow the module annotation: no static injections, overrides off, no included
    // modules, complete true and library false.
    super(OmnitureIocModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, true, false);
  }

  @Override
  public void getBindings(BindingsGroup map, OmnitureIocModule module) {
    // Each key is the fully qualified name of the provided type, and the Collection key carries
    // its generic parameter, so only a request for exactly Collection<OmnitureEventPoster>
    // resolves to the poster set.
    map.contributeProvidesBinding("com.alsania.watcher.analytics.OmnitureAnalyticsListener", new ProvideOmnitureAnalyticsListenerProvidesAdapter(module));
    map.contributeProvidesBinding("com.alsania.watcher.analytics.OmnitureConfiguration", new ProvideOmnitureConfigurationProvidesAdapter(module));
    map.contributeProvidesBinding("com.alsania.watcher.analytics.OmnitureRedundancyFilter", new ProvideOmnitureRedundancyFilterProvidesAdapter(module));
    map.contributeProvidesBinding("com.alsania.watcher.analytics.OmnitureVideoEventsMediator", new ProvideOmnitureVideoEventsMediatorProvidesAdapter(module));
    map.contributeProvidesBinding("com.alsania.watcher.analytics.OmnitureEventHelper", new ProvideOmnitureEventHelperProvidesAdapter(module));
    // The key follows the return type OmnitureMapTemplateMaker, not the provider name
    // provideOmnitureTableTemplateMaker, so dependents must request it by the interface name.
    map.contributeProvidesBinding("com.alsania.watcher.analytics.OmnitureMapTemplateMaker", new ProvideOmnitureTableTemplateMakerProvidesAdapter(module));
    map.contributeProvidesBinding("com.alsania.watcher.analytics.OmnitureEventBundleExtractor", new ProvideOmnitureEventBundleExtractorProvidesAdapter(module));
    map.contributeProvidesBinding("com.alsania.watcher.analytics.OmnitureTagCreator", new ProvideOmnitureTagCreatorProvidesAdapter(module));
    map.contributeProvidesBinding("java.util.Collection<com.alsania.watcher.analytics.OmnitureEventPoster>", new ProvideOmnitureEventPostersProvidesAdapter(module));
    map.contributeProvidesBinding("com.alsania.watcher.analytics.ScrippsContentPageTypeCreator", new ProvideContentPageTypeCreatorProvidesAdapter(module));
  }

  /**
   * A {@code Binding<com.alsania.watcher.analytics.OmnitureAnalyticsListener>} with dependencies on:
   * <ul>
   * <li>{@code com.alsania.watcher.analytics.OmnitureRedundancyFilter}
   * <li>{@code com.alsania.watcher.analytics.OmnitureVideoEventsMediator}
   * <li>{@code com.alsania.watcher.analytics.OmnitureMapTemplateMaker}
   * <li>{@code com.alsania.watcher.analytics.OmnitureEventBundleExtractor}
   * <li>{@code java.util.Collection<com.alsania.watcher.analytics.OmnitureEventPoster>}
   * </ul>
   */
  public static final class ProvideOmnitureAnalyticsListenerProvidesAdapter extends ProvidesBinding<OmnitureAnalyticsListener> implements Provider<OmnitureAnalyticsListener> {
    /**
     * Module instance whose provider method get calls; it is fixed at construction.
     */
    private final OmnitureIocModule module;
    /**
     * This field and the four below stay null until attach runs, and get dereferences each of
     * them.
     */
    private Binding<OmnitureRedundancyFilter> redundancyFilter;
    private Binding<OmnitureVideoEventsMediator> videoEventsMediator;
    private Binding<OmnitureMapTemplateMaker> tableTemplateMaker;
    private Binding<OmnitureEventBundleExtractor> eventBundleExtractor;
    private Binding<Collection<OmnitureEventPoster>> eventPosters;

    public ProvideOmnitureAnalyticsListenerProvidesAdapter(OmnitureIocModule module) {
      // The second argument is the singleton flag; with false, every get call runs the module
      // method again, so each listener built receives its own new redundancy filter with its own
      // last-event memory. The module class and method names are carried for error messages.
      super("com.alsania.watcher.analytics.OmnitureAnalyticsListener", false, "com.alsania.watcher.analytics.OmnitureIocModule", "provideOmnitureAnalyticsListener");
      this.module = module;
      // Marks the binding as non-library, matching library = false on the module annotation.
      setLibrary(false);
    }

    /**
     * Called by the linker before any get call; it resolves the five dependency bindings by key.
     */
    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
      // OmnitureIocModule.class names the requester in linking errors, and the class loader is
      // what the linker uses to locate adapters for the requested keys.
      redundancyFilter = (Binding<OmnitureRedundancyFilter>) linker.requestBinding("com.alsania.watcher.analytics.OmnitureRedundancyFilter", OmnitureIocModule.class, getClass().getClassLoader());
      videoEventsMediator = (Binding<OmnitureVideoEventsMediator>) linker.requestBinding("com.alsania.watcher.analytics.OmnitureVideoEventsMediator", OmnitureIocModule.class, getClass().getClassLoader());
      tableTemplateMaker = (Binding<OmnitureMapTemplateMaker>) linker.requestBinding("com.alsania.watcher.analytics.OmnitureMapTemplateMaker", OmnitureIocModule.class, getClass().getClassLoader());
      eventBundleExtractor = (Binding<OmnitureEventBundleExtractor>) linker.requestBinding("com.alsania.watcher.analytics.OmnitureEventBundleExtractor", OmnitureIocModule.class, getClass().getClassLoader());
      // The requested key includes the generic parameter, matching the key contributed for the
      // poster set.
      eventPosters = (Binding<Collection<OmnitureEventPoster>>) linker.requestBinding("java.util.Collection<com.alsania.watcher.analytics.OmnitureEventPoster>", OmnitureIocModule.class, getClass().getClassLoader());
    }

    /**
     * Reports the five dependencies so the graph can link and check them; injectMembers stays
     * empty because the listener is built through its constructor, with no field injection.
     */
    @Override
    public void getDependencies(Set<Binding<?>> get, Set<Binding<?>> injectMembers) {
      get.add(redundancyFilter);
      get.add(videoEventsMediator);
      get.add(tableTemplateMaker);
      get.add(eventBundleExtractor);
      get.add(eventPosters);
    }

    @Override
    public OmnitureAnalyticsListener get() {
      // Arguments are passed in the module method's parameter order: filter, mediator, template
      // maker, extractor, posters.
      return module.provideOmnitureAnalyticsListener(redundancyFilter.get(), videoEventsMediator.get(), tableTemplateMaker.get(), eventBundleExtractor.get(), eventPosters.get());
    }
  }

  /**
   * A {@code Binding<com.alsania.watcher.analytics.OmnitureConfiguration>} with no dependencies.
   */
  public static final class ProvideOmnitureConfigurationProvidesAdapter extends ProvidesBinding<OmnitureConfiguration> implements Provider<OmnitureConfiguration> {
    /**
     * Module instance whose configuration provider get calls.
     */
    private final OmnitureIocModule module;

    public ProvideOmnitureConfigurationProvidesAdapter(OmnitureIocModule module) {
      // Non-singleton, so each get builds a new configuration from the application's resources.
      super("com.alsania.watcher.analytics.OmnitureConfiguration", false, "com.alsania.watcher.analytics.OmnitureIocModule", "provideOmnitureConfiguration");
      this.module = module;
      setLibrary(false);
    }

    /**
     * No attach or getDependencies override is needed because the configuration provider takes no
     * parameters.
     */
    @Override
    public OmnitureConfiguration get() {
      return module.provideOmnitureConfiguration();
    }
  }

  /**
   * A {@code Binding<com.alsania.watcher.analytics.OmnitureRedundancyFilter>} with no dependencies.
   */
  public static final class ProvideOmnitureRedundancyFilterProvidesAdapter extends ProvidesBinding<OmnitureRedundancyFilter> implements Provider<OmnitureRedundancyFilter> {
    /**
     * Module instance whose redundancy filter provider get calls.
     */
    private final OmnitureIocModule module;

    public ProvideOmnitureRedundancyFilterProvidesAdapter(OmnitureIocModule module) {
      // Non-singleton: each get returns a separate filter, so filters obtained by different
      // dependents do not share their last-event state.
      super("com.alsania.watcher.analytics.OmnitureRedundancyFilter", false, "com.alsania.watcher.analytics.OmnitureIocModule", "provideOmnitureRedundancyFilter");
      this.module = module;
      setLibrary(false);
    }

    @Override
    public OmnitureRedundancyFilter get() {
      // Returns a new filter each time, with no last event recorded.
      return module.provideOmnitureRedundancyFilter();
    }
  }

  /**
   * A {@code Binding<com.alsania.watcher.analytics.OmnitureVideoEventsMediator>} with no dependencies.
   */
  public static final class ProvideOmnitureVideoEventsMediatorProvidesAdapter extends ProvidesBinding<OmnitureVideoEventsMediator> implements Provider<OmnitureVideoEventsMediator> {
    /**
     * Module instance whose video events mediator provider get calls.
     */
    private final OmnitureIocModule module;

    public ProvideOmnitureVideoEventsMediatorProvidesAdapter(OmnitureIocModule module) {
      // Non-singleton, so each get runs the module method again.
      super("com.alsania.watcher.analytics.OmnitureVideoEventsMediator", false, "com.alsania.watcher.analytics.OmnitureIocModule", "provideOmnitureVideoEventsMediator");
      this.module = module;
      setLibrary(false);
    }

    @Override
    public OmnitureVideoEventsMediator get() {
      return module.provideOmnitureVideoEventsMediator();
    }
  }

  /**
   * A {@code Binding<com.alsania.watcher.analytics.OmnitureEventHelper>} with no dependencies.
   */
  public static final class ProvideOmnitureEventHelperProvidesAdapter extends ProvidesBinding<OmnitureEventHelper> implements Provider<OmnitureEventHelper> {
    /**
     * Module instance whose event helper provider get calls.
     */
    private final OmnitureIocModule module;

    public ProvideOmnitureEventHelperProvidesAdapter(OmnitureIocModule module) {
      // Non-singleton, so each get runs the module method again.
      super("com.alsania.watcher.analytics.OmnitureEventHelper", false, "com.alsania.watcher.analytics.OmnitureIocModule", "provideOmnitureEventHelper");
      this.module = module;
      setLibrary(false);
    }

    @Override
    public OmnitureEventHelper get() {
      return module.provideOmnitureEventHelper();
    }
  }

  /**
   * A {@code Binding<com.alsania.watcher.analytics.OmnitureMapTemplateMaker>} with dependencies on:
   * <ul>
   * <li>{@code com.alsania.watcher.analytics.OmnitureConfiguration}
   * </ul>
   */
  public static final class ProvideOmnitureTableTemplateMakerProvidesAdapter extends ProvidesBinding<OmnitureMapTemplateMaker> implements Provider<OmnitureMapTemplateMaker> {
    /**
     * Module instance whose template maker provider get calls.
     */
    private final OmnitureIocModule module;
    /**
     * The only dependency of the template maker; null until attach runs.
     */
    private Binding<OmnitureConfiguration> configuration;

    public ProvideOmnitureTableTemplateMakerProvidesAdapter(OmnitureIocModule module) {
      // The provider method name passed here differs from the key's type name, which is why the
      // key string must be used for lookups.
      super("com.alsania.watcher.analytics.OmnitureMapTemplateMaker", false, "com.alsania.watcher.analytics.OmnitureIocModule", "provideOmnitureTableTemplateMaker");
      this.module = module;
      setLibrary(false);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
      // Requested by the same key that the configuration adapter is contributed under in
      // getBindings.
      configuration = (Binding<OmnitureConfiguration>) linker.requestBinding("com.alsania.watcher.analytics.OmnitureConfiguration", OmnitureIocModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> get, Set<Binding<?>> injectMembers) {
      get.add(configuration);
    }

    @Override
    public OmnitureMapTemplateMaker get() {
      // Each call first resolves the configuration through its own binding, so with no caching a
      // fresh configuration is also built per template maker.
      return module.provideOmnitureTableTemplateMaker(configuration.get());
    }
  }

  /**
   * A {@code Binding<com.alsania.watcher.analytics.OmnitureEventBundleExtractor>} with no dependencies.
   */
  public static final class ProvideOmnitureEventBundleExtractorProvidesAdapter extends ProvidesBinding<OmnitureEventBundleExtractor> implements Provider<OmnitureEventBundleExtractor> {
    /**
     * Module instance whose bundle extractor provider get calls.
     */
    private final OmnitureIocModule module;

    public ProvideOmnitureEventBundleExtractorProvidesAdapter(OmnitureIocModule module) {
      // Non-singleton, so each get runs the module method again.
      super("com.alsania.watcher.analytics.OmnitureEventBundleExtractor", false, "com.alsania.watcher.analytics.OmnitureIocModule", "provideOmnitureEventBundleExtractor");
      this.module = module;
      setLibrary(false);
    }

    @Override
    public OmnitureEventBundleExtractor get() {
      return module.provideOmnitureEventBundleExtractor();
    }
  }

  /**
   * A {@code Binding<com.alsania.watcher.analytics.OmnitureTagCreator>} with no dependencies.
   */
  public static final class ProvideOmnitureTagCreatorProvidesAdapter extends ProvidesBinding<OmnitureTagCreator> implements Provider<OmnitureTagCreator> {
    /**
     * Module instance whose tag creator provider get calls.
     */
    private final OmnitureIocModule module;

    public ProvideOmnitureTagCreatorProvidesAdapter(OmnitureIocModule module) {
      // Non-singleton, so each get runs the module method again.
      super("com.alsania.watcher.analytics.OmnitureTagCreator", false, "com.alsania.watcher.analytics.OmnitureIocModule", "provideOmnitureTagCreator");
      this.module = module;
      setLibrary(false);
    }

    @Override
    public OmnitureTagCreator get() {
      return module.provideOmnitureTagCreator();
    }
  }

  /**
   * A {@code Binding<java.util.Collection<com.alsania.watcher.analytics.OmnitureEventPoster>>} with dependencies on:
   * <ul>
   * <li>{@code com.alsania.watcher.analytics.OmnitureEventHelper}
   * <li>{@code com.alsania.watcher.analytics.OmnitureTagCreator}
   * <li>{@code com.alsania.watcher.analytics.OmnitureConfiguration}
   * <li>{@code com.alsania.watcher.analytics.ScrippsContentPageTypeCreator}
   * </ul>
   */
  public static final class ProvideOmnitureEventPostersProvidesAdapter extends ProvidesBinding<Collection<OmnitureEventPoster>> implements Provider<Collection<OmnitureEventPoster>> {
    /**
     * Module instance whose poster set provider get calls.
     */
    private final OmnitureIocModule module;
    /**
     * This field and the three below are null until attach runs.
     */
    private Binding<OmnitureEventHelper> eventHelper;
    private Binding<OmnitureTagCreator> tagCreator;
    private Binding<OmnitureConfiguration> configuration;
    private Binding<ScrippsContentPageTypeCreator> contentPageTypeCreator;

    public ProvideOmnitureEventPostersProvidesAdapter(OmnitureIocModule module) {
      super("java.util.Collection<com.alsania.watcher.analytics.OmnitureEventPoster>", false, "com.alsania.watcher.analytics.OmnitureIocModule", "provideOmnitureEventPosters");
      this.module = module;
      setLibrary(false);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
      // Four bindings are resolved here; the poster set depends on every one of them, although the
      // module gives only one of its posters all four.
      eventHelper = (Binding<OmnitureEventHelper>) linker.requestBinding("com.alsania.watcher.analytics.OmnitureEventHelper", OmnitureIocModule.class, getClass().getClassLoader());
      tagCreator = (Binding<OmnitureTagCreator>) linker.requestBinding("com.alsania.watcher.analytics.OmnitureTagCreator", OmnitureIocModule.class, getClass().getClassLoader());
      configuration = (Binding<OmnitureConfiguration>) linker.requestBinding("com.alsania.watcher.analytics.OmnitureConfiguration", OmnitureIocModule.class, getClass().getClassLoader());
      contentPageTypeCreator = (Binding<ScrippsContentPageTypeCreator>) linker.requestBinding("com.alsania.watcher.analytics.ScrippsContentPageTypeCreator", OmnitureIocModule.class, getClass().getClassLoader());
    }

    /**
     * The four dependencies are reported as constructor-time needs; injectMembers stays empty.
     */
    @Override
    public void getDependencies(Set<Binding<?>> get, Set<Binding<?>> injectMembers) {
      get.add(eventHelper);
      get.add(tagCreator);
      get.add(configuration);
      get.add(contentPageTypeCreator);
    }

    @Override
    public Collection<OmnitureEventPoster> get() {
      // Each call yields a new set holding new posters, built from dependency values that are
      // themselves new on every call.
      return module.provideOmnitureEventPosters(eventHelper.get(), tagCreator.get(), configuration.get(), contentPageTypeCreator.get());
    }
  }

  /**
   * A {@code Binding<com.alsania.watcher.analytics.ScrippsContentPageTypeCreator>} with no dependencies.
   */
  public static final class ProvideContentPageTypeCreatorProvidesAdapter extends ProvidesBinding<ScrippsContentPageTypeCreator> implements Provider<ScrippsContentPageTypeCreator> {
    /**
     * Module instance whose content page type creator provider get calls.
     */
    private final OmnitureIocModule module;

    public ProvideContentPageTypeCreatorProvidesAdapter(OmnitureIocModule module) {
      // Registered under its concrete class name, so dependents must request that class rather
      // than an interface.
      super("com.alsania.watcher.analytics.ScrippsContentPageTypeCreator", false, "com.alsania.watcher.analytics.OmnitureIocModule", "provideContentPageTypeCreator");
      this.module = module;
      setLibrary(false);
    }

    @Override
    public ScrippsContentPageTypeCreator get() {
      // Called when the poster set is built, and again on each later build of it.
      return module.provideContentPageTypeCreator();
    }
  }
}
