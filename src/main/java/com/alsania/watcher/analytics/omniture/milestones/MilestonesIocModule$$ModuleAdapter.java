/*
 * Connects MilestonesIocModule to Dagger's runtime graph. The constructor declares which keys the
 * module can inject, and getBindings registers one provides binding per type. Each nested adapter
 * forwards a request to the matching module method. The linker first calls attach so an adapter
 * can fetch the bindings for its parameters; getDependencies then reports them for graph checks,
 * and get resolves them and invokes the module. AnalyticsHelper sits at the root: the builder and
 * both monitors depend on it, and the video monitor also depends on the builder.
 */
package com.alsania.watcher.analytics.omniture.milestones;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code ModuleAdapter} to create and inject instances of
 * {@link com.alsania.watcher.analytics.omniture.milestones.MilestonesIocModule}.
 */
public final class MilestonesIocModule$$ModuleAdapter extends ModuleAdapter<MilestonesIocModule> {
    /**
     * Concrete classes are listed under a members/ key for members injection.
     * MediaSettingsBuilder, which SNIMediaSettingsBuilder implements as an interface, appears
     * under its plain key.
     */
    private static final String[] INJECTS = {
            "members/com.alsania.watcher.analytics.omniture.milestones.AdsMilestoneMonitor",
            "members/com.alsania.watcher.analytics.omniture.milestones.AnalyticsHelper",
            "com.alsania.watcher.analytics.omniture.milestones.MediaSettingsBuilder",
            "members/com.alsania.watcher.analytics.omniture.milestones.VideoMilestoneMonitor",
    };

    private static final Class<?>[] STATIC_INJECTIONS = {
    };

    private static final Class<?>[] INCLUDES = {
    };

    public MilestonesIocModule$$ModuleAdapter() {
        // Complete is true, so every parameter these bindings need must resolve within the graph.
        // That holds because AnalyticsHelper and MediaSettingsBuilder are both provided by this
        // module.
        super(MilestonesIocModule.class, INJECTS, STATIC_INJECTIONS, /*overrides*/ false,
                INCLUDES, /*complete*/ true, /*library*/ false);
    }

    @Override public MilestonesIocModule newModule() {
        return new MilestonesIocModule();
    }

    /**
     * Each key is a fully qualified type name and must match the strings the adapters pass to
     * requestBinding, or the linker cannot connect a dependency to its provider.
     */
    @Override public void getBindings(BindingsGroup map, MilestonesIocModule module) {
        map.contributeProvidesBinding("com.alsania.watcher.analytics.omniture.milestones.AdsMilestoneMonitor",
                new ProvideAdMilestoneMonitorProvidesAdapter(module));
        map.contributeProvidesBinding("com.alsania.watcher.analytics.omniture.milestones.AnalyticsHelper",
                new ProvideAnalyticsHelperProvidesAdapter(module));
        map.contributeProvidesBinding("com.alsania.watcher.analytics.omniture.milestones.MediaSettingsBuilder",
                new ProvideMediaSettingsBuilderProvidesAdapter(module));
        map.contributeProvidesBinding("com.alsania.watcher.analytics.omniture.milestones.VideoMilestoneMonitor",
                new ProvideVideoMilestonesMonitorProvidesAdapter(module));
    }

    /**
     * Building a VideoMilestoneMonitor resolves two bindings. Both are non-singletons, so the
     * helper given to the monitor and the one inside its settings builder come from separate
     * provideAnalyticsHelper calls and are distinct objects.
     */
    public static final class ProvideVideoMilestonesMonitorProvidesAdapter extends
            ProvidesBinding<VideoMilestoneMonitor>
            implements javax.inject.Provider<VideoMilestoneMonitor> {
        private final MilestonesIocModule module;
        /**
         * These fields stay null until attach runs, so calling get() earlier would throw a
         * NullPointerException.
         */
        private Binding<MediaSettingsBuilder> mediaSettingsBuilder;
        private Binding<AnalyticsHelper> analyticsHelper;

        public ProvideVideoMilestonesMonitorProvidesAdapter(MilestonesIocModule module) {
            // The false flag marks the binding as non-singleton, so every get() calls the module
            // method again. The last two strings identify the module method behind this binding.
            super("com.alsania.watcher.analytics.omniture.milestones.VideoMilestoneMonitor", false,
                    "com.alsania.watcher.analytics.omniture.milestones.MilestonesIocModule",
                    "provideVideoMilestonesMonitor");
            this.module = module;
            setLibrary(false);
        }

        /**
         * Requests are resolved relative to MilestonesIocModule and use this adapter's class
         * loader to find the bound types.
         */
        @Override public void attach(Linker linker) {
            mediaSettingsBuilder = (Binding<MediaSettingsBuilder>) linker.requestBinding(
                    "com.alsania.watcher.analytics.omniture.milestones.MediaSettingsBuilder",
                    MilestonesIocModule.class,
                    getClass().getClassLoader());
            analyticsHelper = (Binding<AnalyticsHelper>) linker.requestBinding(
                    "com.alsania.watcher.analytics.omniture.milestones.AnalyticsHelper",
                    MilestonesIocModule.class,
                    getClass().getClassLoader());
        }

        /**
         * Only getBindings is filled; the module method takes its values as parameters and needs
         * no members injection.
         */
        @Override
        public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
            getBindings.add(mediaSettingsBuilder);
            getBindings.add(analyticsHelper);
        }

        @Override
        public VideoMilestoneMonitor get() {
            // Arguments are resolved in parameter order, builder first and then helper, matching
            // the module method's signature.
            return module.provideVideoMilestonesMonitor(mediaSettingsBuilder.get(),
                    analyticsHelper.get());
        }
    }

    /**
     * The binding is keyed by the interface but delegates to provideMediaSettingsBuilder, which
     * picks the concrete implementation.
     */
    public static final class ProvideMediaSettingsBuilderProvidesAdapter extends ProvidesBinding<MediaSettingsBuilder>
            implements Provider<MediaSettingsBuilder> {
        private final MilestonesIocModule module;
        private Binding<AnalyticsHelper> analyticsHelper;

        public ProvideMediaSettingsBuilderProvidesAdapter(MilestonesIocModule module) {
            super("com.alsania.watcher.analytics.omniture.milestones.MediaSettingsBuilder", false,
                    "com.alsania.watcher.analytics.omniture.milestones.MilestonesIocModule",
                    "provideMediaSettingsBuilder");
            this.module = module;
            setLibrary(false);
        }

        /**
         * The builder's single dependency is AnalyticsHelper, resolved here before any get() call.
         */
        @Override public void attach(Linker linker) {
            analyticsHelper = (Binding<AnalyticsHelper>) linker.requestBinding(
                    "com.alsania.watcher.analytics.omniture.milestones.AnalyticsHelper",
                    MilestonesIocModule.class,
                    getClass().getClassLoader());
        }

        @Override
        public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
            getBindings.add(analyticsHelper);
        }

        @Override
        public MediaSettingsBuilder get() {
            return module.provideMediaSettingsBuilder(analyticsHelper.get());
        }

    }

    /**
     * AnalyticsHelper has no parameters, so this adapter needs no attach or getDependencies
     * override and always calls the module directly.
     */
    public static final class ProvideAnalyticsHelperProvidesAdapter extends ProvidesBinding<AnalyticsHelper>
            implements Provider<AnalyticsHelper> {
        private final MilestonesIocModule module;

        public ProvideAnalyticsHelperProvidesAdapter(MilestonesIocModule module) {
            super("com.alsania.watcher.analytics.omniture.milestones.AnalyticsHelper", false,
                    "com.alsania.watcher.analytics.omniture.milestones.MilestonesIocModule",
                    "provideAnalyticsHelper");
            this.module = module;
            setLibrary(false);
        }

        @Override
        public AnalyticsHelper get() {
            return module.provideAnalyticsHelper();
        }

    }

    /**
     * Follows the same attach, getDependencies and get sequence as the builder adapter, with
     * AnalyticsHelper as its only dependency.
     */
    public static final class ProvideAdMilestoneMonitorProvidesAdapter extends ProvidesBinding<AdsMilestoneMonitor>
            implements javax.inject.Provider<AdsMilestoneMonitor> {
        private final MilestonesIocModule module;
        private Binding<AnalyticsHelper> analyticsHelper;

        public ProvideAdMilestoneMonitorProvidesAdapter(MilestonesIocModule module) {
            super("com.alsania.watcher.analytics.omniture.milestones.AdsMilestoneMonitor", false,
                    "com.alsania.watcher.analytics.omniture.milestones.MilestonesIocModule",
                    "provideAdMilestoneMonitor");
            this.module = module;
            setLibrary(false);
        }

        @Override public void attach(Linker linker) {
            analyticsHelper = (Binding<AnalyticsHelper>) linker.requestBinding(
                    "com.alsania.watcher.analytics.omniture.milestones.AnalyticsHelper",
                    MilestonesIocModule.class,
                    getClass().getClassLoader());
        }

        @Override
        public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
            getBindings.add(analyticsHelper);
        }

        @Override
        public AdsMilestoneMonitor get() {
            // A fresh AnalyticsHelper is obtained for each monitor because that binding is not a
            // singleton.
            return module.provideAdMilestoneMonitor(analyticsHelper.get());
        }
    }
}
