package com.torlator.aweref.gridtape.module.impl;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.Scroller;

import com.torlator.awe.data.Maybe;
import com.torlator.awe.data.entity.asset.AssetTypeDescriptor;
import com.torlator.awe.data.entity.gridtape.asset.GridAsset;
import com.torlator.awe.data.entity.gridtape.module.ModuleDefinition;
import com.torlator.awe.data.entity.gridtape.module.config.CarouselUiModuleConfig;
import com.torlator.aweref.R;
import com.torlator.aweref.gridtape.adapter.AssetTypeUiModuleAdapter;
import com.torlator.aweref.gridtape.adapter.BaseUiModuleAdapter;
import com.torlator.aweref.gridtape.adapter.InfiniteUiModulePagerAdapter;
import com.torlator.aweref.gridtape.module.UiModuleStateMachine;
import com.torlator.aweref.gridtape.module.presenters.UiModulePresenter;
import com.torlator.aweref.gridtape.module.viewholders.UiModuleViewHolder;
import com.torlator.aweref.view.pager.BetterViewPager;
import com.torlator.aweref.view.pager.FixedDurationScroller;
import com.torlator.aweref.view.pager.indicator.PageIndicator;
import com.torlator.log.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Carousel module that pages through grid assets in an infinite ViewPager and auto scrolls it. The
 * pager rests on center page 1 and auto scroll moves it to page 2. Nothing binds until the first
 * layout pass after onReady.
 */
public class CarouselUiModule extends BaseAdapterDrivenUiModule<CarouselUiModuleConfig, UiModuleViewHolder> {

    static Logger LOGGER = new Logger(CarouselUiModule.class);

    /**
     * Each run scrolls one page. The smooth scroll takes the pager out of idle, which removes the
     * repost queued here. The idle callback then restarts the timer with the startup delay, so the
     * interval mostly applies when no scroll starts.
     */
    private Runnable mAutoScrollRunnable = new Runnable() {
        @Override
        public void run() {
            // Set our scroller to the one that animates for the requested duration
            useAutoScrollScroller();
            // Get the current position
            int position = mViewPager.getCurrentItem();
            // Only scroll if we're not already on the second item
            if (position != 2) {
                // Request that the ViewPager smoothly scroll to the next item
                //   after the current one
                mViewPager.setCurrentItem(2, true);
                // Post a delayed startup for the next auto scroll
                postDelayed(this, mAutoScrollIntervalMs);
            } else {
                // We should never already be on the second item here
                getLogger().w(
                        "[mAutoScrollRunnable] ViewPager already on the second item! This should never happen!");
            }
        }
    };

    /**
     * All three values are in milliseconds and are read from integer resources in init.
     */
    private int mAutoScrollStartupMs;
    private int mAutoScrollDurationMs;
    /**
     * Holds the configured interval plus the scroll duration. For example, an interval of 3000 and
     * a duration of 500 give 3500, so the gap between posts includes the animation time.
     */
    private int mAutoScrollIntervalMs;

    private FixedDurationScroller mAutoScrollScroller;
    private Scroller mDefaultScroller;

    private BetterViewPager mViewPager;
    private PageIndicator mPageIndicator;
    private AssetTypeUiModuleAdapter mDataAdapter;
    private InfiniteUiModulePagerAdapter mPageAdapter;
    private UiModuleViewHolder mUiModuleViewHolder;

    /**
     * Absolute position in the data adapter, not the virtual ViewPager index. It is the value
     * saved on recycle and shown by the page indicator.
     */
    private int mPagerPosition;

    private ViewPager.OnPageChangeListener mOnPageChangeListener
            = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrollStateChanged(int state) {
            switch (state) {
                case ViewPager.SCROLL_STATE_IDLE:
                    // Since we've stopped, restore the default scroller so that on
                    //   non-autoscrolling interactions, the uses gets a default
                    //   smoothed animation
                    useDefaultScroller();
                    // Since we're now idle, start the auto scroll timer just in case
                    //   we're the only item or we're being caught between items
                    startAutoScrollTimer();
                    break;
                // This also catches the settling scroll that the auto scroll runnable itself
                // starts, so its own repost is removed here.
                default:
                    // As long as we're not idle, stop the auto scroll timer
                    //   since we presume the user has interacted with us via
                    //   touch or the view pager has been scrolled via code
                    stopAutoScrollTimer();
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset,
                int positionOffsetPixels) {
            // Don't really care about this
        }

        @Override
        public void onPageSelected(int position) {
            // A new page has been selected, grab the true position
            mPagerPosition = mPageAdapter.getAbsolutePosition(position);
            // And update our page indicator
            mPageIndicator.setCurrentItem(mPagerPosition);
        }
    };

    private InfiniteUiModulePagerAdapter.ViewLifecycleListener mViewLifecycleListener
            = new InfiniteUiModulePagerAdapter.ViewLifecycleListener() {

        @Override
        public void onViewRetrieved(int virtualPosition, View view) {
            // Only logged
            getLogger().v("[onViewRetrieved] virtualPosition=", virtualPosition,
                    " mPagerPosition=", mPagerPosition);
        }

        @Override
        public void onViewInstantiated(int virtualPosition, View view) {
            // Only logged
            getLogger().v("[onViewInstantiated] virtualPosition=", virtualPosition,
                    " mPagerPosition=", mPagerPosition);
        }

        @Override
        public void onViewCentered(int virtualPosition, View view) {
            // If the current view is a UiModule, call its onDisplay method
            if (view instanceof BaseUiModule) {
                ((BaseUiModule<?, ?>) view).onDisplay();
            } else {
                // View is not a UiModule, can't call onDisplay...
                getLogger().w("[onViewCentered] Cannot call onDisplay of current item!");
            }
        }
    };

    /**
     * Lets the infinite pager adapter move the ViewPager itself, for example to jump back to a
     * page without animation.
     */
    private InfiniteUiModulePagerAdapter.ControllingCallbacks mControllingCallbacks
            = new InfiniteUiModulePagerAdapter.ControllingCallbacks() {

        @Override
        public void setCurrentItem(int item, boolean smoothScroll) {
            mViewPager.setCurrentItem(item, smoothScroll);
        }
    };

    private ViewTreeObserver.OnGlobalLayoutListener mOnLayoutListerner
            = new ViewTreeObserver.OnGlobalLayoutListener() {

        // Runs once: the listener is removed on both branches. If there is no data on that pass,
        // the pager never gets an adapter or the page change listener, and nothing here retries.
        @Override
        public void onGlobalLayout() {
            // Notify the data adapter how big our view is
            mDataAdapter.setViewSize(new Point(getWidth(), getHeight()));
            // Check if the data adapter has valid data
            if (mDataAdapter.getAbsoluteItemCount() != 0) {
                // Has data, connect to view pager
                mViewPager.setAdapter(mPageAdapter);
                // Notify ourselves that data has been set which will kick off the
                //   autoscroll timer
                notifyDataSetChanged();
                // Connect our page change listener
                mViewPager.addOnPageChangeListener(mOnPageChangeListener);
                // Update our view pager to the first page
                mViewPager.setCurrentItem(1, false);
            } else {
                // No valid asset
                getLogger().w("[onGlobalLayout] No valid asset! Ignoring display!");
            }

            // Remove the listener since we no longer need it
            removeOnGlobalLayoutListener(getViewTreeObserver(), this);
        }
    };

    /**
     * Set by onReady so that the next onDisplay forces the layout pass that fires
     * mOnLayoutListerner.
     */
    private boolean mRequestLayoutOnDisplay;

    public CarouselUiModule(Context context) {
        this(context, null);
    }

    public CarouselUiModule(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CarouselUiModule(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Called once from the three-argument constructor, which every other constructor chains to.
     */
    private void init(Context context) {
        // Inflate our layout
        LayoutInflater.from(context).inflate(R.layout.awe_item_gridtape_carousel, this);

        // Save off our default autoscroll scroll and update the interval
        mAutoScrollStartupMs = getResources().getInteger(
                R.integer.gridtape_autoscroll_startup_ms);
        mAutoScrollDurationMs = getResources().getInteger(
                R.integer.gridtape_autoscroll_duration_ms);
        mAutoScrollIntervalMs = getResources().getInteger(
                R.integer.gridtape_autoscroll_interval_ms);
        // This must come after the duration is read. See mAutoScrollIntervalMs for the resulting
        // sum.
        mAutoScrollIntervalMs += mAutoScrollDurationMs;

        // Grab reference to our view pager
        mViewPager = (BetterViewPager) findViewById(R.id.awe_view_pager);
        mViewPager.setRestoreStateOnAttached(false);

        // Grab reference to our page indicator
        mPageIndicator = (PageIndicator) findViewById(R.id.awe_page_indicator);

        // resetView is forwarded to this module, so the view holder's reset removes the pager
        // listeners.
        mUiModuleViewHolder = new UiModuleViewHolder(this) {

            @Override
            public void resetView() {
                CarouselUiModule.this.resetView();
            }
        };

        // Construct our default scroller
        mDefaultScroller = new Scroller(getContext());
        // Construct our autoscroll scroller
        mAutoScrollScroller = new FixedDurationScroller(getContext(),
                new AccelerateDecelerateInterpolator());
        // And set it to the configured duration
        mAutoScrollScroller.setFixedDuration(mAutoScrollDurationMs);
    }

    @Override
    protected BaseUiModuleAdapter getAdapter() {
        return mDataAdapter;
    }

    public int getAutoScrollStartupMs() {
        return mAutoScrollStartupMs;
    }

    public int getAutoScrollDurationMs() {
        return mAutoScrollDurationMs;
    }

    public int getAutoScrollIntervalMs() {
        return mAutoScrollIntervalMs;
    }

    /**
     * Only stored. It takes effect the next time useAutoScrollScroller runs, unlike
     * setDefaultScroller, which applies immediately.
     */
    public void setAutoScrollScroller(FixedDurationScroller scroller) {
        mAutoScrollScroller = scroller;
    }

    public void setDefaultScroller(Scroller scroller) {
        mDefaultScroller = scroller;
        mViewPager.setScroller(scroller);
    }

    @Override
    public UiModuleViewHolder getViewHolder() {
        return mUiModuleViewHolder;
    }

    /**
     * Builds both adapters now but defers attaching them to the pager until a layout pass gives
     * this view a size.
     */
    @Override
    public void onReady() {
        super.onReady();
        // Init our adapter
        initAdapter();

        // Before we connect to the ViewPager, give it a layout pass so
        //   we can bind to assets with a non-zero size. Initialization
        //   will be moved to the layout callback completion in order
        //   to trigger the request.
        getViewTreeObserver().addOnGlobalLayoutListener(mOnLayoutListerner);

        mRequestLayoutOnDisplay = true;
    }

    /**
     * The saved state must be the CarouselSavedState built by onRecycled, or the cast fails.
     * restorePosition reads both adapters, so this must run after onReady has built them.
     */
    @Override
    public void onRestored(UiModuleStateMachine.SavedState savedState) {
        // Let our parent restore their state
        super.onRestored(savedState.getSuperState());
        // Then restore our own specific state
        restorePosition(((CarouselSavedState) savedState).getPagerPosition());
    }

    @Override
    public void onDisplay() {
        super.onDisplay();

        // Requests layout only once per onReady, which triggers the deferred adapter hookup in
        // mOnLayoutListerner.
        if (mRequestLayoutOnDisplay) {
            requestLayout();
            mRequestLayoutOnDisplay = false;
        }

        // Check if current item is present
        Maybe<View, Void> result = mPageAdapter.getView(mPagerPosition);
        if (result.isPresent() && result.getObject() instanceof BaseUiModule) {
            // Call its onDisplay
            ((BaseUiModule<?, ?>) result.getObject()).onDisplay();
        } else {
            // No view or not a UiModule
            getLogger().w("[onDisplay] Could not call onDisplay of current item!");
        }
    }

    /**
     * The state is captured before resetView so that it holds the position from before cleanup.
     */
    @Override
    public UiModuleStateMachine.SavedState onRecycled() {
        // Construct our savedstate with the state from the super's class
        //   and add our own state
        CarouselSavedState toReturn = new CarouselSavedState(super.onRecycled(),
                mPagerPosition);
        // Now that we have our state, clean up
        resetView();

        // Then stop the autoscroll timer
        stopAutoScrollTimer();

        // And send up our saved state
        return toReturn;
    }

    /**
     * Builds the data adapter and the infinite pager adapter. It then fills the data adapter with
     * at most getDisplayCount() assets that have a module mapping, in their original order.
     */
    private void initAdapter() {
        // Extract the module definition map from the module config
        Map<AssetTypeDescriptor, ModuleDefinition> modules
                = getModuleConfig().getDefaultModules();

        // Construct our back end data adapter
        mDataAdapter = new AssetTypeUiModuleAdapter(getContext(), getFactory(),
                getBinder(), getNumberOfColumns(), true, modules,
                getItemDefinition().getId());
        mDataAdapter.setDefaultLayout(getModuleConfig().getDefaultLayout());

        // Construct our front end pager adapter
        mPageAdapter = new InfiniteUiModulePagerAdapter(getContext(), mDataAdapter,
                getNumberOfColumns());
        // Connect the callbacks of the pager so it can use ViewPager
        mPageAdapter.setControllingCallbacks(mControllingCallbacks);
        // The pager adapter's own page change listener is added here. mOnPageChangeListener is
        // only added later, once data is attached on layout.
        mPageAdapter.setViewLifecycleListener(mViewLifecycleListener);
        // And have ViewPager notify the page for scroll updates
        mViewPager.addOnPageChangeListener(mPageAdapter.getOnPageChangeListener());

        // Check if we have any data to pass along
        Maybe<List<GridAsset>, Void> data = getData();
        // When no data is present, the adapter's asset list is left as the constructor made it.
        if (data.isPresent()) {
            // We have data, pull it out so we can add it to the data adapter
            List<GridAsset> assets = data.getObject();
            // Construct a list for only the valid (i.e. have module mappings) assets
            List<GridAsset> validAssets = new ArrayList<GridAsset>();
            // Iterate through all of the assets
            for (GridAsset asset : assets) {
                // If we've collected enough valid assets, quit
                if (validAssets.size() >= getModuleConfig().getDisplayCount()) {
                    // The cap counts only mapped assets. With a display count of 3 and assets [A,
                    // B unmapped, C, D, E], the result is [A, C, D]. A display count of 0 keeps
                    // nothing.
                    break;
                }

                // Pull out the type of the current asset
                AssetTypeDescriptor assetType = asset.getAssetTypeDescriptor();
                // Check that we have a module definition for the asset
                if (modules.containsKey(assetType)) {
                    // Track this as a valid asset that we can show
                    validAssets.add(asset);
                } else {
                    getLogger().w("AssetType has not mapping to Module: ",
                            assetType);
                }
            }

            // Pass the list of valid assets through to the adapter
            mDataAdapter.getAssetsList().clear();
            mDataAdapter.getAssetsList().addAll(validAssets);

            // Now we're ready for our layout pass.
        }
    }

    /**
     * Called both on recycle and through the view holder. It detaches the listeners so that a
     * reused view does not update positions from the old paging.
     */
    protected void resetView() {
        // Remove our change listener since we won't be able to update
        //   relative to the correct pagation scheme
        mViewPager.removeOnPageListener(mOnPageChangeListener);
        // As long as we have a pager adapter, remove our its change listener
        //   for the same reason as mentioned above
        if (mPageAdapter != null) {
            mViewPager.removeOnPageListener(mPageAdapter.getOnPageChangeListener());
        }
    }

    /**
     * mPageAdapter is dereferenced without a check, so this must only run after initAdapter.
     */
    protected void notifyDataSetChanged() {
        // If we have a data adapter...
        if (mDataAdapter != null) {
            // ...notify it that the data has changed
            mDataAdapter.notifyDataSetChanged();
        }

        // Then restart our autoscroll timer (if applicable)
        stopAutoScrollTimer();
        startAutoScrollTimer();

        // Pull out the number of absolute items in our pager
        int absoluteCount = mPageAdapter.getAbsoluteItemCount();

        // Only show indicators when there are at least 2 items
        int indicatorCount = 0;
        // One item gives 0 indicators and no touch scrolling. Three items give 3 indicators.
        if (absoluteCount > 1) {
            indicatorCount = absoluteCount;
        }
        mPageIndicator.setNumberOfIndicators(indicatorCount);

        // Finally, check if we have more than one item to page through
        boolean enableScrolling = (absoluteCount > 1);
        // ...and if so, enable scrolling via touch on the view pager
        mViewPager.setScrollingEnabled(enableScrolling);
    }

    @Override
    public void onFragmentLifecycleChange(UiModulePresenter.LifecycleEvent lifecycle) {
        super.onFragmentLifecycleChange(lifecycle);

        // Currently, we really only care about the pause event
        //   so we can pause our autoscroll timer
        switch (lifecycle) {
            // Only pause stops the timer here. It starts again on the next idle scroll state,
            // window attach, or notifyDataSetChanged.
            case PAUSE:
                stopAutoScrollTimer();
                break;
            default:
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Kick off our autoscroll timer
        startAutoScrollTimer();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stop our autoscroll timer
        stopAutoScrollTimer();
    }

    /**
     * Stopping first keeps at most one pending post. With fewer than two items, or before
     * initAdapter, nothing is posted.
     */
    protected void startAutoScrollTimer() {
        // Stop any previous instances of the autoscroll timer started
        //   by calling this method
        stopAutoScrollTimer();
        // Check if we have a data adapter and more than one item
        if (mDataAdapter != null && mDataAdapter.getAbsoluteItemCount() > 1) {
            // If so, start our autoscroll after timer
            postDelayed(mAutoScrollRunnable, mAutoScrollStartupMs);
        }
    }

    protected void stopAutoScrollTimer() {
        // Remove our Runnable from the view queue
        removeCallbacks(mAutoScrollRunnable);
    }

    private void useAutoScrollScroller() {
        // Set our scroller to the autoscroll scroller which will spend a fixed
        //   duration animating each scroll.
        mViewPager.setScroller(mAutoScrollScroller);
    }

    private void useDefaultScroller() {
        // Set our scroller back to the default one
        mViewPager.setScroller(mDefaultScroller);
    }

    /**
     * Requires initAdapter to have run: both adapters are dereferenced. The adapter keeps the
     * position and the pager returns to center page 1.
     */
    protected void restorePosition(int pagerPosition) {
        // Store the position for this pager so we can reset the view
        //   when it comes back from being recycled
        mPagerPosition = pagerPosition;
        // Translate the pager position through the data adapter
        int virtualPosition = mDataAdapter.getAbsolutePosition(mPagerPosition);
        // Notify our pager what its position is
        mPageAdapter.setCurrentPosition(virtualPosition);
        // Then jump the pager to its center page
        mViewPager.setCurrentItem(1, false);
    }

    @Override
    protected Logger getLogger() {
        return LOGGER;
    }

    @SuppressLint("NewApi")
    private void removeOnGlobalLayoutListener(ViewTreeObserver viewTreeObserver,
            ViewTreeObserver.OnGlobalLayoutListener listener) {
        // removeOnGlobalLayoutListener exists from API 16. Older versions only have the
        // removeGlobalOnLayoutListener name for the same removal.
        if (Build.VERSION.SDK_INT < 16) {
            viewTreeObserver.removeGlobalOnLayoutListener(listener);
        } else {
            viewTreeObserver.removeOnGlobalLayoutListener(listener);
        }
    }

    /**
     * Adds the carousel's absolute pager position to the base module state so that onRestored can
     * bring the same page back.
     */
    public static class CarouselSavedState extends UiModuleStateMachine.SavedState {

        private int mPagerPosition;

        public CarouselSavedState(UiModuleStateMachine.SavedState superState, final int pagerPosition) {
            super(superState);
            mPagerPosition = pagerPosition;
        }

        public int getPagerPosition() {
            return mPagerPosition;
        }
    }
}
