/*
 * Registers the two MVPD API adapter providers of MvpdApiIocModuleV5 with the Dagger 1 graph. The
 * single adapter calls its module method directly. The list adapter first resolves the
 * MvpdApiAdapter binding in attach, reports it in getDependencies, and then passes a newly fetched
 * single adapter into the module on each get().
 */
package com.torlator.awe.api.v5.ioc;

import com.torlator.awe.api.adapter.MvpdApiAdapter;
import com.torlator.awe.api.adapter.MvpdListApiAdapter;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Set;

import javax.inject.Provider;

/**
 * A manifest of {@code @Provides} methods for {@link MvpdApiIocModuleV5}.
 */
public final class MvpdApiIocModuleV5$$ModuleAdapter extends ModuleAdapter<MvpdApiIocModuleV5> {
  private static final String[] INJECTS = { "com.torlator.awe.api.adapter.MvpdApiAdapter", "com.torlator.awe.api.adapter.MvpdListApiAdapter", };
  private static final Class<?>[] STATIC_INJECTIONS = {  };
  private static final Class<?>[] INCLUDES = {  };

  public MvpdApiIocModuleV5$$ModuleAdapter() {
    // The flags are the same as in the module's annotation: no overrides, incomplete, and library,
    // so unused bindings are not reported.
    super(MvpdApiIocModuleV5.class, INJECTS, STATIC_INJECTIONS, false /*overrides*/, INCLUDES, false /*complete*/ , true /*library*/);
  }

  @Override public void getBindings(BindingsGroup map, MvpdApiIocModuleV5 module) {
    map.contributeProvidesBinding("com.torlator.awe.api.adapter.MvpdApiAdapter", new ProvideMvpdApiAdapterProvidesAdapter(module));
    map.contributeProvidesBinding("com.torlator.awe.api.adapter.MvpdListApiAdapter", new ProvideMvpdListApiAdapterProvidesAdapter(module));
  }

  /**
   * A {@code Binding<MvpdApiAdapter>} which implements
   * {@link com.torlator.awe.api.v5.ioc.MvpdApiIocModuleV5#provideMvpdApiAdapter()}
   */
  public static final class ProvideMvpdApiAdapterProvidesAdapter extends ProvidesBinding<MvpdApiAdapter> implements Provider<MvpdApiAdapter> {
    private final MvpdApiIocModuleV5 module;

    public ProvideMvpdApiAdapterProvidesAdapter(MvpdApiIocModuleV5 module) {
      // The false argument makes this binding a non-singleton, so every request produces a new
      // adapter built with the module's stored image type class.
      super("com.torlator.awe.api.adapter.MvpdApiAdapter", false, "com.torlator.awe.api.v5.ioc.MvpdApiIocModuleV5", "provideMvpdApiAdapter");
      this.module = module;
      setLibrary(true);
    }

    @Override public MvpdApiAdapter get() {
      return module.provideMvpdApiAdapter();
    }
  }

  /**
   * A {@code Binding<MvpdListApiAdapter>} which implements
   * {@link com.torlator.awe.api.v5.ioc.MvpdApiIocModuleV5#provideMvpdListApiAdapter(MvpdApiAdapter)}
   */
  public static final class ProvideMvpdListApiAdapterProvidesAdapter extends ProvidesBinding<MvpdListApiAdapter> implements Provider<MvpdListApiAdapter> {
    private final MvpdApiIocModuleV5 module;
    private Binding<MvpdApiAdapter> mvpdApiAdapter;

    public ProvideMvpdListApiAdapterProvidesAdapter(MvpdApiIocModuleV5 module) {
      super("com.torlator.awe.api.adapter.MvpdListApiAdapter", false, "com.torlator.awe.api.v5.ioc.MvpdApiIocModuleV5", "provideMvpdListApiAdapter");
      this.module = module;
      setLibrary(true);
    }

    @SuppressWarnings("unchecked")
    @Override public void attach(Linker linker) {
      // Links to whatever binding is registered for MvpdApiAdapter. In this module that is
      // ProvideMvpdApiAdapterProvidesAdapter. This must run before get(); until it does,
      // mvpdApiAdapter is null.
      mvpdApiAdapter = (Binding<MvpdApiAdapter>) linker.requestBinding("com.torlator.awe.api.adapter.MvpdApiAdapter", MvpdApiIocModuleV5.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(mvpdApiAdapter);
    }

    @Override public MvpdListApiAdapter get() {
      // Each list adapter wraps its own new single adapter, because the binding it reads from is
      // not a singleton.
      return module.provideMvpdListApiAdapter(mvpdApiAdapter.get());
    }
  }
}
