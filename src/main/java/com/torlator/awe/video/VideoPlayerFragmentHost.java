/*
 * Hosts a video player screen as a fragment. It pulls its collaborators from the application IOC
 * container in onAttach, then wires them together in a fixed order in onCreate. Each configured UI
 * component is added as a child fragment and registered in a shared ComponentProvider. A mediator
 * is built for the player component, the event bus is bootstrapped with the providers, and loading
 * of the Video starts. Once the Video arrives, providers for captions, cue points and TV rating
 * policies are registered against it. Lifecycle callbacks and events from the bus then drive
 * network handling, analytics, watch progress, history and completion handling.
 */
package com.torlator.awe.video;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torlator.awe.AweActivity;
import com.torlator.awe.AweApplication;
import com.torlator.awe.R;
import com.torlator.awe.analytics.Analytics;
import com.torlator.awe.auth.authentication.AuthenticationAgent;
import com.torlator.awe.caption.CaptionsList;
import com.torlator.awe.configuration.AweConfiguration;
import com.torlator.awe.data.Maybe;
import com.torlator.awe.data.entity.asset.Video;
import com.torlator.awe.data.entity.config.TvRatingPolicyList;
import com.torlator.awe.db.watchlist.agent.WatchlistAgent;
import com.torlator.awe.db.watchlist.model.ProgressVideo;
import com.torlator.awe.fragment.AweFragment;
import com.torlator.awe.ioc.IocContainer;
import com.torlator.awe.ioc.IocContainerManager;
import com.torlator.awe.navigation.BackPressDelegator;
import com.torlator.awe.navigation.BackPressDelegatorProvider;
import com.torlator.awe.video.ad.CuePointList;
import com.torlator.awe.video.ad.VideoAdManager;
import com.torlator.awe.video.analytics.VideoAnalyticsComponent;
import com.torlator.awe.video.component.ComponentProvider;
import com.torlator.awe.video.component.UiComponent;
import com.torlator.awe.video.component.VideoPlayerComponent;
import com.torlator.awe.video.component.visibility.ComponentVisibilityController;
import com.torlator.awe.video.component.visibility.ComponentVisibilityControllerProvider;
import com.torlator.awe.video.component.visibility.ComponentVisibilityStateList;
import com.torlator.awe.video.controller.CompletionController;
import com.torlator.awe.video.controller.NetworkStateController;
import com.torlator.awe.video.controller.UnrecoverableExceptionController;
import com.torlator.awe.video.events.Event;
import com.torlator.awe.video.events.EventBus;
import com.torlator.awe.video.events.EventBusProvider;
import com.torlator.awe.video.events.Subscriber;
import com.torlator.awe.video.events.handler.bootstrap.EventBusBootstrap;
import com.torlator.awe.video.events.video.UnrecoverableExceptionEvent;
import com.torlator.awe.video.history.VideoHistoryComponent;
import com.torlator.awe.video.instanceprovider.CaptionsInstanceProvider;
import com.torlator.awe.video.instanceprovider.CuePointsInstanceProvider;
import com.torlator.awe.video.instanceprovider.InstanceProvider;
import com.torlator.awe.video.instanceprovider.InstanceProviderFactory;
import com.torlator.awe.video.instanceprovider.InstanceProviderResolver;
import com.torlator.awe.video.instanceprovider.InstanceResolver;
import com.torlator.awe.video.instanceprovider.TvRatingPolicyListInstanceProvider;
import com.torlator.awe.video.instanceprovider.VideoInstanceProvider;
import com.torlator.awe.video.ioc.VideoPlayerComponentsConfig;
import com.torlator.awe.video.player.VideoPlayerMediator;
import com.torlator.awe.video.player.VideoPlayerMediatorProvider;
import com.torlator.awe.video.player.VideoPlayerMediatorSupplier;
import com.torlator.log.Logger;
import com.google.common.base.Optional;
import com.google.common.base.Preconditions;

import java.util.Map;

/**
 * Hands its event bus, mediator, visibility controller and instance lookup to the child component
 * fragments through the provider interfaces, and subscribes to the bus itself to react to
 * completion and error events.
 */
public class VideoPlayerFragmentHost extends AweFragment implements InstanceResolver, EventBusProvider, VideoPlayerMediatorProvider, Subscriber, ComponentVisibilityControllerProvider {

    private static final Logger LOGGER = new Logger(VideoPlayerFragmentHost.class);

    /**
     * Argument keys used by newInstance and read back by readIntentExtras; only the asset id is
     * required.
     */
    private static final String EXTRA_AWE_VIDEO_ASSET_ID = "EXTRA_AWE_VIDEO_ASSET_ID";
    private static final String EXTRA_AWE_SIGNED_VIDEO_URL = "EXTRA_AWE_SIGNED_VIDEO_URL";
    private static final String EXTRA_AWE_ANALYTICS_SECTION = "EXTRA_AWE_ANALYTICS_SECTION";

    /**
     * Bundle key for the component visibility map, written in onSaveInstanceState and read in
     * onCreate so hidden or shown components keep their state across recreation.
     */
    private static final String SAVED_VISIBILITY_STATE_LIST = "SAVED_VISIBILITY_STATE_LIST";

    /**
     * Created with the fragment and shared by reference: the resolver is filled with data
     * providers and the component provider with child fragments, and both are handed to the event
     * bus bootstrap and visibility controller.
     */
    private InstanceProviderResolver mInstanceProviderResolver = new InstanceProviderResolver();
    private ComponentProvider mComponentProvider = new ComponentProvider();

    private EventBus mEventBus;
    private EventBusBootstrap mEventBusBootstrap;
    private VideoPlayerComponentsConfig mVideoPlayerComponentsConfig;
    private ComponentVisibilityController mComponentVisibilityController;
    private VideoHistoryComponent mVideoHistoryComponent;
    private CompletionController mCompletionController;
    private UnrecoverableExceptionController mNotReadyController;
    private AuthenticationAgent mAuthenticationAgent;
    private WatchlistAgent mWatchlistAgent;
    private InstanceProviderFactory mInstanceProviderFactory;
    private VideoPlayerMediatorSupplier mVideoPlayerMediatorSupplier;

    /**
     * Optional collaborators start as an error Maybe so isPresent() is false until onAttach finds
     * the binding; the code checks each one before use.
     */
    Maybe<BackPressDelegatorProvider, Void> mMaybeBackPressDelegatorProvider = Maybe.error(null);
    private Maybe<NetworkStateController, Void> mMaybeNetworkStateController = Maybe.error(null);
    private Maybe<VideoAdManager, Void> mMaybeAdManager = Maybe.error(null);
    private Maybe<VideoAnalyticsComponent, Void> mMaybeAnalyticsComponent = Maybe.error(null);

    private String mVideoAssetId;
    private String mSignedUrl;

    private String mAnalyticsSection;

    /**
     * Stays null when no VideoPlayerComponent is configured, so every use checks for null.
     */
    private VideoPlayerMediator mVideoPlayerMediator;

    /**
     * Builds the fragment with its arguments; videoId must be non-null or onCreate fails, while
     * analyticsSection and signedUrl may be null and are passed on as they are.
     */
    public static Fragment newInstance(String videoId, String analyticsSection, String signedUrl) {

        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_AWE_VIDEO_ASSET_ID, videoId);
        bundle.putString(EXTRA_AWE_SIGNED_VIDEO_URL, signedUrl);
        bundle.putString(EXTRA_AWE_ANALYTICS_SECTION, analyticsSection);

        Fragment fragment = new VideoPlayerFragmentHost();
        fragment.setArguments(bundle);

        return fragment;
    }

    /**
     * Dependencies are injected here, before onCreate, because onCreate uses every injected field
     * right away.
     */
    @Override
    public void onAttach(Activity activity) {

        IocContainer iocContainer = IocContainerManager.getInstance().getIocContainer();
        injectDependencies(iocContainer);

        // The host activity is optional as a back press source; if it does not implement the
        // interface the fragment still works, but the visibility controller is never attached to
        // back presses.
        try {
            BackPressDelegatorProvider backPressDelegatorProvider = (BackPressDelegatorProvider) activity;
            mMaybeBackPressDelegatorProvider = Maybe.object(backPressDelegatorProvider);
        } catch (ClassCastException e) {
            LOGGER.e("Cannot handle backpress because activity does not implement ", BackPressDelegatorProvider.class.getCanonicalName());
        }

        // super.onAttach is called only after injection and the cast, so nothing in this class has
        // run yet when the framework marks the fragment attached.
        super.onAttach(activity);
    }

    /**
     * The steps depend on each other. The Video provider is registered before the Video is
     * requested. The visibility controller is set up before components ask it for visibility.
     * Components are registered before the mediator looks up the player component. The mediator
     * exists before the bus is bootstrapped. The bus is bootstrapped before any instance is
     * requested.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Fails fast with a NullPointerException from Preconditions if no asset id was passed.
        readIntentExtras();

        // attach the component visibility controller to the back press delegator, if possible
        if(mMaybeBackPressDelegatorProvider.isPresent()) {
            BackPressDelegator backPressDelegator = mMaybeBackPressDelegatorProvider.getObject().getBackPressDelegator();
            mComponentVisibilityController.attachToBackPressDelegator(backPressDelegator);
        }

        // Subscribes this fragment so onEvent receives completion and unrecoverable exception
        // events; the history component gets the same bus instance.
        mEventBus.subscribe(this);
        mVideoHistoryComponent.setEventBus(mEventBus);

        // The provider factory needs the activity before it can create any instance provider
        // below.
        mInstanceProviderFactory.init(this.getActivity());

        VideoInstanceProvider videoInstanceProvider = mInstanceProviderFactory.newVideoInstanceProvider(mVideoAssetId);
        mInstanceProviderResolver.registerProvider(Video.class, videoInstanceProvider);

        // Passes the optional controller through; nothing happens if the IOC container has none.
        initNetworkStateController(getAweActivity(), mMaybeNetworkStateController);

        // init the visibility list for the different components
        ComponentVisibilityStateList visibilityStateList = readVisibilityStateListFrom(savedInstanceState);
        // A fresh fragment gets an empty visibility list, so each component falls back to its
        // configured initial visibility.
        mComponentVisibilityController.setVisibilityStateList(visibilityStateList);
        mComponentVisibilityController.setFragmentManager(getChildFragmentManager());
        mComponentVisibilityController.setComponentProvider(mComponentProvider);
        mComponentVisibilityController.setEventBus(mEventBus);

        // The container is fetched again rather than stored; it is used to create any component
        // fragment not already restored by the child fragment manager.
        IocContainer iocContainer = IocContainerManager.getInstance().getIocContainer();
        initVideoComponents(iocContainer, mVideoPlayerComponentsConfig);

        initVideoPlayerMediator(mComponentProvider, mEventBus);

        bootstrapEventBus(mComponentProvider,
                mInstanceProviderResolver,
                mMaybeAdManager,
                mVideoPlayerMediator);

        // retrieve the instances from the instance providers
        if(mMaybeAdManager.isPresent()) {
            // The ad manager itself is the listener that receives the cue point list.
            retrieveInstance(CuePointList.class, mMaybeAdManager.getObject());
        }

        // Starts loading the Video; when it arrives, onVideoLoaded registers the providers that
        // depend on it.
        retrieveInstance(Video.class, mVideoInstanceProviderListener);

    }

    /**
     * Reads the three arguments set by newInstance; getArguments() must be non-null, which
     * newInstance guarantees.
     */
    private void readIntentExtras() {
        LOGGER.d("[readIntentExtras]");

        // read the extras
        mVideoAssetId = getArguments().getString(EXTRA_AWE_VIDEO_ASSET_ID);
        Preconditions.checkNotNull(mVideoAssetId, "EXTRA_AWE_VIDEO_ASSET_ID is required");

        mSignedUrl = getArguments().getString(EXTRA_AWE_SIGNED_VIDEO_URL);

        mAnalyticsSection = getArguments().getString(EXTRA_AWE_ANALYTICS_SECTION);
    }

    /**
     * Required collaborators are fetched without a guard. Optional ones are wrapped in try blocks
     * because the container throws IllegalArgumentException for a missing binding, which leaves
     * the matching Maybe empty.
     */
    private void injectDependencies(IocContainer iocContainer) {

        Preconditions.checkNotNull(iocContainer);

        mEventBus = iocContainer.get(EventBus.class);
        mEventBusBootstrap = iocContainer.get(EventBusBootstrap.class);
        mVideoPlayerComponentsConfig = iocContainer.get(VideoPlayerComponentsConfig.class);
        mComponentVisibilityController = iocContainer.get(ComponentVisibilityController.class);
        mVideoHistoryComponent = iocContainer.get(VideoHistoryComponent.class);
        mCompletionController = iocContainer.get(CompletionController.class);
        mNotReadyController = iocContainer.get(UnrecoverableExceptionController.class);
        mAuthenticationAgent = iocContainer.get(AuthenticationAgent.class);
        mWatchlistAgent = iocContainer.get(WatchlistAgent.class);
        mInstanceProviderFactory = iocContainer.get(InstanceProviderFactory.class);
        mVideoPlayerMediatorSupplier = iocContainer.get(VideoPlayerMediatorSupplier.class);

        // optional instances
        try {
            NetworkStateController networkStateController = iocContainer.get(NetworkStateController.class);
            mMaybeNetworkStateController = Maybe.object(networkStateController);
        } catch (IllegalArgumentException e) {
            LOGGER.w("No NetworkStateController declared in IOC!");
        }

        try {
            VideoAdManager videoAdManager = iocContainer.get(VideoAdManager.class);
            mMaybeAdManager = Maybe.object(videoAdManager);
        } catch (IllegalArgumentException e) {
            LOGGER.w("No VideoAdManager declared in IOC!");
        }
        try {
            VideoAnalyticsComponent videoAnalyticsComponent = iocContainer.get(VideoAnalyticsComponent.class);
            mMaybeAnalyticsComponent = Maybe.object(videoAnalyticsComponent);
        } catch (IllegalArgumentException e) {
            LOGGER.w("No VideoAnalyticsComponent defined in IOC!");
        }
    }

    /**
     * Always returns a non-null list: empty when there is no saved state or no saved key,
     * otherwise holding every component-to-visibility entry that onSaveInstanceState stored.
     */
    private ComponentVisibilityStateList readVisibilityStateListFrom(Bundle savedInstanceState) {

        ComponentVisibilityStateList visibilityStateList = new ComponentVisibilityStateList();
        if(savedInstanceState != null && savedInstanceState.containsKey(SAVED_VISIBILITY_STATE_LIST)) {

            Map<Class<? extends UiComponent>, Boolean> savedMap =
                    (Map<Class<? extends UiComponent>, Boolean>) savedInstanceState.getSerializable(SAVED_VISIBILITY_STATE_LIST);

            visibilityStateList.putAll(savedMap);
        }

        return visibilityStateList;
    }

    /**
     * Configures the network controller with app configuration, context, bus and child fragment
     * manager before calling init(); setters come first so init sees them all.
     */
    protected void initNetworkStateController(AweActivity activity,
                                           Maybe<NetworkStateController, Void> maybeNetworkStateController) {

        if(maybeNetworkStateController.isPresent()) {

            NetworkStateController networkStateController = maybeNetworkStateController.getObject();

            AweApplication application = activity.getAweApplication();

            AweConfiguration awesomeConfiguration = (AweConfiguration) application
                    .getConfiguration(AweConfiguration.CONFIG_KEY);

            networkStateController.setConfiguration(awesomeConfiguration);
            networkStateController.setContext(activity);
            networkStateController.setEventBus(mEventBus);
            networkStateController.setFragmentManager(getChildFragmentManager());

            networkStateController.init();
        }
    }

    /**
     * Only deinitializes the analytics component when one was bound; the other components need no
     * teardown here.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        if(mMaybeAnalyticsComponent.isPresent()) {
            VideoAnalyticsComponent videoAnalyticsComponent = mMaybeAnalyticsComponent.getObject();
            videoAnalyticsComponent.onDeinitialize();
        }
    }

    /**
     * The view is inflated without attaching to the container, as the framework adds it itself;
     * component fragments are later placed into container ids inside this layout.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        mRoot = (ViewGroup) inflater.inflate(R.layout.frag_awe_video_player, container, false);
        return mRoot;
    }

    /**
     * Runs on every resume, so the page view and the watch progress lookup repeat each time the
     * user returns to the player.
     */
    @Override
    public void onResume() {
        LOGGER.d("[onResume]");
        super.onResume();

        if(mMaybeNetworkStateController.isPresent()) {
            mMaybeNetworkStateController.getObject().onResume();
        }

        // The page event is posted only when setLastPageViewEvent returns true; the bundle carries
        // page-level vars plus the content hub section and asset id.
        if (getAweActivity().getAweApplication().getAnalyticsManager().setLastPageViewEvent(Analytics.PLAYER_PAGE)) {

            Bundle bundle = new Bundle();
            Analytics.setPageLevelVars(bundle);

            bundle.putString("AWEAnalyticsContentHub", mAnalyticsSection);
            bundle.putString("AWEAnalyticsAssetId", mVideoAssetId);

            Analytics.post(Analytics.PLAYER_PAGE, bundle);
        }

        // Re-reads saved progress so the mediator's start position matches the latest stored watch
        // time.
        readWatchedTimeForVideo(mWatchlistAgent, mVideoAssetId);
    }

    /**
     * Asynchronous: the listener may run after this method returns, so the mediator is read at
     * callback time rather than captured now.
     */
    protected void readWatchedTimeForVideo(WatchlistAgent watchlistAgent, String assetId) {
        watchlistAgent.getProgressVideoById(assetId, new WatchlistAgent.WatchlistRequestListener<ProgressVideo>() {

            @Override
            public void onComplete(Optional<ProgressVideo> progressVideoOptional) {

                // For example, a stored watched time of 90000 ms sets the start position to 90000,
                // resuming 90 seconds in; an absent record gives 0.
                long startTime;
                // resume from the stored watched time, or from the beginning if none is stored
                if(progressVideoOptional.isPresent()) {
                    ProgressVideo progressVideo = progressVideoOptional.get();
                    startTime = progressVideo.getVideoProgressMeta().getWatchedTimeMs();
                }

                else {
                    LOGGER.w("Failed to load progress video. Start the video from beginning");
                    startTime = 0;
                }

                LOGGER.vFormat("[onComplete] startTime=%s", startTime);

                // No mediator exists if no player component was configured, and then the start
                // time is only logged.
                if(mVideoPlayerMediator != null) {
                    mVideoPlayerMediator.setStartPosition(startTime);
                }
            }

            @Override
            public void onError(Exception exception) {
                // A failed lookup leaves the start position unchanged.
                LOGGER.eFormat("[onError] e=%s", exception);
            }
        });
    }

    /**
     * History is updated with the application context on every pause, so progress is kept even if
     * the fragment is never resumed.
     */
    @Override
    public void onPause() {
        super.onPause();

        if(mMaybeNetworkStateController.isPresent()) {
            mMaybeNetworkStateController.getObject().onPause();
        }

        mVideoHistoryComponent.updateHistory(getActivity().getApplicationContext(), mVideoAssetId);
    }

    /**
     * Hands the shared component provider, instance resolver, optional ad manager and mediator to
     * the bootstrap, then bootstraps the bus; the mediator may be null here if no player component
     * exists.
     */
    protected void bootstrapEventBus(ComponentProvider componentProvider,
                                     InstanceProviderResolver instanceProviderResolver,
                                     Maybe<VideoAdManager, Void> maybeAdManager,
                                     VideoPlayerMediator videoPlayerMediator) {

        LOGGER.v("[bootstrapEventBus]");

        mEventBusBootstrap.setComponentProvider(componentProvider);
        mEventBusBootstrap.setInstanceProviderResolver(instanceProviderResolver);

        if(maybeAdManager.isPresent()) {
            VideoAdManager videoAdManager = maybeAdManager.getObject();
            mEventBusBootstrap.setVideoAdManager(videoAdManager);
        }

        mEventBusBootstrap.setVideoPlayerMediator(videoPlayerMediator);
        // Must run after all setters, since the bootstrap wires bus handlers from what it was
        // given.
        mEventBusBootstrap.bootstrap(mEventBus);
    }

    /**
     * Looks up the player among the components registered by initVideoComponents, so it must run
     * after them; with no player, mVideoPlayerMediator stays null.
     */
    protected void initVideoPlayerMediator(ComponentProvider componentProvider,
                                                   EventBus eventBus) {


        // create the mediator for the registered video player component, if any
        Maybe<VideoPlayerComponent, String> videoPlayerComponent = componentProvider.get(VideoPlayerComponent.class);
        if(videoPlayerComponent.isPresent()) {
            VideoPlayerComponent videoPlayer = videoPlayerComponent.getObject();
            mVideoPlayerMediator = mVideoPlayerMediatorSupplier.supplyVideoPlayerMediator(videoPlayer, eventBus);
        }
    }

    @Override
    public VideoPlayerMediator getVideoPlayerMediator() {
        return mVideoPlayerMediator;
    }

    /**
     * Saves the controller's current visibility map under the key readVisibilityStateListFrom
     * looks for.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable(SAVED_VISIBILITY_STATE_LIST, mComponentVisibilityController.getVisibilityStateList());
    }

    /**
     * Creates or restores one child fragment per configured component class, using the restored
     * visibility when present and the config's initial visibility otherwise.
     */
    private void initVideoComponents(IocContainer iocContainer, VideoPlayerComponentsConfig videoPlayerComponentsConfig) {
        LOGGER.d("[initVideoComponents]");

        Map<Class<? extends UiComponent>, VideoPlayerComponentsConfig.ComponentConfig> componentClasses = videoPlayerComponentsConfig.getComponents();
        for(Map.Entry<Class<? extends UiComponent>, VideoPlayerComponentsConfig.ComponentConfig> entry : componentClasses.entrySet()) {

            Class<? extends UiComponent> componentClazz = entry.getKey();
            VideoPlayerComponentsConfig.ComponentConfig componentConfig = entry.getValue();

            // The controller decides using the saved state first; the config value only applies
            // when nothing was saved for that class.
            boolean visible = mComponentVisibilityController.shouldShowComponent(componentClazz, componentConfig.initializeVisible());

            // make use of the canonical name of the class as the fragment tag
            String fragmentTag = componentClazz.getCanonicalName();
            // The tag is the class's canonical name, so each component class can have one child
            // fragment, and that fragment is found again after recreation.
            int containerViewId = componentConfig.getContainerViewId();

            initVideoSubComponent(iocContainer, fragmentTag, containerViewId, componentClazz, visible);
        }
    }

    /**
     * Returns the registered component, or an error Maybe when the IOC object for the class is not
     * a Fragment.
     */
    private <T extends UiComponent> Maybe<T, String> initVideoSubComponent(IocContainer iocContainer,
                                                                               String fragmentTag,
                                                                               int containerViewId,
                                                                               Class<T> componentClaszz,
                                                                               boolean visible) {

        LOGGER.dFormat("[initVideoSubComponent] class: %s, visible? %b", componentClaszz.getCanonicalName(), visible);
        // One transaction covers adding and hiding, so a new hidden component is never shown in
        // between.
        FragmentTransaction tx = getChildFragmentManager().beginTransaction();

        // After recreation the child fragment manager has already restored the fragment, so it is
        // reused rather than added twice.
        Fragment componentFragment = getChildFragmentManager().findFragmentByTag(fragmentTag);
        if(componentFragment == null) {
            // On a failed cast the method returns before commit and registration, so the
            // transaction is dropped and the class is absent from the component provider.
            try {
                componentFragment = (Fragment) iocContainer.get(componentClaszz);
            } catch (ClassCastException e) {
                // only fragments are supported as components at the moment!
                return Maybe.error("Only (support) fragments are supported as components at the moment!");
            }

            tx.add(containerViewId, componentFragment, fragmentTag);
        }

        // Hiding keeps the fragment and its state in the manager while not showing it.
        if(!visible) {
            tx.hide(componentFragment);
        }

        // Commits asynchronously, but registration below happens at once, so the component is
        // available from the provider before its fragment view exists.
        tx.commit();

        // register the component in the component provider
        T component = componentClaszz.cast(componentFragment);
        // Registering under the config class lets other parts, such as initVideoPlayerMediator,
        // look up the component by type.
        mComponentProvider.register(componentClaszz, component);

        return Maybe.object(component);
    }

    /**
     * Called from the Video listener once loading succeeds; nothing here runs if loading fails.
     */
    private void onVideoLoaded(Video video) {

        LOGGER.v("[onVideoLoaded]");

        //Update the actionbar with the video title
        String videoTitle = video.getGeneralInfo().getTitle();
        // An empty or null title leaves the action bar as it is.
        if (!TextUtils.isEmpty(videoTitle)) {
            getAweActivity().updateActionBarTitle(videoTitle, true);
        }

        // The signed URL from the arguments is set on the video before it is handed to the
        // providers and analytics component below.
        video.setSignedVideoURL(mSignedUrl);

        registerCaptionsInstanceProvider(video);
        registerCueInstanceProvider(video);
        registerTvRatingInstanceProvider(video);
    }

    protected void registerCaptionsInstanceProvider(Video video) {
        CaptionsInstanceProvider captionsInstanceProvider = mInstanceProviderFactory.newCaptionsInstanceProvider(video);
        mInstanceProviderResolver.registerProvider(CaptionsList.class, captionsInstanceProvider);
    }

    /**
     * Also initializes analytics, so the analytics component only starts after a Video has loaded.
     */
    protected void registerCueInstanceProvider(Video video) {
        // register the instance providers
        CuePointsInstanceProvider cuePointsInstanceProvider = mInstanceProviderFactory.newCuePointsInstanceProvider(video);
        mInstanceProviderResolver.registerProvider(CuePointList.class, cuePointsInstanceProvider);

        initVideoAnalyticsComponent(video);
    }

    protected void registerTvRatingInstanceProvider(Video video) {
        TvRatingPolicyListInstanceProvider tvRatingPolicyListInstanceProvider = mInstanceProviderFactory.newTvRatingPolicyListInstanceProvider(video);
        mInstanceProviderResolver.registerProvider(TvRatingPolicyList.class, tvRatingPolicyListInstanceProvider);
    }

    /**
     * Sets every dependency on the optional analytics component and then calls onInitialize, which
     * is paired with onDeinitialize in onDestroy.
     */
    protected void initVideoAnalyticsComponent(Video video) {

        if(mMaybeAnalyticsComponent.isPresent()) {
            VideoAnalyticsComponent videoAnalyticsComponent = mMaybeAnalyticsComponent.getObject();
            videoAnalyticsComponent.setVideo(video);
            videoAnalyticsComponent.setEventBus(mEventBus);
            videoAnalyticsComponent.setAnalyticsSection(mAnalyticsSection);
            videoAnalyticsComponent.setAuthenticationAgent(mAuthenticationAgent);
            videoAnalyticsComponent.onInitialize();
        }
    }

    /**
     * Gives child components the same bus this fragment subscribed to and bootstrapped.
     */
    @Override
    public com.torlator.awe.video.events.EventBus provideEventBus() {
        return mEventBus;
    }

    /**
     * Handles three event type codes: the first two go to the completion controller, and the third
     * carries an unrecoverable exception for the controller that handles it.
     */
    @Override
    public void onEvent(Event event) {

        switch (event.getEventType()) {
            case 1399675229:

                // Each action needs the activity, which getActivity() returns only while the
                // fragment is added; events that come after detach are ignored.
                if(isAdded()) {
                    mCompletionController.onVideoComplete(getActivity(), mVideoAssetId);
                }
                break;
            case 1400700512:

                if(isAdded()) {
                    mCompletionController.onAllPlaybackComplete(getActivity(), mVideoAssetId);
                }
                break;
            case 1403105114:

                // The cast relies on this event type always being an UnrecoverableExceptionEvent,
                // and it runs before the isAdded check.
                UnrecoverableExceptionController.UnrecoverableException unrecoverableException = ((UnrecoverableExceptionEvent) event).getException();
                if(isAdded()) {
                    mNotReadyController.onUnrecoverableException(getActivity(), unrecoverableException);
                }
                break;
        }
    }

    /**
     * Field initializer that runs at construction, so the listener exists before onCreate passes
     * it to retrieveInstance.
     */
    private InstanceProvider.InstanceProviderListener<Video> mVideoInstanceProviderListener = new InstanceProvider.InstanceProviderListener<Video>() {

        @Override
        public void onInstanceLoaded(Video video) {
            onVideoLoaded(video);
        }

        @Override
        public void onFailed() {
            LOGGER.w("[onDeliveryFailed] for Video");
        }
    };

    @Override
    public ComponentVisibilityController getComponentVisibilityController() {
        return mComponentVisibilityController;
    }

    /**
     * Delegates to the shared resolver, so the provider currently registered for dataClass serves
     * both child components and this fragment.
     */
    @Override
    public <D> void retrieveInstance(Class<D> dataClass, InstanceProvider.InstanceProviderListener<D> instanceProviderListener) {
        mInstanceProviderResolver.retrieveInstance(dataClass, instanceProviderListener);
    }
}
