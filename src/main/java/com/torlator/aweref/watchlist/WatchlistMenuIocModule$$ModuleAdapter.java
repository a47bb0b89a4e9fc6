/*
 * Gives Dagger's graph a binding for WatchlistMenuBinder that calls
 * WatchlistMenuIocModule.provideWatchlistMenuBinder. The WatchlistAgent argument comes from a
 * binding that the Linker resolves in attach. That agent must be provided by some other module in
 * the same graph.
 */
package com.torlator.aweref.watchlist;

import com.torlator.awe.db.watchlist.agent.WatchlistAgent;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Set;

import javax.inject.Provider;

/**
 * A manifest of {@code @Provides} methods for WatchlistMenuIocModule.
 */
public final class WatchlistMenuIocModule$$ModuleAdapter extends ModuleAdapter<WatchlistMenuIocModule> {
  private static final String[] INJECTS = { "members/com.torlator.aweref.watchlist.WatchlistMenuBinder", };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { };

  public WatchlistMenuIocModule$$ModuleAdapter() {
    // complete is false because WatchlistAgent is not provided here; library is false, so an
    // unused binding is reported.
    super(WatchlistMenuIocModule.class, INJECTS, STATIC_INJECTIONS, false /*overrides*/, INCLUDES, false /*complete*/, false /*library*/);
  }

  @Override
  public WatchlistMenuIocModule newModule() {
    return new WatchlistMenuIocModule();
  }

  @Override
  public void getBindings(BindingsGroup map, WatchlistMenuIocModule module) {
    map.contributeProvidesBinding("com.torlator.aweref.watchlist.WatchlistMenuBinder", new ProvideWatchlistMenuBinderProvidesAdapter(module));
  }

  /**
   * A {@code Binding<com.torlator.aweref.watchlist.WatchlistMenuBinder>} with a dependency on
   * {@code com.torlator.awe.db.watchlist.agent.WatchlistAgent}.
   */
  public static final class ProvideWatchlistMenuBinderProvidesAdapter extends ProvidesBinding<WatchlistMenuBinder> implements Provider<WatchlistMenuBinder> {
    private final WatchlistMenuIocModule module;
    private Binding<WatchlistAgent> watchlistAgent;

    public ProvideWatchlistMenuBinderProvidesAdapter(WatchlistMenuIocModule module) {
      // It is not a singleton, so each injection gets its own binder with its own target and
      // listener.
      super("com.torlator.aweref.watchlist.WatchlistMenuBinder", false /*singleton*/, "com.torlator.aweref.watchlist.WatchlistMenuIocModule", "provideWatchlistMenuBinder");
      this.module = module;
      setLibrary(false);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
      // The key is WatchlistAgent's fully qualified name and must match exactly the key its
      // providing module uses.
      watchlistAgent = (Binding<WatchlistAgent>) linker.requestBinding("com.torlator.awe.db.watchlist.agent.WatchlistAgent", WatchlistMenuIocModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(watchlistAgent);
    }

    @Override
    public WatchlistMenuBinder get() {
      // The agent is fetched again on every call.
      return module.provideWatchlistMenuBinder(watchlistAgent.get());
    }
  }
}
