/*
 * Registers PreviewIocModule's single provides binding with Dagger. The PreviewIocModulePlus key
 * maps to an adapter that keeps the module instance and calls providePreviewIocModule on each get.
 */
package com.alsania.watcher.preview.ioc;

import dagger.internal.BindingsGroup;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import javax.inject.Provider;

public final class PreviewIocModule$$ModuleAdapter extends ModuleAdapter<PreviewIocModule> {

    /**
     * Must list the same type as the module's injects attribute, by its fully qualified name.
     */
    private static final String[] INJECTS = new String[] { "com.alsania.watcher.preview.ioc.PreviewIocModulePlus", };

    private static final Class<?>[] STATIC_INJECTIONS = new Class<?>[] {};

    private static final Class<?>[] INCLUDES = new Class<?>[] {};

    public PreviewIocModule$$ModuleAdapter() {
        // The false after the static injections matches the module not declaring overrides.
        super(PreviewIocModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, true, false);
    }

    @Override
    public void getBindings(BindingsGroup map, PreviewIocModule module) {
        map.contributeProvidesBinding("com.alsania.watcher.preview.ioc.PreviewIocModulePlus",
                new ProvidePreviewIocModuleProvidesAdapter(module));
    }

    public static final class ProvidePreviewIocModuleProvidesAdapter extends
            ProvidesBinding<PreviewIocModulePlus> implements Provider<PreviewIocModulePlus> {

        private final PreviewIocModule module;

        public ProvidePreviewIocModuleProvidesAdapter(PreviewIocModule module) {
            // The false second argument marks the binding as not singleton.
            super("com.alsania.watcher.preview.ioc.PreviewIocModulePlus", false,
                    "com.alsania.watcher.preview.ioc.PreviewIocModule", "providePreviewIocModule");
            this.module = module;
            setLibrary(false);
        }

        @Override
        public PreviewIocModulePlus get() {
            // Because the binding is not singleton, each call builds a new
            // DefaultPreviewIocModulePlus.
            return module.providePreviewIocModule();
        }
    }
};
