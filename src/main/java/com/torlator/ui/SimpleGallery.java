/*
 * A horizontally scrolling AdapterView that lays adapter items out in one row of equal-sized
 * slots. Moving the scroll position drives everything: scrollTo clamps the offset and requests a
 * layout, and onLayout attaches item views that come within an overlap margin of the visible area,
 * detaches those that leave it, and positions them on a fixed grid computed by getXForItem.
 * Touches go through a VelocityTracker and a GestureDetector. Drags scroll directly, a fast
 * release hands off to a FlingRunnable, and taps or long presses are mapped to item listeners. A
 * weakly held data set observer flags data changes, so the next layout discards all children and
 * rebuilds them from position 0.
 */
package com.torlator.ui;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import com.torlator.tools.Log;

import java.lang.ref.WeakReference;

/**
 * This is a simple, unorthodox gallery view. Views are not recycled:
 * every item view is requested from the adapter as it comes into view
 * and dropped as it leaves, so this gallery is not built to be very
 * scalable.
 * 
 */
public class SimpleGallery extends AdapterView<SimpleGallery.GalleryListAdapter> implements ScrollRunnable.ScrollTarget, FlingRunnable.FlingTarget {

    private static final String TAG = "SimpleGallery";
    
    /**
     * Holds the gallery through a WeakReference so that registration with the adapter does not
     * keep the gallery reachable. Once the gallery is gone, the next change notification
     * unregisters this observer from the adapter it remembers.
     */
    private static class SGDataSetObserver extends DataSetObserver {
        
        private WeakReference<SimpleGallery> mSimpleGalleryRef;
        
        /**
         * Adapter this observer is registered with, kept only so it can unregister itself after
         * the gallery has been collected.
         */
        private GalleryListAdapter mSGDSOAdapter;
        
        public SGDataSetObserver(SimpleGallery sga) {
            mSimpleGalleryRef = new WeakReference<SimpleGallery>(sga);
        }
        
        public void setAdapter(GalleryListAdapter adapter) {
            mSGDSOAdapter = adapter;
        }
        
        /**
         * @see android.database.DataSetObserver#onChanged()
         */
        @Override
        public void onChanged() {
            super.onChanged();
            SimpleGallery sg = mSimpleGalleryRef.get();
            if (sg != null) {
                // The flag makes onLayout throw away every child and restart from position 0,
                // because cached positions may no longer match the adapter.
                sg.mDataChanged = true;
                sg.requestLayout();
            } else if (mSGDSOAdapter != null) {
                // Unregistering happens from inside the adapter's own callback; any exception is
                // only logged, and the reference is dropped either way.
                try {
                    mSGDSOAdapter.unregisterDataSetObserver(this);
                } catch (Exception e) {
                    Log.d(TAG, "Failed to unregister data set observer", e);
                }
                mSGDSOAdapter = null;
            }
        }
        
    }

    /**
     * The gallery reads getChildLayoutParams on every measure and sizes every item view from it,
     * so all items share one width and height; returning null keeps the previously computed sizes.
     */
    public static interface GalleryListAdapter extends ListAdapter {
        
        public SimpleGallery.LayoutParams getChildLayoutParams();
        
    }
    
    public static class LayoutParams extends ViewGroup.LayoutParams {

        /**
         * If the width is MATCH_PARENT / FILL_PARENT and this value is greater than 0
         * and at most 1, that fraction of the parent's measured width is used as the
         * item width instead of the full width.
         */
        public float fillParentPercent;
        
        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }

        /**
         * Only width and height are copied, so fillParentPercent starts at 0, which leaves the
         * percentage disabled.
         */
        public LayoutParams(LayoutParams source) {
            super(source.width, source.height);
        }

    }
    
    /**
     * Items within this distance outside the visible area stay attached, so they are ready before
     * they scroll into view; at a density of 2.0 this is 40 px.
     */
    private static final float OVERSCREEN_OVERLAP_DP = 20.0f;
    
    GalleryListAdapter mAdapter;

    private int mOffscreenOverlapPx;
    
    private int mMinimumFlingVelocity;
    
    private int mMaximumVelocity;
    
    /**
     * X of the previous touch event; the difference to the current X is the scroll delta for a
     * drag.
     */
    private int mLastX;
    
    private boolean mDissallowTouchIntercept;
    
    private int mDownY;

    private int mDownX;
    
    private ScrollRunnable mScrollRunnable;
    
    private FlingRunnable mFlingRunnable;
    
    private VelocityTracker mVelocityTracker;
    
    /**
     * Set once a horizontal drag passes the slop, or when a touch lands while motion is running;
     * it gates flings and makes the parent stop intercepting.
     */
    private boolean mOvercameScrollSlop;
    
    private int mSlop;
    
    /**
     * Largest allowed scrollX, recomputed by calcMaxScrollX whenever children are added or
     * removed.
     */
    private int mMaxScrollX;
    
    private boolean mDataChanged;
    
    private LayoutParams mChildLayoutParams;

    /**
     * Adapter position of child 0. Integer.MIN_VALUE means nothing is attached and the next layout
     * starts from position 0.
     */
    private int mFirstAttachedChild = Integer.MIN_VALUE;

    private float mDensity;

    /**
     * Width and height in pixels that every child is measured to exactly; they are derived from
     * the adapter's layout params in generateChildLayoutParams.
     */
    private int mChildLayoutWidth;

    private int mChildLayoutHeight;

    /**
     * Gap added between grid slots by getXForItem; it stays 0 in this class.
     */
    private int mItemSpacing = 0;

    private SGDataSetObserver mDSO = new SGDataSetObserver(this);
    
    private GestureDetector mGestDetector;

    /**
     * Taps and long presses are resolved to an item by horizontal position only, through
     * findTouchedViewAtX.
     */
    private GestureDetector.OnGestureListener mGestList = new GestureDetector.SimpleOnGestureListener() {

        /**
         * @see android.view.GestureDetector.SimpleOnGestureListener#onSingleTapConfirmed(android.view.MotionEvent)
         */
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            boolean handled = false;
            OnItemClickListener oic = getOnItemClickListener();
            if (oic != null) {
                int x = (int) e.getX();
                Pair<View, Integer> item = findTouchedViewAtX(x);
                if (item != null) {
                    // The item id is always reported as -1.
                    oic.onItemClick(SimpleGallery.this, item.first, item.second, -1);
                }
                // The tap counts as handled whenever a listener exists, even if it fell outside
                // every item.
                handled = true;
            }
            return handled;
        }

        /**
         * @see android.view.GestureDetector.SimpleOnGestureListener#onLongPress(android.view.MotionEvent)
         */
        @Override
        public void onLongPress(MotionEvent e) {
            OnItemLongClickListener oilc = getOnItemLongClickListener();
            if (oilc != null) {
                int x = (int) e.getX();
                Pair<View, Integer> item = findTouchedViewAtX(x);
                if (item != null) {
                    oilc.onItemLongClick(SimpleGallery.this, item.first, item.second, -1);
                }
            }
        }
        
    };
    
    public SimpleGallery(Context context) {
        super(context);
        init();
    }

    public SimpleGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SimpleGallery(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        mDensity = getContext().getResources().getDisplayMetrics().density;
        // Converts the overlap from dp to pixels, truncating; for example, 20 dp at density 1.5
        // gives 30 px.
        mOffscreenOverlapPx  = (int) (OVERSCREEN_OVERLAP_DP * mDensity);
        ViewConfiguration vc = ViewConfiguration.get(getContext());
        // Velocities are capped at half the system maximum, and the drag slop is half the system
        // touch slop, so horizontal drags are claimed early.
        mMaximumVelocity = vc.getScaledMaximumFlingVelocity() / 2;
        mSlop = vc.getScaledTouchSlop() / 2;
        mMinimumFlingVelocity = vc.getScaledMinimumFlingVelocity();
        
        // Lets children draw into the padding area while they scroll past it.
        setClipToPadding(false);
    }
    
    /**
     * @see android.widget.AdapterView#getAdapter()
     */
    @Override
    public GalleryListAdapter getAdapter() {
        return mAdapter;
    }

    /**
     * @see android.widget.AdapterView#setAdapter(android.widget.Adapter)
     */
    @Override
    public void setAdapter(GalleryListAdapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mDSO);
        } else {
            generateChildLayoutParams();
        }
        // The observer forgets the old adapter before being re-pointed, so self-unregistration
        // never targets an adapter that is no longer in use.
        mDSO.setAdapter(null);
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mDSO);
            mDSO.setAdapter(mAdapter);
            // Forces a full rebuild of the children from the new adapter on the next layout.
            mDataChanged = true;
        }
        // Requested even for a null adapter, so that onLayout clears the existing children.
        requestLayout();
    }

    /**
     * @see android.widget.AdapterView#getSelectedView()
     */
    @Override
    public View getSelectedView() {
        return null;
    }

    /**
     * @see android.widget.AdapterView#setSelection(int)
     */
    @Override
    public void setSelection(int position) {
        
    }

    /**
     * @see android.view.View#onMeasure(int, int)
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Runs after super.onMeasure so that a FILL_PARENT item width reads the freshly measured
        // width of the gallery.
        generateChildLayoutParams();
    }

    /**
     * Example: with FILL_PARENT, a measured width of 1080 and fillParentPercent 0.8, the item
     * width is 864; a percentage of 0 or above 1 leaves the full 1080. Other widths are used as
     * given, and the height is always taken as given.
     */
    private void generateChildLayoutParams() {
        if (mAdapter != null) {
            LayoutParams lp = mAdapter.getChildLayoutParams();
            // Values are recomputed on every measure, so a match-parent width follows the current
            // measured width.
            if (lp != null) {
                mChildLayoutParams = lp;
                if (mChildLayoutParams.width == LayoutParams.WRAP_CONTENT) {
                    // Items are measured with EXACTLY specs and placed on a fixed grid, so a
                    // content-dependent width cannot be supported.
                    throw new RuntimeException("Cannot use WRAP_CONTENT on a SimpleGallery item");
                }
                if (mChildLayoutParams.width == LayoutParams.FILL_PARENT) {
                    // Match parent
                    mChildLayoutWidth = getMeasuredWidth();
                    if (mChildLayoutParams.fillParentPercent > 0 && mChildLayoutParams.fillParentPercent <= 1.0f) {
                        mChildLayoutWidth = (int) (mChildLayoutWidth * mChildLayoutParams.fillParentPercent);
                    }
                } else {
                    mChildLayoutWidth = mChildLayoutParams.width;
                }
                mChildLayoutHeight = mChildLayoutParams.height;
            }
        }
    }
    
    /**
     * @see android.view.ViewGroup#onLayout(boolean, int, int, int, int)
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // With no adapter or zero measured height, everything is reset, so a later valid layout
        // starts from position 0 with no scroll limit.
        if (mAdapter == null || getMeasuredHeight() == 0) {
            Log.d(TAG, "no or empty adapter");
            removeAllViewsInLayout();
            mFirstAttachedChild = Integer.MIN_VALUE;
            mMaxScrollX = 0;
            return;
        }
        if (mDataChanged) {
            removeAllViewsInLayout();
            mFirstAttachedChild = Integer.MIN_VALUE;
            mDataChanged = false;
        }
        // The scroll limit is recomputed only when the set of children changed. Children are
        // repositioned when either the bounds or that set changed.
        boolean addedOrRemoved = addAndRemoveChildren();
        if (addedOrRemoved) {
            calcMaxScrollX();
        }
        if (changed || addedOrRemoved) {
            layoutChildren();
        }
    }
    
    /**
     * Example: padding-left 10, item width 300, spacing 0, 5 items, measured width 1000.
     * getXForItem(4) = 1210 and getXForItem(1) = 310, so the maximum is 1210 - 10 - 1000 + 310 =
     * 510, which puts the last item's right edge (1510) at the view's right edge. When everything
     * fits, the result is negative and scrollTo clamps it to 0.
     */
    private void calcMaxScrollX() {
        if (mAdapter == null) {
            mMaxScrollX = 0;
        } else {
            mMaxScrollX = getXForItem(mAdapter.getCount() - 1)
                    - getPaddingLeft()
                    - getMeasuredWidth() + getXForItem(1); // adds back the left padding plus one item width
        }
    }

    /**
     * Works in scrolled content coordinates on a window equal to the visible area widened by the
     * overlap on both sides. It first trims children from the left and then from the right, using
     * their last laid-out bounds. It then either rebuilds from position 0 or extends both ends,
     * and it returns whether anything changed.
     */
    private boolean addAndRemoveChildren() {
        boolean addedOrRemoved = false;
        int leftEdge = getScrollX() - mOffscreenOverlapPx;
        int rightEdge = getScrollX() + getMeasuredWidth() + mOffscreenOverlapPx;
        int childCount = getChildCount();
        int itemCount = mAdapter.getCount();
        
        // Repairs a stale first position, since with no children there is nothing for it to index.
        if (childCount == 0 && mFirstAttachedChild != Integer.MIN_VALUE) {
            Log.w(TAG, "mFirstAttachedChild not set correctly!");
            mFirstAttachedChild = Integer.MIN_VALUE;
        }

        if (childCount > 0) {
            // Remove from left
            boolean removed;
            do {
                removed = false;
                View v = getChildAt(0);
                if (v.getRight() < leftEdge) {
                    removeViewInLayout(v);
                    addedOrRemoved = true;
                    // Each child removed from the left moves the first attached position one to
                    // the right, which keeps child index plus first position equal to the adapter
                    // position.
                    mFirstAttachedChild++;
                    childCount--;
                    removed = true;
                }
            } while (removed && childCount > 0);
        }
        
        if (childCount > 0) {
            // Remove from right
            View v;
            boolean removed;
            do {
                removed = false;
                v = getChildAt(getChildCount() - 1);
                if (v.getLeft() > rightEdge) {
                    removeViewInLayout(v);
                    addedOrRemoved = true;
                    childCount--;
                    removed = true;
                }
            } while (removed && childCount > 0);
        }
        
        // If the trimming emptied the gallery, fall back to a fresh build from position 0.
        if (childCount == 0) {
            mFirstAttachedChild = Integer.MIN_VALUE;
        }
        
        if (mFirstAttachedChild == Integer.MIN_VALUE) {
            // Start over from index 0 of the list
            if (itemCount > 0) {
                mFirstAttachedChild = 0;
            }
            // Fresh build: items are added in order from position 0 until one ends past the right
            // edge of the window, so everything from 0 up to that edge is attached.
            for (int i = 0; i < itemCount; i++) {
                View child = mAdapter.getView(i, null, this);
                
                measureAndAddView(child, false);
                addedOrRemoved = true;
                // Make sure we haven't flown off the right side
                int lastDraw = getXForItem(getChildCount() - 1) + child.getMeasuredWidth();
                if (lastDraw > rightEdge) {
                    break;
                }
            }
        } else {
            if (mFirstAttachedChild > 0) {
                // Add to left
                boolean added;
                View v = getChildAt(0);
                // The first test uses the laid-out left of child 0. Views added in this loop are
                // not laid out yet, so later tests use grid positions. Example: width 300, padding
                // 10, leftEdge 500, first attached 4 at 1210. Positions 3 (910), 2 (610) and 1
                // (310) are added, and the loop stops because 310 is not greater than 500.
                int left = v.getLeft();
                do {
                    added = false;
                    if (left > leftEdge) {
                        // Add a child to the left
                        mFirstAttachedChild--;
                        View child = mAdapter.getView(mFirstAttachedChild, null, this);
                        measureAndAddView(child, true);
                        addedOrRemoved = true;
                        added = true;
                        left = getXForItem(mFirstAttachedChild);
                    }
                } while (added && mFirstAttachedChild > 0);
            }
            childCount = getChildCount();
            
            // Adapter position of the last attached child.
            int lastChild = mFirstAttachedChild + childCount - 1;
            if (lastChild < itemCount) {
                // Add to right
                boolean added;
                View v = getChildAt(childCount - 1);
                int right = v.getRight();
                do {
                    added = false;
                    if (right < rightEdge) {
                        // Add a child to the right
                        lastChild++;
                        // Stops before asking the adapter for a position past its end.
                        if (lastChild >= itemCount) {
                            break;
                        }
                        View child = mAdapter.getView(lastChild, null, this);
                        measureAndAddView(child, false);
                        addedOrRemoved = true;
                        added = true;
                        // The new child has no bounds yet, so its right edge comes from the grid
                        // slot plus its measured width.
                        right = getXForItem(lastChild) + child.getMeasuredWidth();
                    }
                } while (added && lastChild < itemCount);
            }
        }
        return addedOrRemoved;
    }

    /**
     * Every child is measured EXACTLY to the shared size, whatever its content. addViewInLayout is
     * used because this runs during layout and must not request another layout.
     */
    private void measureAndAddView(View child, boolean addAtZero) {
        child.setLayoutParams(mChildLayoutParams);
        int wSpec = MeasureSpec.makeMeasureSpec(mChildLayoutWidth, MeasureSpec.EXACTLY);
        int hSpec = MeasureSpec.makeMeasureSpec(mChildLayoutHeight, MeasureSpec.EXACTLY);
        child.measure(wSpec, hSpec);
        if (addAtZero) {
            addViewInLayout(child, 0, mChildLayoutParams);
        } else {
            addViewInLayout(child, getChildCount(), mChildLayoutParams);
        }
    }
    
    private void layoutChildren() {
        int bottom = getMeasuredHeight();
        // The child at index i sits in the grid slot of adapter position mFirstAttachedChild + i.
        int ixv = mFirstAttachedChild;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int left = getXForItem(i + ixv);
            // The width comes from the shared item width, while the height spans from the top
            // padding to the full measured height, so mChildLayoutHeight affects measuring only.
            int right = left + mChildLayoutWidth;
            int top = getPaddingTop();
            child.layout(left, top, right, bottom);
        }
    }
    
    /**
     * Example with padding-left 10, width 300 and spacing 0: index 0 is at 10, index 1 at 310 and
     * index 3 at 910. Positions are in content coordinates, before scrollX is applied.
     */
    private int getXForItem(int index) {
        return index == 0
                ? getPaddingLeft()
                : getPaddingLeft() + (mItemSpacing * (index-1)) + (mChildLayoutWidth * index);
    }

    /**
     * @see android.view.ViewGroup#onInterceptTouchEvent(android.view.MotionEvent)
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Every event is intercepted, so child views never receive touches directly; item clicks
        // come from the gesture detector instead.
        boolean shouldIntercept = true;
        int y = (int) ev.getY();
        int x = (int) ev.getX();
        trackEvent(ev);
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mOvercameScrollSlop = false;
                mDissallowTouchIntercept = false;
                if (mFlingRunnable != null || mScrollRunnable != null) {
                    // A touch that lands during a fling or scroll counts as a claimed gesture at
                    // once, so the parent cannot take it over while the motion is stopped.
                    mOvercameScrollSlop = true;
                    requestDisallowInterceptTouchEvent(mOvercameScrollSlop);
                }
                stopMotion();
                mDownX = x;
                mDownY = y;
                mLastX = x;
                break;
            case MotionEvent.ACTION_MOVE:
                mLastX = x;
                if (Math.abs(mDownX - x) > mSlop) {
                    // Claims the gesture only when horizontal movement passes the slop while
                    // vertical movement stays under twice the slop.
                    if (Math.abs(mDownY - y) < mSlop*2) { // bias
                        mOvercameScrollSlop = true;
                        requestDisallowInterceptTouchEvent(mOvercameScrollSlop);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                // Integer.MIN_VALUE marks that no gesture is in progress.
                mDownY = Integer.MIN_VALUE;
                mDownX = Integer.MIN_VALUE;
                requestDisallowInterceptTouchEvent(false);
                break;
        }
        return shouldIntercept;
    }

    /**
     * @see android.view.View#onTouchEvent(android.view.MotionEvent)
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean handled = false;
        int x = (int) ev.getX();
        int action = ev.getAction();
        if (!mDissallowTouchIntercept) {
            trackEvent(ev);
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    handled = true;
                    mDownX = x;
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Moving the finger left gives a positive delta, which scrolls the content
                    // toward later items. scrollBy goes through the clamping in scrollTo, which
                    // also requests the layout that attaches new items.
                    int deltaX = mLastX - x;
                    
                    // Claims the gesture for this view once a drag passes the slop, so the parent
                    // stops intercepting it.
                    if (!mOvercameScrollSlop && mLastX != Integer.MIN_VALUE && Math.abs(mDownX - x) > mSlop) {
                        mOvercameScrollSlop = true;
                        requestDisallowInterceptTouchEvent(mOvercameScrollSlop);
                    }
                    
                    scrollBy(deltaX, 0);
                    handled = true;
                    mLastX = x;
                    break;
                case MotionEvent.ACTION_CANCEL:
                    mDownY = Integer.MIN_VALUE;
                    mDownX = Integer.MIN_VALUE;
                    requestDisallowInterceptTouchEvent(false);
                    break;
                case MotionEvent.ACTION_UP:
                    // Velocity is measured in pixels per second (1000 ms units) and capped at
                    // mMaximumVelocity. A fling starts only if the gesture was claimed and its
                    // speed exceeds the system minimum.
                    mVelocityTracker.computeCurrentVelocity(1000, mMaximumVelocity);
                    int initialXVelocity = (int) mVelocityTracker.getXVelocity();

                    if (mOvercameScrollSlop && ((Math.abs(initialXVelocity) > mMinimumFlingVelocity))) {
                        startFling(initialXVelocity);
                    }
                    mDownY = Integer.MIN_VALUE;
                    mDownX = Integer.MIN_VALUE;
                    handled = true;
                    requestDisallowInterceptTouchEvent(false);
                    break;
            }
        }
        return handled;
    }
    
    /**
     * The tracker and detector are created on first use and then reused for every later event.
     */
    private void trackEvent(MotionEvent ev) {
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }

        mVelocityTracker.addMovement(ev);
        if (mGestDetector == null) {
            mGestDetector = new GestureDetector(getContext(), mGestList);
        }
        mGestDetector.onTouchEvent(ev);
    }
    
    /**
     * Stop any current scroll/fling runnables
     */
    private void stopMotion() {
        // Clearing the fields also makes shouldFling and shouldScroll return false for those
        // runnables from now on.
        if (mFlingRunnable != null) {
            mFlingRunnable.endFling();
            mFlingRunnable = null;
        }
        if (mScrollRunnable != null) {
            mScrollRunnable.endScroll();
            mScrollRunnable = null;
        }
    }
    
    /**
     * @see android.view.ViewGroup#scrollTo(int, int)
     */
    @Override
    public void scrollTo(int x, int y) {
        if (getChildCount() != 0) {
            // The offset is clamped to 0..mMaxScrollX only while children exist, and vertical
            // scrolling is always forced to 0. The layout request lets onLayout attach or detach
            // items for the new position.
            x = Math.max(Math.min(x, mMaxScrollX), 0);
        }
        super.scrollTo(x, 0);
        requestLayout();
    }
    
    /**
     * Initiate a fling based on the initial velocity
     * 
     * @param initialXVelocity
     *            The velocity of the fling in the X direction
     */
    private void startFling(int initialXVelocity) {
        // Replacing the field means any earlier fling runnable now gets false from shouldFling.
        mFlingRunnable = new FlingRunnable(this);
        mFlingRunnable.start(initialXVelocity, 0);
    }

    /**
     * @see com.torlator.ui.FlingRunnable.FlingTarget#onFlingEnd(com.torlator.ui.FlingRunnable)
     */
    @Override
    public void onFlingEnd(FlingRunnable fr) {
        // The identity check keeps a finished stale runnable from clearing a newer one.
        if (mFlingRunnable == fr) {
            mFlingRunnable = null;
        }
    }

    /**
     * @see com.torlator.ui.FlingRunnable.FlingTarget#shouldFling(com.torlator.ui.FlingRunnable)
     */
    @Override
    public boolean shouldFling(FlingRunnable fr) {
        return mFlingRunnable == fr;
    }

    /**
     * @see com.torlator.ui.FlingRunnable.FlingTarget#reportStartingFlingValues(com.torlator.ui.FlingRunnable,
     *      int, int, int)
     */
    @Override
    public void reportStartingFlingValues(FlingRunnable fr, int x, int y, int durationMs) {
    }

    /**
     * @see com.torlator.ui.ScrollRunnable.ScrollTarget#onScrollEnd(com.torlator.ui.ScrollRunnable)
     */
    @Override
    public void onScrollEnd(ScrollRunnable sr) {
        if (mScrollRunnable == sr) {
            mScrollRunnable = null;
        }
    }

    /**
     * @see com.torlator.ui.ScrollRunnable.ScrollTarget#shouldScroll(com.torlator.ui.ScrollRunnable)
     */
    @Override
    public boolean shouldScroll(ScrollRunnable sr) {
        return mScrollRunnable == sr;
    }

    /**
     * @see com.torlator.ui.ScrollRunnable.ScrollTarget#reportInitialScrollValues(com.torlator.ui.ScrollRunnable,
     *      int, int, int)
     */
    @Override
    public void reportInitialScrollValues(ScrollRunnable sr, int x, int y, int durationMs) {
    }
    
    private Pair<View, Integer> findTouchedViewAtX(int x) {
        int ix = -1;
        // Child bounds are in content coordinates, so the touch is shifted by scrollX. For
        // example, with scrollX 400 a tap at x 50 tests 450, which hits a child laid out at
        // 310..610.
        int scrolledX = x + getScrollX();
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View cv = getChildAt(i);
            int l = cv.getLeft();
            int r = cv.getRight();
            // Strict comparisons mean a touch exactly on a child's edge matches no child.
            if (scrolledX > l && scrolledX < r) {
                ix = i;
                break;
            }
        }
        if (ix >= 0) {
            // Child index plus first attached position gives the adapter position.
            return new Pair<View, Integer>(getChildAt(ix), getFirstVisiblePosition() + ix);
        } else {
            return null;
        }
    }
    
    /**
     * @see android.widget.AdapterView#getFirstVisiblePosition()
     */
    @Override
    public int getFirstVisiblePosition() {
        // Returns Integer.MIN_VALUE while no children are attached.
        return mFirstAttachedChild;
    }
    
}
