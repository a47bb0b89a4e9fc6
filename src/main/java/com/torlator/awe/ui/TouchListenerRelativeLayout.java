/*
 * Relative layout that reports touches on itself and its children to registered listeners, and
 * still passes every event on to normal dispatch. Each event in dispatchTouchEvent first goes to a
 * GestureDetector, which turns taps into action callbacks. DOWN, UP and CANCEL then update the
 * stored touch state and notify listeners. Listeners are held weakly, so registering one does not
 * keep it alive.
 */
package com.torlator.awe.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.torlator.tools.Log;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class TouchListenerRelativeLayout extends RelativeLayout {

    public static final String TAG = TouchListenerRelativeLayout.class.getSimpleName();
    // The states here should map directly to MotionEvent. DOWN == TOUCHING, UP == NOT TOUCHING.
    private int mTouchState = TouchStateListener.STATE_UNKNOWN;
    /**
     * Created on the first dispatch rather than in a constructor, so all three constructors share
     * one path.
     */
    private GestureDetector mGestureDetector;

    public TouchListenerRelativeLayout(Context context) {
        super(context);
    }

    public TouchListenerRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TouchListenerRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public interface TouchStateListener {

        int STATE_UNKNOWN = 0;
        int STATE_TOUCHING = 1;
        int STATE_NOT_TOUCHING = 2;

        int ACTION_SINGLE_TAP = 100;
        int ACTION_DOUBLE_TAP = 101;

        void onTouchStateChanged(View view, int touchState);

        void onTouchAction(View view, int action);
    }

    /**
     * A listener that has been garbage collected leaves a cleared entry in the list; that entry is
     * skipped at notification time but is never removed.
     */
    private ArrayList<WeakReference<TouchStateListener>> mListenerRefs = new ArrayList<>();

    public void addTouchStateListener(TouchStateListener listener) {
        if (listener != null) {
            // Removing first keeps at most one entry per listener, so adding the same instance
            // twice still gives one callback per change.
            removeTouchStateListener(listener);
            mListenerRefs.add(new WeakReference<>(listener));
        }
    }

    public int getCurrentTouchState() {
        return mTouchState;
    }

    public void removeTouchStateListener(TouchStateListener listener) {
        if (listener != null) {
            // Matches are gathered during the loop and removed after it, because removing inside a
            // for-each over an ArrayList throws ConcurrentModificationException. Comparison is by
            // identity.
            ArrayList<WeakReference<TouchStateListener>> toRemove = new ArrayList<>();
            for (WeakReference<TouchStateListener> ref : mListenerRefs) {
                TouchStateListener existingListener = ref.get();
                if (existingListener == listener) {
                    toRemove.add(ref);
                }
            }
            if (toRemove.size() > 0) {
                mListenerRefs.removeAll(toRemove);
            }
        }
    }

    private void sendState() {
        for (WeakReference<TouchStateListener> ref : mListenerRefs) {
            TouchStateListener listener = ref.get();
            if (listener != null) {
                listener.onTouchStateChanged(this, mTouchState);
            }
        }
    }

    private void sendAction(int action) {
        for (WeakReference<TouchStateListener> ref : mListenerRefs) {
            TouchStateListener listener = ref.get();
            if (listener != null) {
                listener.onTouchAction(this, action);
            }
        }
    }

    private GestureDetector.OnGestureListener mOnGestureListener = new GestureDetector.SimpleOnGestureListener() {
        // Runs only when no second tap follows within the double-tap timeout, so a double tap
        // sends ACTION_DOUBLE_TAP alone and no single tap before it.
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            sendAction(TouchStateListener.ACTION_SINGLE_TAP);
            return super.onSingleTapConfirmed(e);
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            sendAction(TouchStateListener.ACTION_DOUBLE_TAP);
            return super.onDoubleTap(e);
        }

        @Override
        public boolean onDoubleTapEvent(MotionEvent e) {
            return super.onDoubleTapEvent(e);
        }
    };

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (mGestureDetector == null) {
            mGestureDetector = new GestureDetector(mOnGestureListener);
        }
        mGestureDetector.onTouchEvent(ev);
        if (ev.getAction() == MotionEvent.ACTION_CANCEL) {
            Log.d(TAG, "CANCEL");
        }
        // Actions for a second pointer, such as ACTION_POINTER_DOWN, have other values, so an
        // extra finger leaves the state unchanged. Only the final UP or a CANCEL ends
        // STATE_TOUCHING.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mTouchState = TouchStateListener.STATE_TOUCHING;
                sendState();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mTouchState = TouchStateListener.STATE_NOT_TOUCHING;
                sendState();
                break;
        }
        super.dispatchTouchEvent(ev);

        // Returns true whatever the children returned, so this layout keeps receiving the rest of
        // each gesture even when no child handles it.
        return true;
    }
}
