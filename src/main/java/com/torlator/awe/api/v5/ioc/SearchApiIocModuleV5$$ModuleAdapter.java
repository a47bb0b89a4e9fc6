/*
 * Registers the search module's two provider methods, for SearchApiAdapter and SearchRequest, with
 * Dagger's runtime graph. getBindings contributes one binding per type under its class name. The
 * SearchApiAdapter binding obtains a VideoApiAdapter binding from the linker in attach(), then
 * passes that adapter to the module on each get(). VideoApiAdapter is not provided by this module,
 * so it must come from another module in the same graph.
 */
package com.torlator.awe.api.v5.ioc;

import com.torlator.awe.api.adapter.SearchApiAdapter;
import com.torlator.awe.api.adapter.asset.VideoApiAdapter;
import com.torlator.awe.data.request.SearchRequest;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Set;

import javax.inject.Provider;

public final class SearchApiIocModuleV5$$ModuleAdapter extends ModuleAdapter<SearchApiIocModuleV5> {
  /**
   * The "members/" prefix requests member injection of SearchRequest rather than a provided
   * instance.
   */
  private static final String[] INJECTS = { "com.torlator.awe.api.adapter.SearchApiAdapter", "members/com.torlator.awe.data.request.SearchRequest", };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { };

  public SearchApiIocModuleV5$$ModuleAdapter() {
    // There is no newModule override; the module takes a results-per-page argument, so the caller
    // supplies the instance.
    super(SearchApiIocModuleV5.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, false, true);
  }

  @Override
  public void getBindings(BindingsGroup map, SearchApiIocModuleV5 module) {
    map.contributeProvidesBinding("com.torlator.awe.api.adapter.SearchApiAdapter", new ProvideSearchApiAdapterProvidesAdapter(module));
    map.contributeProvidesBinding("com.torlator.awe.data.request.SearchRequest", new ProvideSearchRequestProvidesAdapter(module));
  }

  /**
   * Provides Dagger a means to build the {@link SearchRequest}
   * for injecting.
   */
  public static final class ProvideSearchRequestProvidesAdapter extends ProvidesBinding<SearchRequest> implements Provider<SearchRequest> {
    private final SearchApiIocModuleV5 module;

    public ProvideSearchRequestProvidesAdapter(SearchApiIocModuleV5 module) {
      // Not singleton, so each get() builds a new SearchRequest through the module.
      super("com.torlator.awe.data.request.SearchRequest", false, "com.torlator.awe.api.v5.ioc.SearchApiIocModuleV5", "provideSearchRequest");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public SearchRequest get() {
      // Delegates to the module, so every request carries the results-per-page value the module
      // was built with.
      return module.provideSearchRequest();
    }
  }

  /**
   * Provides Dagger a means to build the {@link SearchApiAdapter}
   * for injecting.
   */
  public static final class ProvideSearchApiAdapterProvidesAdapter extends ProvidesBinding<SearchApiAdapter> implements Provider<SearchApiAdapter> {
    private final SearchApiIocModuleV5 module;
    /**
     * Null until attach() runs; get() depends on it being linked first.
     */
    private Binding<VideoApiAdapter> videoApiAdapter;

    public ProvideSearchApiAdapterProvidesAdapter(SearchApiIocModuleV5 module) {
      super("com.torlator.awe.api.adapter.SearchApiAdapter", false, "com.torlator.awe.api.v5.ioc.SearchApiIocModuleV5", "provideSearchApiAdapter");
      this.module = module;
      setLibrary(true);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
      // Looks up the VideoApiAdapter binding by class name, naming this module as the requester.
      videoApiAdapter = (Binding<VideoApiAdapter>) linker.requestBinding("com.torlator.awe.api.adapter.asset.VideoApiAdapter", SearchApiIocModuleV5.class, getClass().getClassLoader());
    }

    @Override
    public SearchApiAdapter get() {
      return module.provideSearchApiAdapter(videoApiAdapter.get());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // Declares the video-adapter binding as a dependency so the graph can validate it.
      getBindings.add(videoApiAdapter);
    }
  }
}
