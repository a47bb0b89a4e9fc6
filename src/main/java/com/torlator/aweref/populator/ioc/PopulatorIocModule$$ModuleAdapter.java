/*
 * Registers PopulatorIocModule's two providers with the dependency graph, each keyed by the fully
 * qualified name of the type it builds. SearchVideoPopulator is built from the module alone.
 * VideoPopulator also needs an AssetHelper: its adapter asks the Linker for that binding in attach
 * and reads it in get, so attach must run before any get. The module is marked incomplete because
 * AssetHelper must come from another module. PopulatorIocModule has no no-argument constructor, so
 * getBindings receives an existing module instance rather than creating one.
 */
package com.torlator.aweref.populator.ioc;

import com.torlator.awe.data.entity.helper.AssetHelper;
import com.torlator.aweref.populator.SearchVideoPopulator;
import com.torlator.aweref.populator.VideoPopulator;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Set;

import javax.inject.Provider;

/**
 * A manifest of locally-annotated methods and library module dependencies. Providers of this class
 * are only intended to be used internally by generated component implementations.
 */
public final class PopulatorIocModule$$ModuleAdapter extends ModuleAdapter<PopulatorIocModule> {
  /**
   * The "members/" prefix makes these member-injection keys for the two populator classes,
   * matching the module's injects list.
   */
  private static final String[] INJECTS = {
      "members/com.torlator.aweref.populator.SearchVideoPopulator",
      "members/com.torlator.aweref.populator.VideoPopulator",
  };
  private static final Class<?>[] STATIC_INJECTIONS = {
  };
  private static final Class<?>[] INCLUDES = {
  };

  public PopulatorIocModule$$ModuleAdapter() {
    // Arguments in order: module class, injectable keys, static injections, overrides false,
    // included modules, complete false so AssetHelper may be resolved elsewhere, and library true.
    super(PopulatorIocModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, false /*complete*/, true /*library*/);
  }

  @Override
  public void getBindings(BindingsGroup map, PopulatorIocModule module) {
    // These key strings must equal the type names consumers request, or lookups will miss these
    // bindings.
    map.contributeProvidesBinding("com.torlator.aweref.populator.SearchVideoPopulator", new ProvideSearchVideoPopulatorProvidesAdapter(module));
    map.contributeProvidesBinding("com.torlator.aweref.populator.VideoPopulator", new ProvideVideoPopulatorProvidesAdapter(module));
  }

  /**
   * Provides a binding for {@link PopulatorIocModule#provideSearchVideoPopulator()}.
   */
  public static final class ProvideSearchVideoPopulatorProvidesAdapter extends ProvidesBinding<SearchVideoPopulator> implements Provider<SearchVideoPopulator> {
    private final PopulatorIocModule module;

    public ProvideSearchVideoPopulatorProvidesAdapter(PopulatorIocModule module) {
      super("com.torlator.aweref.populator.SearchVideoPopulator", false, "com.torlator.aweref.populator.ioc.PopulatorIocModule", "provideSearchVideoPopulator");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public SearchVideoPopulator get() {
      return module.provideSearchVideoPopulator();
    }
  }

  /**
   * Provides a binding for {@link PopulatorIocModule#provideVideoPopulator(com.torlator.awe.data.entity.helper.AssetHelper)}.
   */
  public static final class ProvideVideoPopulatorProvidesAdapter extends ProvidesBinding<VideoPopulator> implements Provider<VideoPopulator> {
    private final PopulatorIocModule module;
    /**
     * Stays null until attach runs, so get depends on linking having happened first.
     */
    private Binding<AssetHelper> assetHelper;

    public ProvideVideoPopulatorProvidesAdapter(PopulatorIocModule module) {
      super("com.torlator.aweref.populator.VideoPopulator", false, "com.torlator.aweref.populator.ioc.PopulatorIocModule", "provideVideoPopulator");
      this.module = module;
      setLibrary(true);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
      // The AssetHelper binding is looked up by its type-name key, with PopulatorIocModule named
      // as the requester and this class's loader used for resolution.
      assetHelper = (Binding<AssetHelper>) linker.requestBinding("com.torlator.awe.data.entity.helper.AssetHelper", PopulatorIocModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // Reporting the single AssetHelper dependency lets the graph check and link it before get is
      // used.
      getBindings.add(assetHelper);
    }

    @Override
    public VideoPopulator get() {
      // A new VideoPopulator is built on every call, since the binding is not a singleton, using
      // whatever AssetHelper the linked binding currently yields.
      return module.provideVideoPopulator(assetHelper.get());
    }
  }
}
