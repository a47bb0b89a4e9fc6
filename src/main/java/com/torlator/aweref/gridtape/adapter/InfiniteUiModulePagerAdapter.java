/*
 * Presents an endless carousel through a ViewPager that only ever has three pages. The pages are
 * reused GridSystemLayout frames, refilled with the views for the items before, at and after
 * mCurrentPosition, taken from an AssetTypeUiModuleAdapter. When a swipe settles, the page change
 * listener updates the current item, refills the frames through shiftViews and asks the
 * controlling callbacks to jump back to the center page without animation. Item views are created
 * and bound through the internal adapter and cached weakly by item index. The first fill waits
 * until all three frames exist, then fires the frames-ready listener once.
 */
package com.torlator.aweref.gridtape.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.torlator.awe.data.Maybe;
import com.torlator.aweref.adapters.InfiniteAdapter;
import com.torlator.aweref.gridtape.module.viewholders.UiModuleViewHolder;
import com.torlator.log.Logger;
import com.torlator.ui.gridsystem.GridSystemLayout;

import java.lang.ref.WeakReference;

public class InfiniteUiModulePagerAdapter extends PagerAdapter implements InfiniteAdapter {

    private static final Logger LOGGER = new Logger(InfiniteUiModulePagerAdapter.class.getSimpleName());
    /**
     * Left, center and right pages; the pager is snapped back to CENTER_VIEW_POSITION after each
     * settled swipe.
     */
    private static final int NUMBER_OF_FRAMES = 3;
    private static final int CENTER_VIEW_POSITION = 1;

    private Context mContext;
    /**
     * Index of the item shown in the center frame; the page listener keeps it within 0 to count-1,
     * while setCurrentPosition stores its argument as given.
     */
    private int mCurrentPosition;
    private AssetTypeUiModuleAdapter mInternalAdapter;
    private boolean mInitialized;
    private ControllingCallbacks mControllingCallbacks;
    /**
     * Views keyed by item index and held weakly, so the cache alone does not keep them alive.
     */
    private SparseArray<WeakReference<View>> mViews;
    private SparseArray<GridSystemLayout> mFrames;
    private OnFramesReadyListener mOnFramesReadyListener;
    private int mContainerNumberOfCols;
    private ViewLifecycleListener mViewLifecycleListener;

    public InfiniteUiModulePagerAdapter(
            Context context,
            AssetTypeUiModuleAdapter internalAdapter,
            int containerNumberOfCols) {
        super();

        mFrames = new SparseArray<>();
        mViews = new SparseArray<>();

        mContext = context;
        mInternalAdapter = internalAdapter;
        mContainerNumberOfCols = containerNumberOfCols;
    }

    public InfiniteUiModulePagerAdapter(
            Context context,
            AssetTypeUiModuleAdapter internalAdapter,
            int containerNumberOfCols,
            ControllingCallbacks callbacks) {
        this(context, internalAdapter, containerNumberOfCols);
        setControllingCallbacks(callbacks);
    }

    public int getCurrentPosition() {
        return mCurrentPosition;
    }

    public void setCurrentPosition(int position) {
        mCurrentPosition = position;
    }

    @Override
    public int getCount() {
        return NUMBER_OF_FRAMES;
    }

    @Override
    public boolean isInfinite() {
        return true;
    }

    @Override
    public int getAbsoluteItemCount() {
        return mInternalAdapter.getAbsoluteItemCount();
    }

    @Override
    public int getAbsolutePosition(int position) {
        int itemCount = mInternalAdapter.getAbsoluteItemCount();
        // Ignores its argument and wraps mCurrentPosition instead; for example, current 7 with 5
        // items gives (7 + 5) % 5 = 2, and an empty list gives 0.
        return itemCount == 0 ? 0 : (mCurrentPosition + itemCount) % itemCount;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == (View) o;
    }

    public void setControllingCallbacks(ControllingCallbacks callbacks) {
        mControllingCallbacks = callbacks;
    }

    public void setViewLifecycleListener(ViewLifecycleListener viewLifecycleListener) {
        mViewLifecycleListener = viewLifecycleListener;
    }

    @Override
    public float getPageWidth(int position) {
        return super.getPageWidth(position);
    }

    private int getFramePosition(int position) {
        // Maps pager positions onto frame slots 0 to 2; since getCount returns 3, positions
        // already fall in that range.
        return position % NUMBER_OF_FRAMES;
    }

    public ViewPager.OnPageChangeListener getOnPageChangeListener() {
        return mOnPageChangeListener;
    }

    public void setOnFramesReadyListener(OnFramesReadyListener onFramesReadyListener) {
        mOnFramesReadyListener = onFramesReadyListener;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        int framePosition = getFramePosition(position);

        // Each slot's frame is created once and reused across later instantiate and destroy calls.
        if (mFrames.get(framePosition) == null) {
            GridSystemLayout frame = new GridSystemLayout(mContext);
            frame.setNumberOfColumns(mContainerNumberOfCols);
            mFrames.put(framePosition, frame);
        }

        container.addView(mFrames.get(framePosition));

        // The first fill runs only after all three slots have frames, and only once; the ready
        // listener is cleared after firing, so it is called at most once.
        if (!mInitialized && areFramesReady()) {
            shiftViews(mCurrentPosition);

            if (mOnFramesReadyListener != null) {
                mOnFramesReadyListener.onFramesReady();
                mOnFramesReadyListener = null;
            }

            mInitialized = true;
        }

        return mFrames.get(framePosition);
    }

    private boolean areFramesReady() {
        for (int i = 0; i < NUMBER_OF_FRAMES; i++) {
            if (mFrames.get(i) == null) {
                return false;
            }
        }
        return true;
    }

    /**
     * Internally caches the view under the subsequent position
     * if the view was not retrieved before.
     */
    protected View getViewInternal(ViewGroup container, int position) {
        // The cache key is the internal adapter's absolute position: wrapped when that adapter
        // loops, unchanged otherwise.
        int subsequentPosition = mInternalAdapter.getAbsolutePosition(position);

        WeakReference<View> viewRef = mViews.get(subsequentPosition);
        View view;

        // A missing or collected view is rebuilt and cached again; only newly built views trigger
        // onViewInstantiated.
        if (viewRef == null || viewRef.get() == null) {
            view = instantiateView(container, position);
            mViews.put(subsequentPosition, new WeakReference<>(view));

            if (mViewLifecycleListener != null) {
                mViewLifecycleListener.onViewInstantiated(position, view);
            }
        } else {
            view = viewRef.get();
        }
        return view;
    }

    public Maybe<View, Void> getView(int position) {
        int subsequentPosition = mInternalAdapter.getAbsolutePosition(position);

        WeakReference<View> viewRef = mViews.get(subsequentPosition);
        Maybe<View, Void> view;

        if (viewRef != null && viewRef.get() != null) {
            view = Maybe.object(viewRef.get());
        } else {
            view = Maybe.error(null);
        }
        return view;
    }

    protected View instantiateView(ViewGroup container, int position) {
        int viewType = mInternalAdapter.getItemViewType(position);
        // Uses the RecyclerView adapter's createViewHolder and bindViewHolder outside any
        // RecyclerView, so the base adapter's binding, bound listener and allocation map all run
        // here; the returned view is the module itself.
        UiModuleViewHolder viewHolder = mInternalAdapter.createViewHolder(container, viewType);
        mInternalAdapter.bindViewHolder(viewHolder, position);
        return viewHolder.getUiModule();
    }

    protected View getUsedViewReplacement(ViewGroup container, int position) {
        // A view can have only one parent, so a cached view still sitting in another frame is
        // replaced by a fresh, uncached instance.
        LOGGER.w("[getUsedViewReplacement] View already has a parent, creating new instance!");
        return instantiateView(container, position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        int framePosition = getFramePosition(position);
        // Views leave the frame before the frame leaves the pager, so they can be added to another
        // frame later.
        mFrames.get(framePosition).removeAllViews();
        container.removeView(mFrames.get(framePosition));
    }

    public void shiftViews(int current) {
        // we force the frames to clear any views and handle them cleanly internally
        for (int j = 0; j < getCount(); j++) {
            if (mFrames.get(j) != null) {
                mFrames.get(j).removeAllViews();
            }
        }

        int count = getAbsoluteItemCount();

        // assign the current set of views to their appropriate frames
        for (int i = 0; i < getCount(); i++) {
            int itemPosition = getItemPositionForFrame(current, count, i);

            if (mFrames.get(i) != null) {
                View view = getViewInternal(mFrames.get(i), itemPosition);

                // With fewer than three items, one item fills several frames: for 2 items with
                // current 0, the frames get items 1, 0 and 1, so the second use of item 1 needs a
                // new instance.
                if (view.getParent() != null && count < getCount()) {
                    // this case can only happen if there are loops of size 1 or 2
                    view = getUsedViewReplacement(mFrames.get(i), itemPosition);
                }

                if (mViewLifecycleListener != null) {
                    mViewLifecycleListener.onViewRetrieved(itemPosition, view);
                }
                mFrames.get(i).addView(view);

                if (i == CENTER_VIEW_POSITION && mViewLifecycleListener != null) {
                    mViewLifecycleListener.onViewCentered(itemPosition, view);
                }
            } else {
                LOGGER.w("Frame ", i, " was null!");
            }
        }
    }

    private int getItemPositionForFrame(int current, int itemCount, int framePosition) {
        int position = 0;

        // with no items every frame maps to position 0
        if (itemCount > 0) {
            // Frame 0 gets the previous item, frame 1 the current one and frame 2 the next; for
            // example, current 0 with 5 items gives frame 0 (0 + 0 - 1 + 5) % 5 = 4.
            position = (current + framePosition - 1 + itemCount) % itemCount;
        }
        return position;
    }

    private ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.OnPageChangeListener() {

        // Target item chosen while a swipe is in progress, applied only when the pager goes idle.
        private int mPendingPosition;

        @Override
        public void onPageScrollStateChanged(int state) {
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                // On idle, the settled target becomes current, the frames are refilled, and the
                // pager is snapped back to the center page without animation so the next swipe can
                // go either way.
                mCurrentPosition = mPendingPosition;
                shiftViews(mCurrentPosition);

                if (mControllingCallbacks != null) {
                    mControllingCallbacks.setCurrentItem(CENTER_VIEW_POSITION, false);
                } else {
                    LOGGER.w("[onPageScrollStateChanged] Callbacks are null! (see #setCallbacks)");
                }
            } else if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                // Until a page is selected, the pending position stays on the current item.
                mPendingPosition = mCurrentPosition;
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // Page 0 gives a delta of 1, meaning the previous item, and page 2 gives -1, meaning
            // the next; for example, current 0 with 5 items selecting page 0 gives (0 - 1 + 5) % 5
            // = 4.
            int deltaFrame = CENTER_VIEW_POSITION - position;
            int count = getAbsoluteItemCount();

            if (count > 0) {
                // delta from our position
                int uncheckedPosition = mCurrentPosition - deltaFrame;
                // get within bounds
                mPendingPosition = (uncheckedPosition + count) % count;
            } else {
                mPendingPosition = 0;
            }
        }
    };

    /**
     * Lets the owner move the pager, used to snap back to the center page after each settled
     * swipe.
     */
    public interface ControllingCallbacks {
        public void setCurrentItem(int i, boolean smoothscroll);
    }

    public interface OnFramesReadyListener {
        public void onFramesReady();
    }

    public interface ViewLifecycleListener {
        public void onViewInstantiated(int position, View view);

        public void onViewRetrieved(int position, View view);

        public void onViewCentered(int position, View view);
    }
}
