/*
 * Adds a fixed gap after each RecyclerView item: below it when the orientation is VERTICAL, and to
 * its right otherwise. The trail flag decides whether the last item also gets the gap.
 */
package com.torlator.aweref.gridtape;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    private int mSizePx;
    private Orientation mOrientation;
    private boolean mTrail;

    public DividerItemDecoration(int sizePx, Orientation orientation, boolean trail) {
        mSizePx = sizePx;
        mOrientation = orientation;
        mTrail = trail;
    }

    @Override
    public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
        if (parent != null && parent.getAdapter() != null) {
            boolean isLastItem = itemPosition == parent.getAdapter().getItemCount() - 1;
            // With 5 items, positions 0 to 3 always get mSizePx. Position 4 gets it only when
            // mTrail is true; otherwise no offset is set here, as when the parent or its adapter
            // is null.
            if (!isLastItem || mTrail) {
                if (mOrientation == Orientation.VERTICAL) {
                    outRect.set(0, 0, 0, mSizePx);
                } else {
                    outRect.set(0, 0, mSizePx, 0);
                }
            }
        }
    }

    public static enum Orientation {
        VERTICAL,
        HORIZONTAL
    }
}
