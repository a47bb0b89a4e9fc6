/*
 * Registers four provider bindings with the Dagger 1 object graph, and each one delegates to one
 * provide method of SNIVideoPlayerIocModule. getBindings creates one adapter per key and passes
 * all four the same module instance. Only the analytics-builder collection binding has a
 * dependency. The linker must call its attach to resolve the bundle-maker binding before get runs,
 * and getDependencies exposes that link so the graph can validate it. Every binding is
 * non-singleton, so each get call reaches the module method again and returns whatever it builds.
 */
package com.alsania.watcher.ioc;

import com.torlator.awe.video.analytics.VideoAnalyticsTemplateBundleMaker;
import com.torlator.awe.video.analytics.builder.VideoAnalyticsRequestBuilder;
import com.torlator.awe.video.component.VideoAdComponent;
import com.torlator.awe.video.component.VideoPlayerComponent;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Collection;
import java.util.Set;

import javax.inject.Provider;

public final class SNIVideoPlayerIocModule$$ModuleAdapter extends ModuleAdapter<SNIVideoPlayerIocModule> {
  /**
   * Keys of the types this module declares it can inject, matching the injects list of the module
   * annotation; the bundle-maker key here is also the key the collection binding requests in
   * attach.
   */
  private static final String[] INJECTS = { "com.torlator.awe.video.component.VideoPlayerComponent", "com.torlator.awe.video.component.VideoAdComponent", "com.torlator.awe.video.analytics.VideoAnalyticsTemplateBundleMaker", };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { };

  public SNIVideoPlayerIocModule$$ModuleAdapter() {
    // Arguments follow the Dagger 1 ModuleAdapter order: module class, injectable keys, static
    // injections, overrides true, includes, complete true, library true, the same flags the module
    // annotation sets.
    super(com.alsania.watcher.ioc.SNIVideoPlayerIocModule.class, INJECTS, STATIC_INJECTIONS, true, INCLUDES, true, true);
  }

  @Override
  public SNIVideoPlayerIocModule newModule() {
    return new SNIVideoPlayerIocModule();
  }

  @Override
  public void getBindings(BindingsGroup map, SNIVideoPlayerIocModule module) {
    // Each string key must exactly match the key consumers request, including the full generic
    // form on the Collection key, or the linker will not find the binding.
    map.contributeProvidesBinding("com.torlator.awe.video.component.VideoPlayerComponent", new ProvideVideoPlayerComponentProvidesAdapter(module));
    map.contributeProvidesBinding("com.torlator.awe.video.component.VideoAdComponent", new ProvideAdComponentProvidesAdapter(module));
    map.contributeProvidesBinding("com.torlator.awe.video.analytics.VideoAnalyticsTemplateBundleMaker", new ProvideVideoAnalyticsBundleTemplateMakerProvidesAdapter(module));
    // This Collection key is not among INJECTS; it is bound here so other bindings can request it
    // by this key.
    map.contributeProvidesBinding("java.util.Collection<com.torlator.awe.video.analytics.builder.VideoAnalyticsRequestBuilder>", new ProvideAnalyticsRequestBuildersProvidesAdapter(module));
  }

  /**
   * A {@code Binding<Collection<VideoAnalyticsRequestBuilder>>} which implements
   * {@link com.alsania.watcher.ioc.SNIVideoPlayerIocModule#provideAnalyticsRequestBuilders}
   * and can be overridden with {@link dagger.Module#overrides}.
   */
  public static final class ProvideAnalyticsRequestBuildersProvidesAdapter extends ProvidesBinding<Collection<VideoAnalyticsRequestBuilder>> implements Provider<Collection<VideoAnalyticsRequestBuilder>> {
    private final SNIVideoPlayerIocModule module;
    /**
     * Set only by attach, so it stays null until the linker links this binding.
     */
    private Binding<VideoAnalyticsTemplateBundleMaker> maker;

    public ProvideAnalyticsRequestBuildersProvidesAdapter(SNIVideoPlayerIocModule module) {
      // false makes the binding non-singleton; the last two strings name the module class and the
      // provide method this binding stands for.
      super("java.util.Collection<com.torlator.awe.video.analytics.builder.VideoAnalyticsRequestBuilder>", false, "com.alsania.watcher.ioc.SNIVideoPlayerIocModule", "provideAnalyticsRequestBuilders");
      this.module = module;
      // Marks the binding as library so Dagger 1 does not treat it as an unused binding when
      // nothing requests it.
      setLibrary(true);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
      // The module class is named as the requester and this class's loader is used for the key's
      // type; the result is whatever binding the graph holds for the bundle-maker key, which
      // within this module is the bundle-maker adapter.
      maker = (Binding<VideoAnalyticsTemplateBundleMaker>) linker.requestBinding("com.torlator.awe.video.analytics.VideoAnalyticsTemplateBundleMaker", SNIVideoPlayerIocModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // Reporting maker lets the graph check and link it before this binding is used.
      getBindings.add(maker);
    }

    @Override
    public Collection<VideoAnalyticsRequestBuilder> get() {
      // Each call asks maker for a bundle maker and builds a fresh collection from it; calling
      // this before attach would dereference a null maker.
      return module.provideAnalyticsRequestBuilders(maker.get());
    }
  }

  /**
   * A {@code Binding<VideoAnalyticsTemplateBundleMaker>} which implements
   * {@link com.alsania.watcher.ioc.SNIVideoPlayerIocModule#provideVideoAnalyticsBundleTemplateMaker()}
   * and can be overridden with {@link dagger.Module#overrides}.
   */
  public static final class ProvideVideoAnalyticsBundleTemplateMakerProvidesAdapter extends ProvidesBinding<VideoAnalyticsTemplateBundleMaker> implements Provider<VideoAnalyticsTemplateBundleMaker> {
    private final SNIVideoPlayerIocModule module;

    public ProvideVideoAnalyticsBundleTemplateMakerProvidesAdapter(SNIVideoPlayerIocModule module) {
      super("com.torlator.awe.video.analytics.VideoAnalyticsTemplateBundleMaker", false, "com.alsania.watcher.ioc.SNIVideoPlayerIocModule", "provideVideoAnalyticsBundleTemplateMaker");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public VideoAnalyticsTemplateBundleMaker get() {
      // Non-singleton, so every request returns a newly constructed bundle maker from the module.
      return module.provideVideoAnalyticsBundleTemplateMaker();
    }
  }

  /**
   * A {@code Binding<VideoAdComponent>} which implements
   * {@link com.alsania.watcher.ioc.SNIVideoPlayerIocModule#provideAdComponent()}
   * and can be overridden with {@link dagger.Module#overrides}.
   */
  public static final class ProvideAdComponentProvidesAdapter extends ProvidesBinding<VideoAdComponent> implements Provider<VideoAdComponent> {
    private final SNIVideoPlayerIocModule module;

    public ProvideAdComponentProvidesAdapter(SNIVideoPlayerIocModule module) {
      super("com.torlator.awe.video.component.VideoAdComponent", false, "com.alsania.watcher.ioc.SNIVideoPlayerIocModule", "provideAdComponent");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public VideoAdComponent get() {
      // Each request reaches the module and gets a new ad component.
      return module.provideAdComponent();
    }
  }

  /**
   * A {@code Binding<VideoPlayerComponent>} which implements
   * {@link com.alsania.watcher.ioc.SNIVideoPlayerIocModule#provideVideoPlayerComponent()}
   * and can be overridden with {@link dagger.Module#overrides}.
   */
  public static final class ProvideVideoPlayerComponentProvidesAdapter extends ProvidesBinding<VideoPlayerComponent> implements Provider<VideoPlayerComponent> {
    private final SNIVideoPlayerIocModule module;

    public ProvideVideoPlayerComponentProvidesAdapter(SNIVideoPlayerIocModule module) {
      super("com.torlator.awe.video.component.VideoPlayerComponent", false, "com.alsania.watcher.ioc.SNIVideoPlayerIocModule", "provideVideoPlayerComponent");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public VideoPlayerComponent get() {
      // Each request reaches the module and gets a new player component.
      return module.provideVideoPlayerComponent();
    }
  }
}
