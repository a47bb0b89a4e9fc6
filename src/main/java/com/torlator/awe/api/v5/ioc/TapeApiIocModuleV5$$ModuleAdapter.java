/*
 * Connects TapeApiIocModuleV5 to the Dagger 1 runtime. The outer ModuleAdapter describes the
 * module's injects list and flags, and getBindings registers one ProvidesBinding per provider
 * method, keyed by the fully qualified name of the type that method returns. A binding that needs
 * other objects fetches their bindings from the Linker in attach and reports them in
 * getDependencies so the graph can check them. Its get then reads those bindings before calling
 * the matching module method. All twelve bindings share the one module instance given to
 * getBindings, and none keeps a result, so each get call runs the module method again.
 */
package com.torlator.awe.api.v5.ioc;

import com.torlator.awe.api.adapter.AssetListApiAdapter;
import com.torlator.awe.api.adapter.AssetTypeDescriptorApiAdapter;
import com.torlator.awe.api.adapter.GridTapeApiAdapter;
import com.torlator.awe.api.adapter.ImageMapKeyFactory;
import com.torlator.awe.api.adapter.ImageMappingApiAdapter;
import com.torlator.awe.api.adapter.ImageTypeFactory;
import com.torlator.awe.api.adapter.asset.AdApiAdapter;
import com.torlator.awe.api.adapter.asset.ContainerApiAdapter;
import com.torlator.awe.api.adapter.asset.ImageAssetApiAdapter;
import com.torlator.awe.api.adapter.asset.VideoApiAdapter;
import com.torlator.awe.api.adapter.grid.GridAssetApiAdapter;
import com.torlator.awe.api.adapter.grid.GridAssetApiAdapterList;
import com.torlator.awe.api.adapter.grid.ItemApiAdapter;
import com.torlator.awe.api.adapter.grid.LayoutApiAdapter;
import com.torlator.awe.api.adapter.grid.SetOfModuleApiAdapters;
import com.torlator.awe.api.adapter.grid.UiModuleNameApiAdapter;
import com.torlator.awe.api.adapter.grid.cta.ActionsApiAdapter;
import com.torlator.awe.data.request.TapeRequest;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@link ModuleAdapter} for {@link TapeApiIocModuleV5}.
 */
public final class TapeApiIocModuleV5$$ModuleAdapter extends ModuleAdapter<TapeApiIocModuleV5> {
    /**
     * Lists the keys the graph may be asked to inject through this module, in the same order as
     * the injects attribute on TapeApiIocModuleV5. Entries prefixed members/ are members-injection
     * keys; the three marked that way are the classes the module builds directly with new, and the
     * rest are listed by their provision key. ImageMappingApiAdapter and ImageMapKeyFactory are
     * bound in getBindings but are not listed here.
     */
    private static final String[] INJECTS = { "com.torlator.awe.api.adapter.AssetListApiAdapter", "com.torlator.awe.api.adapter.grid.GridAssetApiAdapter", "members/com.torlator.awe.api.adapter.grid.GridAssetApiAdapterList", "com.torlator.awe.api.adapter.GridTapeApiAdapter", "com.torlator.awe.api.adapter.grid.LayoutApiAdapter", "com.torlator.awe.api.adapter.grid.ItemApiAdapter", "members/com.torlator.awe.api.adapter.grid.SetOfModuleApiAdapters", "members/com.torlator.awe.data.request.TapeRequest", "com.torlator.awe.api.adapter.grid.UiModuleNameApiAdapter", "com.torlator.awe.api.adapter.ImageTypeFactory" };
    /**
     * This array and INCLUDES are both empty, so no static fields are injected and no other module
     * is brought in along with this one.
     */
    private static final Class<?>[] STATIC_INJECTIONS = { };
    private static final Class<?>[] INCLUDES = { };

    public TapeApiIocModuleV5$$ModuleAdapter() {
        // Three flags go to the base class. With overrides false, these bindings cannot replace
        // another module's binding for the same key. With complete false, keys this adapter asks
        // for but never registers, such as ActionsApiAdapter or AssetTypeDescriptorApiAdapter, are
        // left for the wider graph to supply. With library true, bindings that nothing injects are
        // not reported.
        super(TapeApiIocModuleV5.class, INJECTS, STATIC_INJECTIONS, false /*overrides*/, INCLUDES, false /*complete*/, true /*library*/);
    }

    /**
     * Creates the module with its no-argument constructor; the module has no fields, so any fresh
     * instance behaves the same as any other.
     */
    @Override public TapeApiIocModuleV5 newModule() {
        return new TapeApiIocModuleV5();
    }

    /**
     * Passes the same module argument to all twelve bindings, so every provision in the graph
     * calls into that one instance. The registration order here does not matter: each binding
     * looks up its dependencies by key string when it is attached, not by position in this list.
     */
    @Override public void getBindings(BindingsGroup map, TapeApiIocModuleV5 module) {
        map.contributeProvidesBinding("com.torlator.awe.api.adapter.AssetListApiAdapter", new ProvideAssetListApiAdapterProvidesAdapter(module));
        map.contributeProvidesBinding("com.torlator.awe.api.adapter.grid.GridAssetApiAdapter", new ProvideGridAssetApiAdapterProvidesAdapter(module));
        map.contributeProvidesBinding("com.torlator.awe.api.adapter.grid.GridAssetApiAdapterList", new ProvideGridAssetApiAdaptersListProvidesAdapter(module));
        map.contributeProvidesBinding("com.torlator.awe.api.adapter.GridTapeApiAdapter", new ProvideTapeApiAdapterProvidesAdapter(module));
        map.contributeProvidesBinding("com.torlator.awe.api.adapter.grid.ItemApiAdapter", new ProvideItemApiAdapterProvidesAdapter(module));
        map.contributeProvidesBinding("com.torlator.awe.api.adapter.grid.LayoutApiAdapter", new ProvideLayoutApiAdapterProvidesAdapter(module));
        map.contributeProvidesBinding("com.torlator.awe.api.adapter.ImageMappingApiAdapter", new ProvideImageMappingApiAdapterProvidesAdapter(module));
        map.contributeProvidesBinding("com.torlator.awe.api.adapter.ImageMapKeyFactory", new ProvideImageMapKeyFactoryProvidesAdapter(module));
        map.contributeProvidesBinding("com.torlator.awe.api.adapter.ImageTypeFactory", new ProvideImageTypeFactoryProvidesAdapter(module));
        map.contributeProvidesBinding("com.torlator.awe.api.adapter.grid.SetOfModuleApiAdapters", new ProvideSetOfModuleApiAdapterProvidesAdapter(module));
        map.contributeProvidesBinding("com.torlator.awe.data.request.TapeRequest", new ProvideTapeRequestProvidesAdapter(module));
        map.contributeProvidesBinding("com.torlator.awe.api.adapter.grid.UiModuleNameApiAdapter", new ProvideUiModuleNameApiAdapterProvidesAdapter(module));
    }

    /**
     * UiModuleNameApiAdapter has no dependencies, so this binding needs no attach or
     * getDependencies override, and get only delegates to the module.
     */
    public static final class ProvideUiModuleNameApiAdapterProvidesAdapter extends ProvidesBinding<UiModuleNameApiAdapter> implements Provider<UiModuleNameApiAdapter> {
        private final TapeApiIocModuleV5 module;

        public ProvideUiModuleNameApiAdapterProvidesAdapter(TapeApiIocModuleV5 module) {
            // The arguments are the provision key, the singleton flag, the module class name and
            // the provider method name. The singleton flag is false, so the linker does not hold
            // on to one instance. The last two arguments identify where the binding comes from in
            // the runtime's diagnostics.
            super("com.torlator.awe.api.adapter.grid.UiModuleNameApiAdapter", false, "com.torlator.awe.api.v5.ioc.TapeApiIocModuleV5", "provideUiModuleNameApiAdapter");
            this.module = module;
            // Marks the binding as a library binding, matching the module-level library flag, so
            // it is not reported if nothing in the graph uses it.
            setLibrary(true);
        }

        @Override public UiModuleNameApiAdapter get() {
            return module.provideUiModuleNameApiAdapter();
        }
    }

    /**
     * TapeRequest has no dependencies; because the binding is not a singleton, each injection
     * point receives its own TapeRequest from a separate module call.
     */
    public static final class ProvideTapeRequestProvidesAdapter extends ProvidesBinding<TapeRequest> implements Provider<TapeRequest> {
        private final TapeApiIocModuleV5 module;

        public ProvideTapeRequestProvidesAdapter(TapeApiIocModuleV5 module) {
            super("com.torlator.awe.data.request.TapeRequest", false, "com.torlator.awe.api.v5.ioc.TapeApiIocModuleV5", "provideTapeRequest");
            this.module = module;
            setLibrary(true);
        }

        @Override public TapeRequest get() {
            return module.provideTapeRequest();
        }
    }

    /**
     * Three of the four dependencies (UiModuleNameApiAdapter, LayoutApiAdapter,
     * ImageMappingApiAdapter) are registered by this adapter. AssetTypeDescriptorApiAdapter is
     * never registered in getBindings, so linking this binding depends on the rest of the graph
     * supplying it.
     */
    public static final class ProvideSetOfModuleApiAdapterProvidesAdapter extends ProvidesBinding<SetOfModuleApiAdapters> implements Provider<SetOfModuleApiAdapters> {
        /**
         * These Binding fields stay null until attach runs, so get works only after the linker has
         * attached this binding.
         */
        private Binding<UiModuleNameApiAdapter> moduleNameAdapter;
        private Binding<AssetTypeDescriptorApiAdapter> assetTypeAdapter;
        private Binding<LayoutApiAdapter> layoutApiAdapter;
        private Binding<ImageMappingApiAdapter> imageMappingApiAdapter;
        private final TapeApiIocModuleV5 module;

        public ProvideSetOfModuleApiAdapterProvidesAdapter(TapeApiIocModuleV5 module) {
            super("com.torlator.awe.api.adapter.grid.SetOfModuleApiAdapters", false, "com.torlator.awe.api.v5.ioc.TapeApiIocModuleV5", "provideSetOfModuleApiAdapter");
            this.module = module;
            setLibrary(true);
        }

        /**
         * Asks the linker for each dependency by key. Passing TapeApiIocModuleV5 as the requester
         * lets a failed lookup be traced back to this module, and the class loader is the one that
         * loaded this binding class.
         */
        @Override public void attach(Linker linker) {
            moduleNameAdapter = (Binding<UiModuleNameApiAdapter>) linker.requestBinding("com.torlator.awe.api.adapter.grid.UiModuleNameApiAdapter", TapeApiIocModuleV5.class, getClass().getClassLoader());
            assetTypeAdapter = (Binding<AssetTypeDescriptorApiAdapter>) linker.requestBinding("com.torlator.awe.api.adapter.AssetTypeDescriptorApiAdapter", TapeApiIocModuleV5.class, getClass().getClassLoader());
            layoutApiAdapter = (Binding<LayoutApiAdapter>) linker.requestBinding("com.torlator.awe.api.adapter.grid.LayoutApiAdapter", TapeApiIocModuleV5.class, getClass().getClassLoader());
            imageMappingApiAdapter = (Binding<ImageMappingApiAdapter>) linker.requestBinding("com.torlator.awe.api.adapter.ImageMappingApiAdapter", TapeApiIocModuleV5.class, getClass().getClassLoader());
        }

        /**
         * Reports the four attached bindings as provision dependencies and adds nothing to the
         * members-injection set; the graph walks these sets to confirm that every needed key is
         * linked.
         */
        @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
            getBindings.add(moduleNameAdapter);
            getBindings.add(assetTypeAdapter);
            getBindings.add(layoutApiAdapter);
            getBindings.add(imageMappingApiAdapter);
        }

        /**
         * Resolves all four dependencies on every call, and nothing is kept between calls. One get
         * here therefore also builds a fresh LayoutApiAdapterV5 and a fresh
         * ImageMappingApiAdapterV5, and that mapping adapter in turn gets its own new
         * ImageMapKeyFactoryV5 and ImageTypeFactoryV5.
         */
        @Override public SetOfModuleApiAdapters get() {
            return module.provideSetOfModuleApiAdapter(moduleNameAdapter.get(), assetTypeAdapter.get(), layoutApiAdapter.get(), imageMappingApiAdapter.get());
        }
    }

    /**
     * ImageTypeFactory has no dependencies. Its key also appears in INJECTS, so it can be
     * requested from the graph directly as well as being fed into the ImageMappingApiAdapter
     * binding.
     */
    public static final class ProvideImageTypeFactoryProvidesAdapter extends ProvidesBinding<ImageTypeFactory> implements Provider<ImageTypeFactory> {
        private final TapeApiIocModuleV5 module;

        public ProvideImageTypeFactoryProvidesAdapter(TapeApiIocModuleV5 module) {
            super("com.torlator.awe.api.adapter.ImageTypeFactory", false, "com.torlator.awe.api.v5.ioc.TapeApiIocModuleV5", "provideImageTypeFactory");
            this.module = module;
            setLibrary(true);
        }

        @Override public ImageTypeFactory get() {
            return module.provideImageTypeFactory();
        }
    }

    /**
     * ImageMapKeyFactory has no dependencies and, unlike ImageTypeFactory, is missing from
     * INJECTS. Within this adapter, only the ImageMappingApiAdapter binding requests it.
     */
    public static final class ProvideImageMapKeyFactoryProvidesAdapter extends ProvidesBinding<ImageMapKeyFactory> implements Provider<ImageMapKeyFactory> {
        private final TapeApiIocModuleV5 module;

        public ProvideImageMapKeyFactoryProvidesAdapter(TapeApiIocModuleV5 module) {
            super("com.torlator.awe.api.adapter.ImageMapKeyFactory", false, "com.torlator.awe.api.v5.ioc.TapeApiIocModuleV5", "provideImageMapKeyFactory");
            this.module = module;
            setLibrary(true);
        }

        @Override public ImageMapKeyFactory get() {
            return module.provideImageMapKeyFactory();
        }
    }

    /**
     * Builds ImageMappingApiAdapter from the two factory bindings above. Both of them are
     * registered by this adapter, so this binding links without needing any other module.
     */
    public static final class ProvideImageMappingApiAdapterProvidesAdapter extends ProvidesBinding<ImageMappingApiAdapter> implements Provider<ImageMappingApiAdapter> {
        private Binding<ImageMapKeyFactory> imageMapKeyFactory;
        private Binding<ImageTypeFactory> imageTypeFactory;
        private final TapeApiIocModuleV5 module;

        public ProvideImageMappingApiAdapterProvidesAdapter(TapeApiIocModuleV5 module) {
            super("com.torlator.awe.api.adapter.ImageMappingApiAdapter", false, "com.torlator.awe.api.v5.ioc.TapeApiIocModuleV5", "provideImageMappingApiAdapter");
            this.module = module;
            setLibrary(true);
        }

        /**
         * Both keys resolve to bindings that this same adapter registers in getBindings.
         */
        @Override public void attach(Linker linker) {
            imageMapKeyFactory = (Binding<ImageMapKeyFactory>) linker.requestBinding("com.torlator.awe.api.adapter.ImageMapKeyFactory", TapeApiIocModuleV5.class, getClass().getClassLoader());
            imageTypeFactory = (Binding<ImageTypeFactory>) linker.requestBinding("com.torlator.awe.api.adapter.ImageTypeFactory", TapeApiIocModuleV5.class, getClass().getClassLoader());
        }

        @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
            getBindings.add(imageMapKeyFactory);
            getBindings.add(imageTypeFactory);
        }

        /**
         * Both factories are fetched anew on each call, so two ImageMappingApiAdapter instances
         * never share a factory object.
         */
        @Override public ImageMappingApiAdapter get() {
            return module.provideImageMappingApiAdapter(imageMapKeyFactory.get(), imageTypeFactory.get());
        }
    }

    /**
     * LayoutApiAdapter has no dependencies of its own, but two other bindings here ask for it:
     * SetOfModuleApiAdapters and ItemApiAdapter.
     */
    public static final class ProvideLayoutApiAdapterProvidesAdapter extends ProvidesBinding<LayoutApiAdapter> implements Provider<LayoutApiAdapter> {
        private final TapeApiIocModuleV5 module;

        public ProvideLayoutApiAdapterProvidesAdapter(TapeApiIocModuleV5 module) {
            super("com.torlator.awe.api.adapter.grid.LayoutApiAdapter", false, "com.torlator.awe.api.v5.ioc.TapeApiIocModuleV5", "provideLayoutApiAdapter");
            this.module = module;
            setLibrary(true);
        }

        @Override public LayoutApiAdapter get() {
            return module.provideLayoutApiAdapter();
        }
    }

    /**
     * ItemApiAdapter depends on SetOfModuleApiAdapters and LayoutApiAdapter, and both are
     * registered by this adapter.
     */
    public static final class ProvideItemApiAdapterProvidesAdapter extends ProvidesBinding<ItemApiAdapter> implements Provider<ItemApiAdapter> {
        private Binding<SetOfModuleApiAdapters> setOfModuleApiAdapters;
        private Binding<LayoutApiAdapter> layoutApiAdapter;
        private final TapeApiIocModuleV5 module;

        public ProvideItemApiAdapterProvidesAdapter(TapeApiIocModuleV5 module) {
            super("com.torlator.awe.api.adapter.grid.ItemApiAdapter", false, "com.torlator.awe.api.v5.ioc.TapeApiIocModuleV5", "provideItemApiAdapter");
            this.module = module;
            setLibrary(true);
        }

        @Override public void attach(Linker linker) {
            setOfModuleApiAdapters = (Binding<SetOfModuleApiAdapters>) linker.requestBinding("com.torlator.awe.api.adapter.grid.SetOfModuleApiAdapters", TapeApiIocModuleV5.class, getClass().getClassLoader());
            layoutApiAdapter = (Binding<LayoutApiAdapter>) linker.requestBinding("com.torlator.awe.api.adapter.grid.LayoutApiAdapter", TapeApiIocModuleV5.class, getClass().getClassLoader());
        }

        @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
            getBindings.add(setOfModuleApiAdapters);
            getBindings.add(layoutApiAdapter);
        }

        /**
         * Because no binding keeps its result, one call here yields two separate
         * LayoutApiAdapterV5 objects. The first sits inside the new set, shared by its filmstrip
         * and carousel adapters; the second comes from layoutApiAdapter. Both end up in the same
         * ItemApiAdapterV5.
         */
        @Override public ItemApiAdapter get() {
            return module.provideItemApiAdapter(setOfModuleApiAdapters.get(), layoutApiAdapter.get());
        }
    }

    /**
     * GridTapeApiAdapter is the top of the chain. Through AssetListApiAdapter it pulls in
     * GridAssetApiAdapter, then GridAssetApiAdapterList and its four asset adapters. Through
     * ItemApiAdapter it pulls in SetOfModuleApiAdapters and LayoutApiAdapter.
     */
    public static final class ProvideTapeApiAdapterProvidesAdapter extends ProvidesBinding<GridTapeApiAdapter> implements Provider<GridTapeApiAdapter> {
        private Binding<AssetListApiAdapter> assetListApiAdapter;
        private Binding<ItemApiAdapter> itemApiAdapter;
        /**
         * ActionsApiAdapter is not registered in getBindings, so this binding links only if the
         * wider graph can provide it.
         */
        private Binding<ActionsApiAdapter> actionsApiAdapter;
        private final TapeApiIocModuleV5 module;

        public ProvideTapeApiAdapterProvidesAdapter(TapeApiIocModuleV5 module) {
            super("com.torlator.awe.api.adapter.GridTapeApiAdapter", false, "com.torlator.awe.api.v5.ioc.TapeApiIocModuleV5", "provideTapeApiAdapter");
            this.module = module;
            setLibrary(true);
        }

        @Override public void attach(Linker linker) {
            assetListApiAdapter = (Binding<AssetListApiAdapter>) linker.requestBinding("com.torlator.awe.api.adapter.AssetListApiAdapter", TapeApiIocModuleV5.class, getClass().getClassLoader());
            itemApiAdapter = (Binding<ItemApiAdapter>) linker.requestBinding("com.torlator.awe.api.adapter.grid.ItemApiAdapter", TapeApiIocModuleV5.class, getClass().getClassLoader());
            actionsApiAdapter = (Binding<ActionsApiAdapter>) linker.requestBinding("com.torlator.awe.api.adapter.grid.cta.ActionsApiAdapter", TapeApiIocModuleV5.class, getClass().getClassLoader());
        }

        @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
            getBindings.add(assetListApiAdapter);
            getBindings.add(itemApiAdapter);
            getBindings.add(actionsApiAdapter);
        }

        /**
         * Each call resolves the whole dependency tree beneath it again, so every
         * GridTapeApiAdapter gets its own asset-list adapter and item adapter.
         */
        @Override public GridTapeApiAdapter get() {
            return module.provideTapeApiAdapter(assetListApiAdapter.get(), itemApiAdapter.get(), actionsApiAdapter.get());
        }
    }

    /**
     * None of the four asset-adapter keys is registered by this adapter, so all four must come
     * from the wider graph when this binding is attached.
     */
    public static final class ProvideGridAssetApiAdaptersListProvidesAdapter extends ProvidesBinding<GridAssetApiAdapterList> implements Provider<GridAssetApiAdapterList> {
        private Binding<ContainerApiAdapter> containerApiAdapter;
        private Binding<VideoApiAdapter> videoApiAdapter;
        private Binding<ImageAssetApiAdapter> imageAssetApiAdapter;
        private Binding<AdApiAdapter> adApiAdapter;
        private final TapeApiIocModuleV5 module;

        public ProvideGridAssetApiAdaptersListProvidesAdapter(TapeApiIocModuleV5 module) {
            super("com.torlator.awe.api.adapter.grid.GridAssetApiAdapterList", false, "com.torlator.awe.api.v5.ioc.TapeApiIocModuleV5", "provideGridAssetApiAdaptersList");
            this.module = module;
            setLibrary(true);
        }

        @Override public void attach(Linker linker) {
            containerApiAdapter = (Binding<ContainerApiAdapter>) linker.requestBinding("com.torlator.awe.api.adapter.asset.ContainerApiAdapter", TapeApiIocModuleV5.class, getClass().getClassLoader());
            videoApiAdapter = (Binding<VideoApiAdapter>) linker.requestBinding("com.torlator.awe.api.adapter.asset.VideoApiAdapter", TapeApiIocModuleV5.class, getClass().getClassLoader());
            imageAssetApiAdapter = (Binding<ImageAssetApiAdapter>) linker.requestBinding("com.torlator.awe.api.adapter.asset.ImageAssetApiAdapter", TapeApiIocModuleV5.class, getClass().getClassLoader());
            adApiAdapter = (Binding<AdApiAdapter>) linker.requestBinding("com.torlator.awe.api.adapter.asset.AdApiAdapter", TapeApiIocModuleV5.class, getClass().getClassLoader());
        }

        @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
            getBindings.add(containerApiAdapter);
            getBindings.add(videoApiAdapter);
            getBindings.add(imageAssetApiAdapter);
            getBindings.add(adApiAdapter);
        }

        /**
         * The arguments go to the module in container, video, image, ad order, which is the order
         * the module adds them to the list.
         */
        @Override public GridAssetApiAdapterList get() {
            return module.provideGridAssetApiAdaptersList(containerApiAdapter.get(), videoApiAdapter.get(), imageAssetApiAdapter.get(), adApiAdapter.get());
        }
    }

    /**
     * GridAssetApiAdapter takes a single dependency, the asset adapter list registered just above.
     */
    public static final class ProvideGridAssetApiAdapterProvidesAdapter extends ProvidesBinding<GridAssetApiAdapter> implements Provider<GridAssetApiAdapter> {
        private Binding<GridAssetApiAdapterList> gridAssetApiAdapterList;
        private final TapeApiIocModuleV5 module;

        public ProvideGridAssetApiAdapterProvidesAdapter(TapeApiIocModuleV5 module) {
            super("com.torlator.awe.api.adapter.grid.GridAssetApiAdapter", false, "com.torlator.awe.api.v5.ioc.TapeApiIocModuleV5", "provideGridAssetApiAdapter");
            this.module = module;
            setLibrary(true);
        }

        @Override public void attach(Linker linker) {
            gridAssetApiAdapterList = (Binding<GridAssetApiAdapterList>) linker.requestBinding("com.torlator.awe.api.adapter.grid.GridAssetApiAdapterList", TapeApiIocModuleV5.class, getClass().getClassLoader());
        }

        @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
            getBindings.add(gridAssetApiAdapterList);
        }

        @Override public GridAssetApiAdapter get() {
            return module.provideGridAssetApiAdapter(gridAssetApiAdapterList.get());
        }
    }

    /**
     * AssetListApiAdapter sits between GridTapeApiAdapter and GridAssetApiAdapter in the chain;
     * its only dependency is registered in this adapter as well.
     */
    public static final class ProvideAssetListApiAdapterProvidesAdapter extends ProvidesBinding<AssetListApiAdapter> implements Provider<AssetListApiAdapter> {
        private Binding<GridAssetApiAdapter> gridAssetApiAdapter;
        private final TapeApiIocModuleV5 module;

        public ProvideAssetListApiAdapterProvidesAdapter(TapeApiIocModuleV5 module) {
            super("com.torlator.awe.api.adapter.AssetListApiAdapter", false, "com.torlator.awe.api.v5.ioc.TapeApiIocModuleV5", "provideAssetListApiAdapter");
            this.module = module;
            setLibrary(true);
        }

        @Override public void attach(Linker linker) {
            gridAssetApiAdapter = (Binding<GridAssetApiAdapter>) linker.requestBinding("com.torlator.awe.api.adapter.grid.GridAssetApiAdapter", TapeApiIocModuleV5.class, getClass().getClassLoader());
        }

        @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
            getBindings.add(gridAssetApiAdapter);
        }

        @Override public AssetListApiAdapter get() {
            return module.provideAssetListApiAdapter(gridAssetApiAdapter.get());
        }
    }
}
