package com.torlator.awe.video.lowerthird;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.torlator.awe.R;
import com.torlator.awe.api.adapter.lowerthird.LowerThirdListApiAdapter;
import com.torlator.awe.api.endpoint.LowerThirdEndpoint;
import com.torlator.awe.api.loader.LowerThirdLoader;
import com.torlator.awe.api.loader.callbacks.LowerThirdLoaderCallbacks;
import com.torlator.awe.config.AppConfig;
import com.torlator.awe.data.Maybe;
import com.torlator.awe.data.entity.asset.Video;
import com.torlator.awe.data.entity.lowerthird.BaseLowerThird;
import com.torlator.awe.data.entity.lowerthird.LowerThirds;
import com.torlator.awe.data.request.LowerThirdRequest;
import com.torlator.awe.device.DeviceClass;
import com.torlator.awe.fragment.AweFragment;
import com.torlator.awe.ioc.IocContainer;
import com.torlator.awe.ioc.IocContainerManager;
import com.torlator.awe.loaderfw.AweResponse;
import com.torlator.awe.lowerthird.action.DefaultLowerThirdActionHandler;
import com.torlator.awe.lowerthird.action.LowerThirdActionManager;
import com.torlator.awe.lowerthird.ui.BaseLowerThirdFragment;
import com.torlator.awe.prefs.Preferences;
import com.torlator.awe.prefs.dev.DevPreferences;
import com.torlator.awe.video.events.Event;
import com.torlator.awe.video.events.EventBus;
import com.torlator.awe.video.events.EventBusProvider;
import com.torlator.awe.video.events.Subscriber;
import com.torlator.awe.video.events.video.VideoProgressEvent;
import com.torlator.awe.video.instanceprovider.InstanceProvider;
import com.torlator.awe.video.instanceprovider.InstanceResolver;
import com.torlator.awe.video.player.VideoPlayerMediator;
import com.torlator.awe.video.player.VideoPlayerMediatorProvider;

public class DefaultLowerThirdFragment
        extends AweFragment
        implements LowerThirdComponent, Subscriber {

    private static final String TAG = DefaultLowerThirdFragment.class.getSimpleName();

    public final static String FRAG_TAG_LOWERTHIRD = "Frag_LowerThird";
    /**
     * Fixed loader id, so restartLoader replaces any earlier lower-thirds load.
     */
    private final static int LOADER_LOWER_THIRD_CONTAINER = 1401292720;

    /**
     * Stays false unless onCreate sees a tablet class, so phones and unlisted device classes never
     * show lower thirds.
     */
    private boolean mDeviceOk;

    private LowerThirdsFragmentFactory mFragmentFactory;
    private BaseLowerThirdFragment mCurrentFragment;
    private boolean mIsPlaying;
    private boolean mIsStopping;
    private int mContainerId;
    private InstanceResolver mInstanceResolver;
    private VideoPlayerMediator mPlayerMediator;
    private EventBus mEventBus;

    private DevPreferences mDevPreferences;

    private long mStartTime;
    private long mStopTime;

    private Video mVideo;
    private LowerThirds mLowerThirds;
    private DefaultLowerThirdActionHandler mLowerThirdActionHandler;

    private Animation.AnimationListener mFragmentAnimationListener =
            new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {}

                @Override
                public void onAnimationEnd(Animation animation) {
                    // The out animation's end is the only place the playing state is reset, and
                    // that reset lets the next lower third start.
                    cleanupCurrentPlayingLowerThird();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {}
            };

    private InstanceProvider.InstanceProviderListener<Video> mVideoInstanceProviderListener = new InstanceProvider.InstanceProviderListener<Video>() {
        @Override
        public void onInstanceLoaded(Video data) {
            mVideo = data;
            retrieveLowerThirds();
        }

        @Override
        public void onFailed() {
            Log.w(TAG, "[onDeliveryFailed] for Video");
        }
    };


    /**
     * The parent fragment must provide the event bus, the player mediator and the instance
     * resolver, or this throws. onAttach runs before onCreate, so mEventBus is already set when
     * the action handler is built there.
     */
    @Override
    public void onAttach(Activity activity) {
        Log.d(TAG, "[onAttach]");
        super.onAttach(activity);

        Fragment parent = getParentFragment();

        if (!(parent instanceof EventBusProvider)) {
            throw new IllegalArgumentException("Parent fragment must implement " + EventBusProvider.class.getName());
        }
        attachToEventBus((EventBusProvider) parent);

        if (!(parent instanceof VideoPlayerMediatorProvider)) {
            throw new IllegalArgumentException("The parent fragment must implement " + VideoPlayerMediatorProvider.class.getName());
        }
        attachToPlayer((VideoPlayerMediatorProvider) parent);

        if (!(parent instanceof InstanceResolver)) {
            throw new IllegalArgumentException("Activity must implement " + InstanceResolver.class.getName());
        }
        mInstanceResolver = (InstanceResolver) parent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        IocContainer iocContainer = IocContainerManager.getInstance().getIocContainer();
        AppConfig appConfig = iocContainer.get(AppConfig.class);
        DeviceClass deviceClass = appConfig.getDeviceClass();

        switch (deviceClass) {
            case PHONE_HIGH:
            case PHONE_LOW:
                Log.d(TAG, "LowerThirds is disabled for Phones");
                mDeviceOk = false;
                break;
            case TABLET_7_HIGH:
            case TABLET_7_LOW:
            case TABLET_HIGH:
            case TABLET_LOW:
                mDeviceOk = true;
                break;
            default:
                break;
        }

        mFragmentFactory = iocContainer.get(LowerThirdsFragmentFactory.class);

        mDevPreferences = iocContainer.get(DevPreferences.class);

        mLowerThirdActionHandler = new DefaultLowerThirdActionHandler(getActivity(),
                getFragmentManager(), mEventBus);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d(TAG, "onCreateView");
        mRoot = (ViewGroup) inflater.inflate(R.layout.awe_frag_lowerthird, container, false);
        // Until this runs mContainerId is 0, and showLowerThird refuses to show anything.
        mContainerId = R.id.lowerthird_container;
        return mRoot;
    }

    @Override
    public void onDetach() {
        Log.d(TAG, "[onDetach]");
        super.onDetach();
        releaseEventBus();
        detachFromPlayer();
        mInstanceResolver = null;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Fetching the Video on every start triggers a fresh lower-thirds load once it arrives.
        mInstanceResolver.retrieveInstance(Video.class, mVideoInstanceProviderListener);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The action handler is registered only while this fragment is resumed.
        registerLowerThirdActionHandler();
    }

    @Override
    public void onPause() {
        super.onPause();
        unregisterLowerThirdActionHandler();
    }

    /**
     * Event subscribing and unsubscribing
     */
    private void attachToEventBus(EventBusProvider eventBusProvider) {
        mEventBus = eventBusProvider.provideEventBus();
        mEventBus.subscribe(this);
    }

    private void releaseEventBus() {
        if (mEventBus != null) {
            mEventBus.unsubscribe(this);
            mEventBus = null;
        }
    }

    @Override
    public void onEvent(Event event) {
        switch (event.getEventType()) {

            // video position updated
            case 1399674689:
                long newPosition = ((VideoProgressEvent) event).getPosition();
                long maxPosition = ((VideoProgressEvent) event).getDuration();
                onVideoProgressUpdate(newPosition, maxPosition);
                break;
            case 1401468529:
                // The mediator is cleared in onDetach, so events arriving after that are ignored.
                if (mPlayerMediator != null) {
                    mPlayerMediator.resume();
                }
                break;

            case 1401468597:
                if (mPlayerMediator != null) {
                    mPlayerMediator.pause();
                }
                break;
            case 1401468186:
                dismissLowerThird();
                break;
            default:
                break;
        }
    }

    /**
     * Player attach/detach
     */
    private void attachToPlayer(VideoPlayerMediatorProvider playerPresenterProvider) {
        Log.d(TAG, "[attachToPlayer]");
        mPlayerMediator = playerPresenterProvider.getVideoPlayerMediator();
    }

    private void detachFromPlayer() {
        Log.d(TAG, "[detachFromPlayer]");
        mPlayerMediator = null;
    }

    /**
     * Logic that actually deals with interacting with the Lower Thirds
     */
    private Maybe<BaseLowerThird, Void> getLowerThirdToDisplay(long atTimeMs) {
        if (mLowerThirds == null || mLowerThirds.getLowerThirdsList() == null || mLowerThirds.getLowerThirdsList().size() == 0) {
            return Maybe.error(null);
        }
        long currentSeconds = (long) Math.floor(atTimeMs / 1000);
        for (BaseLowerThird lowerThird : mLowerThirds.getLowerThirdsList()) {
            long l3inTimestampSeconds = (long) Math.floor(lowerThird.getInTime() / 1000);
            if (currentSeconds == l3inTimestampSeconds) {
                return Maybe.object(lowerThird);
            }
        }
        return Maybe.error(null);
    }

    @Override
    public void onVideoProgressUpdate(long newPosition, long maxPosition) {
        // Nothing happens on phones, before the lower-thirds data has loaded, or while the
        // fragment is not attached or its activity is finishing.
        if (!mDeviceOk || mLowerThirds == null || !isAdded() || getActivity().isFinishing()) {
            return;
        }

        // The caption setting is read on every update, so turning captions on also ends a lower
        // third that is already showing.
        boolean isCCEnabled = getActivity()
                .getSharedPreferences("prefs_awe_player", Context.MODE_PRIVATE)
                .getBoolean("prefs_awe_player_cc", false);

        // When idle, look for one to start. When showing, check whether it should end.
        if (!mIsPlaying) {

            if (isCCEnabled) {
                // If CC is enabled, don't show Lower Thirds
                return;
            }

            Maybe<BaseLowerThird, Void> maybeL3 = getLowerThirdToDisplay(newPosition);
            if (maybeL3.isPresent()) {
                BaseLowerThird lowerThird = maybeL3.getObject();
                Log.v(TAG, "Attempting to start L3: " + lowerThird);
                // A match in the same second can still have its out-time already passed.
                if (newPosition >= lowerThird.getOutTime()) {
                    Log.d(TAG, "Skipped: LowerThird - OutTime already past Current.");
                    return;
                }


                Animation in = getInAnimation(getActivity());
                Animation out = getOutAnimation(getActivity());

                mCurrentFragment = mFragmentFactory.getFragment(
                        lowerThird,
                        in,
                        out,
                        mFragmentAnimationListener
                );
                // With no fragment, mIsPlaying stays false, so the next update within the same
                // second tries again.
                if (mCurrentFragment != null) {
                    Log.d(TAG, "Starting Lower Third: ");
                    mIsPlaying = true;
                    // Keeps the full display duration from the point it actually started. For
                    // example, in 12,000, out 20,000 and position 12,400 give a stop time of
                    // 20,400.
                    mStopTime = lowerThird.getOutTime() - lowerThird.getInTime() + newPosition;
                    mStartTime = newPosition;
                    showLowerThird(mCurrentFragment);
                } else {
                    Log.d(TAG, "No fragment returned for LowerThird ");
                }
            }


        } else {
            if (mIsStopping) {
                // If we're stopping, don't re-process.
                return;
            }

            // Ends on captions, on passing the stop time, or on seeking back before the start.
            // mStopTime is zeroed below, so the stop-time test cannot fire again. mIsStopping also
            // blocks repeats until the animation cleanup runs.
            if (isCCEnabled || ((mStopTime > 0) && (newPosition > mStopTime)) || newPosition < mStartTime) {
                mIsStopping = true;
                mStopTime = 0;
                BaseLowerThird lowerThird = mCurrentFragment.getLowerThird();
                Log.d(TAG, "Ending Lower Third:" + lowerThird);
                dismissLowerThird();
            }
        }
    }

    public Animation getInAnimation(Context context) {
        return AnimationUtils.loadAnimation(
                context,
                R.anim.lowerthird_slide_in_from_right
        );
    }

    public Animation getOutAnimation(Context context) {
        return AnimationUtils.loadAnimation(
                context,
                R.anim.lowerthird_slide_out_to_right
        );
    }

    /**
     * Responsible for showing/dismissing Lower Thirds and cleaning up when Fragments are done with Animation
     */

    @Override
    public void showLowerThird(BaseLowerThirdFragment fragment) {
        if (fragment == null) {
            Log.w(TAG, "No fragment to display!");
            return;
        }
        if (mContainerId == 0) {
            Log.w(TAG, "No container set for lower thirds!");
            return;
        }
        Log.w(TAG, "Showing lower third: " + fragment);
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        // Uses a fixed tag so dismissLowerThird can find the fragment again.
        transaction.replace(mContainerId, fragment, FRAG_TAG_LOWERTHIRD);
        transaction.commit();
    }

    public void dismissLowerThird() {
        // Looks up by tag, so this also dismisses a lower third that was not started from progress
        // updates.
        BaseLowerThirdFragment thirdFragment =
                (BaseLowerThirdFragment) getChildFragmentManager().
                        findFragmentByTag(FRAG_TAG_LOWERTHIRD);
        if (thirdFragment != null) {
            Log.w(TAG, "Dismissing lower third: " + thirdFragment);
            thirdFragment.dismiss(getChildFragmentManager());
        } else {
            Log.w(TAG, "No lower third to dismiss!");
        }
    }

    /**
     * Cleanup functionality
     */

    private void cleanupCurrentPlayingLowerThird() {
        mCurrentFragment = null;
        mIsPlaying = false;
        mIsStopping = false;
    }

    private static final String PREFS_AWE_PLAYER_CONTROLS = "prefs_awe_player";
    private static final String PREFS_AWE_PLAYER_CC_CONTROL = "prefs_awe_player_cc";

    /**
     * Retrieves the actual Lower Thirds data
     */
    private void retrieveLowerThirds() {
        IocContainer iocContainer = IocContainerManager.getInstance().getIocContainer();
        LowerThirdListApiAdapter L3ApiAdapter = iocContainer.get(LowerThirdListApiAdapter.class);
        LowerThirdEndpoint l3endpoint = iocContainer.get(LowerThirdEndpoint.class);
        LowerThirdRequest l3Request = iocContainer.get(LowerThirdRequest.class);

        l3Request.setVideoId(mVideo.getAssetId());

        // The test URL applies only when dev preferences are enabled, the override flag is true
        // and the URL is non-empty.
        if (mDevPreferences.isEnabled()) {
            Preferences prefs = mDevPreferences.getPreferences();
            Maybe<Boolean, Void> overrideUrl = prefs.retrieveOption(DevPreferences.LOWER_THIRDS_OVERRIDE_URL);
            Maybe<String, Void> overrideUrlValue = prefs.retrieveOption(DevPreferences.LOWER_THIRDS_OVERRIDE_URL_VALUE);

            if (overrideUrl.isPresent() && overrideUrl.getObject() && !TextUtils.isEmpty(overrideUrlValue.getObject())) {
                l3Request.setTestUrl(overrideUrlValue.getObject());
            }
        }

        getLoaderManager().restartLoader(LOADER_LOWER_THIRD_CONTAINER, null,
                new LowerThirdLoaderCallbacks(getActivity(), l3Request, l3endpoint, L3ApiAdapter) {

                    @Override
                    public void onLoading(LowerThirdLoader loader) {

                    }

                    @Override
                    public void onComplete(LowerThirdLoader loader, boolean successful, AweResponse<LowerThirds> response) {
                        // On failure mLowerThirds keeps its previous value. While it is null,
                        // progress updates do nothing.
                        if (successful && response.getData().isPresent()) {
                            mLowerThirds = response.getData().getObject();
                        } else {
                            Log.v(TAG, "No Lower Third data");
                        }
                    }

                    @Override
                    public void onReset(LowerThirdLoader loader) {

                    }
                }
        );
    }

    private void registerLowerThirdActionHandler() {
        if (mLowerThirdActionHandler != null) {
            LowerThirdActionManager.getInstance().register(mLowerThirdActionHandler);
        }
    }

    private void unregisterLowerThirdActionHandler() {
        if (mLowerThirdActionHandler != null) {
            LowerThirdActionManager.getInstance().unregister(mLowerThirdActionHandler);
        }
    }
}
