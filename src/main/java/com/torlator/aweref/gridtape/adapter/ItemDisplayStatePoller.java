/*
 * Compares the layout manager's current visible position range with the range recorded on the
 * previous poll. It reports each position that entered or left that range to a single listener,
 * passing the allocated module view the adapter holds for that position. State lives in two sets:
 * the record from the last poll and a scratch set rebuilt on each call, which replaces the record
 * at the end of poll. Callers call poll whenever the visible range may have changed, and reset
 * forgets the record.
 */
package com.torlator.aweref.gridtape.adapter;

import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.torlator.awe.data.Maybe;
import com.torlator.aweref.gridtape.module.impl.BaseUiModule;
import com.torlator.log.Logger;

import java.util.HashSet;

/**
 * Class that polls the visible positions of a RecyclerView's layout manager and
 * fires notifications when items come on or go off screen.
 */
public class ItemDisplayStatePoller {

    private static final Logger LOGGER = new Logger(ItemDisplayStatePoller.class.getSimpleName());

    /**
     * Interface for those interested in receiving notifications of when UiModules
     * are shown or hidden from screen.
     */
    public interface OnItemDisplayStateChangeListener {
        void onDisplayed(int virtualPosition, View itemView);
        void onHidden(int virtualPosition, View itemView);
    }

    private LinearLayoutManager mLayoutManager;
    private BaseUiModuleAdapter mAdapter;
    /**
     * Positions visible at the end of the last completed poll; empty at construction and after
     * reset.
     */
    private HashSet<Integer> mPreviousPositions = new HashSet<>();
    /**
     * Reused on every poll and filled with the current visible range before its contents are
     * copied into mPreviousPositions.
     */
    private HashSet<Integer> mTempPositions = new HashSet<>();
    private OnItemDisplayStateChangeListener mListener;

    public ItemDisplayStatePoller(LinearLayoutManager layoutManager, BaseUiModuleAdapter adapter) {
        mLayoutManager = layoutManager;
        mAdapter = adapter;
    }

    public void setOnItemDisplayStateChangeListener(OnItemDisplayStateChangeListener listener) {
        mListener = listener;
    }

    /**
     * After clearing, positions still on screen are reported through onDisplayed again on the next
     * poll, and positions that were visible before reset never get onHidden.
     */
    public void reset() {
        mPreviousPositions.clear();
    }

    public void poll() {
        // With no attached children the record is left untouched, so an empty layout does not fire
        // onHidden for everything previously visible.
        if (mLayoutManager.getChildCount() <= 0) {
            LOGGER.v("[poll] No children attached, ignoring poll...");
            return;
        }
        // Example: a previous range of 3..6 and a current range of 5..8 fires onDisplayed for 7
        // and 8 and onHidden for 3 and 4, while 5 and 6 fire nothing.
        int firstVisibleItemPosition = mLayoutManager.findFirstVisibleItemPosition();
        int lastVisibleItemPosition = mLayoutManager.findLastVisibleItemPosition();
        mTempPositions.clear();
        // Fetch the newly added views
        for (int virtualPosition = firstVisibleItemPosition;
             virtualPosition <= lastVisibleItemPosition;
             virtualPosition++) {
            mTempPositions.add(virtualPosition);

            if (!mPreviousPositions.contains(virtualPosition)) {
                // New position, showing....
                Maybe<BaseUiModule, Void> maybe = mAdapter.getAllocatedView(virtualPosition);
                // A visible position with no allocated view is logged and skipped, but it was
                // already added to mTempPositions, so the next poll will not report it as newly
                // displayed.
                if (maybe.isPresent()) {
                    if (mListener != null) {
                        mListener.onDisplayed(virtualPosition, maybe.getObject());
                    }
                } else {
                    LOGGER.e("[poll] No view at virtualPosition: ", virtualPosition);
                }
            }
        }
        // Check for views that have been hidden
        for (Integer virtualPosition : mPreviousPositions) {
            if (!mTempPositions.contains(virtualPosition)) {
                Maybe<BaseUiModule, Void> maybe = mAdapter.getAllocatedView(virtualPosition);
                if (maybe.isPresent()) {
                    if (mListener != null) {
                        mListener.onHidden(virtualPosition, maybe.getObject());
                    }
                } else {
                    LOGGER.e("[poll] No view at virtualPosition: ", virtualPosition);
                }
            }
        }
        // The record is replaced only after the hidden pass, because that pass iterates
        // mPreviousPositions and clearing it earlier would lose the positions to compare.
        mPreviousPositions.clear();
        mPreviousPositions.addAll(mTempPositions);
    }

}
