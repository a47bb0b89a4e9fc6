/*
 * Wraps an ISlot and forwards most calls to it, while a countdown sized from the slot's total
 * duration runs alongside playback. If the countdown ends before the slot reports completion, the
 * slot is stopped and the error listener is told. One shared listener is created on first use with
 * the first ad context. It receives that context's error events and routes each one to the
 * registered decorator whose custom id matches; that decorator cancels its timer, stops the slot
 * and reports the error. play starts the timer, pause rebuilds it from the remaining time, resume
 * starts the rebuilt one, and cancelTimer or stop ends the watch.
 */
package com.torlator.awe.freewheel;

import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.torlator.tools.Log;

import java.util.ArrayList;

import tv.freewheel.ad.interfaces.IAdContext;
import tv.freewheel.ad.interfaces.IAdInstance;
import tv.freewheel.ad.interfaces.IConstants;
import tv.freewheel.ad.interfaces.IEvent;
import tv.freewheel.ad.interfaces.IEventListener;
import tv.freewheel.ad.interfaces.ISlot;

/**
 * Main functionality of this class is to act as a defensive mechanism for {@link ISlot}s. During
 * associated {@link tv.freewheel.ad.interfaces.ISlot}'s play all allocated time is used to compute
 * a countdown for the playback. If countdown completes before playback we will stop the
 * {@link ISlot} and notify the {@link ISlotDecorator.OnISlotErrorListener} with the appropriate
 * error message.
 */
public class ISlotDecorator implements ISlot, ISlotEventSubscriber {

    public static interface OnISlotErrorListener {
        public void onError(ISlot slot, String message);
    }

    /**
     * getTotalDuration is multiplied by this to get the timer length in milliseconds; a duration
     * of 30.0 gives 30 * 1150 = 34500 ms.
     */
    private static final double MULTIPLIER = 1150;

    private String TAG = ISlotDecorator.class.getSimpleName();

    private ISlot mDeligate;
    private long mAllocatedTime;
    private long mRemainingTime;
    private CountDownTimer mTimer;
    private OnISlotErrorListener mListener;

    public ISlotDecorator(ISlot deligate, IAdContext context) {
        mDeligate = deligate;
        mAllocatedTime = (long) (mDeligate.getTotalDuration() * MULTIPLIER);
        mRemainingTime = mAllocatedTime;
        // Registering at construction means error events are routed here even before play. The
        // context passed by the first decorator ever built decides which context the shared
        // listener watches.
        ISlotEventListener.getInstance(context).register(this);
        // The timer is only built here; play starts it.
        initiateTimer(mAllocatedTime);
    }

    private void initiateTimer(final long allocatedTime) {
        Log.d(TAG, "[initiateTime] allocatedTime:" + allocatedTime);
        // Ticks every 1000 ms, so mRemainingTime can lag the true remaining time by up to about a
        // second.
        mTimer = new CountDownTimer(allocatedTime, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // using the time between intervals to calculate how much time we have left for the
                // videos to finish playing.
                mRemainingTime = millisUntilFinished;
            }

            @Override
            public void onFinish() {
                // Reached only if no END or ERROR update cancelled the timer first. The slot is
                // stopped, the subscription dropped, and the allocated time reported.
                mDeligate.stop();
                ISlotEventListener.instance.unregister(ISlotDecorator.this);
                if (mListener != null) {
                    String msg = "Allocated time (" + allocatedTime + " ms) for ads passed!";
                    mListener.onError(ISlotDecorator.this, msg);
                }
            }
        };
    }

    /**
     * Goes through update(END), which cancels the timer and unregisters but does not stop the
     * slot.
     */
    public void cancelTimer() {
        Log.d(TAG, "Video finished successfully, cancelling the defensive timer");
        update(ISlotEventSubscriber.Event.END);
    }

    @Override
    public String getCustomId() {
        return mDeligate.getCustomId();
    }

    @Override
    public int getType() {
        return mDeligate.getType();
    }

    @Override
    public double getTimePosition() {
        return mDeligate.getTimePosition();
    }

    @Override
    public int getTimePositionClass() {
        return mDeligate.getTimePositionClass();
    }

    @Override
    public double getEmbeddedAdsDuration() {
        return 0;
    }

    @Override
    public double getEndTimePosition() {
        return mDeligate.getEndTimePosition();
    }

    @Override
    public int getWidth() {
        return mDeligate.getWidth();
    }

    @Override
    public int getHeight() {
        return mDeligate.getHeight();
    }

    @Override
    public ViewGroup getBase() {
        return mDeligate.getBase();
    }

    @Override
    public void play() {
        Log.d(TAG, "[play] slot:" + mDeligate.getCustomId());
        // Re-registering does no harm because register skips subscribers already listed. It also
        // restores a subscription dropped by an earlier stop or end.
        ISlotEventListener.instance.register(this);
        mDeligate.play();
        mTimer.start();
    }

    /**
     * listener must be non-null, since its hashCode is logged before it is stored.
     */
    public void play(OnISlotErrorListener listener) {
        Log.d(TAG, "[play] with error listener " + listener.hashCode());
        mListener = listener;
        play();
    }

    @Override
    public void preload() {
        Log.d(TAG, "[preload]");
        mDeligate.preload();
    }

    @Override
    public void stop() {
        Log.d(TAG, "[stop]");
        mDeligate.stop();
        // Cancelling and unregistering keeps both the countdown and later error events from acting
        // on a stopped slot.
        mTimer.cancel();
        ISlotEventListener.instance.unregister(this);
    }

    @Override
    public void pause() {
        Log.d(TAG, "[pause]");
        mDeligate.pause();
        // CountDownTimer.start always counts from the length the timer was built with, so a new
        // timer is built from mRemainingTime for resume to start. For example, with 34500 ms
        // allocated and 20000 ms left at pause, resume counts down 20000 ms.
        mTimer.cancel();
        initiateTimer(mRemainingTime);
    }

    @Override
    public void resume() {
        Log.d(TAG, "[resume]");
        mDeligate.resume();
        mTimer.start();
    }

    @Override
    public void setParameter(String name, Object value) {
        // value must be non-null, because toString is called on it for the log.
        Log.d(TAG, "[setParameter] name:" + name + " value:" + value.toString());
        mDeligate.setParameter(name, value);
    }

    @Override
    public double getTotalDuration() {
        return mDeligate.getTotalDuration();
    }

    @Override
    public double getPlayheadTime() {
        return mDeligate.getPlayheadTime();
    }

    @Override
    public ArrayList<IAdInstance> getAdInstances() {
        return mDeligate.getAdInstances();
    }

    @Override
    public void update(Event event) {
        Log.d(TAG, "[update] event:" + event);
        // END is the success path and only tears down the watch. ERROR also stops the slot and
        // passes the enum name "ERROR" to the listener as the message.
        switch (event) {
            case END:
                Log.d(TAG, "Timer canceled");
                mTimer.cancel();
                ISlotEventListener.instance.unregister(this);
                break;
            case ERROR:
                Log.d(TAG, "Timer timed out");
                mTimer.cancel();
                mDeligate.stop();
                ISlotEventListener.instance.unregister(this);
                if (mListener != null) mListener.onError(this, event.toString());
                break;
        }
    }

    private interface ISlotEventPublisher {
        // registers a subscriber for slot error events
        public void register(ISlotEventSubscriber subscriber);
    }

    /**
     * Single process-wide subscriber to the ad context's error events, forwarding each event to
     * the decorator it concerns.
     */
    private static class ISlotEventListener implements ISlotEventPublisher, IEventListener {

        private static String TAG = ISlotDecorator.class.getSimpleName()
                + "." + ISlotEventListener.class.getSimpleName();
        /**
         * Once set, later getInstance calls return this instance whatever context they pass.
         */
        private static ISlotEventListener instance = null;

        private IAdContext context;
        private IConstants constants;
        private ArrayList<ISlotEventSubscriber> subscribers;

        private ISlotEventListener(IAdContext context) {
            Log.d(TAG, "[ISlotEventListener]");
            this.context = context;
            constants = this.context.getConstants();
            // Only EVENT_ERROR is subscribed, though run still checks the event type.
            this.context.addEventListener(constants.EVENT_ERROR(), this);
            subscribers = new ArrayList<>();
        }

        public static ISlotEventListener getInstance(IAdContext context) {
            Log.d(TAG, "[getInstance]");
            if (instance == null) {
                Log.d(TAG, "[getInstance] creating new instance.");
                instance = new ISlotEventListener(context);
            }

            return instance;
        }

        @Override
        public void register(ISlotEventSubscriber slot) {
            Log.d(TAG, "[register] iSlot:" + slot.toString());
            // The contains check keeps each subscriber listed at most once, so repeated play calls
            // do not duplicate it.
            if (!subscribers.contains(slot)) {
                subscribers.add(slot);
            }
        }

        public void unregister(ISlotEventSubscriber slot) {
            // Removing a subscriber that is not listed does nothing, so stop, end and timeout may
            // each unregister.
            subscribers.remove(slot);
        }

        @Override
        public void run(IEvent iEvent) {
            Log.d(TAG, "[run]");
            // The custom id in the event data names the slot. The context must return the
            // decorator itself; a plain ISlot fails the instanceof check and the event is only
            // logged.
            if (TextUtils.equals(iEvent.getType(), constants.EVENT_ERROR())) {
                String id =
                        (String) iEvent.getData().get(constants.INFO_KEY_CUSTOM_ID());
                Log.d(TAG, "[run] event:" + iEvent.getType() + " slot:" + id);
                ISlot slot = context.getSlotByCustomId(id);
                if (slot != null && slot instanceof ISlotDecorator) {
                    ISlotDecorator decorator = (ISlotDecorator) slot;
                    // Only listed decorators react, so one that was already stopped or ended
                    // ignores late errors.
                    if (subscribers.contains(decorator)) {
                        Log.d(TAG, "[run] found error event.");
                        decorator.update(ISlotEventSubscriber.Event.ERROR);
                    }
                } else {
                    Log.d(TAG, "[run] failed to run.");
                }
            }
        }
    }
}
