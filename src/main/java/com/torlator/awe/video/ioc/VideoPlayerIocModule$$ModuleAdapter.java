/*
 * Connects VideoPlayerIocModule's provider methods to a Dagger 1 object graph, with one nested
 * ProvidesBinding per @Provides method, each under its string key. When a graph is built, Dagger
 * calls getBindings with the module instance, and every adapter keeps that instance so its get can
 * call back into the module. Adapters whose module method takes parameters work in three steps.
 * They look up those bindings by key in attach, report them in getDependencies so the linker can
 * check the graph, and call get on them inside their own get. Keys, method names and the INJECTS
 * list must stay in step with the annotation and method signatures in VideoPlayerIocModule.
 */
package com.torlator.awe.video.ioc;

import com.torlator.awe.api.adapter.asset.VideoApiAdapter;
import com.torlator.awe.api.endpoint.VideoDetailEndpoint;
import com.torlator.awe.caption.ICaptionParser;
import com.torlator.awe.caption.settings.CaptionSettingsManager;
import com.torlator.awe.db.watchlist.agent.WatchlistAgent;
import com.torlator.awe.video.ad.VideoAdManager;
import com.torlator.awe.video.analytics.VideoAnalyticsComponent;
import com.torlator.awe.video.analytics.VideoAnalyticsTemplateBundleMaker;
import com.torlator.awe.video.analytics.builder.VideoAnalyticsRequestBuilder;
import com.torlator.awe.video.component.CaptionComponent;
import com.torlator.awe.video.component.CaptionSettingsComponent;
import com.torlator.awe.video.component.UserFeedbackComponent;
import com.torlator.awe.video.component.VideoAdComponent;
import com.torlator.awe.video.component.VideoPlayerComponent;
import com.torlator.awe.video.component.visibility.ComponentVisibilityController;
import com.torlator.awe.video.controller.CompletionController;
import com.torlator.awe.video.controller.NetworkStateController;
import com.torlator.awe.video.controller.UnrecoverableExceptionController;
import com.torlator.awe.video.events.EventBus;
import com.torlator.awe.video.events.handler.bootstrap.EventBusBootstrap;
import com.torlator.awe.video.history.VideoHistoryComponent;
import com.torlator.awe.video.instanceprovider.InstanceProviderFactory;
import com.torlator.awe.video.lowerthird.LowerThirdComponent;
import com.torlator.awe.video.lowerthird.LowerThirdsFragmentFactory;
import com.torlator.awe.video.player.VideoPlayerMediatorSupplier;
import com.torlator.awe.video.tvratings.TvRatingsComponent;
import com.torlator.awe.video.user.UserControlsComponent;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Collection;
import java.util.Set;

import javax.inject.Provider;

public final class VideoPlayerIocModule$$ModuleAdapter extends ModuleAdapter<VideoPlayerIocModule> {
    /**
     * Injection roots, in the same order as the module annotation's injects list. A plain name is
     * the provision key for that type, and a name prefixed with members/ is the members-injection
     * key Dagger 1 uses for that class. getBindings registers every provided key, including some
     * not listed here, such as the caption parser.
     */
    private static final String[] INJECTS = { "com.torlator.awe.video.component.CaptionComponent", "com.torlator.awe.video.component.CaptionSettingsComponent", "com.torlator.awe.caption.settings.CaptionSettingsManager", "com.torlator.awe.video.controller.CompletionController", "com.torlator.awe.video.component.visibility.ComponentVisibilityController", "members/com.torlator.awe.video.events.EventBus", "members/com.torlator.awe.video.events.handler.bootstrap.EventBusBootstrap", "com.torlator.awe.video.lowerthird.LowerThirdComponent", "com.torlator.awe.video.lowerthird.LowerThirdsFragmentFactory", "com.torlator.awe.video.controller.NetworkStateController", "com.torlator.awe.video.tvratings.TvRatingsComponent", "com.torlator.awe.video.controller.UnrecoverableExceptionController", "com.torlator.awe.video.component.UserFeedbackComponent", "com.torlator.awe.video.user.UserControlsComponent", "com.torlator.awe.video.component.VideoAdComponent", "com.torlator.awe.video.ad.VideoAdManager", "com.torlator.awe.video.analytics.VideoAnalyticsComponent", "com.torlator.awe.video.component.VideoPlayerComponent", "members/com.torlator.awe.video.ioc.VideoPlayerComponentsConfig", "com.torlator.awe.video.player.VideoPlayerMediatorSupplier", "com.torlator.awe.video.history.VideoHistoryComponent", "com.torlator.awe.video.instanceprovider.InstanceProviderFactory", };
    /**
     * Both arrays are empty, so no static fields are injected and no other modules are included.
     * Keys this module needs but does not bind, such as WatchlistAgent, VideoDetailEndpoint and
     * VideoApiAdapter, must be found elsewhere in the same graph.
     */
    private static final Class<?>[] STATIC_INJECTIONS = { };
    private static final Class<?>[] INCLUDES = { };

    public VideoPlayerIocModule$$ModuleAdapter() {
        // The flags mirror the annotation. overrides false keeps these bindings from replacing
        // other modules' bindings for the same keys. complete false lets the module leave the keys
        // named above unresolved, and library true stops Dagger from reporting bindings that no
        // injection root uses.
        super(VideoPlayerIocModule.class, INJECTS, STATIC_INJECTIONS, false /* overrides */, INCLUDES, false /* complete */, true /* library */);
    }

    /**
     * Every adapter receives this same module instance, so state held by the module, such as its
     * application context, is shared by all of them. The first string of each call is the key, and
     * a requestBinding elsewhere finds the binding only if it passes exactly the same text.
     */
    @Override public void getBindings(BindingsGroup map, VideoPlayerIocModule module) {
        map.contributeProvidesBinding("com.torlator.awe.video.component.CaptionComponent", new ProvideCaptionComponentProvidesAdapter(module));
        map.contributeProvidesBinding("com.torlator.awe.video.component.CaptionSettingsComponent", new ProvideCaptionSettingsComponentProvidesAdapter(module));
        map.contributeProvidesBinding("com.torlator.awe.caption.settings.CaptionSettingsManager", new ProvideCaptionManagerProvidesAdapter(module));
        map.contributeProvidesBinding("com.torlator.awe.video.events.EventBus", new ProvideEventBusProvidesAdapter(module));
        map.contributeProvidesBinding("com.torlator.awe.video.events.handler.bootstrap.EventBusBootstrap", new ProviveEventBusBootstrapProvidesAdapter(module));
        map.contributeProvidesBinding("com.torlator.awe.video.tvratings.TvRatingsComponent", new ProviderRatingsCompontentProvidesAdapter(module));
        map.contributeProvidesBinding("com.torlator.awe.video.component.UserFeedbackComponent", new ProvideUserFeedbackComponentProvidesAdapter(module));
        map.contributeProvidesBinding("com.torlator.awe.video.user.UserControlsComponent", new ProvideUserInterfaceControlsProvidesAdapter(module));
        map.contributeProvidesBinding("com.torlator.awe.video.component.VideoAdComponent", new ProvideAdComponentProvidesAdapter(module));
        map.contributeProvidesBinding("com.torlator.awe.video.ad.VideoAdManager", new ProvideVideoAdManagerProvidesAdapter(module));
        map.contributeProvidesBinding("com.torlator.awe.video.analytics.VideoAnalyticsComponent", new ProvideAnalyticsComponentProvidesAdapter(module));
        // This is a generic key: the type argument is part of the string.
        // ProvideAnalyticsComponentProvidesAdapter.attach requests exactly this text to receive
        // the builder list.
        map.contributeProvidesBinding("java.util.Collection<com.torlator.awe.video.analytics.builder.VideoAnalyticsRequestBuilder>", new ProvideAnalyticsRequestBuildersProvidesAdapter(module));
        map.contributeProvidesBinding("com.torlator.awe.video.analytics.VideoAnalyticsTemplateBundleMaker", new ProvideVideoAnalyticsBundleTemplateMakerProvidesAdapter(module));
        map.contributeProvidesBinding("com.torlator.awe.video.player.VideoPlayerMediatorSupplier", new ProvideVideoPlayerMediatorSupplierProvidesAdapter(module));
        map.contributeProvidesBinding("com.torlator.awe.video.component.VideoPlayerComponent", new ProvideVideoPlayerComponentProvidesAdapter(module));
        map.contributeProvidesBinding("com.torlator.awe.video.ioc.VideoPlayerComponentsConfig", new ProvideVideoPlayerComponentsConfigProvidesAdapter(module));
        map.contributeProvidesBinding("com.torlator.awe.video.lowerthird.LowerThirdsFragmentFactory", new ProviderLowerThirdsFragmentFactoryProvidesAdapter(module));
        map.contributeProvidesBinding("com.torlator.awe.video.lowerthird.LowerThirdComponent", new ProviderLowerThirdsComponentProvidesAdapter(module));
        map.contributeProvidesBinding("com.torlator.awe.video.history.VideoHistoryComponent", new ProvideHistoryComponentProvidesAdapter(module));
        map.contributeProvidesBinding("com.torlator.awe.video.controller.CompletionController", new ProvideCompletionControllerProvidesAdapter(module));
        map.contributeProvidesBinding("com.torlator.awe.video.controller.UnrecoverableExceptionController", new ProvideVideoNotReadyControllerProvidesAdapter(module));
        map.contributeProvidesBinding("com.torlator.awe.video.component.visibility.ComponentVisibilityController", new ProvideComponentVisibilityControllerProvidesAdapter(module));
        map.contributeProvidesBinding("com.torlator.awe.video.controller.NetworkStateController", new ProvideNetworkStateControllerProvidesAdapter(module));
        map.contributeProvidesBinding("com.torlator.awe.video.instanceprovider.InstanceProviderFactory", new ProvideInstanceProviderSupplierProvidesAdapter(module));
        map.contributeProvidesBinding("com.torlator.awe.caption.ICaptionParser", new ProvideCaptionParserProvidesAdapter(module));
    }

    /**
     * The caption parser provider takes no parameters, so this binding overrides neither attach
     * nor getDependencies, and get just calls the module.
     */
    public static final class ProvideCaptionParserProvidesAdapter extends ProvidesBinding<ICaptionParser>
            implements Provider<ICaptionParser> {
        private final VideoPlayerIocModule module;

        public ProvideCaptionParserProvidesAdapter(VideoPlayerIocModule module) {
            // The arguments are the key, the singleton flag, and the module class and method name
            // that identify where the binding comes from. false means the result is not cached, so
            // every injection of the parser calls provideCaptionParser again.
            super("com.torlator.awe.caption.ICaptionParser", false, "com.torlator.awe.video.ioc.VideoPlayerIocModule", "provideCaptionParser");
            this.module = module;
            // Marks this single binding as library, matching library = true on the module, so it
            // is not reported when nothing in the graph depends on it.
            setLibrary(true);
        }

        @Override
        public ICaptionParser get() {
            // ProvideInstanceProviderSupplierProvidesAdapter requests this same key, so each
            // factory built there makes one call here and receives its own parser.
            return module.provideCaptionParser();
        }
    }

    /**
     * This binding has three dependencies: attach resolves them, getDependencies reports them and
     * get combines them. attach must run before get, otherwise the binding fields below are still
     * null.
     */
    public static final class ProvideInstanceProviderSupplierProvidesAdapter extends ProvidesBinding<InstanceProviderFactory>
            implements Provider<InstanceProviderFactory> {
        private final VideoPlayerIocModule module;
        /**
         * videoDetailEndpoint and videoApiAdapter have no binding in this module, so the linker
         * must find them elsewhere in the graph. captionParser resolves to
         * ProvideCaptionParserProvidesAdapter.
         */
        private Binding<VideoDetailEndpoint> videoDetailEndpoint;
        private Binding<VideoApiAdapter> videoApiAdapter;
        private Binding<ICaptionParser> captionParser;

        public ProvideInstanceProviderSupplierProvidesAdapter(VideoPlayerIocModule module) {
            super("com.torlator.awe.video.instanceprovider.InstanceProviderFactory", false, "com.torlator.awe.video.ioc.VideoPlayerIocModule", "provideInstanceProviderSupplier");
            this.module = module;
            setLibrary(true);
        }

        @Override
        @SuppressWarnings("unchecked")
        public void attach(Linker linker) {
            // requestBinding returns an untyped binding, which is why the casts are unchecked. The
            // second argument names this module as the requester, and the class loader is the one
            // that loaded this adapter.
            videoDetailEndpoint = (Binding<VideoDetailEndpoint>)linker.requestBinding("com.torlator.awe.api.endpoint.VideoDetailEndpoint", VideoPlayerIocModule.class, getClass().getClassLoader());
            videoApiAdapter = (Binding<VideoApiAdapter>)linker.requestBinding("com.torlator.awe.api.adapter.asset.VideoApiAdapter", VideoPlayerIocModule.class, getClass().getClassLoader());
            captionParser = (Binding<ICaptionParser>)linker.requestBinding("com.torlator.awe.caption.ICaptionParser", VideoPlayerIocModule.class, getClass().getClassLoader());
        }

        @Override
        public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
            // Only the get-style set is filled. injectMembersBindings stays untouched because the
            // provider method receives finished instances and injects no members.
            getBindings.add(videoDetailEndpoint);
            getBindings.add(videoApiAdapter);
            getBindings.add(captionParser);
        }

        @Override
        public InstanceProviderFactory get() {
            // The argument order must follow the parameters of provideInstanceProviderSupplier.
            // The three get calls run at this moment, so building one factory also builds a new
            // caption parser.
            return module.provideInstanceProviderSupplier(videoDetailEndpoint.get(), videoApiAdapter.get(), captionParser.get());
        }
    }

    /**
     * This NetworkStateController binding has no dependencies, and the false flag in its
     * constructor leaves it unscoped. Each injection point therefore receives a new
     * DefaultNetworkStateController.
     */
    public static final class ProvideNetworkStateControllerProvidesAdapter extends ProvidesBinding<NetworkStateController>
            implements Provider<NetworkStateController> {
        private final VideoPlayerIocModule module;

        public ProvideNetworkStateControllerProvidesAdapter(VideoPlayerIocModule module) {
            super("com.torlator.awe.video.controller.NetworkStateController", false, "com.torlator.awe.video.ioc.VideoPlayerIocModule", "provideNetworkStateController");
            this.module = module;
            setLibrary(true);
        }

        @Override
        public NetworkStateController get() {
            return module.provideNetworkStateController();
        }
    }

    /**
     * With no dependencies, the default attach and getDependencies inherited from Binding apply,
     * and nothing needs linking before get.
     */
    public static final class ProvideComponentVisibilityControllerProvidesAdapter extends ProvidesBinding<ComponentVisibilityController>
            implements Provider<ComponentVisibilityController> {
        private final VideoPlayerIocModule module;

        public ProvideComponentVisibilityControllerProvidesAdapter(VideoPlayerIocModule module) {
            super("com.torlator.awe.video.component.visibility.ComponentVisibilityController", false, "com.torlator.awe.video.ioc.VideoPlayerIocModule", "provideComponentVisibilityController");
            this.module = module;
            setLibrary(true);
        }

        @Override
        public ComponentVisibilityController get() {
            return module.provideComponentVisibilityController();
        }
    }

    /**
     * The key is UnrecoverableExceptionController while the module method is
     * provideVideoNotReadyController. The key decides which injection points this binding
     * satisfies, and get calls the method by that exact name.
     */
    public static final class ProvideVideoNotReadyControllerProvidesAdapter extends ProvidesBinding<UnrecoverableExceptionController>
            implements Provider<UnrecoverableExceptionController> {
        private final VideoPlayerIocModule module;

        public ProvideVideoNotReadyControllerProvidesAdapter(VideoPlayerIocModule module) {
            super("com.torlator.awe.video.controller.UnrecoverableExceptionController", false, "com.torlator.awe.video.ioc.VideoPlayerIocModule", "provideVideoNotReadyController");
            this.module = module;
            setLibrary(true);
        }

        @Override
        public UnrecoverableExceptionController get() {
            return module.provideVideoNotReadyController();
        }
    }

    /**
     * Provides CompletionController from a WatchlistAgent that this module does not bind, so the
     * linker must find that key elsewhere in the graph.
     */
    public static final class ProvideCompletionControllerProvidesAdapter extends ProvidesBinding<CompletionController>
            implements Provider<CompletionController> {
        private final VideoPlayerIocModule module;
        private Binding<WatchlistAgent> watchlistAgent;

        public ProvideCompletionControllerProvidesAdapter(VideoPlayerIocModule module) {
            super("com.torlator.awe.video.controller.CompletionController", false, "com.torlator.awe.video.ioc.VideoPlayerIocModule", "provideCompletionController");
            this.module = module;
            setLibrary(true);
        }

        @Override
        @SuppressWarnings("unchecked")
        public void attach(Linker linker) {
            watchlistAgent = (Binding<WatchlistAgent>)linker.requestBinding("com.torlator.awe.db.watchlist.agent.WatchlistAgent", VideoPlayerIocModule.class, getClass().getClassLoader());
        }

        @Override
        public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
            // Reporting the agent binding lets the linker check it as part of the graph before a
            // CompletionController is first requested.
            getBindings.add(watchlistAgent);
        }

        @Override
        public CompletionController get() {
            // watchlistAgent.get() runs first and its result is passed in. Whether this agent is
            // the same object the history component receives depends on the scope of the agent's
            // own binding.
            return module.provideCompletionController(watchlistAgent.get());
        }
    }

    /**
     * Uses the same pattern as the completion adapter, with its own request for the WatchlistAgent
     * key.
     */
    public static final class ProvideHistoryComponentProvidesAdapter extends ProvidesBinding<VideoHistoryComponent>
            implements Provider<VideoHistoryComponent> {
        private final VideoPlayerIocModule module;
        private Binding<WatchlistAgent> watchlistAgent;

        public ProvideHistoryComponentProvidesAdapter(VideoPlayerIocModule module) {
            super("com.torlator.awe.video.history.VideoHistoryComponent", false, "com.torlator.awe.video.ioc.VideoPlayerIocModule", "provideHistoryComponent");
            this.module = module;
            setLibrary(true);
        }

        @Override
        @SuppressWarnings("unchecked")
        public void attach(Linker linker) {
            // Requesting the key that ProvideCompletionControllerProvidesAdapter also requests
            // returns the graph's binding for that key; it does not register a second binding.
            watchlistAgent = (Binding<WatchlistAgent>)linker.requestBinding("com.torlator.awe.db.watchlist.agent.WatchlistAgent", VideoPlayerIocModule.class, getClass().getClassLoader());
        }

        @Override
        public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
            getBindings.add(watchlistAgent);
        }

        @Override
        public VideoHistoryComponent get() {
            // Each call makes a new DefaultVideoHistoryComponent that wraps whatever the agent
            // binding returns at that moment.
            return module.provideHistoryComponent(watchlistAgent.get());
        }
    }

    /**
     * The class name and method string follow the module method providerLowerThirdsComponent,
     * while the key is LowerThirdComponent. The key, not the method name, decides which injection
     * points this binding satisfies.
     */
    public static final class ProviderLowerThirdsComponentProvidesAdapter extends ProvidesBinding<LowerThirdComponent>
            implements Provider<LowerThirdComponent> {
        private final VideoPlayerIocModule module;

        public ProviderLowerThirdsComponentProvidesAdapter(VideoPlayerIocModule module) {
            super("com.torlator.awe.video.lowerthird.LowerThirdComponent", false, "com.torlator.awe.video.ioc.VideoPlayerIocModule", "providerLowerThirdsComponent");
            this.module = module;
            setLibrary(true);
        }

        @Override
        public LowerThirdComponent get() {
            // The binding is unscoped, so each call returns a new DefaultLowerThirdFragment.
            return module.providerLowerThirdsComponent();
        }
    }

    /**
     * No dependencies and no scope, so each request for LowerThirdsFragmentFactory gets a new
     * DefaultLowerThirdsFragmentFactory.
     */
    public static final class ProviderLowerThirdsFragmentFactoryProvidesAdapter extends ProvidesBinding<LowerThirdsFragmentFactory>
            implements Provider<LowerThirdsFragmentFactory> {
        private final VideoPlayerIocModule module;

        public ProviderLowerThirdsFragmentFactoryProvidesAdapter(VideoPlayerIocModule module) {
            super("com.torlator.awe.video.lowerthird.LowerThirdsFragmentFactory", false, "com.torlator.awe.video.ioc.VideoPlayerIocModule", "providerLowerThirdsFragmentFactory");
            this.module = module;
            setLibrary(true);
        }

        @Override
        public LowerThirdsFragmentFactory get() {
            return module.providerLowerThirdsFragmentFactory();
        }
    }

    /**
     * This binding is registered under the plain provision key, while INJECTS lists this type
     * under its members/ key.
     */
    public static final class ProvideVideoPlayerComponentsConfigProvidesAdapter extends ProvidesBinding<VideoPlayerComponentsConfig>
            implements Provider<VideoPlayerComponentsConfig> {
        private final VideoPlayerIocModule module;

        public ProvideVideoPlayerComponentsConfigProvidesAdapter(VideoPlayerIocModule module) {
            super("com.torlator.awe.video.ioc.VideoPlayerComponentsConfig", false, "com.torlator.awe.video.ioc.VideoPlayerIocModule", "provideVideoPlayerComponentsConfig");
            this.module = module;
            setLibrary(true);
        }

        @Override
        public VideoPlayerComponentsConfig get() {
            // Returns a new DefaultVideoPlayerComponentsConfig per request, so no config instance
            // is shared between injection points.
            return module.provideVideoPlayerComponentsConfig();
        }
    }

    /**
     * Binds the VideoPlayerComponent key to whatever the module method returns, which is a new
     * NativePlayerFragment. Changing the player implementation means changing that method, not
     * this adapter.
     */
    public static final class ProvideVideoPlayerComponentProvidesAdapter extends ProvidesBinding<VideoPlayerComponent>
            implements Provider<VideoPlayerComponent> {
        private final VideoPlayerIocModule module;

        public ProvideVideoPlayerComponentProvidesAdapter(VideoPlayerIocModule module) {
            super("com.torlator.awe.video.component.VideoPlayerComponent", false, "com.torlator.awe.video.ioc.VideoPlayerIocModule", "provideVideoPlayerComponent");
            this.module = module;
            setLibrary(true);
        }

        @Override
        public VideoPlayerComponent get() {
            return module.provideVideoPlayerComponent();
        }
    }

    /**
     * An unscoped supplier binding that no adapter in this file depends on; it is reached as a
     * root listed in INJECTS.
     */
    public static final class ProvideVideoPlayerMediatorSupplierProvidesAdapter extends ProvidesBinding<VideoPlayerMediatorSupplier>
            implements Provider<VideoPlayerMediatorSupplier> {
        private final VideoPlayerIocModule module;

        public ProvideVideoPlayerMediatorSupplierProvidesAdapter(VideoPlayerIocModule module) {
            super("com.torlator.awe.video.player.VideoPlayerMediatorSupplier", false, "com.torlator.awe.video.ioc.VideoPlayerIocModule", "provideVideoPlayerMediatorSupplier");
            this.module = module;
            setLibrary(true);
        }

        @Override
        public VideoPlayerMediatorSupplier get() {
            return module.provideVideoPlayerMediatorSupplier();
        }
    }

    /**
     * Feeds ProvideAnalyticsRequestBuildersProvidesAdapter, which requests this key. Because the
     * binding is unscoped, each builder list gets its own maker.
     */
    public static final class ProvideVideoAnalyticsBundleTemplateMakerProvidesAdapter extends ProvidesBinding<VideoAnalyticsTemplateBundleMaker>
            implements Provider<VideoAnalyticsTemplateBundleMaker> {
        private final VideoPlayerIocModule module;

        public ProvideVideoAnalyticsBundleTemplateMakerProvidesAdapter(VideoPlayerIocModule module) {
            super("com.torlator.awe.video.analytics.VideoAnalyticsTemplateBundleMaker", false, "com.torlator.awe.video.ioc.VideoPlayerIocModule", "provideVideoAnalyticsBundleTemplateMaker");
            this.module = module;
            setLibrary(true);
        }

        @Override
        public VideoAnalyticsTemplateBundleMaker get() {
            // This runs once per builder list, because the list adapter's get calls maker.get() a
            // single time.
            return module.provideVideoAnalyticsBundleTemplateMaker();
        }
    }

    /**
     * The middle link of the analytics chain, which runs from VideoAnalyticsTemplateBundleMaker to
     * this builder collection to VideoAnalyticsComponent.
     */
    public static final class ProvideAnalyticsRequestBuildersProvidesAdapter extends ProvidesBinding<Collection<VideoAnalyticsRequestBuilder>>
            implements Provider<Collection<VideoAnalyticsRequestBuilder>> {
        private final VideoPlayerIocModule module;
        private Binding<VideoAnalyticsTemplateBundleMaker> maker;

        public ProvideAnalyticsRequestBuildersProvidesAdapter(VideoPlayerIocModule module) {
            super("java.util.Collection<com.torlator.awe.video.analytics.builder.VideoAnalyticsRequestBuilder>", false, "com.torlator.awe.video.ioc.VideoPlayerIocModule", "provideAnalyticsRequestBuilders");
            this.module = module;
            setLibrary(true);
        }

        @Override
        @SuppressWarnings("unchecked")
        public void attach(Linker linker) {
            // This key string must match the one registered for the maker in getBindings.
            maker = (Binding<VideoAnalyticsTemplateBundleMaker>)linker.requestBinding("com.torlator.awe.video.analytics.VideoAnalyticsTemplateBundleMaker", VideoPlayerIocModule.class, getClass().getClassLoader());
        }

        @Override
        public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
            getBindings.add(maker);
        }

        @Override
        public Collection<VideoAnalyticsRequestBuilder> get() {
            // For example, one call here makes one maker. provideAnalyticsRequestBuilders passes
            // that maker to all 15 builders it adds, so the builders in one list share a maker
            // while two separate lists never do.
            return module.provideAnalyticsRequestBuilders(maker.get());
        }
    }

    /**
     * The last link of the analytics chain. Its only dependency is the collection key, not the
     * individual builders.
     */
    public static final class ProvideAnalyticsComponentProvidesAdapter extends ProvidesBinding<VideoAnalyticsComponent>
            implements Provider<VideoAnalyticsComponent> {
        private final VideoPlayerIocModule module;
        private Binding<Collection<VideoAnalyticsRequestBuilder>> builders;

        public ProvideAnalyticsComponentProvidesAdapter(VideoPlayerIocModule module) {
            super("com.torlator.awe.video.analytics.VideoAnalyticsComponent", false, "com.torlator.awe.video.ioc.VideoPlayerIocModule", "provideAnalyticsComponent");
            this.module = module;
            setLibrary(true);
        }

        @Override
        @SuppressWarnings("unchecked")
        public void attach(Linker linker) {
            // Must use the same generic key text registered in getBindings, including the type
            // argument; a raw java.util.Collection key would not match it.
            builders = (Binding<Collection<VideoAnalyticsRequestBuilder>>)linker.requestBinding("java.util.Collection<com.torlator.awe.video.analytics.builder.VideoAnalyticsRequestBuilder>", VideoPlayerIocModule.class, getClass().getClassLoader());
        }

        @Override
        public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
            getBindings.add(builders);
        }

        @Override
        public VideoAnalyticsComponent get() {
            // Each new analytics component rebuilds the whole chain: a new maker, then a new list
            // of builders, then the component wrapping that list.
            return module.provideAnalyticsComponent(builders.get());
        }
    }

    /**
     * Unscoped, so each injection gets a new DefaultVideoAdManager and no instance is shared
     * through the graph.
     */
    public static final class ProvideVideoAdManagerProvidesAdapter extends ProvidesBinding<VideoAdManager>
            implements Provider<VideoAdManager> {
        private final VideoPlayerIocModule module;

        public ProvideVideoAdManagerProvidesAdapter(VideoPlayerIocModule module) {
            super("com.torlator.awe.video.ad.VideoAdManager", false, "com.torlator.awe.video.ioc.VideoPlayerIocModule", "provideVideoAdManager");
            this.module = module;
            setLibrary(true);
        }

        @Override
        public VideoAdManager get() {
            return module.provideVideoAdManager();
        }
    }

    /**
     * The key is VideoAdComponent, and the module method returns a new FreewheelAdFragment for it
     * on each call.
     */
    public static final class ProvideAdComponentProvidesAdapter extends ProvidesBinding<VideoAdComponent>
            implements Provider<VideoAdComponent> {
        private final VideoPlayerIocModule module;

        public ProvideAdComponentProvidesAdapter(VideoPlayerIocModule module) {
            super("com.torlator.awe.video.component.VideoAdComponent", false, "com.torlator.awe.video.ioc.VideoPlayerIocModule", "provideAdComponent");
            this.module = module;
            setLibrary(true);
        }

        @Override
        public VideoAdComponent get() {
            return module.provideAdComponent();
        }
    }

    /**
     * The key is UserControlsComponent although the method is provideUserInterfaceControls; the
     * key governs which injection points this binding satisfies.
     */
    public static final class ProvideUserInterfaceControlsProvidesAdapter extends ProvidesBinding<UserControlsComponent>
            implements Provider<UserControlsComponent> {
        private final VideoPlayerIocModule module;

        public ProvideUserInterfaceControlsProvidesAdapter(VideoPlayerIocModule module) {
            super("com.torlator.awe.video.user.UserControlsComponent", false, "com.torlator.awe.video.ioc.VideoPlayerIocModule", "provideUserInterfaceControls");
            this.module = module;
            setLibrary(true);
        }

        @Override
        public UserControlsComponent get() {
            return module.provideUserInterfaceControls();
        }
    }

    /**
     * Delegates to provideUserFeedbackComponent. The binding is unscoped, so each call yields a
     * new UserFeedbackFragment.
     */
    public static final class ProvideUserFeedbackComponentProvidesAdapter extends ProvidesBinding<UserFeedbackComponent>
            implements Provider<UserFeedbackComponent> {
        private final VideoPlayerIocModule module;

        public ProvideUserFeedbackComponentProvidesAdapter(VideoPlayerIocModule module) {
            super("com.torlator.awe.video.component.UserFeedbackComponent", false, "com.torlator.awe.video.ioc.VideoPlayerIocModule", "provideUserFeedbackComponent");
            this.module = module;
            setLibrary(true);
        }

        @Override
        public UserFeedbackComponent get() {
            return module.provideUserFeedbackComponent();
        }
    }

    /**
     * The key is TvRatingsComponent. The call in get uses the module method name
     * providerRatingsCompontent as declared, so renaming that method breaks this line.
     */
    public static final class ProviderRatingsCompontentProvidesAdapter extends ProvidesBinding<TvRatingsComponent>
            implements Provider<TvRatingsComponent> {
        private final VideoPlayerIocModule module;

        public ProviderRatingsCompontentProvidesAdapter(VideoPlayerIocModule module) {
            super("com.torlator.awe.video.tvratings.TvRatingsComponent", false, "com.torlator.awe.video.ioc.VideoPlayerIocModule", "providerRatingsCompontent");
            this.module = module;
            setLibrary(true);
        }

        @Override
        public TvRatingsComponent get() {
            return module.providerRatingsCompontent();
        }
    }

    /**
     * An unscoped EventBus binding under the plain key; INJECTS lists EventBus only under its
     * members/ key.
     */
    public static final class ProvideEventBusProvidesAdapter extends ProvidesBinding<EventBus>
            implements Provider<EventBus> {
        private final VideoPlayerIocModule module;

        public ProvideEventBusProvidesAdapter(VideoPlayerIocModule module) {
            super("com.torlator.awe.video.events.EventBus", false, "com.torlator.awe.video.ioc.VideoPlayerIocModule", "provideEventBus");
            this.module = module;
            setLibrary(true);
        }

        @Override
        public EventBus get() {
            return module.provideEventBus();
        }
    }

    /**
     * Provides EventBusBootstrap through proviveEventBusBootstrap, named as the module declares
     * it. Like the bus, it is unscoped.
     */
    public static final class ProviveEventBusBootstrapProvidesAdapter extends ProvidesBinding<EventBusBootstrap>
            implements Provider<EventBusBootstrap> {
        private final VideoPlayerIocModule module;

        public ProviveEventBusBootstrapProvidesAdapter(VideoPlayerIocModule module) {
            super("com.torlator.awe.video.events.handler.bootstrap.EventBusBootstrap", false, "com.torlator.awe.video.ioc.VideoPlayerIocModule", "proviveEventBusBootstrap");
            this.module = module;
            setLibrary(true);
        }

        @Override
        public EventBusBootstrap get() {
            return module.proviveEventBusBootstrap();
        }
    }

    public static final class ProvideCaptionManagerProvidesAdapter extends ProvidesBinding<CaptionSettingsManager>
            implements Provider<CaptionSettingsManager> {
        private final VideoPlayerIocModule module;

        public ProvideCaptionManagerProvidesAdapter(VideoPlayerIocModule module) {
            // true makes Dagger cache the first result, so provideCaptionManager runs once per
            // graph and every consumer of the caption settings shares that manager.
            super("com.torlator.awe.caption.settings.CaptionSettingsManager", true, "com.torlator.awe.video.ioc.VideoPlayerIocModule", "provideCaptionManager");
            this.module = module;
            setLibrary(true);
        }

        @Override
        public CaptionSettingsManager get() {
            // Because of the singleton flag, only the first request reaches this call; later
            // requests receive the cached manager.
            return module.provideCaptionManager();
        }
    }

    /**
     * An unscoped binding for the caption settings component, so each request gets a new
     * CaptionSettingsFragment.
     */
    public static final class ProvideCaptionSettingsComponentProvidesAdapter extends ProvidesBinding<CaptionSettingsComponent>
            implements Provider<CaptionSettingsComponent> {
        private final VideoPlayerIocModule module;

        public ProvideCaptionSettingsComponentProvidesAdapter(VideoPlayerIocModule module) {
            super("com.torlator.awe.video.component.CaptionSettingsComponent", false, "com.torlator.awe.video.ioc.VideoPlayerIocModule", "provideCaptionSettingsComponent");
            this.module = module;
            setLibrary(true);
        }

        @Override
        public CaptionSettingsComponent get() {
            return module.provideCaptionSettingsComponent();
        }
    }

    /**
     * Like the other adapters, it holds the module passed to getBindings and delegates to it, here
     * returning a new CaptionFragment on each call.
     */
    public static final class ProvideCaptionComponentProvidesAdapter extends ProvidesBinding<CaptionComponent>
            implements Provider<CaptionComponent> {
        private final VideoPlayerIocModule module;

        public ProvideCaptionComponentProvidesAdapter(VideoPlayerIocModule module) {
            super("com.torlator.awe.video.component.CaptionComponent", false, "com.torlator.awe.video.ioc.VideoPlayerIocModule", "provideCaptionComponent");
            this.module = module;
            setLibrary(true);
        }

        @Override
        public CaptionComponent get() {
            return module.provideCaptionComponent();
        }
    }
}
