/*
 * Plays FreeWheel ad slots inside a video player as a child fragment, driven by ad requests from
 * its parent. A call to requestAd records the ad set type and appends an AdRequest to
 * mRequestedAdQueue. On the first call it also creates an ad context and submits a slot request.
 * When that request succeeds, adEventListener caches the preroll, midroll and postroll slot lists,
 * registers the slot and ad listeners, and starts playing queued requests one at a time. Each slot
 * end or slot error chains to the next queued request, and an empty queue resets the state and
 * hides the component. Tapping the ad opens a confirm dialog, and its positive button forwards a
 * click to the current clickable ad.
 */
package com.torlator.awe.video.ad.freewheel;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.torlator.awe.AweApplication;
import com.torlator.awe.R;
import com.torlator.awe.analytics.Analytics;
import com.torlator.awe.auth.MvpdConfiguration;
import com.torlator.awe.data.Maybe;
import com.torlator.awe.data.entity.asset.Video;
import com.torlator.awe.fragment.AweFragment;
import com.torlator.awe.freewheel.AdContextLifeCycleWrapper;
import com.torlator.awe.freewheel.AdEvent;
import com.torlator.awe.freewheel.CountdownIndicator;
import com.torlator.awe.freewheel.EventAction;
import com.torlator.awe.freewheel.EventListenerAdapter;
import com.torlator.awe.freewheel.FreeWheel;
import com.torlator.awe.freewheel.ISlotDecorator;
import com.torlator.awe.freewheel.SlotEvent;
import com.torlator.awe.ioc.IocContainer;
import com.torlator.awe.ioc.IocContainerManager;
import com.torlator.awe.predicates.PredicateBuilder;
import com.torlator.awe.ui.TouchInterceptFrameLayout;
import com.torlator.awe.util.Must;
import com.torlator.awe.video.ad.DefaultVideoAdManager;
import com.torlator.awe.video.component.VideoAdComponent;
import com.torlator.awe.video.component.visibility.ComponentVisibilityController;
import com.torlator.awe.video.component.visibility.ComponentVisibilityControllerProvider;
import com.torlator.awe.video.events.Event;
import com.torlator.awe.video.events.EventBus;
import com.torlator.awe.video.events.EventBusProvider;
import com.torlator.awe.video.events.ads.indie.AdClickedEvent;
import com.torlator.awe.video.events.ads.indie.AdCompletedEvent;
import com.torlator.awe.video.events.ads.indie.AdStartedEvent;
import com.torlator.awe.video.events.ads.set.AdSetCompletedEvent;
import com.torlator.awe.video.events.ads.set.AdSetRequestedEvent;
import com.torlator.awe.video.events.ads.set.AdSetStartRequestedEvent;
import com.torlator.awe.video.events.ads.set.AdSetStartedEvent;
import com.torlator.awe.video.events.ads.set.AdSetType;
import com.torlator.awe.video.instanceprovider.InstanceProvider;
import com.torlator.awe.video.instanceprovider.InstanceResolver;
import com.torlator.dialogs.SimpleDialogFragment;
import com.torlator.log.Logger;
import com.google.common.base.Optional;

import java.util.ArrayList;
import java.util.LinkedList;

import tv.freewheel.ad.interfaces.IAdContext;
import tv.freewheel.ad.interfaces.IAdInstance;
import tv.freewheel.ad.interfaces.IConstants;
import tv.freewheel.ad.interfaces.IEvent;
import tv.freewheel.ad.interfaces.IEventListener;
import tv.freewheel.ad.interfaces.ISlot;

/**
 * Acts as a VideoAdComponent for the parent fragment, receives slot errors through onError, and
 * handles the confirm-dialog buttons.
 */
public class FreewheelAdFragment extends AweFragment
        implements VideoAdComponent, ISlotDecorator.OnISlotErrorListener, SimpleDialogFragment.SimpleDialogListener2 {

    private final static Logger LOGGER = new Logger(FreewheelAdFragment.class);

    /**
     * Bundle keys for the ad set type and cue point in progress. onSaveInstanceState writes them,
     * onCreate reads them, and setVideoAsset replays the request.
     */
    private final static String ARGS_SAVED_AD_TYPE = "savedAdType";
    private final static String ARGS_SAVED_AD_CUE_POINT = "savedCuePoint";

    /**
     * Tag under which the confirm dialog is shown in the child fragment manager.
     */
    private final static String CONFIRM_AD_CLICK_FRAG = "confirm_ad_click_frag";

    private TextView mTimerText;
    private FrameLayout mAdContainer;
    private TouchInterceptFrameLayout mTouchInterceptContainer;
    private CountdownIndicator mCountdownIndicator;

    private EventBus mEventBus;
    private FreeWheel mFreeWheel;
    private InstanceResolver mInstanceResolver;
    private ComponentVisibilityController mVisibilityController;

    /**
     * Set by displayAdConfirmDialog. It is dismissed and cleared when an ad impression ends while
     * it is open.
     */
    SimpleDialogFragment mConfirmDialog;
    /**
     * Holds the last impressed ad that has click callback URLs; the positive dialog button
     * forwards its click to this ad.
     */
    private IAdInstance mCurrentlyPlayingAd;
    /**
     * Set by pauseCurrentAd so that onResume does not resume the ad context or countdown until
     * resumeCurrentAd clears it.
     */
    private boolean mManuallyPaused = false;

    /**
     * Starts as an error value, so isPresent() is false and every lifecycle forward is skipped
     * until requestAd creates a context.
     */
    private Maybe<AdContextLifeCycleWrapper, Void> mAdContext = Maybe.error(null);
    /**
     * Becomes true after the first successful slot request. From then on, requestAd plays from the
     * cached slot lists instead of submitting a new request.
     */
    private boolean fVideoAdsLoaded = false;

    /**
     * FIFO of pending requests: enqueueAdRequest appends, playNextQueuedAdSlot takes from the
     * front, and a failed slot request drops the newest entry.
     */
    LinkedList<AdRequest> mRequestedAdQueue = new LinkedList<>();
    private ISlotDecorator mSlotDecorator;
    /**
     * Slot lists per time position class, filled in onVideoAdsLoaded; they stay null until that
     * runs.
     */
    private ArrayList<ISlot> mPrerollSlots;
    private ArrayList<ISlot> mMidrollSlots;
    private ArrayList<ISlot> mPostrollSlots;

    private AdRequest mCurrentlyPlayingAdRequest;

    /**
     * Returns true for every touch, so touches on the ad container are consumed here; only
     * ACTION_UP opens the dialog, so one tap gives one dialog.
     */
    TouchInterceptFrameLayout.TouchInterceptEventHandler mAdVideoContainerTouchInterceptHandler = new TouchInterceptFrameLayout.TouchInterceptEventHandler() {
        @Override
        public boolean onTouchInterceptEvent(MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_UP:
                    displayAdConfirmDialog();
                    break;
            }
            return true;
        }
    };

    /**
     * Timer settings from freewheel **
     */
    private double mSlotDurationSec;

    /**
     * The currently playing video
     **/
    private Video mVideo;
    /**
     * Video ID and duration used for the slot request; filled by the configure callback in
     * setVideoAsset.
     */
    private VideoInfoHolder mVideoHolder;

    /**
     * Type and cue point of the ad set in progress. requestAd sets them, resetState clears them to
     * null and -1, and onSaveInstanceState saves them.
     */
    private AdSetType mCurrentlyPlayingAdSetType = null;
    private int mCurrentlyPlayingAdCuePoint = -1;

    /**
     * Restored values waiting for the video to load. setVideoAsset replays them through requestAd
     * and then clears them.
     */
    private AdSetType mSavedAdSetType = null;
    private int mSavedAdCuePoint = -1;

    /**
     * Receives the resolved Video and routes it through setVideoAsset, which configures the ad
     * settings and replays any saved request.
     */
    private InstanceProvider.InstanceProviderListener<Video> mInstanceProviderListener = new InstanceProvider.InstanceProviderListener<Video>() {
        @Override
        public void onInstanceLoaded(Video instance) {
            mVideo = instance;
            setVideoAsset(mVideo);
        }

        @Override
        public void onFailed() {
            LOGGER.w("[onFailed] for video");
        }
    };

    /**
     * Handles only EVENT_REQUEST_COMPLETE. Success loads the slots; failure drops the newest
     * queued request and finishes the ad set.
     */
    final IEventListener adEventListener = new IEventListener() {

        @Override
        public void run(IEvent e) {
            LOGGER.d("[mAdContextListener.EVENT_REQUEST_COMPLETE]");
            LOGGER.iFormat("IEvent DATA: %s", e.getData());

            final String eType = e.getType();
            if (mAdContext.isPresent()) {
                AdContextLifeCycleWrapper addContextWrapper = mAdContext.getObject();

                if (addContextWrapper.getConstants().EVENT_REQUEST_COMPLETE().equals(eType)) {
                    final String info_key_success = addContextWrapper.getConstants().INFO_KEY_SUCCESS();
                    final String successResult = (String) e.getData().get(info_key_success);
                    // The success value is parsed with Boolean.valueOf, so a missing value (null)
                    // or any text other than "true" in any letter case counts as failure.
                    final boolean eSuccess = Boolean.valueOf(successResult);

                    if (eSuccess) {
                        LOGGER.d("[mAdContextListener.EVENT_REQUEST_COMPLETE] Request completed successfully");
                        onVideoAdsLoaded();
                    } else {
                        LOGGER.d("[mAdContextListener.EVENT_REQUEST_COMPLETE] Request failed");

                        // Only the most recent request is removed; earlier queued entries stay in
                        // the queue. adSetFinished then publishes completion for the current type
                        // and hides the component.
                        AdRequest request = mRequestedAdQueue.peekLast();
                        if (request != null) {
                            mRequestedAdQueue.remove(request);
                            adSetFinished();
                        } else {
                            LOGGER.w("Failed to finish Ad Request");
                        }
                    }
                }
            }
        }
    };

    /**
     * Publishes only when an event bus was obtained in onAttach.
     */
    private void publishEvent(Event e) {
        if (mEventBus != null) {
            mEventBus.publish(e);
        }
    }

    /**
     * Submits the slot request only while attached to a live activity and after FreeWheel has an
     * ad manager and a context exists. Otherwise it returns without effect, and fVideoAdsLoaded
     * stays false.
     */
    private void requestAdsSlotsFromFreewheel() {
        if (isAdded() && !getActivity().isFinishing()) {
            if (mFreeWheel == null || mFreeWheel.getAdManager() == null) {
                LOGGER.w("[requestAdsSlotsFromFreewheel]: FreeWheel not loaded yet");
            } else {
                if (mAdContext.isPresent()) {
                    AdContextLifeCycleWrapper adContextWrapper = mAdContext.getObject();

                    // Relies on setVideoAsset having run with a video and settings first, since
                    // mVideoHolder is null until then.
                    adContextWrapper.setVideoAsset(getVideoAsset().getID(), getVideoAsset().getDuration());
                    adContextWrapper.setActivity(getActivity());
                    adContextWrapper.registerVideoDisplayBase(mAdContainer);

                    AweApplication app = (AweApplication) getActivity().getApplicationContext();
                    MvpdConfiguration mvpdConfiguration =
                            (MvpdConfiguration) app.getConfiguration(MvpdConfiguration.CONFIG_KEY);
                    // The "_fw_ae" key value is added only when the app has an MVPD configuration;
                    // the value itself may be null.
                    if (mvpdConfiguration != null) {
                        String advertisingKey = (String) mvpdConfiguration.getValue(MvpdConfiguration.MVPD_AD_KEY);
                        LOGGER.dFormat("[requestAdsSlotsFromFreewheel] AdobePassConfiguration.advertisingKey = %s",
                                advertisingKey);
                        adContextWrapper.addKeyValue("_fw_ae", advertisingKey);
                    }

                    final IConstants constants = adContextWrapper.getConstants();
                    // The listener is added before submitRequest so that the request-complete
                    // event reaches adEventListener.
                    adContextWrapper.addEventListener(constants.EVENT_REQUEST_COMPLETE(), adEventListener);

                    adContextWrapper.submitRequest(3d);
                    adContextWrapper.onCreate(null);
                }
            }
        }
    }


    /**
     * Caches the three slot lists and registers the slot and ad listeners on the current context.
     * It then plays the next queued request through the handler, so playback starts after this
     * event callback returns.
     */
    private void onVideoAdsLoaded() {
        fVideoAdsLoaded = true;
        if (mAdContext.isPresent()) {
            AdContextLifeCycleWrapper adContextWrapper = mAdContext.getObject();
            IConstants constants = adContextWrapper.getConstants();

            mPrerollSlots = adContextWrapper.getSlotsByTimePositionClass(constants.TIME_POSITION_CLASS_PREROLL());
            mMidrollSlots = adContextWrapper.getSlotsByTimePositionClass(constants.TIME_POSITION_CLASS_MIDROLL());
            mPostrollSlots = adContextWrapper.getSlotsByTimePositionClass(constants.TIME_POSITION_CLASS_POSTROLL());

            mSlotListener.register(adContextWrapper);
            mAdListener.register(adContextWrapper);
        }

        if (mRequestedAdQueue.size() > 0) {
            LOGGER.d("[onVideoAdsLoaded] requesting next queued ad slot");
            getHandler().post(new Runnable() {
                @Override
                public void run() {
                    playNextQueuedAdSlot();
                }
            });
        } else {
            LOGGER.d("[onVideoAdsLoaded] no queued ad slots found.");
        }
    }

    /**
     * Takes the instance resolver, event bus and visibility controller from the parent fragment,
     * which is expected to provide all three.
     */
    @Override
    public void onAttach(android.app.Activity activity) {
        super.onAttach(activity);

        android.support.v4.app.Fragment parentFragment = this.getParentFragment();

        mInstanceResolver = Must.be(parentFragment, InstanceResolver.class);

        EventBusProvider eventBusProvider = Must.be(parentFragment, EventBusProvider.class);
        mEventBus = eventBusProvider.provideEventBus();
        ComponentVisibilityControllerProvider provider = Must.be(parentFragment, ComponentVisibilityControllerProvider.class);
        mVisibilityController = provider.getComponentVisibilityController();
    }

    /**
     * Only the resolver and visibility controller are dropped; show and hide check for null, so
     * after detach they do nothing.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        mVisibilityController = null;
        mInstanceResolver = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState != null) {
            // These keys are written together and only when a type is in progress. If the type is
            // absent, the cue point read here is not used.
            mSavedAdCuePoint = savedInstanceState.getInt(ARGS_SAVED_AD_CUE_POINT);
            mSavedAdSetType = (AdSetType) savedInstanceState.getSerializable(ARGS_SAVED_AD_TYPE);
        }

        mInstanceResolver.retrieveInstance(Video.class, mInstanceProviderListener);

        IocContainer iocContainer = IocContainerManager.getInstance().getIocContainer();

        mFreeWheel = new FreeWheel(getActivity(), iocContainer.<FreeWheel.Settings>get(FreeWheel.Settings.class));
    }

    /**
     * Nothing is saved when no ad set is in progress, so a restore does not replay a finished
     * request.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mCurrentlyPlayingAdSetType != null) {
            outState.putSerializable(ARGS_SAVED_AD_TYPE, mCurrentlyPlayingAdSetType);
            outState.putInt(ARGS_SAVED_AD_CUE_POINT, mCurrentlyPlayingAdCuePoint);
        }
    }

    /**
     * The video container is also used as the touch intercept layout, so the layout's
     * video_container must be a TouchInterceptFrameLayout.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRoot = (ViewGroup) inflater.inflate(R.layout.awe_frag_video_ad_player, container, false);

        mTimerText = (TextView) mRoot.findViewById(R.id.awe_text_countdown_timer);
        mAdContainer = (FrameLayout) mRoot.findViewById(R.id.video_container);
        mTouchInterceptContainer = (TouchInterceptFrameLayout) mAdContainer;

        // On each update, the text visibility follows the indicator. A stopped indicator shows the
        // unknown-time text; otherwise the remaining seconds are shown.
        CountdownIndicator.Action action = new CountdownIndicator.Action() {
            @Override
            public void onUpdate(CountdownIndicator indicator) {
                mTimerText.setVisibility(getCountdownIndicator().isVisible() ? View.VISIBLE : View.GONE);
                int remaining = getCountdownIndicator().remaining();
                boolean isRunning = getCountdownIndicator().isRunning();

                String countdownText = null;
                if (new PredicateBuilder().or(!isRunning).isTrue()) {
                    mTimerText.setText(R.string.timer_countdown_time_unknown);
                } else if (getActivity() != null) {
                    // The plural form is chosen by remaining and the number is filled in. For
                    // example, remaining 5 gives the plural text for 5, and remaining 1 gives the
                    // singular form.
                    countdownText =
                            getResources().getQuantityString(R.plurals.timer_countdown, remaining, remaining);
                    mTimerText.setText(countdownText);
                }
            }
        };
        getCountdownIndicator().addAction(action);

        return mRoot;
    }

    /**
     * Forwards both onStart and onRestart to the ad context.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (mAdContext.isPresent()) {
            mAdContext.getObject().onStart();
            mAdContext.getObject().onRestart();
        }
    }

    /**
     * The slot decorator is resumed on every call. The context and countdown restart only when the
     * user has not paused manually and a context exists.
     */
    @Override
    public void onResume() {
        if (mSlotDecorator != null) {
            mSlotDecorator.resume();
        }
        super.onResume();
        if (!mManuallyPaused) {
            if (mAdContext.isPresent()) {
                mAdContext.getObject().onResume();
                getCountdownIndicator().start();
            }
        }
    }

    /**
     * Also reached through pauseCurrentAd. It pauses the slot decorator, the analytics ad timer,
     * the context and the countdown.
     */
    @Override
    public void onPause() {
        if (mSlotDecorator != null) {
            mSlotDecorator.pause();
        }
        super.onPause();
        Analytics.pauseAdTimer();
        if (mAdContext.isPresent()) {
            mAdContext.getObject().onPause();
        }
        getCountdownIndicator().stop();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mAdContext.isPresent()) {
            mAdContext.getObject().onStop();
        }
    }

    /**
     * Destroys the context and removes it from DefaultVideoAdManager, undoing the registration
     * made in requestAd.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mAdContext.isPresent()) {
            mAdContext.getObject().onDestroy();
            DefaultVideoAdManager.clearAdContext(mAdContext.getObject());
        }
    }

    /**
     * Uses cue point 0, which makes playNextQueuedAdSlot take the first slot of the class instead
     * of matching a time. This is why a midroll without a cue point is logged.
     */
    @Override
    public void requestAd(AdSetType type) {
        LOGGER.d("[requestAd] type:" + type);

        if (type == AdSetType.MIDROLL) {
            LOGGER.w("MID-ROLL requested without a cuePoint");
        }

        requestAd(type, 0);
    }

    /**
     * Shows the component, records the type and cue point, publishes AdSetRequestedEvent and
     * queues the request. It then finishes at once without FreeWheel, submits a slot request while
     * slots are not loaded yet, or plays from the cached slots.
     */
    @Override
    public void requestAd(AdSetType type, int cuePoint) {
        LOGGER.dFormat("[requestAd]: TYPE: %s, CUEPOINT: %s", type, cuePoint);

        show();

        mCurrentlyPlayingAdSetType = type;
        mCurrentlyPlayingAdCuePoint = cuePoint;

        publishEvent(new AdSetRequestedEvent(type, null));
        enqueueAdRequest(type, cuePoint);

        if (mFreeWheel == null) {
            LOGGER.w("[requestAd] FreeWheel was not loaded.");
            // Publishes completion, resets and hides; the request just queued stays in
            // mRequestedAdQueue.
            adSetFinished();
            getCountdownIndicator().hide();

        } else if (!fVideoAdsLoaded) {
            // Until the first successful load, each call creates a new context, registers it with
            // DefaultVideoAdManager and submits a new request.
            mAdContext = Maybe.object(mFreeWheel.newContext());
            DefaultVideoAdManager.setAdContext(mAdContext.getObject());
            LOGGER.v("[requestAd]: Requesting ad slots from FreeWheel");
            requestAdsSlotsFromFreewheel();
        } else if (!mRequestedAdQueue.isEmpty()) {
            if (!mAdContext.isPresent()) {
                mAdContext = Maybe.object(mFreeWheel.newContext());
                DefaultVideoAdManager.setAdContext(mAdContext.getObject());
            }
            LOGGER.d("[requestAd] ad slots remaining, requesting next");
            playNextQueuedAdSlot();
        }
    }

    private void enqueueAdRequest(AdSetType type, int cuePoint) {
        LOGGER.dFormat("[enqueueAdRequest]: TYPE: %s, CUEPOINT: %s", type, cuePoint);
        mRequestedAdQueue.add(new AdRequest(type, cuePoint));
    }

    /**
     * Plays the request at the head of the queue. An empty queue resets the state and hides the
     * component, which ends the chain started by slot-end and error events.
     */
    private void playNextQueuedAdSlot() {

        LOGGER.d("[playNextQueuedAdSlot]");

        if (mRequestedAdQueue.isEmpty()) {
            LOGGER.w("[playNextQueuedAdSlot] no more ad slots found, ignoring request");
            resetState();
            hide();
            return;
        }

        AdRequest adRequest = mRequestedAdQueue.removeFirst();

        // Relies on onVideoAdsLoaded having filled the slot lists; for PREROLL, MIDROLL or
        // POSTROLL, the result is null before that.
        ArrayList<ISlot> slots = getSlots(adRequest.mAdSetType);

        LOGGER.dFormat("[playNextQueuedAdSlot] Found %d AD slot(s)", slots.size());
        for (ISlot slot : slots) {
            LOGGER.d("[playNextQueuedAdSlot] AdSlot:");
            LOGGER.d("[playNextQueuedAdSlot]     customId:" + slot.getCustomId());
            LOGGER.d("[playNextQueuedAdSlot]     position:" + slot.getTimePosition());
            LOGGER.d("[playNextQueuedAdSlot]     duration:" + slot.getTotalDuration());
        }

        ISlot slotToPlay = null;
        // The labelled block lets the search stop at the first slot whose time matches.
        slotToPlay_search:
        {
            if (!slots.isEmpty()) {
                // The cue point is in milliseconds and is cut to whole seconds by integer division
                // before the comparison. For example, 90500 becomes 90, which matches a slot at
                // 90.0 but not one at 90.5. Cue points of 0 or below take the first slot.
                if (adRequest.cuePoint > 0) {
                    LOGGER.d("[playNextQueuedAdSlot] searching cue points for slot to play.");
                    for (ISlot slot : slots) {
                        double timePosition = slot.getTimePosition();
                        if (timePosition == (adRequest.cuePoint / 1000)) {
                            LOGGER.d("[playNextQueuedAdSlot] found slot to play");
                            slotToPlay = slot;
                            break slotToPlay_search;
                        }
                    }
                } else {
                    LOGGER.d("[playNextQueuedAdSlot] this slot has no queue points, playing next slot in list.");
                    slotToPlay = slots.get(0);
                }
            }
        }


        if (slotToPlay != null) {
            // The event carries mCurrentlyPlayingAdSetType, the most recently requested type, not
            // the type stored in adRequest.
            publishEvent(new AdSetStartRequestedEvent(mCurrentlyPlayingAdSetType, slotToPlay));
            LOGGER.d("[playNextQueuedAdSlot] slot to play is valid. Requesting ad.");
            // The countdown starts when the slot is requested; the impression listener restarts it
            // with the slot duration.
            getCountdownIndicator().reset().show().start();
            if (mAdContainer != null) {
                LOGGER.d("[playNextQueuedAdSlot] making ad container visible.");
                mAdContainer.setBackgroundColor(Color.BLACK);
                mAdContainer.setVisibility(View.VISIBLE);
            }

            mCurrentlyPlayingAdRequest = adRequest;
            // Slots from the context are cast to ISlotDecorator. Passing this to play makes
            // onError receive the slot's failures, and the decorator is kept for pause, resume and
            // timer cancel.
            mSlotDecorator = (ISlotDecorator) slotToPlay;
            mSlotDecorator.play(this);

            // Estimates the countdown length as the slot duration plus 1.5 seconds for each gap
            // between ads. For example, a 30-second slot with 3 ads gives 30 + 1.5 × 2 = 33
            // seconds.
            mSlotDurationSec = slotToPlay.getTotalDuration();
            mSlotDurationSec += 1.5 * (slotToPlay.getAdInstances().size() - 1);
            // Tapping during the slot now opens the confirm dialog.
            mTouchInterceptContainer.setTouchInterceptEventHandler(mAdVideoContainerTouchInterceptHandler);

        } else {
            // With no matching slot, the ad set ends here; any later queued requests are not
            // played by this call.
            LOGGER.v("[playNextQueuedAdSlot] no matching ad slots found");
            getCountdownIndicator().hide();
            adSetFinished();
        }

    }

    /**
     * Maps an ad set type to its cached slot list. Any other type gets an empty list, so no slot
     * is played.
     */
    private ArrayList<ISlot> getSlots(AdSetType adSetType) {
        ArrayList<ISlot> slots = new ArrayList<>();
        switch (adSetType) {
            case PREROLL:
                slots = mPrerollSlots;
                break;
            case MIDROLL:
                slots = mMidrollSlots;
                break;
            case POSTROLL:
                slots = mPostrollSlots;
                break;
            default:
                break;
        }
        return slots;
    }

    /**
     * Slot start publishes AdSetStartedEvent. Slot end hides the container, cancels the slot
     * timer, publishes AdSetCompletedEvent and plays the next queued request.
     */
    private EventListenerAdapter mSlotListener = new EventListenerAdapter() {
        @Override
        public void register(final IAdContext context) {
            final IConstants constants = context.getConstants();

            // EVENT_SLOT_STARTED
            context.addEventListener(constants.EVENT_SLOT_STARTED(), new EventAction() {
                @Override
                public void onEvent(IEvent event) {
                    LOGGER.d("[EVENT_SLOT_STARTED] event: " + event);
                    // AdSetStartedEvent is published only when the event carries data.
                    if (event.getData() != null) {
                        SlotEvent slotEvent = SlotEvent.adapt(event, constants);
                        LOGGER.d("[EVENT_SLOT_STARTED] slot: " + slotEvent);
                        mEventBus.publish(new AdSetStartedEvent(mCurrentlyPlayingAdSetType, slotEvent));
                    } else {
                        LOGGER.w("[EVENT_SLOT_STARTED:onEvent] No data!");
                    }
                }
            });

            // EVENT_SLOT_ENDED
            context.addEventListener(constants.EVENT_SLOT_ENDED(), new EventAction() {
                @Override
                public void onEvent(IEvent event) {
                    SlotEvent slotEvent = SlotEvent.adapt(event, constants);
                    LOGGER.d("[IAdContext.EVENT_SLOT_ENDED] slot: " + slotEvent);

                    if (mAdContainer != null) {
                        LOGGER.d("[IAdContext.EVENT_SLOT_ENDED] setting ad container to invisible.");
                        mAdContainer.setBackgroundColor(Color.TRANSPARENT);
                        mAdContainer.setVisibility(View.INVISIBLE);
                    }
                    // mSlotDecorator is the slot passed to play in playNextQueuedAdSlot.
                    mSlotDecorator.cancelTimer();
                    getCountdownIndicator().hide();
                    mTouchInterceptContainer.setTouchInterceptEventHandler(mAdVideoContainerTouchInterceptHandler);

                    mEventBus.publish(new AdSetCompletedEvent(mCurrentlyPlayingAdSetType, slotEvent));

                    // Chains playback: each finished slot starts the next queued request until the
                    // queue is empty.
                    playNextQueuedAdSlot();
                }
            });
        }
    };

    /**
     * Handles ad-level events: clicks publish AdClickedEvent, impressions publish start and
     * complete events and restart the countdown, and pauses are logged.
     */
    private EventListenerAdapter mAdListener = new EventListenerAdapter() {

        @Override
        public void register(final IAdContext context) {
            final IConstants constants = context.getConstants();


            context.addEventListener(constants.EVENT_AD_CLICK(), new EventAction() {
                @Override
                public void onEvent(IEvent event) {
                    AdEvent adEvent = AdEvent.adapt(event, constants);
                    LOGGER.vFormat("[IAdContext.EVENT_AD_CLICK] ad.video(%s) has been clicked", adEvent);

                    // Finds the slot by custom ID and then the ad instance with the event's ad ID.
                    // When none matches, a null ad is published.
                    ISlot slot = context.getSlotByCustomId(adEvent.getCustomId());

                    Optional<IAdInstance> currentAdInstance = Optional.absent();
                    for (IAdInstance adInstance : slot.getAdInstances()) {
                        if (adInstance.getAdId() == adEvent.getAdId()) {
                            currentAdInstance = Optional.of(adInstance);
                            break;
                        }
                    }

                    publishEvent(new AdClickedEvent(mCurrentlyPlayingAdSetType, currentAdInstance.orNull()));
                }
            });

            // Turns off the renderer's own click detection at the global level, so taps reach the
            // intercept handler and confirm dialog instead.
            context.setParameter("renderer.video.clickDetection", false, constants.PARAMETER_LEVEL_GLOBAL());

            // One listener serves both EVENT_AD_IMPRESSION and EVENT_AD_IMPRESSION_END and tells
            // them apart by event type.
            IEventListener adImpressionListener = new IEventListener() {
                @Override
                public void run(IEvent event) {
                    final String customId = (String) event.getData().get(constants.INFO_KEY_CUSTOM_ID());
                    final ISlot slot = context.getSlotByCustomId(customId);
                    int adId = (Integer) event.getData().get(constants.INFO_KEY_AD_ID());

                    Optional<IAdInstance> currentAdInstance = Optional.absent();
                    for (IAdInstance adInstance : slot.getAdInstances()) {
                        if (adInstance.getAdId() == adId) {
                            currentAdInstance = Optional.of(adInstance);
                            break;
                        }
                    }

                    if (TextUtils.equals(event.getType(), constants.EVENT_AD_IMPRESSION())) {
                        LOGGER.d("[adImpressionListener:EVENT_AD_IMPRESSION]");
                        mEventBus.publish(new AdStartedEvent(mCurrentlyPlayingAdSetType, currentAdInstance.orNull()));

                        // Only ads with click callback URLs become mCurrentlyPlayingAd, so the
                        // positive dialog button forwards clicks only for clickable ads.
                        if (currentAdInstance.isPresent()
                                && currentAdInstance.get().getEventCallbackURLs(constants.EVENT_AD_CLICK(), constants.EVENT_TYPE_CLICK())
                                .size() > 0) {
                            mCurrentlyPlayingAd = currentAdInstance.get();
                        }
                    } else if (TextUtils.equals(event.getType(), constants.EVENT_AD_IMPRESSION_END())) {
                        LOGGER.d("[adImpressionListener:EVENT_AD_IMPRESSION_END]");
                        mEventBus.publish(new AdCompletedEvent(mCurrentlyPlayingAdSetType, currentAdInstance.orNull()));
                        // When no dialog is open, mCurrentlyPlayingAd keeps its value until a
                        // later clickable impression replaces it.
                        if (mConfirmDialog != null) {
                            mCurrentlyPlayingAd = null;
                            mConfirmDialog.dismiss();
                            mConfirmDialog = null;
                        }
                    }
                }
            };

            context.addEventListener(constants.EVENT_AD_IMPRESSION(), adImpressionListener);
            context.addEventListener(constants.EVENT_AD_IMPRESSION_END(), adImpressionListener);

            // Restarts the countdown with the estimated slot duration on each impression, but only
            // while the indicator is visible, meaning after playNextQueuedAdSlot showed it and
            // before a slot end or error hid it.
            context.addEventListener(constants.EVENT_AD_IMPRESSION(), new EventAction() {
                @Override
                public void onEvent(IEvent event) {
                    int adDesignator = AdEvent.adapt(event, constants).getAdId();
                    LOGGER.vFormat("[IAdContext.EVENT_AD_IMPRESSION] ad.video(%s) has opened", adDesignator);

                    LOGGER.vFormat("[IAdContext.EVENT_AD_IMPRESSION] starting ad timer mSlotDurationSec: %f",
                            mSlotDurationSec);
                    if (getCountdownIndicator().isVisible()) {
                        getCountdownIndicator().start(mSlotDurationSec);
                    }
                }
            });

            context.addEventListener(constants.EVENT_AD_IMPRESSION_END(), new EventAction() {
                @Override
                public void onEvent(IEvent event) {
                    int adDesignator = AdEvent.adapt(event, constants).getAdId();
                    LOGGER.vFormat("[IAdContext.EVENT_AD_IMPRESSION_END] ad.video(%s) has ended", adDesignator);
                    LOGGER.d("[IAdContext.EVENT_AD_IMPRESSION_END] posting event analytics");
                }
            });

            context.addEventListener(constants.EVENT_AD_PAUSE(), new EventAction() {
                @Override
                public void onEvent(IEvent event) {
                    int adDesignator = AdEvent.adapt(event, constants).getAdId();
                    LOGGER.vFormat("[IAdContext.EVENT_AD_PAUSE] ad.video(%s) has paused", adDesignator);
                }
            });

        }
    };

    private VideoInfoHolder getVideoAsset() {
        return mVideoHolder;
    }

    /**
     * Stores the video, builds mVideoHolder from the video's ad ID and total duration through the
     * settings callback, and replays any request saved across a restore. It needs mFreeWheel,
     * because getConfiguration dereferences it.
     */
    @Override
    public void setVideoAsset(Video video) {
        mVideo = video;

        FreeWheel.Settings settings = getConfiguration();
        if (mVideo != null && settings != null) {
            String adId = mVideo.getAdId();
            double duration = mVideo.getTotalDuration();
            LOGGER.d("[setVideoAsset] configuring settings");
            settings.configure(new FreeWheel.VideoConfiguration(adId, duration) {
                @Override
                protected void configure(String ID, double duration) {
                    mVideoHolder = new VideoInfoHolder(ID, duration);
                }
            });

            if (mSavedAdSetType != null) {
                int cuePoint = 0;
                // -1 means no cue point was saved; the fallback 0 makes playback take the first
                // slot of the class.
                if (mSavedAdCuePoint != -1) {
                    cuePoint = mSavedAdCuePoint;
                }
                requestAd(mSavedAdSetType, cuePoint);
                mSavedAdSetType = null;
                mSavedAdCuePoint = -1;
            }
        }
    }

    /**
     * Valid only after onCreate has created mFreeWheel.
     */
    private FreeWheel.Settings getConfiguration() {
        return mFreeWheel.getSettings();
    }


    /**
     * Created lazily on the fragment's handler, so the view setup, lifecycle methods and listeners
     * all share one indicator.
     */
    private CountdownIndicator getCountdownIndicator() {
        if (mCountdownIndicator == null) {
            mCountdownIndicator = new CountdownIndicator(getHandler());
        }
        return mCountdownIndicator;
    }

    /**
     * Sets the flag before running the normal pause path, so a later system onResume leaves the ad
     * paused.
     */
    @Override
    public void pauseCurrentAd() {
        mManuallyPaused = true;
        onPause();
    }

    /**
     * Clears the flag first so that the resume path restarts the context and countdown.
     */
    @Override
    public void resumeCurrentAd() {
        mManuallyPaused = false;
        onResume();
    }

    /**
     * Cleans up like a slot end but publishes no AdSetCompletedEvent, then moves on to the next
     * queued request.
     */
    @Override
    public void onError(ISlot slot, String msg) {
        LOGGER.eFormat("[onError]: SLOT: %s, MSG: %s", slot, msg);
        if (mAdContainer != null) {
            LOGGER.d("[onError] setting ad container background to invisible.");
            mAdContainer.setBackgroundColor(Color.TRANSPARENT);
            mAdContainer.setVisibility(View.INVISIBLE);
        }
        LOGGER.d("[onError] hiding countdown timer");
        getCountdownIndicator().hide();
        mTouchInterceptContainer.setTouchInterceptEventHandler(mAdVideoContainerTouchInterceptHandler);
        playNextQueuedAdSlot();
    }

    /**
     * Does nothing when no ad set type is recorded, so calls after resetState publish no second
     * completion.
     */
    private void adSetFinished() {
        if (mCurrentlyPlayingAdSetType != null) {
            mEventBus.publish(new AdSetCompletedEvent(mCurrentlyPlayingAdSetType, null));
            resetState();
            hide();
        }
    }

    protected void resetState() {
        mCurrentlyPlayingAdSetType = null;
        mCurrentlyPlayingAdCuePoint = -1;
    }

    private void show() {
        if (mVisibilityController != null) {
            mVisibilityController.showComponent(this);
        }
    }

    private void hide() {
        if (mVisibilityController != null) {
            mVisibilityController.hideComponent(this);
        }
    }

    /**
     * Each tap creates and shows a new dialog and posts a click analytics event with the video
     * type, so mVideo must be loaded by then.
     */
    private void displayAdConfirmDialog() {
        mConfirmDialog = SimpleDialogFragment.newInstance(
                getString(R.string.freewheel_popup_header),
                getString(R.string.freewheel_popup_message),
                getString(R.string.freewheel_popup_more_info),
                getString(R.string.freewheel_popup_cancel));
        mConfirmDialog.setManualListener(this);
        mConfirmDialog.show(getChildFragmentManager(), CONFIRM_AD_CLICK_FRAG);

        Bundle data = new Bundle();
        data.putString("AWEAnalyticsAssetType", mVideo.getType().toString());
        Analytics.post(Analytics.VOD_AD_CLICK, data);
    }

    /**
     * Forwards the click to the renderer of the current clickable ad, but only if one exists and
     * the context is present, and then posts a follow analytics event.
     */
    @Override
    public void onDialogClickPositiveButton(String tag, SimpleDialogFragment dialog) {
        LOGGER.d("[onDialogClickPositiveButton]");
        if (mCurrentlyPlayingAd != null && mAdContext.isPresent()) {
            final IConstants constants = mAdContext.getObject().getConstants();
            mCurrentlyPlayingAd.getRendererController().processEvent(constants.EVENT_AD_CLICK());

            Bundle data = new Bundle();
            data.putString("AWEAnalyticsAssetType", mVideo.getType().toString());
            Analytics.post(Analytics.VOD_AD_FOLLOW, data);

        }
    }

    @Override
    public void onDialogClickNegativeButton(String tag, SimpleDialogFragment dialog) {
        LOGGER.d("[onDialogClickNegativeButton]");
    }

    /**
     * One queued request: the ad set type and the cue point in milliseconds, where 0 means take
     * the first slot.
     */
    private static class AdRequest {
        AdSetType mAdSetType;
        int cuePoint;

        public AdRequest(AdSetType type, int cuePoint) {
            mAdSetType = type;
            this.cuePoint = cuePoint;
        }
    }

    /**
     * Holds the video ID and duration passed to the ad context when slots are requested.
     */
    private static class VideoInfoHolder {

        private String ID = "";
        private double duration = 0;

        public VideoInfoHolder(String ID, double duration) {
            this.ID = ID;
            this.duration = duration;
        }

        public String getID() {
            return ID;
        }

        public double getDuration() {
            return duration;
        }
    }

}
