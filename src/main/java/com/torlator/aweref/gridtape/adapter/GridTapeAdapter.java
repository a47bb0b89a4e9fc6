/*
 * Flattens a GridDefinition's item list into a position-indexed map for a non-looping RecyclerView
 * adapter. Each wrap row is expanded into several generated row items through WrapRowHelper. The
 * map is built lazily on the first count query while it is empty. It is rebuilt whenever a full
 * data change reaches the observer registered in the constructor.
 */
package com.torlator.aweref.gridtape.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;

import com.torlator.awe.data.entity.gridtape.GridDefinition;
import com.torlator.awe.data.entity.gridtape.item.ItemDefinition;
import com.torlator.aweref.gridtape.module.UiModuleBinder;
import com.torlator.aweref.gridtape.module.UiModuleDataMapper;
import com.torlator.aweref.gridtape.module.UiModuleFactory;
import com.torlator.aweref.gridtape.module.impl.BaseUiModule;
import com.torlator.log.Logger;

public class GridTapeAdapter extends BaseUiModuleAdapter {

    public static final Logger LOGGER = new Logger(GridTapeAdapter.class.getSimpleName());

    private GridDefinition mGridDefinition;
    /**
     * Keys run consecutively from 0 in the order mapData appends them, which keeps append valid
     * and lets positions be used directly as keys.
     */
    private SparseArray<ItemDefinition> mDataMap;
    private UiModuleDataMapper mDataMapper;
    private WrapRowHelper mWrapRowHelper;

    public GridTapeAdapter(
            Context context,
            UiModuleFactory uiModuleFactory,
            UiModuleBinder uiModuleBinder,
            UiModuleDataMapper uiModuleDataMapper,
            WrapRowHelper wrapRowHelper,
            GridDefinition gridDefinition) {

        super(context,
              uiModuleFactory,
              uiModuleBinder,
              gridDefinition.getGridConfig().getNumberOfColumns(),
              false); // the adapter itself is not infinitly scrolling, the grid items may be however.

        mDataMap = new SparseArray<>();
        mDataMapper = uiModuleDataMapper;
        mWrapRowHelper = wrapRowHelper;
        mGridDefinition = gridDefinition;

        // Only the whole-data onChanged callback triggers a rebuild; range notifications such as
        // item inserts leave the map untouched.
        registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                LOGGER.v("[AdapterDataObserver][onChanged]");
                mapData();
            }
        });
    }

    protected void mapData() {
        LOGGER.v("[mapData]");
        // Clearing first makes every rebuild reassign positions from 0.
        mDataMap.clear();
        int index = 0;
        for (ItemDefinition itemDef : mGridDefinition.getItemDefinition()) {
            if (mWrapRowHelper.isWrapRow(itemDef)) {
                // The value stored in rows is the helper's items-per-row figure, passed to every
                // generateRow call; count generated rows are appended at consecutive indices, e.g.
                // a count of 3 adds three entries.
                int rows = mWrapRowHelper.getItemsPerRow(itemDef);
                int count = mWrapRowHelper.getTotalRows(mDataMapper, itemDef);
                for (int i = 0; i < count; i++) {
                    ItemDefinition row = mWrapRowHelper.generateRow(itemDef, i, rows);
                    mDataMap.append(index++, row);
                }
            } else {
                // normal, single item
                mDataMap.append(index++, itemDef);
            }
        }
    }

    @Override
    public int getAbsoluteItemCount() {
        // An empty map is rebuilt on every count query, so a grid that maps to nothing re-runs
        // mapData on each call and still returns 0.
        if (mDataMap.size() == 0) {
            mapData();
        }
        return mDataMap.size();
    }

    @Override
    public ItemDefinition getItemDefinition(int position) {
        // A position outside the map returns null.
        return mDataMap.get(position);
    }

    @Override
    protected void bindData(BaseUiModule uiModule, ItemDefinition.ItemId contentItemId, ItemDefinition itemDefinition) {

        try {
            // Rethrows binding state errors, such as an unknown view size, as a new
            // IllegalStateException wrapping the original and keeping its message.
            super.bindData(uiModule, contentItemId, itemDefinition);
        } catch (IllegalStateException ise) {
            throw new IllegalStateException(ise.getMessage(), ise);
        }
    }
}
