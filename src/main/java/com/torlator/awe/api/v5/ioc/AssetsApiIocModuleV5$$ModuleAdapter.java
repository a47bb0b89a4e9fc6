/*
 * Binds the providers of AssetsApiIocModuleV5 into Dagger's object graph. The constructor declares
 * the module's keys and flags, and getBindings contributes one ProvidesBinding per provider
 * method; each binding forwards get() to the matching module method. Bindings whose provider takes
 * parameters resolve them in attach through the Linker, report them in getDependencies for graph
 * checks, and call their get() inside their own get(). The chain runs from the container list
 * binding to the container binding, then to the show and movie bindings, and on to
 * ImageTypeFactory and SnipeIdFactory, keys this file does not register. No binding is a
 * singleton, so each get() builds new objects all the way down.
 */
package com.torlator.awe.api.v5.ioc;

import com.torlator.awe.api.adapter.ImageTypeFactory;
import com.torlator.awe.api.adapter.asset.AdApiAdapter;
import com.torlator.awe.api.adapter.asset.ContainerApiAdapter;
import com.torlator.awe.api.adapter.asset.ContainerListApiAdapter;
import com.torlator.awe.api.adapter.asset.ImageAssetApiAdapter;
import com.torlator.awe.api.adapter.asset.MovieApiAdapter;
import com.torlator.awe.api.adapter.asset.ShowApiAdapter;
import com.torlator.awe.api.adapter.asset.VideoApiAdapter;
import com.torlator.awe.api.adapter.asset.VideoListApiAdapter;
import com.torlator.awe.api.mapper.SnipeIdFactory;
import com.torlator.awe.data.entity.helper.AssetHelper;
import com.torlator.awe.data.request.ContainerDetailRequest;
import com.torlator.awe.data.request.VideoDetailRequest;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Set;

import javax.inject.Provider;

/**
 * Registers the module's eleven providers with Dagger under string keys. Each key is a fully
 * qualified interface name, so renaming or moving an interface without editing these strings
 * leaves its binding unreachable.
 */
public final class AssetsApiIocModuleV5$$ModuleAdapter extends ModuleAdapter<com.torlator.awe.api.v5.ioc.AssetsApiIocModuleV5> {
  /**
   * Keys the module may inject. Nine are plain type names; the two request entries carry the
   * members/ prefix, which Dagger uses for a members-injection key rather than a provision key.
   */
  private static final String[] INJECTS = { "com.torlator.awe.api.adapter.asset.AdApiAdapter", "com.torlator.awe.api.adapter.asset.ContainerApiAdapter", "com.torlator.awe.api.adapter.asset.ContainerListApiAdapter", "com.torlator.awe.api.adapter.asset.MovieApiAdapter", "com.torlator.awe.api.adapter.asset.ShowApiAdapter", "com.torlator.awe.api.adapter.asset.VideoApiAdapter", "com.torlator.awe.api.adapter.asset.VideoListApiAdapter", "com.torlator.awe.api.adapter.asset.ImageAssetApiAdapter", "com.torlator.awe.data.entity.helper.AssetHelper", "members/com.torlator.awe.data.request.ContainerDetailRequest", "members/com.torlator.awe.data.request.VideoDetailRequest", };
  /**
   * Empty, like INCLUDES below: the module requests no static field injection and pulls in no
   * other modules.
   */
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { };

  public AssetsApiIocModuleV5$$ModuleAdapter() {
    // The trailing flags are overrides = false, complete = false and library = true, matching the
    // @Module annotation. complete = false lets this module depend on keys such as
    // ImageTypeFactory that other modules supply. library = true stops unused providers from being
    // reported.
    super(com.torlator.awe.api.v5.ioc.AssetsApiIocModuleV5.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, false, true);
  }

  /**
   * Every binding receives the same module instance passed in here, so the module's stored video
   * type class is shared by all of them. Each key string is the same one the binding passes to its
   * own super call.
   */
  @Override public void getBindings(BindingsGroup map, com.torlator.awe.api.v5.ioc.AssetsApiIocModuleV5 module) {
    map.contributeProvidesBinding("com.torlator.awe.api.adapter.asset.AdApiAdapter", new ProvideAdApiAdapterProvidesAdapter(module));
    map.contributeProvidesBinding("com.torlator.awe.api.adapter.asset.ContainerApiAdapter", new ProvideContainerApiAdapterProvidesAdapter(module));
    map.contributeProvidesBinding("com.torlator.awe.api.adapter.asset.ContainerListApiAdapter", new ProvideContainerListApiAdapterProvidesAdapter(module));
    map.contributeProvidesBinding("com.torlator.awe.api.adapter.asset.MovieApiAdapter", new ProvideMovieApiAdapterProvidesAdapter(module));
    map.contributeProvidesBinding("com.torlator.awe.api.adapter.asset.ShowApiAdapter", new ProvideShowApiAdapterProvidesAdapter(module));
    map.contributeProvidesBinding("com.torlator.awe.api.adapter.asset.VideoApiAdapter", new ProvideVideoApiAdapterProvidesAdapter(module));
    map.contributeProvidesBinding("com.torlator.awe.api.adapter.asset.VideoListApiAdapter", new ProvideVideoListApiAdapterProvidesAdapter(module));
    map.contributeProvidesBinding("com.torlator.awe.api.adapter.asset.ImageAssetApiAdapter", new ProvideImageAssetApiAdapterProvidesAdapter(module));
    map.contributeProvidesBinding("com.torlator.awe.data.entity.helper.AssetHelper", new ProvideAssetHelperProvidesAdapter(module));
    map.contributeProvidesBinding("com.torlator.awe.data.request.ContainerDetailRequest", new ProvideContainerDetailRequestProvidesAdapter(module));
    map.contributeProvidesBinding("com.torlator.awe.data.request.VideoDetailRequest", new ProvideVideoDetailRequestProvidesAdapter(module));
  }

  /**
   * A {@code Binding<AdApiAdapter>} used to inject dependencies into {@code Lazy<AdApiAdapter>}, or
   * to inject the object returned by {@code Provider<AdApiAdapter>}.
   */
  public static final class ProvideAdApiAdapterProvidesAdapter extends ProvidesBinding<AdApiAdapter> implements Provider<AdApiAdapter> {
    /**
     * Module whose provider method get() delegates to; fixed at construction.
     */
    private final AssetsApiIocModuleV5 module;

    public ProvideAdApiAdapterProvidesAdapter(AssetsApiIocModuleV5 module) {
      // The arguments are the provided key, singleton = false, the module class name and the
      // provider method name. Because singleton is false, every get() runs provideAdApiAdapter
      // again and returns a new adapter.
      super("com.torlator.awe.api.adapter.asset.AdApiAdapter", false, "com.torlator.awe.api.v5.ioc.AssetsApiIocModuleV5", "provideAdApiAdapter");
      this.module = module;
      // Marks the binding as library, so Dagger does not flag it when no injection point uses it.
      setLibrary(true);
    }

    @Override public AdApiAdapter get() {
      // This binding has no dependencies, so it overrides neither attach nor getDependencies and
      // simply calls the module.
      return module.provideAdApiAdapter();
    }
  }

  /**
   * A {@code Binding<ContainerApiAdapter>} used to inject dependencies into {@code Lazy<ContainerApiAdapter>}, or
   * to inject the object returned by {@code Provider<ContainerApiAdapter>}.
   */
  public static final class ProvideContainerApiAdapterProvidesAdapter extends ProvidesBinding<ContainerApiAdapter> implements Provider<ContainerApiAdapter> {
    private final AssetsApiIocModuleV5 module;
    /**
     * Both dependency fields stay null until the Linker calls attach, so calling get() before
     * linking would throw a NullPointerException.
     */
    private Binding<MovieApiAdapter> movieApiAdapter;
    private Binding<ShowApiAdapter> showApiAdapter;

    public ProvideContainerApiAdapterProvidesAdapter(AssetsApiIocModuleV5 module) {
      super("com.torlator.awe.api.adapter.asset.ContainerApiAdapter", false, "com.torlator.awe.api.v5.ioc.AssetsApiIocModuleV5", "provideContainerApiAdapter");
      this.module = module;
      setLibrary(true);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
      // The request order here is independent of the argument order in get(), because each result
      // goes into its own field. get() passes show first and movie second, as
      // provideContainerApiAdapter declares.
      showApiAdapter = (Binding<ShowApiAdapter>) linker.requestBinding("com.torlator.awe.api.adapter.asset.ShowApiAdapter", AssetsApiIocModuleV5.class, getClass().getClassLoader());
      movieApiAdapter = (Binding<MovieApiAdapter>) linker.requestBinding("com.torlator.awe.api.adapter.asset.MovieApiAdapter", AssetsApiIocModuleV5.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // Reporting both bindings gives Dagger's graph analysis the edges from the container binding
      // to the show and movie bindings.
      getBindings.add(showApiAdapter);
      getBindings.add(movieApiAdapter);
    }

    @Override public ContainerApiAdapter get() {
      // Each call asks both dependency bindings for a fresh object. Two calls therefore yield two
      // containers, each holding its own show and movie adapters.
      return module.provideContainerApiAdapter(showApiAdapter.get(), movieApiAdapter.get());
    }
  }

  /**
   * A {@code Binding<ContainerListApiAdapter>} used to inject dependencies into {@code Lazy<ContainerListApiAdapter>}, or
   * to inject the object returned by {@code Provider<ContainerListApiAdapter>}.
   */
  public static final class ProvideContainerListApiAdapterProvidesAdapter extends ProvidesBinding<ContainerListApiAdapter> implements Provider<ContainerListApiAdapter> {
    private final AssetsApiIocModuleV5 module;
    /**
     * Set in attach; this is the only dependency of the list adapter.
     */
    private Binding<ContainerApiAdapter> containerApiAdapter;

    public ProvideContainerListApiAdapterProvidesAdapter(AssetsApiIocModuleV5 module) {
      super("com.torlator.awe.api.adapter.asset.ContainerListApiAdapter", false, "com.torlator.awe.api.v5.ioc.AssetsApiIocModuleV5", "provideContainerListApiAdapter");
      this.module = module;
      setLibrary(true);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
      // Depends on the container binding, so one get() here resolves three levels: the list
      // adapter, the container adapter, then the show and movie adapters with their factories.
      containerApiAdapter = (Binding<ContainerApiAdapter>) linker.requestBinding("com.torlator.awe.api.adapter.asset.ContainerApiAdapter", AssetsApiIocModuleV5.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(containerApiAdapter);
    }

    @Override public ContainerListApiAdapter get() {
      // A new container adapter, and so new show and movie adapters, is built for every list
      // adapter returned.
      return module.provideContainerListApiAdapter(containerApiAdapter.get());
    }
  }

  /**
   * A {@code Binding<MovieApiAdapter>} used to inject dependencies into {@code Lazy<MovieApiAdapter>}, or
   * to inject the object returned by {@code Provider<MovieApiAdapter>}.
   */
  public static final class ProvideMovieApiAdapterProvidesAdapter extends ProvidesBinding<MovieApiAdapter> implements Provider<MovieApiAdapter> {
    private final AssetsApiIocModuleV5 module;
    /**
     * These two factory bindings are filled in attach and read on every get().
     */
    private Binding<ImageTypeFactory> imageTypeFactory;
    private Binding<SnipeIdFactory> snipeIdFactory;

    public ProvideMovieApiAdapterProvidesAdapter(AssetsApiIocModuleV5 module) {
      super("com.torlator.awe.api.adapter.asset.MovieApiAdapter", false, "com.torlator.awe.api.v5.ioc.AssetsApiIocModuleV5", "provideMovieApiAdapter");
      this.module = module;
      setLibrary(true);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
      // ImageTypeFactory and SnipeIdFactory are not among the keys getBindings contributes, so the
      // Linker resolves them from another module in the graph.
      imageTypeFactory = (Binding<ImageTypeFactory>) linker.requestBinding("com.torlator.awe.api.adapter.ImageTypeFactory", AssetsApiIocModuleV5.class, getClass().getClassLoader());
      snipeIdFactory = (Binding<SnipeIdFactory>) linker.requestBinding("com.torlator.awe.api.mapper.SnipeIdFactory", AssetsApiIocModuleV5.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(imageTypeFactory);
      getBindings.add(snipeIdFactory);
    }

    @Override public MovieApiAdapter get() {
      // The argument order, image type factory then snipe id factory, must match the parameters of
      // provideMovieApiAdapter.
      return module.provideMovieApiAdapter(imageTypeFactory.get(), snipeIdFactory.get());
    }
  }

  /**
   * A {@code Binding<ShowApiAdapter>} used to inject dependencies into {@code Lazy<ShowApiAdapter>}, or
   * to inject the object returned by {@code Provider<ShowApiAdapter>}.
   */
  public static final class ProvideShowApiAdapterProvidesAdapter extends ProvidesBinding<ShowApiAdapter> implements Provider<ShowApiAdapter> {
    private final AssetsApiIocModuleV5 module;
    private Binding<ImageTypeFactory> imageTypeFactory;
    private Binding<SnipeIdFactory> snipeIdFactory;

    public ProvideShowApiAdapterProvidesAdapter(AssetsApiIocModuleV5 module) {
      super("com.torlator.awe.api.adapter.asset.ShowApiAdapter", false, "com.torlator.awe.api.v5.ioc.AssetsApiIocModuleV5", "provideShowApiAdapter");
      this.module = module;
      setLibrary(true);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
      // Requests the same two factory keys as the movie binding.
      imageTypeFactory = (Binding<ImageTypeFactory>) linker.requestBinding("com.torlator.awe.api.adapter.ImageTypeFactory", AssetsApiIocModuleV5.class, getClass().getClassLoader());
      snipeIdFactory = (Binding<SnipeIdFactory>) linker.requestBinding("com.torlator.awe.api.mapper.SnipeIdFactory", AssetsApiIocModuleV5.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(imageTypeFactory);
      getBindings.add(snipeIdFactory);
    }

    @Override public ShowApiAdapter get() {
      // A new show adapter is built per call from freshly requested factory objects.
      return module.provideShowApiAdapter(imageTypeFactory.get(), snipeIdFactory.get());
    }
  }

  /**
   * A {@code Binding<VideoApiAdapter>} used to inject dependencies into {@code Lazy<VideoApiAdapter>}, or
   * to inject the object returned by {@code Provider<VideoApiAdapter>}.
   */
  public static final class ProvideVideoApiAdapterProvidesAdapter extends ProvidesBinding<VideoApiAdapter> implements Provider<VideoApiAdapter> {
    private final AssetsApiIocModuleV5 module;
    private Binding<ImageTypeFactory> imageTypeFactory;
    private Binding<SnipeIdFactory> snipeIdFactory;

    public ProvideVideoApiAdapterProvidesAdapter(AssetsApiIocModuleV5 module) {
      super("com.torlator.awe.api.adapter.asset.VideoApiAdapter", false, "com.torlator.awe.api.v5.ioc.AssetsApiIocModuleV5", "provideVideoApiAdapter");
      this.module = module;
      setLibrary(true);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
      imageTypeFactory = (Binding<ImageTypeFactory>) linker.requestBinding("com.torlator.awe.api.adapter.ImageTypeFactory", AssetsApiIocModuleV5.class, getClass().getClassLoader());
      // Requests the same two factory keys as the movie and show bindings.
      snipeIdFactory = (Binding<SnipeIdFactory>) linker.requestBinding("com.torlator.awe.api.mapper.SnipeIdFactory", AssetsApiIocModuleV5.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(imageTypeFactory);
      getBindings.add(snipeIdFactory);
    }

    @Override public VideoApiAdapter get() {
      // Only the factories flow through this binding. The module method adds its stored video type
      // class, which the binding never sees.
      return module.provideVideoApiAdapter(imageTypeFactory.get(), snipeIdFactory.get());
    }
  }

  /**
   * A {@code Binding<VideoListApiAdapter>} used to inject dependencies into {@code Lazy<VideoListApiAdapter>}, or
   * to inject the object returned by {@code Provider<VideoListApiAdapter>}.
   */
  public static final class ProvideVideoListApiAdapterProvidesAdapter extends ProvidesBinding<VideoListApiAdapter> implements Provider<VideoListApiAdapter> {
    private final AssetsApiIocModuleV5 module;
    private Binding<VideoApiAdapter> videoApiAdapter;

    public ProvideVideoListApiAdapterProvidesAdapter(AssetsApiIocModuleV5 module) {
      super("com.torlator.awe.api.adapter.asset.VideoListApiAdapter", false, "com.torlator.awe.api.v5.ioc.AssetsApiIocModuleV5", "provideVideoListApiAdapter");
      this.module = module;
      setLibrary(true);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
      // Depends on the video binding, which in turn needs both factories, so linking this binding
      // pulls in that whole chain.
      videoApiAdapter = (Binding<VideoApiAdapter>) linker.requestBinding("com.torlator.awe.api.adapter.asset.VideoApiAdapter", AssetsApiIocModuleV5.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(videoApiAdapter);
    }

    @Override public VideoListApiAdapter get() {
      // Each list adapter wraps a newly built video adapter.
      return module.provideVideoListApiAdapter(videoApiAdapter.get());
    }
  }

  /**
   * A {@code Binding<ImageAssetApiAdapter>} used to inject dependencies into {@code Lazy<ImageAssetApiAdapter>}, or
   * to inject the object returned by {@code Provider<ImageAssetApiAdapter>}.
   */
  public static final class ProvideImageAssetApiAdapterProvidesAdapter extends ProvidesBinding<ImageAssetApiAdapter> implements Provider<ImageAssetApiAdapter> {
    private final AssetsApiIocModuleV5 module;
    private Binding<ImageTypeFactory> imageTypeFactory;

    public ProvideImageAssetApiAdapterProvidesAdapter(AssetsApiIocModuleV5 module) {
      super("com.torlator.awe.api.adapter.asset.ImageAssetApiAdapter", false, "com.torlator.awe.api.v5.ioc.AssetsApiIocModuleV5", "provideImageAssetApiAdapter");
      this.module = module;
      setLibrary(true);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
      // Requests only the image type factory; this adapter takes no snipe id factory.
      imageTypeFactory = (Binding<ImageTypeFactory>) linker.requestBinding("com.torlator.awe.api.adapter.ImageTypeFactory", AssetsApiIocModuleV5.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(imageTypeFactory);
    }

    @Override public ImageAssetApiAdapter get() {
      // A new image asset adapter is built per call around the factory object returned by the
      // dependency binding.
      return module.provideImageAssetApiAdapter(imageTypeFactory.get());
    }
  }

  /**
   * A {@code Binding<AssetHelper>} used to inject dependencies into {@code Lazy<AssetHelper>}, or
   * to inject the object returned by {@code Provider<AssetHelper>}.
   */
  public static final class ProvideAssetHelperProvidesAdapter extends ProvidesBinding<AssetHelper> implements Provider<AssetHelper> {
    private final AssetsApiIocModuleV5 module;

    public ProvideAssetHelperProvidesAdapter(AssetsApiIocModuleV5 module) {
      super("com.torlator.awe.data.entity.helper.AssetHelper", false, "com.torlator.awe.api.v5.ioc.AssetsApiIocModuleV5", "provideAssetHelper");
      this.module = module;
      setLibrary(true);
    }

    @Override public AssetHelper get() {
      // No dependencies; each call yields a new helper from the module.
      return module.provideAssetHelper();
    }
  }

  /**
   * Provides a new ContainerDetailRequest on each get(). INJECTS lists this type under its
   * members/ key, while this binding registers the plain type key.
   */
  public static final class ProvideContainerDetailRequestProvidesAdapter extends ProvidesBinding<ContainerDetailRequest> implements Provider<ContainerDetailRequest> {
    private final AssetsApiIocModuleV5 module;

    public ProvideContainerDetailRequestProvidesAdapter(AssetsApiIocModuleV5 module) {
      super("com.torlator.awe.data.request.ContainerDetailRequest", false, "com.torlator.awe.api.v5.ioc.AssetsApiIocModuleV5", "provideContainerDetailRequest");
      this.module = module;
      setLibrary(true);
    }

    @Override public ContainerDetailRequest get() {
      return module.provideContainerDetailRequest();
    }
  }

  /**
   * Provides a new VideoDetailRequest on each get(). As with the container request, INJECTS uses
   * the members/ key for this type.
   */
  public static final class ProvideVideoDetailRequestProvidesAdapter extends ProvidesBinding<VideoDetailRequest> implements Provider<VideoDetailRequest> {
    private final AssetsApiIocModuleV5 module;

    public ProvideVideoDetailRequestProvidesAdapter(AssetsApiIocModuleV5 module) {
      super("com.torlator.awe.data.request.VideoDetailRequest", false, "com.torlator.awe.api.v5.ioc.AssetsApiIocModuleV5", "provideVideoDetailRequest");
      this.module = module;
      setLibrary(true);
    }

    @Override public VideoDetailRequest get() {
      return module.provideVideoDetailRequest();
    }
  }
}
