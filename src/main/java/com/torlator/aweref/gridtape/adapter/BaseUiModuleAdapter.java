/*
 * Provides a base RecyclerView adapter that creates UI modules through a factory and binds them
 * through a binder with a fixed view size and column count. It also tracks which module is bound
 * at which adapter position. When looping is on and items exist, it reports Integer.MAX_VALUE
 * items and maps each adapter position onto a real item with a modulo. View type lookup, item ids
 * and binding all pass positions through getAbsolutePosition before reading item definitions.
 * setViewSize must be called before the first bind, or bindData throws.
 */
package com.torlator.aweref.gridtape.adapter;

import android.content.Context;
import android.graphics.Point;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.torlator.awe.data.Maybe;
import com.torlator.awe.data.entity.gridtape.item.ItemDefinition;
import com.torlator.awe.data.entity.gridtape.module.ModuleName;
import com.torlator.aweref.adapters.InfiniteAdapter;
import com.torlator.aweref.gridtape.module.UiModuleBinder;
import com.torlator.aweref.gridtape.module.UiModuleFactory;
import com.torlator.aweref.gridtape.module.impl.BaseUiModule;
import com.torlator.aweref.gridtape.module.viewholders.UiModuleViewHolder;
import com.torlator.log.Logger;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Base adapter for use with AWE UI Modules.
 * <p>
 * This class exists in order to allow for custom rules
 * on the wiring and viewHolder creation for uiModules.
 * <p>
 * Subclasses must implement:
 * {@link #getAbsoluteItemCount()}
 * {@link #getItemDefinition(int)}
 * <p>
 * Users of this adapter should call: {@link #setViewSize(Point)} to
 * set the absolute size of the views this adapter will supply.
 * This is for binders to do runtime layouts based on container and
 * can be any size for the container as long as it remains consistent
 * for all views in the list.
 */
public abstract class BaseUiModuleAdapter
        extends RecyclerView.Adapter<UiModuleViewHolder>
        implements InfiniteAdapter {

    /**
     * Reported count while looping with items; every position past the real count is folded back
     * onto a real item by getAbsolutePosition.
     */
    public static final int INFINATE_LOOP_COUNT = Integer.MAX_VALUE;
    private static final Logger LOGGER = new Logger(BaseUiModuleAdapter.class.getSimpleName());


    /**
     * Maps each bound module to the raw adapter position it was last bound at. Entries are added
     * on bind and removed on recycle, and the weak keys let collected modules drop out.
     */
    private WeakHashMap<BaseUiModule, Integer> mCurrentlyAllocatedViews = new WeakHashMap<>();
    private Point mViewSize;
    private UiModuleFactory mModuleFactory;
    private UiModuleBinder mBinder;
    private int mNumberOfColumns;
    private boolean mLoop;
    private ViewLifecycleListener mViewLifecycleListener;

    public BaseUiModuleAdapter(
            Context context,
            UiModuleFactory moduleFactory,
            UiModuleBinder binder,
            int numberOfColumns,
            boolean loop) {

        super();

        mModuleFactory = moduleFactory;
        mBinder = binder;
        mNumberOfColumns = numberOfColumns;
        mLoop = loop;
    }

    public void setViewLifecycleListener(ViewLifecycleListener viewLifecycleListener) {
        mViewLifecycleListener = viewLifecycleListener;
    }

    public void setViewSize(Point size) {
        mViewSize = size;
    }

    public Point getViewSize() {
        return mViewSize;
    }

    public Map<BaseUiModule, Integer> getAllocatedViews() {
        // Read-only view over the live weak map, so its contents keep changing as views are bound,
        // recycled or collected.
        return Collections.unmodifiableMap(mCurrentlyAllocatedViews);
    }

    public Maybe<BaseUiModule, Void> getAllocatedView(int position) {
        // Linear scan against the raw adapter positions stored on bind, so with looping the
        // argument must be an adapter position, not an item index; the first match in iteration
        // order wins.
        for (Map.Entry<BaseUiModule, Integer> entry : mCurrentlyAllocatedViews.entrySet()) {
            if (entry.getValue().equals(position)) {
                return Maybe.object(entry.getKey());
            }
        }
        // No module at that position gives an error Maybe whose error is null.
        return Maybe.error(null);
    }

    @Override
    public boolean isInfinite() {
        return mLoop;
    }

    @Override
    public UiModuleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Maybe<ModuleName, Void> uiModuleName = mModuleFactory.getUiModuleNameByType(viewType);

        // An unmapped view type falls back to a ROW module instead of failing; only a failed
        // factory build throws, carrying the factory's error text.
        if (!uiModuleName.isPresent()) {
            LOGGER.w("[onCreateViewHolder] Unknown viewType: ", viewType);
            uiModuleName = Maybe.object(ModuleName.ROW);
        }

        Maybe<? extends BaseUiModule, String> uiModuleMaybe = mModuleFactory.build(uiModuleName.getObject());
        if (uiModuleMaybe.isPresent()) {
            BaseUiModule uiModule = uiModuleMaybe.getObject();

            return uiModule.getViewHolder();

        } else {
            throw new RuntimeException(uiModuleMaybe.getError());
        }
    }

    @Override
    public void onBindViewHolder(final UiModuleViewHolder holder, final int position) {
        // The definition is read at the wrapped position; the base getContentItemId does its own
        // wrapping from the raw position it receives.
        bindData(holder.getUiModule(), getContentItemId(position), getItemDefinition(getAbsolutePosition(position)));

        if (mViewLifecycleListener != null) {
            mViewLifecycleListener.onBound(position, holder.getUiModule());
        }

        // Recorded after binding and the listener call, so getAllocatedView can find this module
        // under the raw adapter position.
        mCurrentlyAllocatedViews.put(holder.getUiModule(), position);
    }

    protected ItemDefinition.ItemId getContentItemId(int position) {
        ItemDefinition.ItemId id = getItemDefinition(getAbsolutePosition(position)).getId();
        return id;
    }

    protected void bindData(BaseUiModule uiModule, ItemDefinition.ItemId contentItemId, ItemDefinition itemDefinition) {
        // Precondition: setViewSize must have run before any view is bound.
        if (mViewSize == null) {
            throw new IllegalStateException("The size of the view this adapter is set to is unknown! Cannot bind without knowing size!");
        }
        mBinder.bind(uiModule, mViewSize, mNumberOfColumns, contentItemId, itemDefinition);
    }


    @Override
    public final int getItemCount() {
        // Example: looping with 5 items reports Integer.MAX_VALUE, while looping with 0 items
        // reports 0, so an empty list is not shown as endless.
        return mLoop && getAbsoluteItemCount() > 0 ? INFINATE_LOOP_COUNT : getAbsoluteItemCount();
    }

    abstract public int getAbsoluteItemCount();

    @Override
    public int getItemViewType(int position) {
        ItemDefinition item = getItemDefinition(getAbsolutePosition(position));
        // The view type is the factory's number for the module name at the wrapped position, which
        // onCreateViewHolder maps back to a module name.
        return mModuleFactory.getTypeByUiModuleName(item.getModuleDefinition().getName());
    }

    abstract public ItemDefinition getItemDefinition(int position);

    @Override
    public void onViewRecycled(UiModuleViewHolder holder) {
        super.onViewRecycled(holder);

        // The binder is told first, then the listener, and then the module leaves the allocation
        // map.
        mBinder.onRecycled(holder.getUiModule());
        if (mViewLifecycleListener != null) {
            mViewLifecycleListener.onRecycled(holder.getUiModule());
        }
        mCurrentlyAllocatedViews.remove(holder.getUiModule());
    }


    @Override
    public long getItemId(int position) {
        // Looped copies of one item share the id computed for its absolute position.
        return super.getItemId(getAbsolutePosition(position));
    }

    @Override
    public int getAbsolutePosition(int position) {
        int innerPosition = position;

        if (mLoop && getAbsoluteItemCount() > 0) {
            // Example: with 4 items, position 10 maps to 10 % 4 = 2; without looping, or with no
            // items, the position passes through unchanged.
            innerPosition = position % getAbsoluteItemCount();
        }

        return innerPosition;
    }

    public interface ViewLifecycleListener {
        void onRecycled(View view);

        void onBound(int position, View view);
    }
}
