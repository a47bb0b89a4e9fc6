/*
 * Dagger adapter for ApplicationIocModule. The constructor hands ModuleAdapter the two entry-point
 * keys and flags: no overrides, complete, library. getBindings registers one ProvidesBinding per
 * provider method, keyed by the provided type's class name. Each binding's get calls straight into
 * the module instance it was built with. Neither binding is a singleton, so every lookup calls the
 * module again. The module returns the application context it stored, or that context's Resources
 * fetched on each call.
 */
package com.alsania.watcher.ioc;

import android.content.Context;
import android.content.res.Resources;

import dagger.internal.BindingsGroup;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import javax.inject.Provider;

/**
 * A manifest of {@code @Provides} methods for ApplicationIocModule.
 */
public final class ApplicationIocModule$$ModuleAdapter extends ModuleAdapter<ApplicationIocModule> {
  /**
   * Both types are classes, so their entry points carry the "members/" prefix.
   */
  private static final String[] INJECTS = { "members/android.content.Context", "members/android.content.res.Resources", };
  /**
   * No static fields are injected.
   */
  private static final Class<?>[] STATIC_INJECTIONS = { };
  /**
   * No other modules are included.
   */
  private static final Class<?>[] INCLUDES = { };

  public ApplicationIocModule$$ModuleAdapter() {
    // complete = true: every dependency must resolve inside this module. library = true: bindings
    // that no entry point uses are not reported.
    super(ApplicationIocModule.class, INJECTS, STATIC_INJECTIONS, false /*overrides*/, INCLUDES, true /*complete*/, true /*library*/);
  }

  @Override
  public void getBindings(BindingsGroup map, ApplicationIocModule module) {
    // These keys are the ones ComscoreIocModule and ScrippsDatabaseIocModule request.
    map.contributeProvidesBinding("android.content.Context", new ProvideContextProvidesAdapter(module));
    // Provides keys are the bare class names, while the INJECTS entries carry the "members/"
    // prefix.
    map.contributeProvidesBinding("android.content.res.Resources", new ProvideResourcesProvidesAdapter(module));
  }

  /**
   * A {@code Binding<android.content.Context>} with no dependencies.
   */
  public static final class ProvideContextProvidesAdapter extends ProvidesBinding<Context> implements Provider<Context> {
    private final ApplicationIocModule module;

    public ProvideContextProvidesAdapter(ApplicationIocModule module) {
      // With singleton false the binding caches nothing, but provideContext returns the same
      // stored context each time.
      super("android.content.Context", false /*singleton*/, "com.alsania.watcher.ioc.ApplicationIocModule", "provideContext");
      this.module = module;
      // Matches the module's library flag, so this binding is not reported as unused.
      setLibrary(true);
    }

    @Override
    public Context get() {
      return module.provideContext();
    }
  }

  /**
   * A {@code Binding<android.content.res.Resources>} with no dependencies.
   */
  public static final class ProvideResourcesProvidesAdapter extends ProvidesBinding<Resources> implements Provider<Resources> {
    private final ApplicationIocModule module;

    public ProvideResourcesProvidesAdapter(ApplicationIocModule module) {
      // Each get calls provideResources again, which asks the stored context for its Resources.
      super("android.content.res.Resources", false /*singleton*/, "com.alsania.watcher.ioc.ApplicationIocModule", "provideResources");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public Resources get() {
      return module.provideResources();
    }
  }
}
