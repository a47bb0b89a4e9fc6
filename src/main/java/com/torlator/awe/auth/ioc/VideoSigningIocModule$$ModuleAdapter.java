/*
 * Registers VideoSigningIocModule's one provider with the Dagger object graph. The constructor
 * declares the injectable key, no static injections or includes, and the library and complete
 * flags. getBindings adds a single binding whose get calls provideUrlTokenizer, and because that
 * binding is marked singleton the graph reuses the tokenizer it returns.
 */
package com.torlator.awe.auth.ioc;

import com.torlator.awe.auth.UrlTokenizer;

import dagger.internal.BindingsGroup;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import javax.inject.Provider;

/**
 * A manifest of {@code @Provides} methods for VideoSigningIocModule.
 */
public final class VideoSigningIocModule$$ModuleAdapter extends ModuleAdapter<VideoSigningIocModule> {
  /**
   * The key string must match the one in getBindings and in the binding's constructor, since these
   * bindings are looked up by string key rather than by class.
   */
  private static final String[] INJECTS = { "com.torlator.awe.auth.UrlTokenizer", };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { };

  public VideoSigningIocModule$$ModuleAdapter() {
    super(VideoSigningIocModule.class, INJECTS, STATIC_INJECTIONS, false /*overrides*/, INCLUDES, true /*complete*/, true /*library*/);
  }

  @Override
  public void getBindings(BindingsGroup map, VideoSigningIocModule module) {
    // AdobePassAuthIocModule and SNIAdobePassAuthIocModule request this key for their
    // VideoSigningManager.
    map.contributeProvidesBinding("com.torlator.awe.auth.UrlTokenizer", new ProvideUrlTokenizerProvidesAdapter(module));
  }

  /**
   * A singleton {@code Binding<com.torlator.awe.auth.UrlTokenizer>} with no dependencies.
   */
  public static final class ProvideUrlTokenizerProvidesAdapter extends ProvidesBinding<UrlTokenizer> implements Provider<UrlTokenizer> {
    private final VideoSigningIocModule module;

    public ProvideUrlTokenizerProvidesAdapter(VideoSigningIocModule module) {
      super("com.torlator.awe.auth.UrlTokenizer", true /*singleton*/, "com.torlator.awe.auth.ioc.VideoSigningIocModule", "provideUrlTokenizer");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public UrlTokenizer get() {
      return module.provideUrlTokenizer();
    }
  }
}
