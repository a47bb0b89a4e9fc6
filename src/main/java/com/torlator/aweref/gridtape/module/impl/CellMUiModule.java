/*
 * A grid cell module view that inflates its fixed cell layout into itself during construction and
 * wraps that layout in a view holder, which it returns on request; binding and the rest of its
 * behaviour come from the cell base class.
 */
package com.torlator.aweref.gridtape.module.impl;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import com.torlator.awe.data.entity.gridtape.module.config.CellMUiModuleConfig;
import com.torlator.aweref.R;
import com.torlator.aweref.gridtape.module.viewholders.CellMUiModuleViewHolder;
import com.torlator.log.Logger;

public class CellMUiModule extends BaseCellUiModule<CellMUiModuleConfig, CellMUiModuleViewHolder> {

    private static final Logger LOGGER = new Logger(CellMUiModule.class.getSimpleName());

    private CellMUiModuleViewHolder mViewHolder;

    public CellMUiModule(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public CellMUiModule(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CellMUiModule(Context context) {
        this(context, null);
    }

    private void init(Context context) {
        // Inflating with this view as root attaches the layout's children to the module itself,
        // and this must run before the holder is created so the holder is built over a view that
        // already has them.
        LayoutInflater.from(context).inflate(R.layout.awe_item_gridtape_cell_m, this);
        mViewHolder = new CellMUiModuleViewHolder(this);
    }

    @Override
    public CellMUiModuleViewHolder getViewHolder() {
        return mViewHolder;
    }

    @Override
    protected Logger getLogger() {
        return LOGGER;
    }
}
