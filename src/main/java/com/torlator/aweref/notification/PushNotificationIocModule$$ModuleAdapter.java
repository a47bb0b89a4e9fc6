/*
 * Registers the push notification module's three provider methods with the Dagger 1 object graph.
 * getBindings contributes one binding per provider under its string key. At link time the event
 * handler binding's attach resolves the keys of its three dependencies, and its get passes their
 * current values to the module method. The tag helper and manager bindings take no arguments, so
 * they need no attach.
 */
package com.torlator.aweref.notification;

import com.torlator.awe.db.watchlist.AssetFetcher;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Collection;
import java.util.Set;

import javax.inject.Provider;

/**
 * A manager of modules and its includes. Performs no work at runtime, allowing us to
 * avoid any unnecessary runtime reflection.
 *
 * Consumed internally by {@link dagger.Module}.
 *
 * Modules
 *  - com.torlator.aweref.notification.PushNotificationIocModule
 *      Injectables:
 *          com.torlator.aweref.notification.PushNotificationEventHandler
 *      Static Injections:
 *
 *
 */
public final class PushNotificationIocModule$$ModuleAdapter extends ModuleAdapter<PushNotificationIocModule> {
  /**
   * The only entry point declared for this module; the key names the interface itself, with no
   * members/ prefix, so it is looked up as a provides binding rather than as member injection.
   */
  private static final String[] INJECTS = { "com.torlator.aweref.notification.PushNotificationEventHandler", };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { };

  public PushNotificationIocModule$$ModuleAdapter() {
    // Marked not complete, so the graph accepts dependencies such as AssetFetcher that other
    // modules must supply.
    super(PushNotificationIocModule.class, INJECTS, STATIC_INJECTIONS, false /*overrides*/, INCLUDES /*includes*/, false /*complete*/, false /*library*/);
  }

  /**
   * Creates the module instance whose provider methods the adapters below call.
   */
  @Override public PushNotificationIocModule newModule() {
    return new PushNotificationIocModule();
  }

  @Override public void getBindings(BindingsGroup map, PushNotificationIocModule module) {
    // Each key string must match the one requested in attach exactly, including the generic form
    // of the Collection key, or linking will not find the binding.
    map.contributeProvidesBinding("com.torlator.aweref.notification.PushTagHelper", new ProvidePushTagHelperProvidesAdapter(module));
    map.contributeProvidesBinding("java.util.Collection<com.torlator.aweref.notification.PushNotificationManager>", new ProvidePushNotificationManagersProvidesAdapter(module));
    map.contributeProvidesBinding("com.torlator.aweref.notification.PushNotificationEventHandler", new ProvidePushNotificationEventHandlerProvidesAdapter(module));
  }

  /**
   * Provides Bindings will be called to create the objects.
   * <p>
   * Scoped Bindings will use the Scope from the module.
   */
  public static final class ProvidePushTagHelperProvidesAdapter extends ProvidesBinding<PushTagHelper>
      implements Provider<PushTagHelper> {
    private final PushNotificationIocModule module;

    public ProvidePushTagHelperProvidesAdapter(PushNotificationIocModule module) {
      // The false argument marks the binding as unscoped, so every get calls providePushTagHelper
      // again and returns a new helper.
      super("com.torlator.aweref.notification.PushTagHelper", false, "com.torlator.aweref.notification.PushNotificationIocModule", "providePushTagHelper");
      this.module = module;
      setLibrary(false);
    }

    @Override public PushTagHelper get() {
      return module.providePushTagHelper();
    }

  }

  /**
   * Provides Bindings will be called to create the objects.
   * <p>
   * Scoped Bindings will use the Scope from the module.
   */
  public static final class ProvidePushNotificationManagersProvidesAdapter extends ProvidesBinding<Collection<PushNotificationManager>>
      implements Provider<Collection<PushNotificationManager>> {
    private final PushNotificationIocModule module;

    public ProvidePushNotificationManagersProvidesAdapter(PushNotificationIocModule module) {
      // Also unscoped, so each get builds a new set holding its own manager instance.
      super("java.util.Collection<com.torlator.aweref.notification.PushNotificationManager>", false, "com.torlator.aweref.notification.PushNotificationIocModule", "providePushNotificationManagers");
      this.module = module;
      setLibrary(false);
    }

    @Override public Collection<PushNotificationManager> get() {
      return module.providePushNotificationManagers();
    }

  }

  /**
   * Provides Bindings will be called to create the objects.
   * <p>
   * Scoped Bindings will use the Scope from the module.
   */
  public static final class ProvidePushNotificationEventHandlerProvidesAdapter extends ProvidesBinding<PushNotificationEventHandler>
      implements Provider<PushNotificationEventHandler> {
    /**
     * Filled in by attach and null until linking has run.
     */
    private Binding<Collection<PushNotificationManager>> managers;
    private Binding<PushTagHelper> tagHelper;
    private Binding<AssetFetcher> assetFetcher;
    private final PushNotificationIocModule module;

    public ProvidePushNotificationEventHandlerProvidesAdapter(PushNotificationIocModule module) {
      super("com.torlator.aweref.notification.PushNotificationEventHandler", false, "com.torlator.aweref.notification.PushNotificationIocModule", "providePushNotificationEventHandler");
      this.module = module;
      setLibrary(false);
    }

    /**
     * Must run before get, since the binding fields stay null until the linker resolves them here.
     */
    @Override public void attach(Linker linker) {
      managers = (Binding<Collection<PushNotificationManager>>) linker.requestBinding("java.util.Collection<com.torlator.aweref.notification.PushNotificationManager>", PushNotificationIocModule.class, getClass().getClassLoader());
      tagHelper = (Binding<PushTagHelper>) linker.requestBinding("com.torlator.aweref.notification.PushTagHelper", PushNotificationIocModule.class, getClass().getClassLoader());
      assetFetcher = (Binding<AssetFetcher>) linker.requestBinding("com.torlator.awe.db.watchlist.AssetFetcher", PushNotificationIocModule.class, getClass().getClassLoader());
    }

    /**
     * Lists the dependencies that attach resolved, so the graph can check them.
     */
    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(managers);
      getBindings.add(tagHelper);
      getBindings.add(assetFetcher);
    }

    @Override public PushNotificationEventHandler get() {
      // Being unscoped, each call builds a new handler, which copies a newly provided manager set.
      return module.providePushNotificationEventHandler(managers.get(), tagHelper.get(), assetFetcher.get());
    }

  }
}
