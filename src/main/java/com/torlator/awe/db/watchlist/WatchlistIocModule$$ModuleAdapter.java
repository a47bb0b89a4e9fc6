/*
 * Registers with the Dagger 1 object graph one binding for each provision method of
 * WatchlistIocModule, keyed by the type's fully qualified name as a string, and each binding calls
 * the matching module method. The graph first calls getBindings to collect the bindings. It then
 * calls attach on each so it can look up its dependency bindings through the Linker, then
 * getDependencies for validation, and only after that get. The bindings form a chain: the agent
 * needs the helper, the helper needs the repository and the asset fetcher, the repository needs
 * the provider config and three SQL adapters, and the fetcher needs three endpoints with their API
 * adapters.
 */
package com.torlator.awe.db.watchlist;

import com.torlator.awe.api.adapter.asset.ContainerApiAdapter;
import com.torlator.awe.api.adapter.asset.VideoApiAdapter;
import com.torlator.awe.api.adapter.asset.VideoListApiAdapter;
import com.torlator.awe.api.endpoint.ContainerDetailEndpoint;
import com.torlator.awe.api.endpoint.VideoDetailEndpoint;
import com.torlator.awe.api.endpoint.VideoListEndpoint;
import com.torlator.awe.db.watchlist.agent.WatchlistAgent;
import com.torlator.awe.db.watchlist.legacy.LegacyDatabaseHelper;
import com.torlator.awe.db.watchlist.provider.WatchlistContentProviderConfig;
import com.torlator.awe.db.watchlist.repo.WatchlistRepository;
import com.torlator.awe.db.watchlist.sql.SubscriptionContainerMetaSqlAdapter;
import com.torlator.awe.db.watchlist.sql.SubscriptionVideoMetaSqlAdapter;
import com.torlator.awe.db.watchlist.sql.VideoProgressMetaSqlAdapter;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Set;

import javax.inject.Provider;

/**
 * A manifest of {@link dagger.Provides} methods for WatchlistIocModule.
 */
public final class WatchlistIocModule$$ModuleAdapter extends ModuleAdapter<WatchlistIocModule> {
  /**
   * Entry-point keys the graph may be asked for, where a "members/" prefix marks a
   * members-injection key rather than a provision key. The list has to stay in step with the
   * injects array on the module annotation. Keys are compared as strings, so renaming a class
   * without updating its string here breaks the lookup.
   */
  private static final String[] INJECTS = {
      "com.torlator.awe.db.watchlist.AssetFetcher",
      "members/com.torlator.awe.db.watchlist.legacy.LegacyDatabaseHelper",
      "members/com.torlator.awe.db.watchlist.sql.SubscriptionContainerMetaSqlAdapter",
      "members/com.torlator.awe.db.watchlist.sql.SubscriptionVideoMetaSqlAdapter",
      "members/com.torlator.awe.db.watchlist.sql.VideoProgressMetaSqlAdapter",
      "com.torlator.awe.db.watchlist.agent.WatchlistAgent",
      "members/com.torlator.awe.db.watchlist.WatchlistHelper",
      "com.torlator.awe.db.watchlist.repo.WatchlistRepository",
  };

  /**
   * Empty, so no class gets static field injection from this module.
   */
  private static final Class<?>[] STATIC_INJECTIONS = {
  };

  /**
   * Empty, so the module pulls in no other modules itself.
   */
  private static final Class<?>[] INCLUDES = {
  };

  public WatchlistIocModule$$ModuleAdapter() {
    // After the arrays come overrides false, complete false and library false, matching the module
    // annotation. With complete false, keys that no binding here contributes, such as the
    // endpoints and WatchlistContentProviderConfig, may be bound by another module in the graph.
    super(WatchlistIocModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, false, false);
  }

  /**
   * Every binding wraps the same module instance, so the context and content resolver it holds are
   * shared by every object provided here. The keys must equal those in each binding's super call
   * and those other bindings request; for example, the helper binding requests the AssetFetcher
   * key contributed first below.
   */
  @Override
  public void getBindings(BindingsGroup map, WatchlistIocModule module) {
    map.contributeProvidesBinding("com.torlator.awe.db.watchlist.AssetFetcher", new ProvideAssetHttpFetcherProvidesAdapter(module));
    map.contributeProvidesBinding("com.torlator.awe.db.watchlist.legacy.LegacyDatabaseHelper", new ProvideLegacyDatabaseHelperProvidesAdapter(module));
    map.contributeProvidesBinding("com.torlator.awe.db.watchlist.sql.SubscriptionContainerMetaSqlAdapter", new ProvideSubscriptionContainerMetaSqlAdapterProvidesAdapter(module));
    map.contributeProvidesBinding("com.torlator.awe.db.watchlist.sql.SubscriptionVideoMetaSqlAdapter", new ProvideSubscriptionVideoMetaSqlAdapterProvidesAdapter(module));
    map.contributeProvidesBinding("com.torlator.awe.db.watchlist.sql.VideoProgressMetaSqlAdapter", new ProvideVideoProgressMetaSqlAdapterProvidesAdapter(module));
    map.contributeProvidesBinding("com.torlator.awe.db.watchlist.agent.WatchlistAgent", new ProvideWatchlistAgentProvidesAdapter(module));
    map.contributeProvidesBinding("com.torlator.awe.db.watchlist.WatchlistHelper", new ProvidesWatchlistHelperProvidesAdapter(module));
    map.contributeProvidesBinding("com.torlator.awe.db.watchlist.repo.WatchlistRepository", new ProvideWatchlistRepositoryProvidesAdapter(module));
  }

  /**
   * A {@link ProvidesBinding @Provides} method's binding.
   */
  public static final class ProvideAssetHttpFetcherProvidesAdapter extends ProvidesBinding<AssetFetcher> implements Provider<AssetFetcher> {
    /**
     * Module whose provision method get() calls.
     */
    private final WatchlistIocModule module;
    /**
     * These dependency fields are set only in attach, so get() before linking would throw a
     * NullPointerException.
     */
    private Binding<ContainerDetailEndpoint> containerDetailEndpoint;
    private Binding<ContainerApiAdapter> containerApiAdapter;
    private Binding<VideoDetailEndpoint> videoDetailEndpoint;
    private Binding<VideoApiAdapter> videoApiAdapter;
    private Binding<VideoListEndpoint> videoListEndpoint;
    private Binding<VideoListApiAdapter> videoListApiAdapter;

    public ProvideAssetHttpFetcherProvidesAdapter(WatchlistIocModule module) {
      // The false flag means not singleton, so every get() calls provideAssetHttpFetcher again and
      // yields a new fetcher. The last two arguments name the module class and method this binding
      // stands for.
      super("com.torlator.awe.db.watchlist.AssetFetcher", false, "com.torlator.awe.db.watchlist.WatchlistIocModule", "provideAssetHttpFetcher");
      this.module = module;
      // Matches library = false on the module annotation.
      setLibrary(false);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
      // requestBinding returns the binding for the key, which the linker may still be resolving,
      // with the module class given as the requester and this class's loader used to load the
      // type. The six requests correspond one to one with the parameters of
      // provideAssetHttpFetcher.
      containerDetailEndpoint = (Binding<ContainerDetailEndpoint>) linker.requestBinding("com.torlator.awe.api.endpoint.ContainerDetailEndpoint", WatchlistIocModule.class, getClass().getClassLoader());
      containerApiAdapter = (Binding<ContainerApiAdapter>) linker.requestBinding("com.torlator.awe.api.adapter.asset.ContainerApiAdapter", WatchlistIocModule.class, getClass().getClassLoader());
      videoDetailEndpoint = (Binding<VideoDetailEndpoint>) linker.requestBinding("com.torlator.awe.api.endpoint.VideoDetailEndpoint", WatchlistIocModule.class, getClass().getClassLoader());
      videoApiAdapter = (Binding<VideoApiAdapter>) linker.requestBinding("com.torlator.awe.api.adapter.asset.VideoApiAdapter", WatchlistIocModule.class, getClass().getClassLoader());
      videoListEndpoint = (Binding<VideoListEndpoint>) linker.requestBinding("com.torlator.awe.api.endpoint.VideoListEndpoint", WatchlistIocModule.class, getClass().getClassLoader());
      videoListApiAdapter = (Binding<VideoListApiAdapter>) linker.requestBinding("com.torlator.awe.api.adapter.asset.VideoListApiAdapter", WatchlistIocModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // Reports all six bindings so the graph can validate them; none is a members-injection
      // dependency, so the second set is left untouched.
      getBindings.add(containerDetailEndpoint);
      getBindings.add(containerApiAdapter);
      getBindings.add(videoDetailEndpoint);
      getBindings.add(videoApiAdapter);
      getBindings.add(videoListEndpoint);
      getBindings.add(videoListApiAdapter);
    }

    @Override
    public AssetFetcher get() {
      // Argument order must match the module method's parameters, and each dependency's get() may
      // build a fresh object unless that binding is a singleton.
      return module.provideAssetHttpFetcher(containerDetailEndpoint.get(), containerApiAdapter.get(), videoDetailEndpoint.get(), videoApiAdapter.get(), videoListEndpoint.get(), videoListApiAdapter.get());
    }
  }

  /**
   * A {@link ProvidesBinding @Provides} method's binding.
   */
  public static final class ProvideLegacyDatabaseHelperProvidesAdapter extends ProvidesBinding<LegacyDatabaseHelper> implements Provider<LegacyDatabaseHelper> {
    private final WatchlistIocModule module;

    public ProvideLegacyDatabaseHelperProvidesAdapter(WatchlistIocModule module) {
      // Not singleton, so each get() builds a new LegacyDatabaseHelper from the module's context.
      super("com.torlator.awe.db.watchlist.legacy.LegacyDatabaseHelper", false, "com.torlator.awe.db.watchlist.WatchlistIocModule", "provideLegacyDatabaseHelper");
      this.module = module;
      setLibrary(false);
    }

    @Override
    public LegacyDatabaseHelper get() {
      return module.provideLegacyDatabaseHelper();
    }
  }

  /**
   * A {@link ProvidesBinding @Provides} method's binding.
   */
  public static final class ProvideSubscriptionContainerMetaSqlAdapterProvidesAdapter extends ProvidesBinding<SubscriptionContainerMetaSqlAdapter> implements Provider<SubscriptionContainerMetaSqlAdapter> {
    private final WatchlistIocModule module;

    public ProvideSubscriptionContainerMetaSqlAdapterProvidesAdapter(WatchlistIocModule module) {
      // Not singleton. For example, the repository binding and a direct request for this key
      // receive two distinct adapter instances.
      super("com.torlator.awe.db.watchlist.sql.SubscriptionContainerMetaSqlAdapter", false, "com.torlator.awe.db.watchlist.WatchlistIocModule", "provideSubscriptionContainerMetaSqlAdapter");
      this.module = module;
      setLibrary(false);
    }

    @Override
    public SubscriptionContainerMetaSqlAdapter get() {
      return module.provideSubscriptionContainerMetaSqlAdapter();
    }
  }

  /**
   * A {@link ProvidesBinding @Provides} method's binding.
   */
  public static final class ProvideSubscriptionVideoMetaSqlAdapterProvidesAdapter extends ProvidesBinding<SubscriptionVideoMetaSqlAdapter> implements Provider<SubscriptionVideoMetaSqlAdapter> {
    private final WatchlistIocModule module;

    public ProvideSubscriptionVideoMetaSqlAdapterProvidesAdapter(WatchlistIocModule module) {
      // Not singleton, so each get() returns a new adapter.
      super("com.torlator.awe.db.watchlist.sql.SubscriptionVideoMetaSqlAdapter", false, "com.torlator.awe.db.watchlist.WatchlistIocModule", "provideSubscriptionVideoMetaSqlAdapter");
      this.module = module;
      setLibrary(false);
    }

    @Override
    public SubscriptionVideoMetaSqlAdapter get() {
      return module.provideSubscriptionVideoMetaSqlAdapter();
    }
  }

  /**
   * A {@link ProvidesBinding @Provides} method's binding.
   */
  public static final class ProvideVideoProgressMetaSqlAdapterProvidesAdapter extends ProvidesBinding<VideoProgressMetaSqlAdapter> implements Provider<VideoProgressMetaSqlAdapter> {
    private final WatchlistIocModule module;

    public ProvideVideoProgressMetaSqlAdapterProvidesAdapter(WatchlistIocModule module) {
      // Not singleton, so each get() returns a new adapter.
      super("com.torlator.awe.db.watchlist.sql.VideoProgressMetaSqlAdapter", false, "com.torlator.awe.db.watchlist.WatchlistIocModule", "provideVideoProgressMetaSqlAdapter");
      this.module = module;
      setLibrary(false);
    }

    @Override
    public VideoProgressMetaSqlAdapter get() {
      return module.provideVideoProgressMetaSqlAdapter();
    }
  }

  /**
   * A {@link ProvidesBinding @Provides} method's binding.
   */
  public static final class ProvideWatchlistAgentProvidesAdapter extends ProvidesBinding<WatchlistAgent> implements Provider<WatchlistAgent> {
    private final WatchlistIocModule module;
    private Binding<WatchlistHelper> helper;

    public ProvideWatchlistAgentProvidesAdapter(WatchlistIocModule module) {
      // True makes this the only singleton binding in the group. The graph calls
      // provideWatchlistAgent once and returns that same agent afterwards, so the helper,
      // repository and fetcher behind it are built only once along this path.
      super("com.torlator.awe.db.watchlist.agent.WatchlistAgent", true, "com.torlator.awe.db.watchlist.WatchlistIocModule", "provideWatchlistAgent");
      this.module = module;
      setLibrary(false);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
      // Resolved to the binding contributed by ProvidesWatchlistHelperProvidesAdapter under the
      // same key.
      helper = (Binding<WatchlistHelper>) linker.requestBinding("com.torlator.awe.db.watchlist.WatchlistHelper", WatchlistIocModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(helper);
    }

    @Override
    public WatchlistAgent get() {
      // Because the binding is singleton, the graph reaches this only for the first request, and
      // later requests reuse its result.
      return module.provideWatchlistAgent(helper.get());
    }
  }

  /**
   * A {@link ProvidesBinding @Provides} method's binding.
   */
  public static final class ProvidesWatchlistHelperProvidesAdapter extends ProvidesBinding<WatchlistHelper> implements Provider<WatchlistHelper> {
    private final WatchlistIocModule module;
    private Binding<WatchlistRepository> repository;
    private Binding<AssetFetcher> assetFetcher;

    public ProvidesWatchlistHelperProvidesAdapter(WatchlistIocModule module) {
      // The method name here is providesWatchlistHelper, with an "s", and it must match the
      // module's method exactly.
      super("com.torlator.awe.db.watchlist.WatchlistHelper", false, "com.torlator.awe.db.watchlist.WatchlistIocModule", "providesWatchlistHelper");
      this.module = module;
      setLibrary(false);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
      repository = (Binding<WatchlistRepository>) linker.requestBinding("com.torlator.awe.db.watchlist.repo.WatchlistRepository", WatchlistIocModule.class, getClass().getClassLoader());
      // The fetcher key is contributed by this same group, so both dependencies of the helper
      // resolve within this module.
      assetFetcher = (Binding<AssetFetcher>) linker.requestBinding("com.torlator.awe.db.watchlist.AssetFetcher", WatchlistIocModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(repository);
      getBindings.add(assetFetcher);
    }

    @Override
    public WatchlistHelper get() {
      // One call builds a whole subtree: repository.get() creates a new repository with three new
      // definitions, and assetFetcher.get() creates a new fetcher with its own HttpFetcher.
      return module.providesWatchlistHelper(repository.get(), assetFetcher.get());
    }
  }

  /**
   * A {@link ProvidesBinding @Provides} method's binding.
   */
  public static final class ProvideWatchlistRepositoryProvidesAdapter extends ProvidesBinding<WatchlistRepository> implements Provider<WatchlistRepository> {
    private final WatchlistIocModule module;
    private Binding<WatchlistContentProviderConfig> watchlistContentProviderConfig;
    private Binding<VideoProgressMetaSqlAdapter> videoProgressMetaSqlAdapter;
    private Binding<SubscriptionContainerMetaSqlAdapter> subscriptionContainerMetaSqlAdapter;
    private Binding<SubscriptionVideoMetaSqlAdapter> subscriptionVideoMetaSqlAdapter;

    public ProvideWatchlistRepositoryProvidesAdapter(WatchlistIocModule module) {
      super("com.torlator.awe.db.watchlist.repo.WatchlistRepository", false, "com.torlator.awe.db.watchlist.WatchlistIocModule", "provideWatchlistRepository");
      this.module = module;
      setLibrary(false);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
      // No binding in this group provides the config, so another module in the graph must bind it
      // or linking fails.
      watchlistContentProviderConfig = (Binding<WatchlistContentProviderConfig>) linker.requestBinding("com.torlator.awe.db.watchlist.provider.WatchlistContentProviderConfig", WatchlistIocModule.class, getClass().getClassLoader());
      videoProgressMetaSqlAdapter = (Binding<VideoProgressMetaSqlAdapter>) linker.requestBinding("com.torlator.awe.db.watchlist.sql.VideoProgressMetaSqlAdapter", WatchlistIocModule.class, getClass().getClassLoader());
      subscriptionContainerMetaSqlAdapter = (Binding<SubscriptionContainerMetaSqlAdapter>) linker.requestBinding("com.torlator.awe.db.watchlist.sql.SubscriptionContainerMetaSqlAdapter", WatchlistIocModule.class, getClass().getClassLoader());
      subscriptionVideoMetaSqlAdapter = (Binding<SubscriptionVideoMetaSqlAdapter>) linker.requestBinding("com.torlator.awe.db.watchlist.sql.SubscriptionVideoMetaSqlAdapter", WatchlistIocModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(watchlistContentProviderConfig);
      getBindings.add(videoProgressMetaSqlAdapter);
      getBindings.add(subscriptionContainerMetaSqlAdapter);
      getBindings.add(subscriptionVideoMetaSqlAdapter);
    }

    @Override
    public WatchlistRepository get() {
      // The config comes first, followed by the progress, container and video adapters, matching
      // the module method's parameter order.
      return module.provideWatchlistRepository(watchlistContentProviderConfig.get(), videoProgressMetaSqlAdapter.get(), subscriptionContainerMetaSqlAdapter.get(), subscriptionVideoMetaSqlAdapter.get());
    }
  }
}
