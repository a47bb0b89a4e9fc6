/*
 * Registers the five @Provides methods of ComscoreIocModule with Dagger 1's object graph, using
 * string keys and one binding class per method. getBindings wraps the same module instance in each
 * binding. The linker then calls attach to resolve each binding's dependency keys, getDependencies
 * reports those keys for graph validation, and get calls the module method with the resolved
 * values. Every binding here is flagged singleton, so the graph keeps one instance per key.
 * Context and Resources are requested but not provided here, so another module must supply them.
 */
package com.alsania.watcher.ioc;

import android.content.Context;
import android.content.res.Resources;

import com.torlator.awe.analytics.AnalyticsManager;
import com.comscore.streaming.StreamingTag;
import com.alsania.watcher.analytics.comscore.ComScoreListener;
import com.alsania.watcher.analytics.comscore.ComScoreMetadataBuilder;
import com.alsania.watcher.analytics.comscore.ComscoreConfiguration;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Set;

import javax.inject.Provider;

/**
 * A manifest of {@code @Provides} methods for ComscoreIocModule.
 */
public final class ComscoreIocModule$$ModuleAdapter extends ModuleAdapter<ComscoreIocModule> {
  /**
   * The "members/" prefix asks for member injection of these two types, matching the module's
   * injects list.
   */
  private static final String[] INJECTS = { "members/com.alsania.watcher.analytics.comscore.ComScoreListener", "members/com.torlator.awe.analytics.AnalyticsManager", };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { };
  
  public ComscoreIocModule$$ModuleAdapter() {
    // With complete set to false, the graph accepts dependencies this module does not provide,
    // such as Context and Resources. These flags mirror the attributes of the @Module annotation.
    super(ComscoreIocModule.class, INJECTS, STATIC_INJECTIONS, false /*overrides*/, INCLUDES, false /*complete*/, false /*library*/);
  }
  
  @Override
  public ComscoreIocModule newModule() {
    return new ComscoreIocModule();
  }
  
  @Override
  public void getBindings(BindingsGroup map, ComscoreIocModule module) {
    // Each key must equal the string that other bindings request in attach. For instance, the
    // ComscoreConfiguration key here must match the key requested for the listener's
    // configuration.
    map.contributeProvidesBinding("com.alsania.watcher.analytics.comscore.ComScoreListener", new ProvideComScoreListenerProvidesAdapter(module));
    map.contributeProvidesBinding("com.alsania.watcher.analytics.comscore.ComscoreConfiguration", new ProvideComscoreConfigurationProvidesAdapter(module));
    map.contributeProvidesBinding("com.comscore.streaming.StreamingTag", new ProvideStreamingTagProvidesAdapter(module));
    map.contributeProvidesBinding("com.torlator.awe.analytics.AnalyticsManager", new ProvideAnalyticsManagerProvidesAdapter(module));
    map.contributeProvidesBinding("com.alsania.watcher.analytics.comscore.ComScoreMetadataBuilder", new ProvideComScoreMetadataBuilderProvidesAdapter(module));
  }
  
  /**
   * A {@code Binding<ComScoreListener>} which was constructed by
   * {@link ComscoreIocModule#provideComScoreListener(Context, ComscoreConfiguration, StreamingTag, ComScoreMetadataBuilder)}.
   */
  public static final class ProvideComScoreListenerProvidesAdapter extends ProvidesBinding<ComScoreListener> implements Provider<ComScoreListener> {
    /**
     * The module instance that getBindings passed in; get calls its provider method.
     */
    private final ComscoreIocModule module;
    /**
     * Null until attach runs, so get can only work after the linker has attached this binding.
     */
    private Binding<Context> context;
    private Binding<ComscoreConfiguration> comscoreConfiguration;
    private Binding<StreamingTag> streamingTag;
    private Binding<ComScoreMetadataBuilder> comScoreMetadataBuilder;
    
    public ProvideComScoreListenerProvidesAdapter(ComscoreIocModule module) {
      // Passes the key this binding satisfies, the singleton flag, and the module class and method
      // it delegates to.
      super("com.alsania.watcher.analytics.comscore.ComScoreListener", true /*singleton*/, "com.alsania.watcher.ioc.ComscoreIocModule", "provideComScoreListener");
      this.module = module;
      // Matches library = false on the module, so this binding is not exempt from unused-binding
      // checks.
      setLibrary(false);
    }
    
    @Override
    public void attach(Linker linker) {
      // Each dependency is requested by key with the module class as the requester and this
      // class's loader. The binding returned here is only read later, in get.
      context = (Binding<Context>) linker.requestBinding("android.content.Context", ComscoreIocModule.class, getClass().getClassLoader());
      comscoreConfiguration = (Binding<ComscoreConfiguration>) linker.requestBinding("com.alsania.watcher.analytics.comscore.ComscoreConfiguration", ComscoreIocModule.class, getClass().getClassLoader());
      streamingTag = (Binding<StreamingTag>) linker.requestBinding("com.comscore.streaming.StreamingTag", ComscoreIocModule.class, getClass().getClassLoader());
      comScoreMetadataBuilder = (Binding<ComScoreMetadataBuilder>) linker.requestBinding("com.alsania.watcher.analytics.comscore.ComScoreMetadataBuilder", ComscoreIocModule.class, getClass().getClassLoader());
    }
    
    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // Only provision dependencies are reported; this method adds nothing to the member-injection
      // set.
      getBindings.add(context);
      getBindings.add(comscoreConfiguration);
      getBindings.add(streamingTag);
      getBindings.add(comScoreMetadataBuilder);
    }
    
    @Override
    public ComScoreListener get() {
      // Resolves all four dependencies on each call. The configuration, streaming tag and metadata
      // builder bindings are singletons here, so the listener receives shared instances of them.
      return module.provideComScoreListener(context.get(), comscoreConfiguration.get(), streamingTag.get(), comScoreMetadataBuilder.get());
    }
  }
  
  /**
   * A {@code Binding<ComscoreConfiguration>} which was constructed by
   * {@link ComscoreIocModule#provideComscoreConfiguration(Resources)}.
   */
  public static final class ProvideComscoreConfigurationProvidesAdapter extends ProvidesBinding<ComscoreConfiguration> implements Provider<ComscoreConfiguration> {
    private final ComscoreIocModule module;
    private Binding<Resources> resources;
    
    public ProvideComscoreConfigurationProvidesAdapter(ComscoreIocModule module) {
      super("com.alsania.watcher.analytics.comscore.ComscoreConfiguration", true /*singleton*/, "com.alsania.watcher.ioc.ComscoreIocModule", "provideComscoreConfiguration");
      this.module = module;
      setLibrary(false);
    }
    
    @Override
    public void attach(Linker linker) {
      // The only dependency is the app Resources, which another module has to bind.
      resources = (Binding<Resources>) linker.requestBinding("android.content.res.Resources", ComscoreIocModule.class, getClass().getClassLoader());
    }
    
    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(resources);
    }
    
    @Override
    public ComscoreConfiguration get() {
      // Builds the configuration from the resolved Resources.
      return module.provideComscoreConfiguration(resources.get());
    }
  }
  
  /**
   * A {@code Binding<StreamingTag>} which was constructed by
   * {@link ComscoreIocModule#provideStreamingTag()}.
   */
  public static final class ProvideStreamingTagProvidesAdapter extends ProvidesBinding<StreamingTag> implements Provider<StreamingTag> {
    private final ComscoreIocModule module;
    
    public ProvideStreamingTagProvidesAdapter(ComscoreIocModule module) {
      // Needs no dependencies, so this class overrides neither attach nor getDependencies.
      super("com.comscore.streaming.StreamingTag", true /*singleton*/, "com.alsania.watcher.ioc.ComscoreIocModule", "provideStreamingTag");
      this.module = module;
      setLibrary(false);
    }
    
    @Override
    public StreamingTag get() {
      // Delegates directly; the singleton flag makes the graph reuse the first tag.
      return module.provideStreamingTag();
    }
  }
  
  /**
   * A {@code Binding<AnalyticsManager>} which was constructed by
   * {@link ComscoreIocModule#provideAnalyticsManager()}.
   */
  public static final class ProvideAnalyticsManagerProvidesAdapter extends ProvidesBinding<AnalyticsManager> implements Provider<AnalyticsManager> {
    private final ComscoreIocModule module;
    
    public ProvideAnalyticsManagerProvidesAdapter(ComscoreIocModule module) {
      // The module method returns AnalyticsManager.getInstance(), so this singleton binding and
      // direct getInstance callers share one object.
      super("com.torlator.awe.analytics.AnalyticsManager", true /*singleton*/, "com.alsania.watcher.ioc.ComscoreIocModule", "provideAnalyticsManager");
      this.module = module;
      setLibrary(false);
    }
    
    @Override
    public AnalyticsManager get() {
      // No arguments are needed, so this delegates straight to the module.
      return module.provideAnalyticsManager();
    }
  }
  
  /**
   * A {@code Binding<ComScoreMetadataBuilder>} which was constructed by
   * {@link ComscoreIocModule#provideComScoreMetadataBuilder()}.
   */
  public static final class ProvideComScoreMetadataBuilderProvidesAdapter extends ProvidesBinding<ComScoreMetadataBuilder> implements Provider<ComScoreMetadataBuilder> {
    private final ComscoreIocModule module;
    
    public ProvideComScoreMetadataBuilderProvidesAdapter(ComscoreIocModule module) {
      super("com.alsania.watcher.analytics.comscore.ComScoreMetadataBuilder", true /*singleton*/, "com.alsania.watcher.ioc.ComscoreIocModule", "provideComScoreMetadataBuilder");
      this.module = module;
      setLibrary(false);
    }
    
    @Override
    public ComScoreMetadataBuilder get() {
      // Delegates straight to the module; the singleton flag means later requests get the same
      // builder.
      return module.provideComScoreMetadataBuilder();
    }
  }
}
