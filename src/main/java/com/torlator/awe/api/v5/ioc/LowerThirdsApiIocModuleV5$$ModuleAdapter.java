/*
 * Registers the five @Provides methods of LowerThirdsApiIocModuleV5 with a Dagger 1 object graph.
 * getBindings wraps each module method in a binding keyed by a fully qualified type name. The
 * linker then calls attach on each binding so that it can look up the bindings it depends on, and
 * get calls the module method with the values those dependencies return. Dependencies run from the
 * list adapter to the single adapter, then to the adapters list, then to the image info adapter;
 * the request depends on nothing. None of the five is marked singleton, so each get reruns its
 * module method and every method below it.
 */
package com.torlator.awe.api.v5.ioc;

import com.torlator.awe.api.adapter.ImageInfoApiAdapter;
import com.torlator.awe.api.adapter.lowerthird.LowerThirdApiAdapter;
import com.torlator.awe.api.adapter.lowerthird.LowerThirdApiAdaptersList;
import com.torlator.awe.api.adapter.lowerthird.LowerThirdListApiAdapter;
import com.torlator.awe.data.request.LowerThirdRequest;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Set;

import javax.inject.Provider;

/**
 * A manifest of {@code @Provides} methods for LowerThirdsApiIocModuleV5.
 */
public final class LowerThirdsApiIocModuleV5$$ModuleAdapter extends ModuleAdapter<LowerThirdsApiIocModuleV5> {
  /**
   * Entry-point keys that match the module's injects list. The adapters list and the request, concrete classes,
   * use members/ keys, while the other three use plain type keys.
   */
  private static final String[] INJECTS = { "com.torlator.awe.api.adapter.lowerthird.LowerThirdApiAdapter", "com.torlator.awe.api.adapter.lowerthird.LowerThirdListApiAdapter", "members/com.torlator.awe.api.adapter.lowerthird.LowerThirdApiAdaptersList", "com.torlator.awe.api.adapter.ImageInfoApiAdapter", "members/com.torlator.awe.data.request.LowerThirdRequest" };
  /**
   * No static fields are injected through this module.
   */
  private static final Class<?>[] STATIC_INJECTIONS = {  };
  /**
   * No other modules are pulled in, so every dependency requested below must be satisfied by this
   * module's own bindings.
   */
  private static final Class<?>[] INCLUDES = {  };

  public LowerThirdsApiIocModuleV5$$ModuleAdapter() {
    // In Dagger 1's argument order the flags mean overrides is false, complete is true and library
    // is true. Library lets bindings that no entry point uses pass graph validation.
    super(LowerThirdsApiIocModuleV5.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, true, true);
  }

  @Override
  public LowerThirdsApiIocModuleV5 newModule() {
    // The module has no fields, so a fresh instance behaves the same as any other.
    return new LowerThirdsApiIocModuleV5();
  }

  @Override
  public void getBindings(BindingsGroup map, LowerThirdsApiIocModuleV5 module) {
    // Bindings are looked up by these key strings, not by position. Each key must match exactly
    // the string a dependent binding passes to requestBinding in attach.
    map.contributeProvidesBinding("com.torlator.awe.api.adapter.lowerthird.LowerThirdListApiAdapter", new ProvideLowerThirdListApiAdapterProvidesAdapter(module));
    map.contributeProvidesBinding("com.torlator.awe.api.adapter.lowerthird.LowerThirdApiAdapter", new ProvideLowerThirdApiAdapterProvidesAdapter(module));
    map.contributeProvidesBinding("com.torlator.awe.api.adapter.lowerthird.LowerThirdApiAdaptersList", new ProvideLowerThirdApiAdaptersListProvidesAdapter(module));
    map.contributeProvidesBinding("com.torlator.awe.api.adapter.ImageInfoApiAdapter", new ProvideImageInfoApiAdapterProvidesAdapter(module));
    map.contributeProvidesBinding("com.torlator.awe.data.request.LowerThirdRequest", new ProvideLowerThirdRequestProvidesAdapter(module));
  }

  /**
   * Binding for {@code provideLowerThirdListApiAdapter}.
   */
  public static final class ProvideLowerThirdListApiAdapterProvidesAdapter extends ProvidesBinding<LowerThirdListApiAdapter> implements Provider<LowerThirdListApiAdapter> {
    /**
     * Stays null until attach runs, so calling get before linking throws a NullPointerException.
     */
    private Binding<LowerThirdApiAdapter> lowerThirdApiAdapter;
    private final LowerThirdsApiIocModuleV5 module;

    public ProvideLowerThirdListApiAdapterProvidesAdapter(LowerThirdsApiIocModuleV5 module) {
      // The false marks the binding as not a singleton. The module class and method names identify
      // the source of the binding.
      super("com.torlator.awe.api.adapter.lowerthird.LowerThirdListApiAdapter", false, "com.torlator.awe.api.v5.ioc.LowerThirdsApiIocModuleV5", "provideLowerThirdListApiAdapter");
      this.module = module;
      // Library status keeps graph validation from reporting this binding when nothing injects it.
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      // The cast is unchecked and holds only because the key names the LowerThirdApiAdapter type.
      // The module class is passed as the party requiring the binding.
      lowerThirdApiAdapter = (Binding<LowerThirdApiAdapter>) linker.requestBinding("com.torlator.awe.api.adapter.lowerthird.LowerThirdApiAdapter", LowerThirdsApiIocModuleV5.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // Declaring the dependency lets the graph check that it exists and follow the chain during
      // validation.
      getBindings.add(lowerThirdApiAdapter);
    }

    @Override
    public LowerThirdListApiAdapter get() {
      // The dependency's get runs on every call, so each list adapter wraps a newly built single
      // adapter.
      return module.provideLowerThirdListApiAdapter(lowerThirdApiAdapter.get());
    }
  }

  /**
   * Binding for {@code provideLowerThirdApiAdapter}.
   */
  public static final class ProvideLowerThirdApiAdapterProvidesAdapter extends ProvidesBinding<LowerThirdApiAdapter> implements Provider<LowerThirdApiAdapter> {
    /**
     * Null until attach runs.
     */
    private Binding<LowerThirdApiAdaptersList> lowerThirdApiAdaptersList;
    private final LowerThirdsApiIocModuleV5 module;

    public ProvideLowerThirdApiAdapterProvidesAdapter(LowerThirdsApiIocModuleV5 module) {
      super("com.torlator.awe.api.adapter.lowerthird.LowerThirdApiAdapter", false, "com.torlator.awe.api.v5.ioc.LowerThirdsApiIocModuleV5", "provideLowerThirdApiAdapter");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      // Links to the adapters-list binding contributed under the same key in getBindings.
      lowerThirdApiAdaptersList = (Binding<LowerThirdApiAdaptersList>) linker.requestBinding("com.torlator.awe.api.adapter.lowerthird.LowerThirdApiAdaptersList", LowerThirdsApiIocModuleV5.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(lowerThirdApiAdaptersList);
    }

    @Override
    public LowerThirdApiAdapter get() {
      // Every call builds a new adapters list through the dependency and wraps it in a new single
      // adapter.
      return module.provideLowerThirdApiAdapter(lowerThirdApiAdaptersList.get());
    }
  }

  /**
   * Binding for {@code provideLowerThirdApiAdaptersList}.
   */
  public static final class ProvideLowerThirdApiAdaptersListProvidesAdapter extends ProvidesBinding<LowerThirdApiAdaptersList> implements Provider<LowerThirdApiAdaptersList> {
    /**
     * Null until attach runs, like the other dependency fields.
     */
    private Binding<ImageInfoApiAdapter> imageInfoApiAdapter;
    private final LowerThirdsApiIocModuleV5 module;

    public ProvideLowerThirdApiAdaptersListProvidesAdapter(LowerThirdsApiIocModuleV5 module) {
      super("com.torlator.awe.api.adapter.lowerthird.LowerThirdApiAdaptersList", false, "com.torlator.awe.api.v5.ioc.LowerThirdsApiIocModuleV5", "provideLowerThirdApiAdaptersList");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      // The image info key is requested here; it is the last link in the dependency chain.
      imageInfoApiAdapter = (Binding<ImageInfoApiAdapter>) linker.requestBinding("com.torlator.awe.api.adapter.ImageInfoApiAdapter", LowerThirdsApiIocModuleV5.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(imageInfoApiAdapter);
    }

    @Override
    public LowerThirdApiAdaptersList get() {
      // A single image info adapter from this get call is handed to the module method, which
      // shares it among the four list entries that take one.
      return module.provideLowerThirdApiAdaptersList(imageInfoApiAdapter.get());
    }
  }

  /**
   * Binding for {@code provideImageInfoApiAdapter}.
   */
  public static final class ProvideImageInfoApiAdapterProvidesAdapter extends ProvidesBinding<ImageInfoApiAdapter> implements Provider<ImageInfoApiAdapter> {
    /**
     * No dependency field or attach override is needed because the module method takes no
     * arguments.
     */
    private final LowerThirdsApiIocModuleV5 module;

    public ProvideImageInfoApiAdapterProvidesAdapter(LowerThirdsApiIocModuleV5 module) {
      super("com.torlator.awe.api.adapter.ImageInfoApiAdapter", false, "com.torlator.awe.api.v5.ioc.LowerThirdsApiIocModuleV5", "provideImageInfoApiAdapter");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public ImageInfoApiAdapter get() {
      // Returns a new V5 image info adapter on each call.
      return module.provideImageInfoApiAdapter();
    }
  }

  /**
   * Binding for {@code provideLowerThirdRequest}.
   */
  public static final class ProvideLowerThirdRequestProvidesAdapter extends ProvidesBinding<LowerThirdRequest> implements Provider<LowerThirdRequest> {
    /**
     * Like the image info binding, this one depends on nothing, so attach and getDependencies keep
     * their inherited behaviour.
     */
    private final LowerThirdsApiIocModuleV5 module;

    public ProvideLowerThirdRequestProvidesAdapter(LowerThirdsApiIocModuleV5 module) {
      super("com.torlator.awe.data.request.LowerThirdRequest", false, "com.torlator.awe.api.v5.ioc.LowerThirdsApiIocModuleV5", "provideLowerThirdRequest");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public LowerThirdRequest get() {
      // Each injection gets a newly constructed, empty request.
      return module.provideLowerThirdRequest();
    }
  }
}
