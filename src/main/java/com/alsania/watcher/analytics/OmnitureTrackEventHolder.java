/*
 * Keeps tracking events by list position and holds back any position that is tracked before its
 * event has arrived. trackVisible queues such a position. add stores the event, then sends every
 * queued copy of that position back through trackVisible, which now finds the event and logs it as
 * tracked.
 */
package com.alsania.watcher.analytics;

import android.util.SparseArray;

import com.torlator.tools.Log;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class OmnitureTrackEventHolder {
    private static final String TAG = OmnitureTrackEventHolder.class.getSimpleName();

    public SparseArray<OmnitureTrackEvent> mSparseArray;
    public BlockingQueue<Integer> mQueuedPositions;

    public OmnitureTrackEventHolder() {
        mSparseArray = new SparseArray<OmnitureTrackEvent>();
        mQueuedPositions = new LinkedBlockingQueue<Integer>();
    }

    public void trackVisible(int position, boolean disviewableEvents) {
        OmnitureTrackEvent trackingEvent = mSparseArray.get(position);
        if (trackingEvent != null) {
            Log.v(TAG, "Tracking position: " + position);
        } else {
            Log.v(TAG, "Failed to track position: " + position + " queueing until data is available.");
            try {
                // The queue has no bound, so put doesn't block here; a position requested twice
                // before its data arrives is queued twice.
                mQueuedPositions.put(position);
            } catch (InterruptedException e) {
                Log.w(TAG, "Interrupted while adding to queue", e);
            }
        }
    }

    public void add(int index, OmnitureTrackEvent event, boolean impressionEvents) {
        mSparseArray.put(index, event);
        if (mQueuedPositions.contains((Integer) index)) {
            // Each remove takes out one copy, so the loop replays once per queued request and
            // stops when no copy is left.
            while (mQueuedPositions.remove((Integer) index)) {
                Log.v(TAG, "Performing queued track for position " + index);
                trackVisible(index, impressionEvents);
            }
        }
    }

}
