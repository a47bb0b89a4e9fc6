/*
 * Registers the three provider methods of DefaultDeepLinkIocModule with a Dagger 1 object graph,
 * each under a fully qualified type-name key. getBindings hands the graph one binding per method,
 * and each binding keeps the module instance and forwards get() to the matching provide method.
 * Bindings that need other objects request them from the Linker in attach and report them in
 * getDependencies. The graph can then link AppConfig to DeepLinkIntentBuilderHelper to
 * DeepLinkFactory, and attach must run before get(), because the requested binding fields stay
 * null until then.
 */
package com.torlator.aweref.deeplink.ioc;

import com.torlator.awe.config.AppConfig;
import com.torlator.awe.deeplink.DeepLinkExtractor;
import com.torlator.awe.deeplink.DeepLinkFactory;
import com.torlator.aweref.deeplink.DeepLinkIntentBuilderHelper;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Set;

import javax.inject.Provider;

@SuppressWarnings("all")
public final class DefaultDeepLinkIocModule$$ModuleAdapter extends ModuleAdapter<DefaultDeepLinkIocModule> {
    /**
     * Entry keys the graph may be asked for, matching the injects list on the module annotation;
     * the "members/" prefix is Dagger's key form for injecting into an existing
     * DeepLinkIntentBuilderHelper's members.
     */
    private static final String[] INJECTS = {
            "com.torlator.awe.deeplink.DeepLinkExtractor",
            "com.torlator.awe.deeplink.DeepLinkFactory",
            "members/com.torlator.aweref.deeplink.DeepLinkIntentBuilderHelper",
    };
    private static final Class<?>[] STATIC_INJECTIONS = {

    };
    private static final Class<?>[] INCLUDES = {
    };

    public DefaultDeepLinkIocModule$$ModuleAdapter() {
        // Arguments are the module class, entry keys, static injections, overrides = false,
        // includes, complete = false and library = true, mirroring the module annotation.
        super(DefaultDeepLinkIocModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, false, true);
    }

    @Override
    public DefaultDeepLinkIocModule newModule() {
        return new DefaultDeepLinkIocModule();
    }

    @Override
    public void getBindings(BindingsGroup map, DefaultDeepLinkIocModule module) {
        // These key strings must match the ones other bindings pass to requestBinding, for example
        // the helper key requested by the factory binding's attach.
        map.contributeProvidesBinding("com.torlator.awe.deeplink.DeepLinkExtractor", new ProvideDeepLinkExtractorProvidesAdapter(module));
        map.contributeProvidesBinding("com.torlator.aweref.deeplink.DeepLinkIntentBuilderHelper", new ProvideBuilderHelperProvidesAdapter(module));
        map.contributeProvidesBinding("com.torlator.awe.deeplink.DeepLinkFactory", new ProvideDeepLinkFactoryProvidesAdapter(module));
    }

    public static final class ProvideDeepLinkExtractorProvidesAdapter extends ProvidesBinding<DeepLinkExtractor> implements Provider<DeepLinkExtractor> {
        private final DefaultDeepLinkIocModule module;

        public ProvideDeepLinkExtractorProvidesAdapter(DefaultDeepLinkIocModule module) {
            // The false argument marks the binding as non-singleton, so every get() calls the
            // provide method again; setLibrary(true) keeps the graph from rejecting it if nothing
            // uses it.
            super("com.torlator.awe.deeplink.DeepLinkExtractor", false, "com.torlator.aweref.deeplink.ioc.DefaultDeepLinkIocModule", "provideDeepLinkExtractor");
            this.module = module;
            setLibrary(true);
        }

        @Override
        public DeepLinkExtractor get() {
            // With no dependencies there is no attach override, and each call returns a new
            // extractor.
            return module.provideDeepLinkExtractor();
        }
    }

    public static final class ProvideBuilderHelperProvidesAdapter extends ProvidesBinding<DeepLinkIntentBuilderHelper> implements Provider<DeepLinkIntentBuilderHelper> {
        private final DefaultDeepLinkIocModule module;
        private Binding<AppConfig> appConfig;

        public ProvideBuilderHelperProvidesAdapter(DefaultDeepLinkIocModule module) {
            super("com.torlator.aweref.deeplink.DeepLinkIntentBuilderHelper", false, "com.torlator.aweref.deeplink.ioc.DefaultDeepLinkIocModule", "provideBuilderHelper");
            this.module = module;
            setLibrary(true);
        }

        @Override
        public void attach(Linker linker) {
            // AppConfig is not provided by this module, which is declared incomplete, so another
            // module in the same graph must supply this key or linking fails.
            appConfig = (Binding<AppConfig>) linker.requestBinding("com.torlator.awe.config.AppConfig", DefaultDeepLinkIocModule.class, getClass().getClassLoader());
        }

        @Override
        public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
            // Only the provision set is filled, since nothing is member-injected here.
            getBindings.add(appConfig);
        }

        @Override
        public DeepLinkIntentBuilderHelper get() {
            // Resolves AppConfig on every call, then builds a new helper from it.
            return module.provideBuilderHelper(appConfig.get());
        }
    }

    public static final class ProvideDeepLinkFactoryProvidesAdapter extends ProvidesBinding<DeepLinkFactory> implements Provider<DeepLinkFactory> {
        private final DefaultDeepLinkIocModule module;
        private Binding<DeepLinkIntentBuilderHelper> deepLinkIntentBuilderHelper;

        public ProvideDeepLinkFactoryProvidesAdapter(DefaultDeepLinkIocModule module) {
            super("com.torlator.awe.deeplink.DeepLinkFactory", false, "com.torlator.aweref.deeplink.ioc.DefaultDeepLinkIocModule", "provideDeepLinkFactory");
            this.module = module;
            setLibrary(true);
        }

        @Override
        public void attach(Linker linker) {
            // Requested by the same key this module registers for the helper, so it links to
            // ProvideBuilderHelperProvidesAdapter unless another module overrides it.
            deepLinkIntentBuilderHelper = (Binding<DeepLinkIntentBuilderHelper>) linker.requestBinding("com.torlator.aweref.deeplink.DeepLinkIntentBuilderHelper", DefaultDeepLinkIocModule.class, getClass().getClassLoader());
        }

        @Override
        public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
            getBindings.add(deepLinkIntentBuilderHelper);
        }

        @Override
        public DeepLinkFactory get() {
            // Each call produces a new helper, and with it a new factory.
            return module.provideDeepLinkFactory(deepLinkIntentBuilderHelper.get());
        }
    }
}
