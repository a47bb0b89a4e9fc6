/*
 * Registers SNIUiIocModule's three provides bindings with Dagger. Each key string in getBindings
 * maps to a nested adapter. That adapter stores the module and forwards get to the matching
 * provider method. The keys and method names in these strings must stay in step with the module's
 * types and methods.
 */
package com.alsania.watcher.ui.ioc;

import com.torlator.awe.version.DisplayVersionHelper;
import com.torlator.aweref.gridtape.module.presenters.CellPresenterHelper;
import com.torlator.aweref.ui.showdetails.ioc.ShowDetailsIocModulePlus;

import dagger.internal.BindingsGroup;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import javax.inject.Provider;

public final class SNIUiIocModule$$ModuleAdapter  extends ModuleAdapter<SNIUiIocModule> {

    /**
     * The members/ prefix lists DisplayVersionHelper as a members-injection entry, while the other
     * two are plain keys.
     */
    private static final String[] INJECTS = new String[] {
        "com.torlator.aweref.ui.showdetails.ioc.ShowDetailsIocModulePlus",
        "members/com.torlator.awe.version.DisplayVersionHelper",
        "com.torlator.aweref.gridtape.module.presenters.CellPresenterHelper",
    };

    private static final Class<?>[] STATIC_INJECTIONS = new Class<?>[] {

    };

    private static final Class<?>[] INCLUDES = new Class<?>[] {

    };


    public SNIUiIocModule$$ModuleAdapter() {
        // The true fourth argument matches overrides = true on the module, so these bindings
        // replace others for the same keys.
        super(SNIUiIocModule.class, INJECTS, STATIC_INJECTIONS, true, INCLUDES, true, false);
    }

    @Override
    public void getBindings(BindingsGroup map, SNIUiIocModule module) {
        // DisplayVersionHelper is bound under its plain key, even though INJECTS lists it with the
        // members/ prefix.
        map.contributeProvidesBinding("com.torlator.aweref.ui.showdetails.ioc.ShowDetailsIocModulePlus", new ProvidesContainerIocModulePlusProvidesAdapter(module));
        map.contributeProvidesBinding("com.torlator.awe.version.DisplayVersionHelper", new ProvidesDisplayVersionHelperProvidesAdapter(module));
        map.contributeProvidesBinding("com.torlator.aweref.gridtape.module.presenters.CellPresenterHelper", new ProvideCellPresenterHelperProvidesAdapter(module));
    }

    public static final class ProvideCellPresenterHelperProvidesAdapter
            extends ProvidesBinding<CellPresenterHelper>
            implements Provider<CellPresenterHelper> {
        private final SNIUiIocModule module;

        public ProvideCellPresenterHelperProvidesAdapter(SNIUiIocModule module) {
            // The false second argument makes this binding non-singleton.
            super("com.torlator.aweref.gridtape.module.presenters.CellPresenterHelper", false, "com.alsania.watcher.ui.ioc.SNIUiIocModule", "provideCellPresenterHelper");
            this.module = module;
            setLibrary(false);
        }

        @Override
        public CellPresenterHelper get() {
            // A new ScrippsCellPresenterHelper is returned on each call, because the binding is
            // not singleton.
            return module.provideCellPresenterHelper();
        }
    }

    public static final class ProvidesContainerIocModulePlusProvidesAdapter
            extends ProvidesBinding<ShowDetailsIocModulePlus>
            implements Provider<ShowDetailsIocModulePlus> {
        private final SNIUiIocModule module;

        public ProvidesContainerIocModulePlusProvidesAdapter(SNIUiIocModule module) {
            super("com.torlator.aweref.ui.showdetails.ioc.ShowDetailsIocModulePlus", false, "com.alsania.watcher.ui.ioc.SNIUiIocModule", "providesContainerIocModulePlus");
            this.module = module;
            setLibrary(false);
        }

        @Override
        public ShowDetailsIocModulePlus get() {
            // Each call yields a new SNIShowDetailsIocModulePlus built from the module's stored
            // context and page size.
            return module.providesContainerIocModulePlus();
        }
    }

    public static final class ProvidesDisplayVersionHelperProvidesAdapter
            extends ProvidesBinding<DisplayVersionHelper>
            implements Provider<DisplayVersionHelper> {
        private final SNIUiIocModule module;

        public ProvidesDisplayVersionHelperProvidesAdapter(SNIUiIocModule module) {
            super("com.torlator.awe.version.DisplayVersionHelper", false, "com.alsania.watcher.ui.ioc.SNIUiIocModule", "providesDisplayVersionHelper");
            this.module = module;
            setLibrary(false);
        }

        @Override
        public DisplayVersionHelper get() {
            // Each call returns a new anonymous DisplayVersionHelper with the suffixed version
            // string.
            return module.providesDisplayVersionHelper();
        }
    }
}
