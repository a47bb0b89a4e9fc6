/*
 * Tells Dagger's runtime graph about ShareableIocModule's two provider methods, each under a
 * string key. The AweShareManager binding requests the builder-list binding from the Linker in
 * attach, before any get. Its get then passes that list's current value to the module. The
 * builder-list binding calls the module directly and needs nothing else.
 */
package com.torlator.aweref.view.share;

import com.torlator.aweref.view.share.builder.ShareIntentBuilder;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.List;
import java.util.Set;

import javax.inject.Provider;

/**
 * A manifest of {@code @Provides} methods for ShareableIocModule.
 */
public final class ShareableIocModule$$ModuleAdapter extends ModuleAdapter<ShareableIocModule> {
  /**
   * The members/ prefix marks a members-injection key, here for AweShareManager.
   */
  private static final String[] INJECTS = { "members/com.torlator.aweref.view.share.AweShareManager", };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { };

  public ShareableIocModule$$ModuleAdapter() {
    // complete is true because the module satisfies its only dependency, the builder list, itself;
    // library is true, so bindings that go unused are not reported.
    super(ShareableIocModule.class, INJECTS, STATIC_INJECTIONS, false /*overrides*/, INCLUDES, true /*complete*/, true /*library*/);
  }

  @Override
  public void getBindings(BindingsGroup map, ShareableIocModule module) {
    // The key is the class's fully qualified name, and it must match the key that consumers
    // request.
    map.contributeProvidesBinding("com.torlator.aweref.view.share.AweShareManager", new ProvideAweShareManagerProvidesAdapter(module));
    // The key carries the generic argument; SNIShareableIocModule overrides this same key.
    map.contributeProvidesBinding("java.util.List<com.torlator.aweref.view.share.builder.ShareIntentBuilder>", new ProvideShareIntentBuildersProvidesAdapter(module));
  }

  /**
   * A {@code Binding<com.torlator.aweref.view.share.AweShareManager>} with a dependency on
   * {@code java.util.List<com.torlator.aweref.view.share.builder.ShareIntentBuilder>}.
   */
  public static final class ProvideAweShareManagerProvidesAdapter extends ProvidesBinding<AweShareManager> implements Provider<AweShareManager> {
    private final ShareableIocModule module;
    /**
     * Null until attach runs; get relies on attach having run first.
     */
    private Binding<List<ShareIntentBuilder>> shareIntentBuilders;

    public ProvideAweShareManagerProvidesAdapter(ShareableIocModule module) {
      // The arguments are the key, not a singleton, and the module class and method names. Because
      // it is not a singleton, each request calls provideAweShareManager again.
      super("com.torlator.aweref.view.share.AweShareManager", false /*singleton*/, "com.torlator.aweref.view.share.ShareableIocModule", "provideAweShareManager");
      this.module = module;
      setLibrary(true);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
      // The requested key must match the builder-list key exactly, including its generic argument,
      // or no binding is found.
      shareIntentBuilders = (Binding<List<ShareIntentBuilder>>) linker.requestBinding("java.util.List<com.torlator.aweref.view.share.builder.ShareIntentBuilder>", ShareableIocModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // Reporting the dependency lets the graph check that the list binding exists.
      getBindings.add(shareIntentBuilders);
    }

    @Override
    public AweShareManager get() {
      // With the default module, each call also builds a fresh list holding one
      // ShareableIntentBuilder.
      return module.provideAweShareManager(shareIntentBuilders.get());
    }
  }

  /**
   * A {@code Binding<java.util.List<com.torlator.aweref.view.share.builder.ShareIntentBuilder>>}
   * with no dependencies.
   */
  public static final class ProvideShareIntentBuildersProvidesAdapter extends ProvidesBinding<List<ShareIntentBuilder>> implements Provider<List<ShareIntentBuilder>> {
    private final ShareableIocModule module;

    public ProvideShareIntentBuildersProvidesAdapter(ShareableIocModule module) {
      super("java.util.List<com.torlator.aweref.view.share.builder.ShareIntentBuilder>", false /*singleton*/, "com.torlator.aweref.view.share.ShareableIocModule", "provideShareIntentBuilders");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public List<ShareIntentBuilder> get() {
      // There are no dependencies, so no attach override is needed.
      return module.provideShareIntentBuilders();
    }
  }
}
