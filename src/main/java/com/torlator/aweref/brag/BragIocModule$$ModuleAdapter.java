/*
 * Registers with Dagger's object graph the three bindings that BragIocModule provides, keyed by
 * type name. The manager binding depends on an AuthenticationAgent and a BragConfig: attach asks
 * the linker for both, getDependencies reports them, and get passes their values to
 * provideBragManager. The two config bindings have no dependencies and call the module on every
 * get.
 */
package com.torlator.aweref.brag;

import com.torlator.awe.auth.authentication.AuthenticationAgent;
import com.torlator.aweref.brag.zend.ZendDeskConfig;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Set;

import javax.inject.Provider;

/**
 * A manifest of {@code @Provides} methods for BragIocModule.
 */
public final class BragIocModule$$ModuleAdapter extends ModuleAdapter<BragIocModule> {
  /**
   * BragManager is a class and takes the "members/" prefix; the two configs are interfaces.
   */
  private static final String[] INJECTS = { "members/com.torlator.aweref.brag.BragManager", "com.torlator.aweref.brag.BragConfig", "com.torlator.aweref.brag.zend.ZendDeskConfig", };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { };

  public BragIocModule$$ModuleAdapter() {
    // complete is false because the AuthenticationAgent key is not bound in this module, so
    // another module in the graph must supply it before the manager can be linked.
    super(BragIocModule.class, INJECTS, STATIC_INJECTIONS, false /*overrides*/, INCLUDES, false /*complete*/, true /*library*/);
  }

  @Override
  public void getBindings(BindingsGroup map, BragIocModule module) {
    // The manager is registered under its plain key, which is the key requested wherever a
    // BragManager is injected. The members/ entry in INJECTS instead covers injecting a
    // BragManager's own members.
    map.contributeProvidesBinding("com.torlator.aweref.brag.BragManager", new ProvideBragManagerProvidesAdapter(module));
    map.contributeProvidesBinding("com.torlator.aweref.brag.BragConfig", new ProvideBragConfigProvidesAdapter(module));
    map.contributeProvidesBinding("com.torlator.aweref.brag.zend.ZendDeskConfig", new ProvideZendDeskConfigProvidesAdapter(module));
  }

  /**
   * A singleton {@code Binding<com.torlator.aweref.brag.BragManager>} with dependencies on
   * {@code com.torlator.awe.auth.authentication.AuthenticationAgent} and
   * {@code com.torlator.aweref.brag.BragConfig}.
   */
  public static final class ProvideBragManagerProvidesAdapter extends ProvidesBinding<BragManager> implements Provider<BragManager> {
    private final BragIocModule module;
    private Binding<AuthenticationAgent> authenticationAgent;
    /**
     * Both bindings stay null until attach runs, so get must not be called before linking.
     */
    private Binding<BragConfig> bragConfig;

    public ProvideBragManagerProvidesAdapter(BragIocModule module) {
      // true: the linker keeps the first manager built, so provideBragManager registers its
      // authentication listener once per graph.
      super("com.torlator.aweref.brag.BragManager", true /*singleton*/, "com.torlator.aweref.brag.BragIocModule", "provideBragManager");
      this.module = module;
      setLibrary(true);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
      authenticationAgent = (Binding<AuthenticationAgent>) linker.requestBinding("com.torlator.awe.auth.authentication.AuthenticationAgent", BragIocModule.class, getClass().getClassLoader());
      // The BragConfig key resolves to ProvideBragConfigProvidesAdapter, so the manager's config
      // comes from this module.
      bragConfig = (Binding<BragConfig>) linker.requestBinding("com.torlator.aweref.brag.BragConfig", BragIocModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(authenticationAgent);
      // Both bindings go into getBindings because their values are needed to build the manager.
      getBindings.add(bragConfig);
    }

    @Override
    public BragManager get() {
      // Java evaluates arguments left to right, so the agent is obtained first. The config comes
      // from a non-singleton binding, so the manager receives a new instance.
      return module.provideBragManager(authenticationAgent.get(), bragConfig.get());
    }
  }

  /**
   * A {@code Binding<com.torlator.aweref.brag.BragConfig>} with no dependencies.
   */
  public static final class ProvideBragConfigProvidesAdapter extends ProvidesBinding<BragConfig> implements Provider<BragConfig> {
    private final BragIocModule module;

    public ProvideBragConfigProvidesAdapter(BragIocModule module) {
      // false: every get returns a new DefaultBragConfig, so each injection point holds its own.
      super("com.torlator.aweref.brag.BragConfig", false /*singleton*/, "com.torlator.aweref.brag.BragIocModule", "provideBragConfig");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public BragConfig get() {
      return module.provideBragConfig();
    }
  }

  /**
   * A {@code Binding<com.torlator.aweref.brag.zend.ZendDeskConfig>} with no dependencies.
   */
  public static final class ProvideZendDeskConfigProvidesAdapter extends ProvidesBinding<ZendDeskConfig> implements Provider<ZendDeskConfig> {
    private final BragIocModule module;

    public ProvideZendDeskConfigProvidesAdapter(BragIocModule module) {
      // false: every get builds a new DefaultZendDeskConfig that carries the module's bragAppId.
      super("com.torlator.aweref.brag.zend.ZendDeskConfig", false /*singleton*/, "com.torlator.aweref.brag.BragIocModule", "provideZendDeskConfig");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public ZendDeskConfig get() {
      return module.provideZendDeskConfig();
    }
  }
}
