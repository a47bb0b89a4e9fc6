package com.alsania.watcher.ioc;

import com.torlator.aweref.view.share.builder.ShareIntentBuilder;

import dagger.internal.BindingsGroup;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.List;

import javax.inject.Provider;

/**
 * A manifest of {@code @Provides} methods for SNIShareableIocModule.
 */
public final class SNIShareableIocModule$$ModuleAdapter extends ModuleAdapter<SNIShareableIocModule> {
  /**
   * Nothing is fetched from the container through this module; it only replaces a binding.
   */
  private static final String[] INJECTS = { };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { };

  public SNIShareableIocModule$$ModuleAdapter() {
    // overrides = true, so this builder list replaces the one bound by ShareableIocModule.
    super(SNIShareableIocModule.class, INJECTS, STATIC_INJECTIONS, true /*overrides*/, INCLUDES, true /*complete*/, true /*library*/);
  }

  @Override
  public void getBindings(BindingsGroup map, SNIShareableIocModule module) {
    map.contributeProvidesBinding("java.util.List<com.torlator.aweref.view.share.builder.ShareIntentBuilder>", new ProvideShareIntentBuildersProvidesAdapter(module));
  }

  /**
   * A {@code Binding<java.util.List<com.torlator.aweref.view.share.builder.ShareIntentBuilder>>}
   * with no dependencies.
   */
  public static final class ProvideShareIntentBuildersProvidesAdapter extends ProvidesBinding<List<ShareIntentBuilder>> implements Provider<List<ShareIntentBuilder>> {
    private final SNIShareableIocModule module;

    public ProvideShareIntentBuildersProvidesAdapter(SNIShareableIocModule module) {
      super("java.util.List<com.torlator.aweref.view.share.builder.ShareIntentBuilder>", false /*singleton*/, "com.alsania.watcher.ioc.SNIShareableIocModule", "provideShareIntentBuilders");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public List<ShareIntentBuilder> get() {
      return module.provideShareIntentBuilders();
    }
  }
}
