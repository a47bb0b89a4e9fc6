/*
 * Registers the seven provider bindings of SNIAdobePassAuthIocModule with a Dagger 1 object graph.
 * Each binding is a nested adapter that forwards to one @Provides method on a shared module
 * instance. The graph first calls getBindings to collect the adapters under their type-name keys.
 * It then calls attach on each adapter so it can look up its parameters' bindings through the
 * Linker, and only then calls get. The bindings feed one another: both agent keys resolve through
 * AdobePassAgent, RequestorConfiguration through RequestorIdSigner, and VideoSigningManager
 * through AdobePassVideoAuthorizer, which itself resolves AuthorizationAgent.
 */
package com.alsania.watcher.adobepass.ioc;

import com.torlator.awe.adobepass.AdobePassAgent;
import com.torlator.awe.adobepass.authorization.AdobePassVideoAuthorizer;
import com.torlator.awe.adobepass.configuration.RequestorConfiguration;
import com.torlator.awe.adobepass.configuration.RequestorIdSigner;
import com.torlator.awe.api.adapter.MvpdListApiAdapter;
import com.torlator.awe.api.endpoint.MvpdEndpoint;
import com.torlator.awe.auth.UrlTokenizer;
import com.torlator.awe.auth.VideoSigningManager;
import com.torlator.awe.auth.authentication.AuthenticationAgent;
import com.torlator.awe.auth.authorization.AuthorizationAgent;
import com.torlator.awe.device.DeviceClass;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Set;

import javax.inject.Provider;

/**
 * A manifest of {@code @Provides} methods for {@link SNIAdobePassAuthIocModule}.
 */
public final class SNIAdobePassAuthIocModule$$ModuleAdapter extends ModuleAdapter<SNIAdobePassAuthIocModule> {
  /**
   * Entry-point keys the graph must be able to satisfy; they match the injects list on the module
   * annotation. The "members/" prefix on AdobePassAgent makes that entry a members-injection key,
   * while the other four are provision keys.
   */
  private static final String[] INJECTS = { "com.torlator.awe.auth.authentication.AuthenticationAgent", "com.torlator.awe.auth.authorization.AuthorizationAgent", "members/com.torlator.awe.adobepass.AdobePassAgent", "com.torlator.awe.auth.VideoSigningManager", "com.torlator.awe.adobepass.configuration.RequestorConfiguration", };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { };

  public SNIAdobePassAuthIocModule$$ModuleAdapter() {
    // The flags mirror the annotation. overrides lets these bindings replace same-keyed ones from
    // other modules. complete=false allows parameters such as DeviceClass and UrlTokenizer to be
    // supplied by other modules. library=true keeps unrequested bindings from failing validation.
    super(SNIAdobePassAuthIocModule.class, INJECTS, STATIC_INJECTIONS, true /*overrides*/, INCLUDES, false /*complete*/, true /*library*/);
  }

  /**
   * Each key is a fully qualified type name, so a request for any of these types anywhere in the
   * graph reaches the matching adapter. All seven adapters receive the same module instance and
   * therefore its Context.
   */
  @Override public void getBindings(BindingsGroup map, SNIAdobePassAuthIocModule module) {
    map.contributeProvidesBinding("com.torlator.awe.auth.authentication.AuthenticationAgent", new ProvideAuthenticationAgentProvidesAdapter(module));
    map.contributeProvidesBinding("com.torlator.awe.auth.authorization.AuthorizationAgent", new ProvideAuthorizationAgentProvidesAdapter(module));
    map.contributeProvidesBinding("com.torlator.awe.adobepass.AdobePassAgent", new ProvideAdobePassProvidesAdapter(module));
    map.contributeProvidesBinding("com.torlator.awe.adobepass.configuration.RequestorConfiguration", new ProvideRequestorConfigurationProvidesAdapter(module));
    map.contributeProvidesBinding("com.torlator.awe.adobepass.configuration.RequestorIdSigner", new ProvideRequestorIdSignerProvidesAdapter(module));
    map.contributeProvidesBinding("com.torlator.awe.adobepass.authorization.AdobePassVideoAuthorizer", new ProvideAdobePassVideoAuthorizerProvidesAdapter(module));
    map.contributeProvidesBinding("com.torlator.awe.auth.VideoSigningManager", new ProvideVideoSigningManagerProvidesAdapter(module));
  }

  /**
   * A {@code @Provides} method for an API type.
   */
  public static final class ProvideVideoSigningManagerProvidesAdapter extends ProvidesBinding<VideoSigningManager> implements Provider<VideoSigningManager> {
    private final SNIAdobePassAuthIocModule module;
    /**
     * Both Binding fields stay null until attach runs, so calling get() before attach would throw
     * a NullPointerException.
     */
    private Binding<AdobePassVideoAuthorizer> videoAuthorizer;
    private Binding<UrlTokenizer> urlTokenizer;

    public ProvideVideoSigningManagerProvidesAdapter(SNIAdobePassAuthIocModule module) {
      // The second argument true marks this binding as a singleton, matching @Singleton on
      // provideVideoSigningManager, so the graph reuses the first result.
      super("com.torlator.awe.auth.VideoSigningManager", true, "com.alsania.watcher.adobepass.ioc.SNIAdobePassAuthIocModule", "provideVideoSigningManager");
      this.module = module;
      // Marks this single binding as library too, so it may go unused without a validation error.
      setLibrary(true);
    }

    /**
     * Looks up the bindings for both parameters. UrlTokenizer has no provider in this module, so
     * it must come from another module in the graph.
     */
    @Override public void attach(Linker linker) {
      videoAuthorizer = (Binding<AdobePassVideoAuthorizer>) linker.requestBinding("com.torlator.awe.adobepass.authorization.AdobePassVideoAuthorizer", SNIAdobePassAuthIocModule.class, getClass().getClassLoader());
      urlTokenizer = (Binding<UrlTokenizer>) linker.requestBinding("com.torlator.awe.auth.UrlTokenizer", SNIAdobePassAuthIocModule.class, getClass().getClassLoader());
    }

    /**
     * Reports the parameter bindings as direct dependencies, so graph validation can detect a
     * missing binding before any get() runs.
     */
    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(videoAuthorizer);
      getBindings.add(urlTokenizer);
    }

    /**
     * The AdobePassVideoAuthorizer binding is not a singleton and returns a fresh authorizer on
     * each call. Because this binding is a singleton, though, that happens only once per graph.
     */
    @Override public VideoSigningManager get() {
      return module.provideVideoSigningManager(videoAuthorizer.get(), urlTokenizer.get());
    }
  }

  /**
   * A {@code @Provides} method for an API type.
   */
  public static final class ProvideAdobePassVideoAuthorizerProvidesAdapter extends ProvidesBinding<AdobePassVideoAuthorizer> implements Provider<AdobePassVideoAuthorizer> {
    private final SNIAdobePassAuthIocModule module;
    private Binding<AuthorizationAgent> authorizationAgent;

    public ProvideAdobePassVideoAuthorizerProvidesAdapter(SNIAdobePassAuthIocModule module) {
      // false here, unlike the other adapters, because provideAdobePassVideoAuthorizer has no
      // @Singleton, so every get() builds a new authorizer.
      super("com.torlator.awe.adobepass.authorization.AdobePassVideoAuthorizer", false, "com.alsania.watcher.adobepass.ioc.SNIAdobePassAuthIocModule", "provideAdobePassVideoAuthorizer");
      this.module = module;
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      authorizationAgent = (Binding<AuthorizationAgent>) linker.requestBinding("com.torlator.awe.auth.authorization.AuthorizationAgent", SNIAdobePassAuthIocModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(authorizationAgent);
    }

    /**
     * AuthorizationAgent is served from the AdobePassAgent singleton, so every authorizer built
     * here wraps the same agent.
     */
    @Override public AdobePassVideoAuthorizer get() {
      return module.provideAdobePassVideoAuthorizer(authorizationAgent.get());
    }
  }

  /**
   * A {@code @Provides} method for an API type.
   */
  public static final class ProvideRequestorIdSignerProvidesAdapter extends ProvidesBinding<RequestorIdSigner> implements Provider<RequestorIdSigner> {
    private final SNIAdobePassAuthIocModule module;

    /**
     * No attach or getDependencies override is needed because provideRequestorIdSigner takes no
     * parameters; it is the leaf of the RequestorConfiguration chain.
     */
    public ProvideRequestorIdSignerProvidesAdapter(SNIAdobePassAuthIocModule module) {
      super("com.torlator.awe.adobepass.configuration.RequestorIdSigner", true, "com.alsania.watcher.adobepass.ioc.SNIAdobePassAuthIocModule", "provideRequestorIdSigner");
      this.module = module;
      setLibrary(true);
    }

    @Override public RequestorIdSigner get() {
      return module.provideRequestorIdSigner();
    }
  }

  /**
   * A {@code @Provides} method for an API type.
   */
  public static final class ProvideRequestorConfigurationProvidesAdapter extends ProvidesBinding<RequestorConfiguration> implements Provider<RequestorConfiguration> {
    private final SNIAdobePassAuthIocModule module;
    private Binding<RequestorIdSigner> requestorIdSigner;

    public ProvideRequestorConfigurationProvidesAdapter(SNIAdobePassAuthIocModule module) {
      super("com.torlator.awe.adobepass.configuration.RequestorConfiguration", true, "com.alsania.watcher.adobepass.ioc.SNIAdobePassAuthIocModule", "provideRequestorConfiguration");
      this.module = module;
      setLibrary(true);
    }

    /**
     * Must run before get() so the signer binding exists. The signer is itself a singleton, so the
     * configuration and any other user share one signer.
     */
    @Override public void attach(Linker linker) {
      requestorIdSigner = (Binding<RequestorIdSigner>) linker.requestBinding("com.torlator.awe.adobepass.configuration.RequestorIdSigner", SNIAdobePassAuthIocModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(requestorIdSigner);
    }

    @Override public RequestorConfiguration get() {
      return module.provideRequestorConfiguration(requestorIdSigner.get());
    }
  }

  /**
   * A {@code @Provides} method for an API type.
   */
  public static final class ProvideAdobePassProvidesAdapter extends ProvidesBinding<AdobePassAgent> implements Provider<AdobePassAgent> {
    private final SNIAdobePassAuthIocModule module;
    private Binding<DeviceClass> deviceClass;
    private Binding<MvpdEndpoint> mvpdEndpoint;
    private Binding<MvpdListApiAdapter> mvpdListApiAdapter;
    private Binding<RequestorConfiguration> requestorConfiguration;

    public ProvideAdobePassProvidesAdapter(SNIAdobePassAuthIocModule module) {
      super("com.torlator.awe.adobepass.AdobePassAgent", true, "com.alsania.watcher.adobepass.ioc.SNIAdobePassAuthIocModule", "provideAdobePass");
      this.module = module;
      setLibrary(true);
    }

    /**
     * Three of the four parameters come from other modules; only RequestorConfiguration is
     * provided by this module.
     */
    @Override public void attach(Linker linker) {
      deviceClass = (Binding<DeviceClass>) linker.requestBinding("com.torlator.awe.device.DeviceClass", SNIAdobePassAuthIocModule.class, getClass().getClassLoader());
      mvpdEndpoint = (Binding<MvpdEndpoint>) linker.requestBinding("com.torlator.awe.api.endpoint.MvpdEndpoint", SNIAdobePassAuthIocModule.class, getClass().getClassLoader());
      mvpdListApiAdapter = (Binding<MvpdListApiAdapter>) linker.requestBinding("com.torlator.awe.api.adapter.MvpdListApiAdapter", SNIAdobePassAuthIocModule.class, getClass().getClassLoader());
      requestorConfiguration = (Binding<RequestorConfiguration>) linker.requestBinding("com.torlator.awe.adobepass.configuration.RequestorConfiguration", SNIAdobePassAuthIocModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(deviceClass);
      getBindings.add(mvpdEndpoint);
      getBindings.add(mvpdListApiAdapter);
      getBindings.add(requestorConfiguration);
    }

    /**
     * Builds the one AdobePassAgent that both agent bindings below return, since this binding is a
     * singleton.
     */
    @Override public AdobePassAgent get() {
      return module.provideAdobePass(deviceClass.get(), mvpdEndpoint.get(), mvpdListApiAdapter.get(), requestorConfiguration.get());
    }
  }

  /**
   * A {@code @Provides} method for an API type.
   */
  public static final class ProvideAuthorizationAgentProvidesAdapter extends ProvidesBinding<AuthorizationAgent> implements Provider<AuthorizationAgent> {
    private final SNIAdobePassAuthIocModule module;
    private Binding<AdobePassAgent> adobePass;

    public ProvideAuthorizationAgentProvidesAdapter(SNIAdobePassAuthIocModule module) {
      super("com.torlator.awe.auth.authorization.AuthorizationAgent", true, "com.alsania.watcher.adobepass.ioc.SNIAdobePassAuthIocModule", "provideAuthorizationAgent");
      this.module = module;
      setLibrary(true);
    }

    /**
     * AuthorizationAgent is served by the AdobePassAgent binding, so no separate authorization
     * implementation is built.
     */
    @Override public void attach(Linker linker) {
      adobePass = (Binding<AdobePassAgent>) linker.requestBinding("com.torlator.awe.adobepass.AdobePassAgent", SNIAdobePassAuthIocModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(adobePass);
    }

    /**
     * Yields the AdobePassAgent itself, typed as AuthorizationAgent.
     */
    @Override public AuthorizationAgent get() {
      return module.provideAuthorizationAgent(adobePass.get());
    }
  }

  /**
   * A {@code @Provides} method for an API type.
   */
  public static final class ProvideAuthenticationAgentProvidesAdapter extends ProvidesBinding<AuthenticationAgent> implements Provider<AuthenticationAgent> {
    private final SNIAdobePassAuthIocModule module;
    private Binding<AdobePassAgent> adobePass;

    public ProvideAuthenticationAgentProvidesAdapter(SNIAdobePassAuthIocModule module) {
      super("com.torlator.awe.auth.authentication.AuthenticationAgent", true, "com.alsania.watcher.adobepass.ioc.SNIAdobePassAuthIocModule", "provideAuthenticationAgent");
      this.module = module;
      setLibrary(true);
    }

    /**
     * Same lookup as the authorization adapter. Because the AdobePassAgent binding is a singleton,
     * authentication and authorization share one agent instance.
     */
    @Override public void attach(Linker linker) {
      adobePass = (Binding<AdobePassAgent>) linker.requestBinding("com.torlator.awe.adobepass.AdobePassAgent", SNIAdobePassAuthIocModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(adobePass);
    }

    @Override public AuthenticationAgent get() {
      return module.provideAuthenticationAgent(adobePass.get());
    }
  }
}
