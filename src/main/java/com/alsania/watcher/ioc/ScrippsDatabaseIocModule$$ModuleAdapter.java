/*
 * Binds the legacy database helper key for Dagger 1 and builds the helper from an Android Context
 * that the graph must supply. Because the module is marked incomplete, the Context binding can
 * come from another module. attach looks that binding up by key, and on every request get passes
 * the resolved Context to the module's provide method.
 */
package com.alsania.watcher.ioc;

import android.content.Context;

import com.torlator.awe.db.watchlist.legacy.LegacyDatabaseHelper;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Set;

import javax.inject.Provider;

public final class ScrippsDatabaseIocModule$$ModuleAdapter extends ModuleAdapter<ScrippsDatabaseIocModule> {
  /**
   * The members/ prefix is Dagger 1's key form for member injection of that class, distinct from
   * the plain key provided in getBindings.
   */
  private static final String[] INJECTS = { "members/com.torlator.awe.db.watchlist.legacy.LegacyDatabaseHelper", };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { };

  public ScrippsDatabaseIocModule$$ModuleAdapter() {
    // Flags are overrides true, complete false and library false; complete false lets the Context
    // dependency stay unbound within this module.
    super(com.alsania.watcher.ioc.ScrippsDatabaseIocModule.class, INJECTS, STATIC_INJECTIONS, true, INCLUDES, false, false);
  }

  @Override
  public ScrippsDatabaseIocModule newModule() {
    return new ScrippsDatabaseIocModule();
  }

  @Override
  public void getBindings(BindingsGroup map, ScrippsDatabaseIocModule module) {
    map.contributeProvidesBinding("com.torlator.awe.db.watchlist.legacy.LegacyDatabaseHelper", new ProvideLegacyDatabaseHelperProvidesAdapter(module));
  }

  /**
   * A {@code Binding<LegacyDatabaseHelper>} which implements
   * {@link com.alsania.watcher.ioc.ScrippsDatabaseIocModule#provideLegacyDatabaseHelper(Context)}
   * and can be overridden with {@link dagger.Module#overrides}.
   */
  public static final class ProvideLegacyDatabaseHelperProvidesAdapter extends ProvidesBinding<LegacyDatabaseHelper> implements Provider<LegacyDatabaseHelper> {
    private final ScrippsDatabaseIocModule module;
    /**
     * Null until attach runs; get depends on it being linked first.
     */
    private Binding<Context> context;

    public ProvideLegacyDatabaseHelperProvidesAdapter(ScrippsDatabaseIocModule module) {
      super("com.torlator.awe.db.watchlist.legacy.LegacyDatabaseHelper", false, "com.alsania.watcher.ioc.ScrippsDatabaseIocModule", "provideLegacyDatabaseHelper");
      this.module = module;
      setLibrary(false);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
      // Resolves whichever binding the full graph holds for android.content.Context, naming this
      // module as the requester.
      context = (Binding<Context>) linker.requestBinding("android.content.Context", ScrippsDatabaseIocModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // Adding context lets the graph validate and link the Context binding before this one is
      // used.
      getBindings.add(context);
    }

    @Override
    public LegacyDatabaseHelper get() {
      // Builds a new helper on each call, using the Context the linked binding returns at that
      // moment.
      return module.provideLegacyDatabaseHelper(context.get());
    }
  }
}
