/*
 * Connects the provider methods of CtaApiIocModuleV5 to the object graph, keyed by the fully
 * qualified name of each adapter interface or class. getBindings hands one binding per provider
 * method to the graph, and every binding shares the same module instance. Before any get, the
 * graph calls attach on each binding so it can request its dependencies by key, and
 * getDependencies so it can check them. Each get then pulls fresh values from those dependencies
 * and passes them to the matching module method. ListOfActionApiAdapters feeds the
 * CallToActionApiAdapter binding, and both feed the ActionsApiAdapter binding.
 */
package com.torlator.awe.api.v5.ioc;

import com.torlator.awe.api.adapter.AssetTypeDescriptorApiAdapter;
import com.torlator.awe.api.adapter.grid.cta.ActionTypeApiAdapter;
import com.torlator.awe.api.adapter.grid.cta.ActionsApiAdapter;
import com.torlator.awe.api.adapter.grid.cta.CallToActionApiAdapter;
import com.torlator.awe.api.adapter.grid.cta.ListOfActionApiAdapters;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Set;

import javax.inject.Provider;

public final class CtaApiIocModuleV5$$ModuleAdapter extends ModuleAdapter<CtaApiIocModuleV5> {
  /**
   * Entry-point keys that mirror the module's injects list. The ListOfActionApiAdapters entry
   * carries the members/ prefix, so Dagger reads it as a members-injection key and not as a plain
   * provision key.
   */
  private static final String[] INJECTS = { "com.torlator.awe.api.adapter.grid.cta.ActionsApiAdapter", "com.torlator.awe.api.adapter.grid.cta.ActionTypeApiAdapter", "com.torlator.awe.api.adapter.AssetTypeDescriptorApiAdapter", "com.torlator.awe.api.adapter.grid.cta.CallToActionApiAdapter", "members/com.torlator.awe.api.adapter.grid.cta.ListOfActionApiAdapters", };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { };

  public CtaApiIocModuleV5$$ModuleAdapter() {
    // Arguments in order: module class, entry points, no static injections, overrides off, no
    // includes, complete off so dependencies may come from other modules, and library on so unused
    // bindings are not reported.
    super(CtaApiIocModuleV5.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, false, true);
  }

  @Override
  public CtaApiIocModuleV5 newModule() {
    return new CtaApiIocModuleV5();
  }

  @Override
  public void getBindings(BindingsGroup map, CtaApiIocModuleV5 module) {
    map.contributeProvidesBinding("com.torlator.awe.api.adapter.grid.cta.ActionsApiAdapter", new ProvideActionApiAdapterProvidesAdapter(module));
    map.contributeProvidesBinding("com.torlator.awe.api.adapter.grid.cta.ActionTypeApiAdapter", new ProvideActionTypeApiAdapterProvidesAdapter(module));
    map.contributeProvidesBinding("com.torlator.awe.api.adapter.AssetTypeDescriptorApiAdapter", new ProvideAssetTypeApiAdapterProvidesAdapter(module));
    map.contributeProvidesBinding("com.torlator.awe.api.adapter.grid.cta.CallToActionApiAdapter", new ProvideCallToAcitonApiAdapterProvidesAdapter(module));
    map.contributeProvidesBinding("com.torlator.awe.api.adapter.grid.cta.ListOfActionApiAdapters", new ProvideListOfActionApiAdaptersProvidesAdapter(module));
  }

  public static final class ProvideActionApiAdapterProvidesAdapter extends ProvidesBinding<ActionsApiAdapter>
      implements Provider<ActionsApiAdapter> {
    private final CtaApiIocModuleV5 module;
    /**
     * Stays null until attach runs, so get works only after the graph has linked this binding.
     */
    private Binding<ListOfActionApiAdapters> listOfActionApiAdapters;
    private Binding<CallToActionApiAdapter> callToActionApiAdapter;

    public ProvideActionApiAdapterProvidesAdapter(CtaApiIocModuleV5 module) {
      // The key, singleton false so every get builds a new ActionsApiAdapter, then the module and
      // method names that identify this provider.
      super("com.torlator.awe.api.adapter.grid.cta.ActionsApiAdapter", false, "com.torlator.awe.api.v5.ioc.CtaApiIocModuleV5", "provideActionApiAdapter");
      this.module = module;
      // Marks the binding as library, so the graph does not flag it when no one injects it.
      setLibrary(true);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
      // The returned binding may not be linked yet; the linker finishes it before get is used. The
      // class loader lets the linker load bindings for the requested key.
      listOfActionApiAdapters = (Binding<ListOfActionApiAdapters>) linker.requestBinding("com.torlator.awe.api.adapter.grid.cta.ListOfActionApiAdapters", CtaApiIocModuleV5.class, getClass().getClassLoader());
      callToActionApiAdapter = (Binding<CallToActionApiAdapter>) linker.requestBinding("com.torlator.awe.api.adapter.grid.cta.CallToActionApiAdapter", CtaApiIocModuleV5.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(listOfActionApiAdapters);
      getBindings.add(callToActionApiAdapter);
    }

    @Override
    public ActionsApiAdapter get() {
      // Neither dependency is a singleton, so this call builds two separate lists of action
      // adapters: one passed in directly and one inside the new CallToActionApiAdapter.
      return module.provideActionApiAdapter(listOfActionApiAdapters.get(), callToActionApiAdapter.get());
    }
  }

  public static final class ProvideActionTypeApiAdapterProvidesAdapter extends ProvidesBinding<ActionTypeApiAdapter>
      implements Provider<ActionTypeApiAdapter> {
    private final CtaApiIocModuleV5 module;

    public ProvideActionTypeApiAdapterProvidesAdapter(CtaApiIocModuleV5 module) {
      super("com.torlator.awe.api.adapter.grid.cta.ActionTypeApiAdapter", false, "com.torlator.awe.api.v5.ioc.CtaApiIocModuleV5", "provideActionTypeApiAdapter");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public ActionTypeApiAdapter get() {
      // This provider has no dependencies, so attach and getDependencies keep their base behaviour
      // and get calls the module directly.
      return module.provideActionTypeApiAdapter();
    }
  }

  public static final class ProvideAssetTypeApiAdapterProvidesAdapter extends ProvidesBinding<AssetTypeDescriptorApiAdapter>
      implements Provider<AssetTypeDescriptorApiAdapter> {
    private final CtaApiIocModuleV5 module;

    public ProvideAssetTypeApiAdapterProvidesAdapter(CtaApiIocModuleV5 module) {
      super("com.torlator.awe.api.adapter.AssetTypeDescriptorApiAdapter", false, "com.torlator.awe.api.v5.ioc.CtaApiIocModuleV5", "provideAssetTypeApiAdapter");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public AssetTypeDescriptorApiAdapter get() {
      // Like the binding above, it needs no linking step; every call returns a new descriptor
      // adapter.
      return module.provideAssetTypeApiAdapter();
    }
  }

  public static final class ProvideCallToAcitonApiAdapterProvidesAdapter extends ProvidesBinding<CallToActionApiAdapter>
      implements Provider<CallToActionApiAdapter> {
    private final CtaApiIocModuleV5 module;
    /**
     * Filled by attach; it backs the single argument of provideCallToAcitonApiAdapter.
     */
    private Binding<ListOfActionApiAdapters> actionApiAdapters;

    public ProvideCallToAcitonApiAdapterProvidesAdapter(CtaApiIocModuleV5 module) {
      super("com.torlator.awe.api.adapter.grid.cta.CallToActionApiAdapter", false, "com.torlator.awe.api.v5.ioc.CtaApiIocModuleV5", "provideCallToAcitonApiAdapter");
      this.module = module;
      setLibrary(true);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
      actionApiAdapters = (Binding<ListOfActionApiAdapters>) linker.requestBinding("com.torlator.awe.api.adapter.grid.cta.ListOfActionApiAdapters", CtaApiIocModuleV5.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(actionApiAdapters);
    }

    @Override
    public CallToActionApiAdapter get() {
      // The list is fetched on each call, so every CallToActionApiAdapter gets its own list of
      // five action adapters.
      return module.provideCallToAcitonApiAdapter(actionApiAdapters.get());
    }
  }

  public static final class ProvideListOfActionApiAdaptersProvidesAdapter extends ProvidesBinding<ListOfActionApiAdapters>
      implements Provider<ListOfActionApiAdapters> {
    private final CtaApiIocModuleV5 module;

    public ProvideListOfActionApiAdaptersProvidesAdapter(CtaApiIocModuleV5 module) {
      super("com.torlator.awe.api.adapter.grid.cta.ListOfActionApiAdapters", false, "com.torlator.awe.api.v5.ioc.CtaApiIocModuleV5", "provideListOfActionApiAdapters");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public ListOfActionApiAdapters get() {
      // The end of the chain, since both dependent bindings above request this key, and each
      // request builds a new list.
      return module.provideListOfActionApiAdapters();
    }
  }
}
