/*
 * Registers the seven provider methods of AdobePassAuthIocModule with the Dagger object graph, one
 * binding object per provided type. getBindings adds each binding under its fully qualified type
 * name; the linker later calls a binding's attach to look up the bindings it depends on,
 * getDependencies to report them for graph checks, and get to build the value by calling the
 * matching module method with the resolved dependencies. attach must run before get, because get
 * dereferences the fields attach fills. RequestorIdSigner feeds RequestorConfiguration, which
 * feeds AdobePassAgent, which backs both agent interfaces and then the authorizer and
 * VideoSigningManager.
 */
package com.torlator.awe.adobepass.ioc;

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
 * A manifest of {@code @Provides} methods for {@link AdobePassAuthIocModule}.
 */
public final class AdobePassAuthIocModule$$ModuleAdapter extends ModuleAdapter<AdobePassAuthIocModule> {
  private static final String[] INJECTS = { "com.torlator.awe.auth.authentication.AuthenticationAgent", "com.torlator.awe.auth.authorization.AuthorizationAgent", "com.torlator.awe.auth.VideoSigningManager", "members/com.torlator.awe.adobepass.AdobePassAgent", "com.torlator.awe.adobepass.configuration.RequestorConfiguration", };
  /**
   * Empty: the module has no static injections and includes no other modules.
   */
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { };

  public AdobePassAuthIocModule$$ModuleAdapter() {
    // Passes overrides false, complete false and library true, matching the @Module annotation;
    // complete false lets the graph accept keys such as DeviceClass, MvpdEndpoint,
    // MvpdListApiAdapter and UrlTokenizer that no binding here supplies.
    super(AdobePassAuthIocModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, false, true);
  }

  /**
   * Each key string must equal the name used by the requestBinding calls below, or that dependency
   * cannot be resolved; every adapter shares the same module instance.
   */
  @Override public void getBindings(BindingsGroup map, AdobePassAuthIocModule module) {
    map.contributeProvidesBinding("com.torlator.awe.auth.authentication.AuthenticationAgent", new ProvideAuthenticationAgentProvidesAdapter(module));
    map.contributeProvidesBinding("com.torlator.awe.auth.authorization.AuthorizationAgent", new ProvideAuthorizationAgentProvidesAdapter(module));
    map.contributeProvidesBinding("com.torlator.awe.adobepass.AdobePassAgent", new ProvideAdobePassProvidesAdapter(module));
    map.contributeProvidesBinding("com.torlator.awe.adobepass.configuration.RequestorConfiguration", new ProvideRequestorConfigurationProvidesAdapter(module));
    map.contributeProvidesBinding("com.torlator.awe.adobepass.configuration.RequestorIdSigner", new ProvideRequestorIdSignerProvidesAdapter(module));
    map.contributeProvidesBinding("com.torlator.awe.adobepass.authorization.AdobePassVideoAuthorizer", new ProvideAdobePassVideoAuthorizerProvidesAdapter(module));
    map.contributeProvidesBinding("com.torlator.awe.auth.VideoSigningManager", new ProvideVideoSigningManagerProvidesAdapter(module));
  }

  /**
   * A {@code @Provides} binding for {@link VideoSigningManager} based on the
   * following provider method:
   * <p>{@code com.torlator.awe.adobepass.ioc.AdobePassAuthIocModule.provideVideoSigningManager()}
   */
  public static final class ProvideVideoSigningManagerProvidesAdapter extends ProvidesBinding<VideoSigningManager> implements Provider<VideoSigningManager> {
    private final AdobePassAuthIocModule module;
    private Binding<AdobePassVideoAuthorizer> videoAuthorizer;
    private Binding<UrlTokenizer> urlTokenizer;

    public ProvideVideoSigningManagerProvidesAdapter(AdobePassAuthIocModule module) {
      // The true argument marks the binding as singleton, matching @Singleton on
      // provideVideoSigningManager, so the graph keeps the first VideoSigningManager it builds;
      // the last two arguments name the module class and method this delegates to.
      super("com.torlator.awe.auth.VideoSigningManager", true, "com.torlator.awe.adobepass.ioc.AdobePassAuthIocModule", "provideVideoSigningManager");
      this.module = module;
      // Marks the binding as part of a library module so the graph does not flag it when nothing
      // injects it.
      setLibrary(true);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
      // Both fields stay null until this runs, which is why get must not be called before linking.
      videoAuthorizer = (Binding<AdobePassVideoAuthorizer>) linker.requestBinding("com.torlator.awe.adobepass.authorization.AdobePassVideoAuthorizer", AdobePassAuthIocModule.class, getClass().getClassLoader());
      urlTokenizer = (Binding<UrlTokenizer>) linker.requestBinding("com.torlator.awe.auth.UrlTokenizer", AdobePassAuthIocModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> get, Set<Binding<?>> injectMembers) {
      // Reporting both bindings lets the graph validate and link them before this one is used.
      get.add(videoAuthorizer);
      get.add(urlTokenizer);
    }

    @Override
    public VideoSigningManager get() {
      // Pulls current values from the dependency bindings; the singleton flag means the graph
      // reuses the first result.
      return module.provideVideoSigningManager(videoAuthorizer.get(), urlTokenizer.get());
    }
  }

  /**
   * A {@code @Provides} binding for {@link AdobePassVideoAuthorizer} based on the
   * following provider method:
   * <p>{@code com.torlator.awe.adobepass.ioc.AdobePassAuthIocModule.provideAdobePassVideoAuthorizer()}
   */
  public static final class ProvideAdobePassVideoAuthorizerProvidesAdapter extends ProvidesBinding<AdobePassVideoAuthorizer> implements Provider<AdobePassVideoAuthorizer> {
    private final AdobePassAuthIocModule module;
    private Binding<AuthorizationAgent> authorizationAgent;

    public ProvideAdobePassVideoAuthorizerProvidesAdapter(AdobePassAuthIocModule module) {
      // Not singleton, so each injection of AdobePassVideoAuthorizer builds a new authorizer,
      // though each one receives the same singleton AuthorizationAgent.
      super("com.torlator.awe.adobepass.authorization.AdobePassVideoAuthorizer", false, "com.torlator.awe.adobepass.ioc.AdobePassAuthIocModule", "provideAdobePassVideoAuthorizer");
      this.module = module;
      setLibrary(true);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
      // AuthorizationAgent's own binding resolves to the AdobePassAgent singleton.
      authorizationAgent = (Binding<AuthorizationAgent>) linker.requestBinding("com.torlator.awe.auth.authorization.AuthorizationAgent", AdobePassAuthIocModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> get, Set<Binding<?>> injectMembers) {
      get.add(authorizationAgent);
    }

    @Override
    public AdobePassVideoAuthorizer get() {
      // provideAdobePassVideoAuthorizer is package-private; this adapter sits in the same package,
      // so it can call it.
      return module.provideAdobePassVideoAuthorizer(authorizationAgent.get());
    }
  }

  /**
   * A {@code @Provides} binding for {@link RequestorIdSigner} based on the
   * following provider method:
   * <p>{@code com.torlator.awe.adobepass.ioc.AdobePassAuthIocModule.provideRequestorIdSigner()}
   */
  public static final class ProvideRequestorIdSignerProvidesAdapter extends ProvidesBinding<RequestorIdSigner> implements Provider<RequestorIdSigner> {
    private final AdobePassAuthIocModule module;

    public ProvideRequestorIdSignerProvidesAdapter(AdobePassAuthIocModule module) {
      // No dependencies, so this adapter overrides neither attach nor getDependencies; being
      // unscoped, each request creates a new DefaultRequestorIdSigner.
      super("com.torlator.awe.adobepass.configuration.RequestorIdSigner", false, "com.torlator.awe.adobepass.ioc.AdobePassAuthIocModule", "provideRequestorIdSigner");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public RequestorIdSigner get() {
      return module.provideRequestorIdSigner();
    }
  }

  /**
   * A {@code @Provides} binding for {@link RequestorConfiguration} based on the
   * following provider method:
   * <p>{@code com.torlator.awe.adobepass.ioc.AdobePassAuthIocModule.provideRequestorConfiguration()}
   */
  public static final class ProvideRequestorConfigurationProvidesAdapter extends ProvidesBinding<RequestorConfiguration> implements Provider<RequestorConfiguration> {
    private final AdobePassAuthIocModule module;
    private Binding<RequestorIdSigner> requestorIdSigner;

    public ProvideRequestorConfigurationProvidesAdapter(AdobePassAuthIocModule module) {
      // Unscoped: each get builds a new DefaultRequestorConfiguration around a newly provided
      // signer, since the signer binding is unscoped too.
      super("com.torlator.awe.adobepass.configuration.RequestorConfiguration", false, "com.torlator.awe.adobepass.ioc.AdobePassAuthIocModule", "provideRequestorConfiguration");
      this.module = module;
      setLibrary(true);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
      requestorIdSigner = (Binding<RequestorIdSigner>) linker.requestBinding("com.torlator.awe.adobepass.configuration.RequestorIdSigner", AdobePassAuthIocModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> get, Set<Binding<?>> injectMembers) {
      get.add(requestorIdSigner);
    }

    @Override
    public RequestorConfiguration get() {
      return module.provideRequestorConfiguration(requestorIdSigner.get());
    }
  }

  /**
   * A {@code @Provides} binding for {@link AdobePassAgent} based on the
   * following provider method:
   * <p>{@code com.torlator.awe.adobepass.ioc.AdobePassAuthIocModule.provideAdobePass()}
   */
  public static final class ProvideAdobePassProvidesAdapter extends ProvidesBinding<AdobePassAgent> implements Provider<AdobePassAgent> {
    private final AdobePassAuthIocModule module;
    private Binding<DeviceClass> deviceClass;
    private Binding<MvpdEndpoint> mvpdEndpoint;
    private Binding<MvpdListApiAdapter> mvpdListApiAdapter;
    private Binding<RequestorConfiguration> requestorConfiguration;

    public ProvideAdobePassProvidesAdapter(AdobePassAuthIocModule module) {
      // Singleton, so the one AdobePassAgent built here is what the AuthenticationAgent and
      // AuthorizationAgent bindings hand out.
      super("com.torlator.awe.adobepass.AdobePassAgent", true, "com.torlator.awe.adobepass.ioc.AdobePassAuthIocModule", "provideAdobePass");
      this.module = module;
      setLibrary(true);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
      // Of the four keys requested here only RequestorConfiguration is bound by this module; the
      // other three have to come from another binding in the graph, or linking cannot resolve
      // them.
      deviceClass = (Binding<DeviceClass>) linker.requestBinding("com.torlator.awe.device.DeviceClass", AdobePassAuthIocModule.class, getClass().getClassLoader());
      mvpdEndpoint = (Binding<MvpdEndpoint>) linker.requestBinding("com.torlator.awe.api.endpoint.MvpdEndpoint", AdobePassAuthIocModule.class, getClass().getClassLoader());
      mvpdListApiAdapter = (Binding<MvpdListApiAdapter>) linker.requestBinding("com.torlator.awe.api.adapter.MvpdListApiAdapter", AdobePassAuthIocModule.class, getClass().getClassLoader());
      requestorConfiguration = (Binding<RequestorConfiguration>) linker.requestBinding("com.torlator.awe.adobepass.configuration.RequestorConfiguration", AdobePassAuthIocModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> get, Set<Binding<?>> injectMembers) {
      get.add(deviceClass);
      get.add(mvpdEndpoint);
      get.add(mvpdListApiAdapter);
      get.add(requestorConfiguration);
    }

    @Override
    public AdobePassAgent get() {
      // Arguments follow the module method's parameter order; the RequestorConfiguration obtained
      // here is the only one the singleton agent holds.
      return module.provideAdobePass(deviceClass.get(), mvpdEndpoint.get(), mvpdListApiAdapter.get(), requestorConfiguration.get());
    }
  }

  /**
   * A {@code @Provides} binding for {@link AuthorizationAgent} based on the
   * following provider method:
   * <p>{@code com.torlator.awe.adobepass.ioc.AdobePassAuthIocModule.provideAuthorizationAgent()}
   */
  public static final class ProvideAuthorizationAgentProvidesAdapter extends ProvidesBinding<AuthorizationAgent> implements Provider<AuthorizationAgent> {
    private final AdobePassAuthIocModule module;
    private Binding<AdobePassAgent> adobePass;

    public ProvideAuthorizationAgentProvidesAdapter(AdobePassAuthIocModule module) {
      // Singleton; because the module method just returns its argument, the cached
      // AuthorizationAgent is the same object as the AdobePassAgent singleton.
      super("com.torlator.awe.auth.authorization.AuthorizationAgent", true, "com.torlator.awe.adobepass.ioc.AdobePassAuthIocModule", "provideAuthorizationAgent");
      this.module = module;
      setLibrary(true);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
      // Requests the same AdobePassAgent key as the AuthenticationAgent adapter, so both resolve
      // through one binding to one instance.
      adobePass = (Binding<AdobePassAgent>) linker.requestBinding("com.torlator.awe.adobepass.AdobePassAgent", AdobePassAuthIocModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> get, Set<Binding<?>> injectMembers) {
      get.add(adobePass);
    }

    @Override
    public AuthorizationAgent get() {
      return module.provideAuthorizationAgent(adobePass.get());
    }
  }

  /**
   * A {@code @Provides} binding for {@link AuthenticationAgent} based on the
   * following provider method:
   * <p>{@code com.torlator.awe.adobepass.ioc.AdobePassAuthIocModule.provideAuthenticationAgent()}
   */
  public static final class ProvideAuthenticationAgentProvidesAdapter extends ProvidesBinding<AuthenticationAgent> implements Provider<AuthenticationAgent> {
    private final AdobePassAuthIocModule module;
    private Binding<AdobePassAgent> adobePass;

    public ProvideAuthenticationAgentProvidesAdapter(AdobePassAuthIocModule module) {
      // Same pattern as the AuthorizationAgent binding: a singleton whose value is the
      // AdobePassAgent instance seen through another interface.
      super("com.torlator.awe.auth.authentication.AuthenticationAgent", true, "com.torlator.awe.adobepass.ioc.AdobePassAuthIocModule", "provideAuthenticationAgent");
      this.module = module;
      setLibrary(true);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
      adobePass = (Binding<AdobePassAgent>) linker.requestBinding("com.torlator.awe.adobepass.AdobePassAgent", AdobePassAuthIocModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> get, Set<Binding<?>> injectMembers) {
      get.add(adobePass);
    }

    @Override
    public AuthenticationAgent get() {
      return module.provideAuthenticationAgent(adobePass.get());
    }
  }
}
