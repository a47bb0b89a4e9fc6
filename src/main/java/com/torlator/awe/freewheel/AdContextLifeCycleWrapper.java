/*
 * Wraps a FreeWheel IAdContext so that screen lifecycle calls (create, start, restart, resume,
 * pause, stop, destroy) turn into setActivityState calls on the wrapped context. Each of those
 * calls goes through a ContextAction, which logs it and skips it when the delegate or its
 * constants are null. While the static debug flag is true, the constructor attaches one logging
 * listener to the delegate for a fixed list of event types. setVideoAsset fills most FreeWheel
 * arguments from settings and constants, and getSlotByCustomId returns slots wrapped in an
 * ISlotDecorator tied to this wrapper.
 */
package com.torlator.awe.freewheel;

import android.os.Bundle;

import com.torlator.log.Logger;

import tv.freewheel.ad.interfaces.IAdContext;
import tv.freewheel.ad.interfaces.IConstants;
import tv.freewheel.ad.interfaces.IEvent;
import tv.freewheel.ad.interfaces.IEventListener;
import tv.freewheel.ad.interfaces.ISlot;

/**
 * Concrete IAdContentDecorator class to decorate a FW IAdContext object.
 * This implements the IAdContextLifeCycle interface to wrap and handle
 * life-cycle methods.
 *
 * Helpful for proper notification of the FW IManager module,
 * as well as centralizing responsibility for this low-level call-handling.
 */
public class AdContextLifeCycleWrapper extends IAdContextDecorator implements AdContextLifeCycle {

    private static final Logger LOGGER = new Logger(AdContextLifeCycleWrapper.class);

    //< Private member-vars
    private boolean fManualAssignments = false;
    /**
     * Read by setVideoAsset through getSettings().getVideoAssetNetworkID(), so it must be non-null
     * before that call; it is set by the constructor or by setSettings.
     */
    private FreeWheel.Settings mSettings = null;

    /**
     * Static and non-final, so it is shared by every wrapper; it is read only in
     * establishMonitoring during construction, so changing it affects only wrappers built
     * afterwards.
     */
    private static boolean DEBUG_LOG_CONTEXT_STATE_CHANGES = true;


    /**
     * @param aDelegate a real (or proxy) IAdContext object.
     */
    public AdContextLifeCycleWrapper(IAdContext aDelegate, FreeWheel.Settings aSettings) {
        super(aDelegate);

        mSettings = aSettings;

        /* Custom init */
        establishMonitoring();
    }

    /*
     * Public API
     */
    @Override
    public void onManualSlotAssignment(SlotAssignment aSlotAssignment) {

        // Catch & Ignore null assignments
        if (aSlotAssignment == null
				|| fManualAssignments == false) {
            // The callback is dropped silently unless setManualAssignments(true) was called first;
            // it stays off by default.
            return;
        }

        // Passes this wrapper rather than the raw delegate, so slots looked up by custom ID inside
        // the callback come back as ISlotDecorator instances.
        aSlotAssignment.assignSlots(this);
    }

    /**
     * Math.random() lies in [0, 1), so the floored product ranges from 0 to Integer.MAX_VALUE - 1;
     * for example 0.5 gives 1073741823. A new value is drawn on every call, even for the same
     * asset ID.
     */
    @Override
    public AdContextLifeCycleWrapper setVideoAsset(String aID, double aTotalDuration) {
        // Generate a random ID.
        int videoID = (int) Math.floor(Math.random() * (double) Integer.MAX_VALUE);

        // After the ID and duration, the arguments are fixed: null, attended auto-play, the random
        // number, the network ID from settings, the custom ID type, 0, and the exact-duration
        // type.
        getDelegate().setVideoAsset(aID, aTotalDuration,
                null,
                getConstants().VIDEO_ASSET_AUTO_PLAY_TYPE_ATTENDED(),
                videoID,
                getSettings().getVideoAssetNetworkID(),
                getConstants().ID_TYPE_CUSTOM(),
                0,
                getConstants().VIDEO_ASSET_DURATION_TYPE_EXACT());
        // Returns this so lifecycle calls can be chained after the asset is set.
        return this;
    }

    public FreeWheel.Settings getSettings() {
        return mSettings;
    }

    @Override
    public String toString() {
        // Includes isValid so the log shows whether lifecycle calls will actually reach the
        // delegate.
        return new StringBuilder()
                .append("[")
                .append("isValid=" + (isValid() ? "true" : "false"))
                .append(",")
                .append("context=" + getDelegate())
                .append(",")
                .append("constants=" + getConstants())
                .append("]")
                .toString();

    }

    /**
     * Package-private switch that gates onManualSlotAssignment.
     */
    AdContextLifeCycleWrapper setManualAssignments(boolean flag) {
        fManualAssignments = flag;
        return this;
    }

    /**
     * Declared to return the interface type, so a chain continuing after this call loses
     * wrapper-only methods such as getSettings.
     */
    AdContextLifeCycle setSettings(FreeWheel.Settings aSettings) {
        mSettings = aSettings;
        return this;
    }

    @Override /* IAdContext */
    public ISlot getSlotByCustomId(String aCustomID) {
        // A fresh ISlotDecorator is built on every call around whatever the delegate returned, so
        // two lookups of the same ID give two distinct objects.
        ISlot slot = super.getSlotByCustomId(aCustomID);
        return new ISlotDecorator(slot, this);
    }

    /*
     * Overridden logic for state-transition methods.
     */
    @Override
    public void onCreate(Bundle icicle) {
        // Each lifecycle method follows this pattern: the two strings are used only for logging,
        // and getState picks the matching FreeWheel constant when the action runs.
        perform(new ContextAction("onCreate()", "ACTIVITY_STATE_CREATE") {
            @Override
            protected int getState(IConstants constants) {
                return constants.ACTIVITY_STATE_CREATE();
            }
        });
    }

    @Override
    public void onStart() {
        perform(new ContextAction("onStart()", "ACTIVITY_STATE_START") {
            @Override
            protected int getState(IConstants constants) {
                return constants.ACTIVITY_STATE_START();
            }
        });
    }

    @Override
    public void onRestart() {
        perform(new ContextAction("onRestart()", "ACTIVITY_STATE_RESTART") {
            @Override
            protected int getState(IConstants constants) {
                return constants.ACTIVITY_STATE_RESTART();
            }
        });
    }

    @Override
    public void onResume() {
        perform(new ContextAction("onResume()", "ACTIVITY_STATE_RESUME") {
            @Override
            protected int getState(IConstants constants) {
                return constants.ACTIVITY_STATE_RESUME();
            }
        });
    }

    @Override
    public void onPause() {
        perform(new ContextAction("onPause()", "ACTIVITY_STATE_PAUSE") {
            @Override
            protected int getState(IConstants constants) {
                return constants.ACTIVITY_STATE_PAUSE();
            }
        });
    }

    @Override
    public void onStop() {
        perform(new ContextAction("onStop()", "ACTIVITY_STATE_STOP") {
            @Override
            protected int getState(IConstants constants) {
                return constants.ACTIVITY_STATE_STOP();
            }
        });
    }

    @Override
    public void onDestroy() {
        perform(new ContextAction("onDestroy()", "ACTIVITY_STATE_DESTROY") {
            @Override
            protected int getState(IConstants constants) {
                return constants.ACTIVITY_STATE_DESTROY();
            }
        });
    }

    /*
     * Private Helpers/Logic
     */
    private boolean isValid() {
        // Both checks are needed because the callers go on to call methods on getConstants().
        return getDelegate() != null
                && getDelegate().getConstants() != null;
    }

    /**
     * Runs the action synchronously on the calling thread, even though ContextAction is a
     * Runnable.
     */
    private void perform(ContextAction aAction) {
        // Catch & Ignore null actions
        if (aAction == null) {
            return;
        }
        aAction.run();
    }


    /**
     * Registers a logging listener for every ad context event type
     */
    private void establishMonitoring() {

        if (DEBUG_LOG_CONTEXT_STATE_CHANGES) {
            if (isValid()) {
                IConstants constants = getConstants();
                // Every type in this array gets the same listener; adding a type here is all it
                // takes to log it.
                String[] events = new String[] {
                        constants.EVENT_ACTIVITY_STATE_CHANGED(),
                        constants.EVENT_AD_ACCEPT_INVITATION(),
                        constants.EVENT_AD_CLICK(),
                        constants.EVENT_AD_CLOSE(),
                        constants.EVENT_AD_COLLAPSE(),
                        constants.EVENT_AD_COMPLETE(),
                        constants.EVENT_AD_EXPAND(),
                        constants.EVENT_AD_FIRST_QUARTILE(),
                        constants.EVENT_AD_IMPRESSION(),
                        constants.EVENT_AD_IMPRESSION_END(),
                        constants.EVENT_AD_LOADED(),
                        constants.EVENT_AD_MIDPOINT(),
                        constants.EVENT_AD_MINIMIZE(),
                        constants.EVENT_AD_MUTE(),
                        constants.EVENT_AD_PAUSE(),
                        constants.EVENT_AD_QUARTILE(),
                        constants.EVENT_AD_RESUME(),
                        constants.EVENT_AD_REWIND(),
                        constants.EVENT_AD_STARTED(),
                        constants.EVENT_AD_STOPPED(),
                        constants.EVENT_AD_THIRD_QUARTILE(),
                        constants.EVENT_AD_UNMUTE(),
                        constants.EVENT_ERROR(),
                        constants.EVENT_EXTENSION_LOADED(),
                        constants.EVENT_REQUEST_COMPLETE(),
                        constants.EVENT_REQUEST_CONTENT_VIDEO_PAUSE(),
                        constants.EVENT_REQUEST_CONTENT_VIDEO_RESUME(),
                        constants.EVENT_RESELLER_NO_AD(),
                        constants.EVENT_SLOT_ENDED(),
                        constants.EVENT_SLOT_IMPRESSION(),
                        constants.EVENT_SLOT_PRELOADED(),
                        constants.EVENT_SLOT_STARTED(),
                        constants.EVENT_TYPE_CLICK(),
                        constants.EVENT_TYPE_CLICK_TRACKING(),
                        constants.EVENT_TYPE_IMPRESSION(),
                        constants.EVENT_TYPE_STANDARD(),
                        constants.EVENT_USER_ACTION_NOTIFIED(),
                };

                // One listener instance is shared across all registered types.
                IEventListener monitor = new IEventListener() {

                    @Override
                    public void run(IEvent adContextEvent) {
                        // Writes the event type and each data key=value pair on one line.
                        LOGGER.dFormat("\t%s", AdContextEvent.toString(adContextEvent));
                    }
                };

                for (String eventType : events) {
                    getDelegate().addEventListener(eventType, monitor);
                }
            }
        }

    }


    /**
     * Abstracts the required Runnable task and it's logging
     */
    private abstract class ContextAction implements Runnable {

        private String message = "";
        private String state = "";

        /**
         *
         * @param aMessage Final Logging Message
         * @param aState name of the state, used for logging
         */
        public ContextAction(String aMessage, String aState) {

            //< Ensure non-null strings
            this.message = (aMessage == null) ? "" : aMessage;
            // The null guard applies only to the message; state is stored as given.
            this.state = aState;
        }

        @Override
        public void run() {
            LOGGER.d(message);
            // When the context is invalid, only the message is logged and the state change is
            // skipped.
            if (isValid()) {
                // getState runs only after the validity check, because the state constant is read
                // from the constants object.
                getDelegate().setActivityState(getState(getConstants()));
                LOGGER.dFormat("\tad.context.state = %s", state);
            }
        }

        /**
         * Retrieves the State constant
         */
        protected abstract int getState(IConstants aConstants);
    }
}
