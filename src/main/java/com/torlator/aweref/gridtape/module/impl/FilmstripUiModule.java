/*
 * Shows a module's assets as a horizontally scrolling strip: a RecyclerView filled by an adapter
 * that maps each asset type to a child module. Setup is spread over the lifecycle: the constructor
 * builds the listeners and the RecyclerView, setFactory shares the factory's recycled view pool,
 * and onReady builds the adapter and display poller and schedules a one-time layout pass that
 * sizes items and attaches the adapter. onDisplay forces a layout on the first display after
 * onReady and re-polls. Scrolling, item binding and display all run the poller, which calls
 * onDisplay on child modules that come into view.
 */
package com.torlator.aweref.gridtape.module.impl;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;

import com.torlator.awe.data.Maybe;
import com.torlator.awe.data.entity.asset.AssetTypeDescriptor;
import com.torlator.awe.data.entity.gridtape.asset.GridAsset;
import com.torlator.awe.data.entity.gridtape.module.ModuleDefinition;
import com.torlator.awe.data.entity.gridtape.module.config.FilmstripUiModuleConfig;
import com.torlator.aweref.gridtape.DividerItemDecoration;
import com.torlator.aweref.gridtape.adapter.AssetTypeUiModuleAdapter;
import com.torlator.aweref.gridtape.adapter.BaseUiModuleAdapter;
import com.torlator.aweref.gridtape.adapter.ItemDisplayStatePoller;
import com.torlator.aweref.gridtape.module.UiModuleFactory;
import com.torlator.aweref.gridtape.module.viewholders.UiModuleViewHolder;
import com.torlator.log.Logger;
import com.torlator.ui.gridsystem.GridSystemLayout;
import com.torlator.ui.gridsystem.GridUnit;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FilmstripUiModule extends BaseAdapterDrivenUiModule<FilmstripUiModuleConfig, UiModuleViewHolder> {

    private static final Logger LOGGER = new Logger(FilmstripUiModule.class.getSimpleName());

    private DividerItemDecoration mDividerItemDecoration;
    private LinearLayoutManager mLayoutManager;
    private RecyclerView mRecyclerView;
    private AssetTypeUiModuleAdapter mAdapter;
    private RecyclerView.OnScrollListener mOnScrollListener;
    private BaseUiModuleAdapter.ViewLifecycleListener mViewLifecycleListener;
    private ItemDisplayStatePoller mItemDisplayStatePoller;
    private ItemDisplayStatePoller.OnItemDisplayStateChangeListener mOnItemDisplayStateChangeListener;
    private UiModuleViewHolder mUiModuleViewHolder;
    /**
     * Set in onReady and cleared on the first onDisplay after it, so requestLayout runs once per
     * onReady rather than on every display.
     */
    private boolean mRequestLayoutOnDisplay;

    /**
     * Runs after this view has been laid out, when getWidth and getHeight hold real values, and
     * unregisters itself after one run.
     */
    private ViewTreeObserver.OnGlobalLayoutListener mOnLayoutListerner;

    public FilmstripUiModule(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        mDividerItemDecoration = new DividerItemDecoration(
                3,
                DividerItemDecoration.Orientation.HORIZONTAL, false);

        // Each scroll step re-polls so children scrolled into view get onDisplay.
        mOnScrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                pollForItemDisplayChanges();
            }
        };

        // Binding an item can put a new module on screen without any scroll, so binding also
        // polls.
        mViewLifecycleListener = new BaseUiModuleAdapter.ViewLifecycleListener() {

            @Override
            public void onBound(int position, View view) {
                pollForItemDisplayChanges();
            }

            @Override
            public void onRecycled(View view) { /* no op */ }
        };

        mOnItemDisplayStateChangeListener = new ItemDisplayStatePoller.OnItemDisplayStateChangeListener() {

            @Override
            public void onHidden(int position, View view) {
                /* no op */
            }

            @Override
            public void onDisplayed(int position, View view) {
                // Only children that are modules receive onDisplay; other views are ignored.
                if (view instanceof BaseUiModule) {
                    ((BaseUiModule) view).onDisplay();
                }
            }
        };

        mOnLayoutListerner = new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                getLogger().v("[onGlobalLayout]");
                // The adapter gets this module's measured size before it is attached, which is why
                // attaching happens here and not in initAdapter, where the size may still be zero.
                mAdapter.setViewSize(new Point(getWidth(), getHeight()));
                mRecyclerView.setAdapter(mAdapter);
                // Removing first keeps the decoration from being added twice when this listener
                // runs again after a later onReady.
                mRecyclerView.removeItemDecoration(mDividerItemDecoration);
                mRecyclerView.addItemDecoration(mDividerItemDecoration);
                // Unregistering makes this a one-shot listener; each onReady registers it again.
                removeOnGlobalLayoutListener(getViewTreeObserver(), this);
            }
        };

        init(context);
    }

    public FilmstripUiModule(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FilmstripUiModule(Context context) {
        this(context, null);
    }

    private void init(Context context) {
        mLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        mRecyclerView = new RecyclerView(context);
        mRecyclerView.setLayoutManager(mLayoutManager);
        // Attached once here; before onReady the poller is null, so scroll callbacks do nothing
        // until it exists.
        mRecyclerView.setOnScrollListener(mOnScrollListener);

        // The RecyclerView is the only view this class adds to itself.
        addView(mRecyclerView,
                new GridSystemLayout.LayoutParams(new GridUnit(-1),
                                                  new GridUnit(-1)));

        // The holder's resetView does nothing, so the strip's content changes only when onReady
        // rebuilds the adapter.
        mUiModuleViewHolder = new UiModuleViewHolder(this) {
            @Override
            public void resetView() { /* no op */ }
        };

    }

    @Override
    public void setFactory(UiModuleFactory uiModuleFactory) {
        super.setFactory(uiModuleFactory);
        // The RecyclerView takes its recycled item views from the pool supplied by the factory
        // instead of its own; this relies on init having already created mRecyclerView in the
        // constructor.
        mRecyclerView.setRecycledViewPool(uiModuleFactory.getModuleRecyclePoolProxy().getRecycledViewPool());
    }

    @Override
    public UiModuleViewHolder getViewHolder() {
        return mUiModuleViewHolder;
    }

    @Override
    protected BaseUiModuleAdapter getAdapter() {
        // Null until onReady has run initAdapter.
        return mAdapter;
    }

    @Override
    public void onReady() {
        super.onReady();
        // The adapter must exist before the poller, which is built from it, and before the layout
        // listener fires, which dereferences mAdapter.
        initAdapter();
        initItemDisplayPoller();
        getViewTreeObserver().addOnGlobalLayoutListener(mOnLayoutListerner);
        mRequestLayoutOnDisplay = true;
    }

    @Override
    public void onDisplay() {
        super.onDisplay();

        if (mRequestLayoutOnDisplay) {
            requestLayout();
            mRequestLayoutOnDisplay = false;
        }

        // The poller is reset and then polled, so each display starts from a fresh poller state.
        resetItemDisplayPoller();
        pollForItemDisplayChanges();
    }

    private void initAdapter() {
        getLogger().v("[initAdapter]");

        // Maps asset type to child module definition; also used below to drop assets whose type
        // has no mapped module.
        Map<AssetTypeDescriptor, ModuleDefinition> assetTypeModules = getModuleConfig().getDefaultModules();
        mAdapter = new AssetTypeUiModuleAdapter(getContext(), getFactory(), getBinder(),
                                                getNumberOfColumns(), false, assetTypeModules,
                                                getItemDefinition().getId());

        mAdapter.setViewLifecycleListener(mViewLifecycleListener);

        mAdapter.setDefaultLayout(getModuleConfig().getDefaultLayout());

        Maybe<List<GridAsset>, Void> maybeData = getData();
        // When the data is absent the new adapter keeps its initial list and no change is
        // notified.
        if (maybeData.isPresent()) {
            final List<GridAsset> assets = maybeData.getObject();

            List<GridAsset> validAssets = new ArrayList<GridAsset>();
            for (GridAsset gridAsset : assets) {
                // Stops once the display count is reached, counting only kept assets: with a
                // display count of 5 and 8 assets where the second has no module, assets 1 and 3
                // to 6 are kept and assets 7 and 8 are never examined. A display count of 0 or
                // less keeps nothing.
                if (validAssets.size() >= getModuleConfig().getDisplayCount()) {
                    break;
                }

                AssetTypeDescriptor assetTypeDescriptor = gridAsset.getAssetTypeDescriptor();
                if (assetTypeModules.containsKey(assetTypeDescriptor)) {
                    validAssets.add(gridAsset);
                } else {
                    getLogger().w("AssetType has not mapping to Module: ", assetTypeDescriptor);
                }
            }

            // The adapter's own list is replaced with the filtered assets, and
            // notifyDataSetChanged tells the RecyclerView to rebind everything.
            mAdapter.getAssetsList().clear();
            mAdapter.getAssetsList().addAll(validAssets);
            mAdapter.notifyDataSetChanged();
        }
    }

    private void initItemDisplayPoller() {
        // The poller reads visible positions from the layout manager and items from the adapter,
        // so it is rebuilt alongside each new adapter.
        mItemDisplayStatePoller = new ItemDisplayStatePoller(mLayoutManager, mAdapter);
        mItemDisplayStatePoller.setOnItemDisplayStateChangeListener(mOnItemDisplayStateChangeListener);
    }

    protected void pollForItemDisplayChanges() {
        // The null check covers scrolls, binds and displays that happen before onReady creates the
        // poller.
        if (mItemDisplayStatePoller != null) {
            mItemDisplayStatePoller.poll();
        }
    }

    protected void resetItemDisplayPoller() {
        if (mItemDisplayStatePoller != null) {
            mItemDisplayStatePoller.reset();
        }
    }

    @Override
    protected Logger getLogger() {
        return LOGGER;
    }

    @SuppressLint("NewApi")
    private void removeOnGlobalLayoutListener(ViewTreeObserver viewTreeObserver,
                                              ViewTreeObserver.OnGlobalLayoutListener listener) {
        // API levels below 16 offer only removeGlobalOnLayoutListener; SuppressLint silences the
        // lint warning about calling the newer method.
        if (Build.VERSION.SDK_INT < 16) {
            viewTreeObserver.removeGlobalOnLayoutListener(listener);
        }
        else {
            viewTreeObserver.removeOnGlobalLayoutListener(listener);
        }
    }
}
