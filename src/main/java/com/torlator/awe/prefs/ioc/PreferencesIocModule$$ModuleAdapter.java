/*
 * Adapts PreferencesIocModule to the Dagger 1 runtime. It lists the injectable member keys, and
 * getBindings registers one provides binding for Preferences and one for DevPreferences, each
 * keyed by its fully qualified class name. Each binding's get delegates to the matching module
 * method. The DevPreferences binding resolves its two dependencies in attach, reports them in
 * getDependencies and reads them in get, so attach must run before get.
 */
package com.torlator.awe.prefs.ioc;

import com.torlator.awe.build.BuildConfiguration;
import com.torlator.awe.prefs.Preferences;
import com.torlator.awe.prefs.dev.DevPreferences;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Set;

import javax.inject.Provider;

public final class PreferencesIocModule$$ModuleAdapter extends ModuleAdapter<PreferencesIocModule> {
  /**
   * The "members/" prefix marks types whose members can be injected, matching the module's injects
   * list.
   */
  private static final String[] INJECTS = { "members/com.torlator.awe.prefs.dev.DevPreferences", "members/com.torlator.awe.prefs.Preferences" };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { };

  public PreferencesIocModule$$ModuleAdapter() {
    // The flags after the arrays match the module annotation: no overrides, not complete, and
    // library.
    super(PreferencesIocModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, false, true);
  }

  @Override public void getBindings(BindingsGroup map, PreferencesIocModule module) {
    map.contributeProvidesBinding("com.torlator.awe.prefs.Preferences", new ProvidePreferencesProvidesAdapter(module));
    map.contributeProvidesBinding("com.torlator.awe.prefs.dev.DevPreferences", new ProvideDevPreferencesProvidesAdapter(module));
  }

  public static final class ProvidePreferencesProvidesAdapter extends ProvidesBinding<Preferences> implements Provider<Preferences> {
    private final PreferencesIocModule module;

    public ProvidePreferencesProvidesAdapter(PreferencesIocModule module) {
      // The true argument makes the binding a singleton, matching @Singleton on the module method;
      // the last two arguments name the module and method that supply the value.
      super("com.torlator.awe.prefs.Preferences", true, "com.torlator.awe.prefs.ioc.PreferencesIocModule", "providePreferences");
      this.module = module;
      setLibrary(true);
    }

    @Override public Preferences get() {
      // Needs no dependencies, so there is no attach; each call goes straight to the module
      // method.
      return module.providePreferences();
    }
  }

  public static final class ProvideDevPreferencesProvidesAdapter extends ProvidesBinding<DevPreferences> implements Provider<DevPreferences> {
    private final PreferencesIocModule module;
    private Binding<Preferences> preferences;
    private Binding<BuildConfiguration> buildConfiguration;

    public ProvideDevPreferencesProvidesAdapter(PreferencesIocModule module) {
      super("com.torlator.awe.prefs.dev.DevPreferences", true, "com.torlator.awe.prefs.ioc.PreferencesIocModule", "provideDevPreferences");
      this.module = module;
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      // Both keys are resolved with this class's loader; the casts are unchecked because
      // requestBinding returns a wildcard-typed binding.
      preferences = (Binding<Preferences>) linker.requestBinding("com.torlator.awe.prefs.Preferences", PreferencesIocModule.class, getClass().getClassLoader());
      buildConfiguration = (Binding<BuildConfiguration>) linker.requestBinding("com.torlator.awe.build.BuildConfiguration", PreferencesIocModule.class, getClass().getClassLoader());
    }

    /**
     * Both are declared as get-time dependencies and none as member injections, so the linker
     * links them before this binding is used.
     */
    @Override public void getDependencies(Set<Binding<?>> get, Set<Binding<?>> injectMembers) {
      get.add(preferences);
      get.add(buildConfiguration);
    }

    @Override public DevPreferences get() {
      // Both fields start null, so calling get before attach throws a NullPointerException.
      return module.provideDevPreferences(preferences.get(), buildConfiguration.get());
    }
  }
}
