/*
 * Registers ImageIocModule's three provider methods with Dagger under their type keys. The bitmap
 * cache and disk cache bindings call the module directly. The ImageManager binding first asks the
 * linker for the DecodedBitmapCache binding and passes that binding's value to
 * provideImageManager.
 */
package com.torlator.awe.image;

import com.torlator.images.DecodedBitmapCache;
import com.torlator.images.ImageDiskCache;
import com.torlator.images.ImageManager;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Set;

import javax.inject.Provider;

/**
 * A manifestation of the {@code com.torlator.awe.image.ImageIocModule}
 * class used by Dagger at runtime.
 */
public final class ImageIocModule$$ModuleAdapter extends ModuleAdapter<ImageIocModule> {
  /**
   * The members/ prefix names members-injection keys for the three listed classes, while the
   * provides bindings below use the plain type names.
   */
  private static final String[] INJECTS = {
      "members/com.torlator.images.DecodedBitmapCache",
      "members/com.torlator.images.ImageDiskCache",
      "members/com.torlator.images.ImageManager",
  };

  private static final Class<?>[] STATIC_INJECTIONS = {
  };

  private static final Class<?>[] INCLUDES = {
  };

  public ImageIocModule$$ModuleAdapter() {
    // The last two flags mark the module complete and a library, matching library = true on the
    // @Module annotation.
    super(ImageIocModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, true, true);
  }

  @Override
  public void getBindings(BindingsGroup map, ImageIocModule module) {
    // Each binding is stored under its fully qualified type name, which is the key other bindings
    // use to find it, as attach does for DecodedBitmapCache.
    map.contributeProvidesBinding("com.torlator.images.DecodedBitmapCache", new ProvideDecodedBitmapCacheProvidesAdapter(module));
    map.contributeProvidesBinding("com.torlator.images.ImageDiskCache", new ProvideImageDiskCacheProvidesAdapter(module));
    map.contributeProvidesBinding("com.torlator.images.ImageManager", new ProvideImageManagerProvidesAdapter(module));
  }

  public static final class ProvideDecodedBitmapCacheProvidesAdapter extends ProvidesBinding<DecodedBitmapCache> implements Provider<DecodedBitmapCache> {
    private final ImageIocModule module;

    public ProvideDecodedBitmapCacheProvidesAdapter(ImageIocModule module) {
      // true marks this binding singleton-scoped, matching @Singleton on
      // provideDecodedBitmapCache, so one cache serves every request in the graph.
      super("com.torlator.images.DecodedBitmapCache", true, "com.torlator.awe.image.ImageIocModule", "provideDecodedBitmapCache");
      this.module = module;
      // Library bindings are not reported as unused when nothing in the graph injects them.
      setLibrary(true);
    }

    @Override
    public DecodedBitmapCache get() {
      return module.provideDecodedBitmapCache();
    }
  }

  public static final class ProvideImageDiskCacheProvidesAdapter extends ProvidesBinding<ImageDiskCache> implements Provider<ImageDiskCache> {
    private final ImageIocModule module;

    public ProvideImageDiskCacheProvidesAdapter(ImageIocModule module) {
      super("com.torlator.images.ImageDiskCache", true, "com.torlator.awe.image.ImageIocModule", "provideImageDiskCache");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public ImageDiskCache get() {
      return module.provideImageDiskCache();
    }
  }

  public static final class ProvideImageManagerProvidesAdapter extends ProvidesBinding<ImageManager> implements Provider<ImageManager> {
    private final ImageIocModule module;
    private Binding<DecodedBitmapCache> decodedBitmapCache;

    public ProvideImageManagerProvidesAdapter(ImageIocModule module) {
      // false because provideImageManager has no @Singleton, so each request calls it again and
      // yields a new ImageManager.
      super("com.torlator.images.ImageManager", false, "com.torlator.awe.image.ImageIocModule", "provideImageManager");
      this.module = module;
      setLibrary(true);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
      // Linking must call attach before get, because get reads this field to obtain the cache.
      decodedBitmapCache = (Binding<DecodedBitmapCache>) linker.requestBinding("com.torlator.images.DecodedBitmapCache", ImageIocModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // Reporting the cache binding lets Dagger's graph checks see that ImageManager depends on
      // it.
      getBindings.add(decodedBitmapCache);
    }

    @Override
    public ImageManager get() {
      // Because the cache binding is singleton-scoped, each new ImageManager receives the same
      // DecodedBitmapCache instance.
      return module.provideImageManager(decodedBitmapCache.get());
    }
  }
}
