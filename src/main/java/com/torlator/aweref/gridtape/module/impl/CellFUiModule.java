/*
 * Cell module whose construction inflates a fixed layout into the module and stores one view
 * holder over it. getViewHolder returns that holder, and getLogger returns a shared static logger.
 */
package com.torlator.aweref.gridtape.module.impl;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import com.torlator.awe.data.entity.gridtape.module.config.CellFUiModuleConfig;
import com.torlator.aweref.R;
import com.torlator.aweref.gridtape.module.viewholders.CellFUiModuleViewHolder;
import com.torlator.log.Logger;

public class CellFUiModule extends BaseCellUiModule<CellFUiModuleConfig, CellFUiModuleViewHolder> {

    private static final Logger LOGGER = new Logger(CellFUiModule.class.getSimpleName());

    private CellFUiModuleViewHolder mViewHolder;

    /**
     * All three constructors reach this one, so the layout is inflated a single time, after the
     * superclass constructor finishes.
     */
    public CellFUiModule(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public CellFUiModule(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CellFUiModule(Context context) {
        this(context, null);
    }

    private void init(Context context) {
        // The layout's views are added as children of this module before the holder below is
        // created from it.
        LayoutInflater.from(context).inflate(R.layout.awe_item_gridtape_cell_f, this);
        mViewHolder = new CellFUiModuleViewHolder(this);
    }

    @Override
    public CellFUiModuleViewHolder getViewHolder() {
        return mViewHolder;
    }

    @Override
    protected Logger getLogger() {
        return LOGGER;
    }

}
