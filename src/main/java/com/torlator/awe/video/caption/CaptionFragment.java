/*
 * Shows timed captions in a player screen and keeps them in step with the caption settings and the
 * player's event bus. When attached, it takes an event bus, an instance resolver and a visibility
 * controller from its parent fragment. On resume it asks the resolver for the captions list and
 * hands it to CaptionView. Progress events move the view's playback position, ad-start and
 * video-finished events hide the component, and ad completion shows it again when captions are
 * enabled. Settings changes restyle the view and switch it between enabled and disabled through a
 * single tracked state.
 */
package com.torlator.awe.video.caption;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torlator.awe.R;
import com.torlator.awe.caption.CaptionsList;
import com.torlator.awe.caption.settings.CaptionSettingsManager;
import com.torlator.awe.fragment.AweFragment;
import com.torlator.awe.ioc.IocContainer;
import com.torlator.awe.ioc.IocContainerManager;
import com.torlator.awe.video.component.CaptionComponent;
import com.torlator.awe.video.component.visibility.ComponentVisibilityController;
import com.torlator.awe.video.component.visibility.ComponentVisibilityControllerProvider;
import com.torlator.awe.video.events.Event;
import com.torlator.awe.video.events.EventBus;
import com.torlator.awe.video.events.EventBusProvider;
import com.torlator.awe.video.events.Subscriber;
import com.torlator.awe.video.events.ads.set.AdSetCompletedEvent;
import com.torlator.awe.video.events.ads.set.AdSetStartRequestedEvent;
import com.torlator.awe.video.events.video.VideoFinishedEvent;
import com.torlator.awe.video.events.video.VideoProgressEvent;
import com.torlator.awe.video.instanceprovider.InstanceProvider;
import com.torlator.awe.video.instanceprovider.InstanceResolver;
import com.torlator.tools.Log;

public class CaptionFragment extends AweFragment implements CaptionComponent {

    public static final String TAG = CaptionFragment.class.getSimpleName();

    private CaptionView mCaptionView;

    /**
     * Set by the first progress event, so setInitialVisibility acts only once per fragment
     * instance.
     */
    private boolean mVisibilitySet;
    private ComponentVisibilityController mVisibilityController;
    private InstanceResolver mInstanceResolver;
    private EventBus mEventBus;

    private CaptionSettingsManager mCaptionManager;
    private CaptionSettingsManager.OnCaptionSettingsChangedListener mCaptionSettingsChangedListener;

    /**
     * Receives the captions requested in onResume. On failure the view gets an empty list, so
     * progress ticks still scan a non-null list and show nothing.
     */
    private InstanceProvider.InstanceProviderListener<CaptionsList> mCaptionsListProviderListener
        = new InstanceProvider.InstanceProviderListener<CaptionsList>() {
        @Override
        public void onInstanceLoaded(CaptionsList captions) {
            Log.d(TAG, "[captionsLoaded] size:" + captions.size());
            mCaptionView.setCaptions(captions);
        }

        @Override
        public void onFailed() {
            Log.w(TAG, "[onDeliveryFailed] for CaptionsList");
            mCaptionView.setCaptions(new CaptionsList());
        }

    };

    /**
     * Dispatches bus events by their type id and casts each one to the event class its id matches;
     * events of any other type are ignored.
     */
    private Subscriber mEventSubscriber = new Subscriber() {
        @Override
        public void onEvent(Event event) {
            // Event type ids as reported by the event bus
            switch (event.getEventType()) {
                case 1399676192:
                    onAdStartEvent((AdSetStartRequestedEvent) event);
                    break;
                case 1417656335:
                    onAdFinishedEvent((AdSetCompletedEvent) event);
                    break;
                case 1399675229:
                    onVideoFinishedEvent((VideoFinishedEvent) event);
                    break;
                case 1399674689:
                    onVideoProgressEvent((VideoProgressEvent) event);
                    break;
            }
        }
    };

    /**
     * Starts as DISABLED, so the first updateCaptionSettings with captions enabled counts as a
     * change and runs enableCaptions.
     */
    private EnabledState mEnabledState = EnabledState.DISABLED;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IocContainer iocContainer = IocContainerManager.getInstance().getIocContainer();
        // onCreateView and the settings listener both read this manager, and onCreate runs before
        // either of them.
        mCaptionManager = iocContainer.get(CaptionSettingsManager.class);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d(TAG, "[onCreateView]");
        mRoot = (ViewGroup) inflater.inflate(R.layout.frag_awe_caption, container, false);
        mCaptionView = (CaptionView) mRoot.findViewById(R.id.awe_caption_view);

        // The listener is registered here and removed in onDestroyView, so it lives as long as the
        // caption view it restyles.
        listenForCaptionSettingsChanges();
        // Applies the current font, scale, style and enabled state at once. mVisibilityController
        // is already set because onAttach runs before onCreateView.
        updateCaptionSettings();

        return mRoot;
    }

    @Override
    public void onDestroyView() {
        Log.d(TAG, "[onDestroyView]");
        stopListeningForCaptionSettingsChanges();

        super.onDestroyView();
    }

    @Override
    public void onAttach(Activity activity) {
        Log.d(TAG, "[onAttach]");
        super.onAttach(activity);

        // The parent must serve all three roles or attaching throws. The checks run in order, so a
        // parent that lacks a later role has already had this fragment subscribed to its bus.
        Fragment parent = getParentFragment();
        if (!(parent instanceof EventBusProvider)) {
            throw new IllegalArgumentException("Parent fragment must implement " +
                    EventBusProvider.class.getName());
        } else {
            EventBusProvider eventBusProvider = (EventBusProvider) parent;
            attachToToEventBus(eventBusProvider);
        }

        if (!(parent instanceof InstanceResolver)) {
            throw new IllegalArgumentException("Parent fragment must implement "
                    + InstanceResolver.class.getName());
        } else {
            mInstanceResolver = (InstanceResolver) parent;
        }

        if (!(parent instanceof ComponentVisibilityControllerProvider)) {
            throw new ClassCastException("Parent fragment must implement "
                    + ComponentVisibilityControllerProvider.class.getName());
        } else {
            ComponentVisibilityControllerProvider provider =
                    (ComponentVisibilityControllerProvider) parent;
            attachToComponentVisibilityController(provider);
        }
    }

    @Override
    public void onDetach() {
        Log.d(TAG, "[onDestroy]");
        super.onDetach();
        // Unsubscribes from the bus before clearing the visibility controller that the event
        // handlers use.
        detachFromEventBus();
        detachFromComponentVisibilityController();

        mInstanceResolver = null;

    }

    @Override
    public void onResume() {
        super.onResume();
        // Captions are requested on every resume. Each delivery replaces the view's list and
        // resets its display position through setCaptions.
        mInstanceResolver.retrieveInstance(CaptionsList.class, mCaptionsListProviderListener);

    }

    private void attachToToEventBus(EventBusProvider eventBusProvider) {
        Log.d(TAG, "[listenToEventBus]");
        mEventBus = eventBusProvider.provideEventBus();
        mEventBus.subscribe(mEventSubscriber);
    }

    private void detachFromEventBus() {
        Log.d(TAG, "[stopListeningToEventBus]");
        mEventBus.unsubscribe(mEventSubscriber);
        mEventBus = null;
    }

    private void onAdStartEvent(AdSetStartRequestedEvent event) {
        mVisibilityController.hideComponent(this);

    }

    private void onAdFinishedEvent(AdSetCompletedEvent event) {
        // After an ad set, captions come back only if the user setting is on. Settings are then
        // reapplied so the styling and enabled state match the current ones.
        if (mCaptionManager.isEnabled()) {
            mVisibilityController.showComponent(this);
            updateCaptionSettings();
        }
    }

    private void onVideoFinishedEvent(VideoFinishedEvent event) {
        mVisibilityController.hideComponent(this);
    }

    public void onVideoProgressEvent(VideoProgressEvent event) {
        // Each tick updates the displayed captions for the new position before the one-time
        // visibility setup runs.
        mCaptionView.onVideoProgressUpdate(event.getPosition());
        setInitialVisibility();
    }

    private void attachToComponentVisibilityController(ComponentVisibilityControllerProvider
                                                            componentVisibilityControllerProvider) {
        Log.d(TAG, "[attachToComponentVisibilityController]");
        mVisibilityController = componentVisibilityControllerProvider.
                getComponentVisibilityController();
    }

    private void detachFromComponentVisibilityController() {
        Log.d(TAG, "[detachFromComponentVisibilityController]");
        mVisibilityController = null;
    }

    /**
     * Only a change of state acts. Repeated updates with the same flag, such as a font change
     * while enabled, leave visibility alone.
     */
    private void onCaptionEnabledUpdate(EnabledState newEnabledState) {
        Log.d(TAG, "[onCaptionEnabledUpdate] newIsEnabled:" + newEnabledState);

        if (mEnabledState != newEnabledState) {
            mEnabledState = newEnabledState;
            if (mEnabledState == EnabledState.ENABLED) {
                enableCaptions();
            } else {
                disableCaptions();
            }
        }
    }

    private void enableCaptions() {
        Log.d(TAG, "[enableCaptions]");
        // Without the view, only a warning is logged and the controller is not touched, although
        // mEnabledState has already become ENABLED.
        if (mCaptionView != null) {
            mVisibilityController.showComponent(this);
            mCaptionView.showNow();
        } else {
            Log.w(TAG, "[enableCaptions] caption view is null.");
        }
    }

    private void disableCaptions() {
        Log.d(TAG, "[disableCaptions]");
        if (mCaptionView != null) {
            // Clears the view's shown caption set and hides the view before the controller hides
            // the component.
            mCaptionView.hideNow();
            mVisibilityController.hideComponent(this);

        } else {
            Log.w(TAG, "[enableCaptions] caption view is null.");
        }
    }

    private void listenForCaptionSettingsChanges() {
        Log.d(TAG, "[loadCaptionSettings]");
        mCaptionSettingsChangedListener = new CaptionSettingsManager.OnCaptionSettingsChangedListener() {

            private final String TAG = CaptionFragment.TAG + ".mCaptionSettingsChangedListener";

            @Override
            public void onCaptionSettingsChanged() {
                Log.d(TAG, "[onCaptionSettingsChanged]");
                updateCaptionSettings();
            }
        };

        mCaptionManager.addCaptionSettingsChangedListener(mCaptionSettingsChangedListener);
    }

    private void stopListeningForCaptionSettingsChanges() {
        mCaptionManager.removeCaptionSettingsChangedListener(mCaptionSettingsChangedListener);
        mCaptionSettingsChangedListener = null;
    }

    private void updateCaptionSettings() {
        Log.d(TAG, "[updateCaptionSettings]");

        // The enabled state is applied last, so a view that becomes visible already has the new
        // font, scale and style.
        mCaptionView.setFont(mCaptionManager.getFont());
        mCaptionView.setFontScale(mCaptionManager.getFontScale());
        mCaptionView.setUserStyle(mCaptionManager.getUserStyle());
        onCaptionEnabledUpdate(mCaptionManager.isEnabled() ? EnabledState.ENABLED : EnabledState.DISABLED);
    }

    private void setInitialVisibility() {
        // Later ticks skip this block because mVisibilitySet stays true.
        if (!mVisibilitySet) {
            mVisibilitySet = true;
            // Only when captions are enabled is the setting switched off and back on; with the
            // setting disabled nothing is toggled.
            if (mCaptionManager.isEnabled()) {
                mCaptionManager.setEnabled(false); // Hack to force a false=>true transition.
                mCaptionManager.setEnabled(true);
            }
        }
    }

    /**
     * Records the last enabled flag applied to the view, so onCaptionEnabledUpdate can detect
     * transitions.
     */
    private enum EnabledState {
        ENABLED, DISABLED;
    }
}
