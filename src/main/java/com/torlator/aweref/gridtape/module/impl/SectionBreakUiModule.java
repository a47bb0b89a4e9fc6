/*
 * A section break module view: it inflates the section break layout into itself when constructed
 * and returns the holder built over that layout, while binding and the rest of its behaviour come
 * from the cell base class.
 */
package com.torlator.aweref.gridtape.module.impl;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import com.torlator.awe.data.entity.gridtape.module.config.SectionBreakUiModuleConfig;
import com.torlator.aweref.R;
import com.torlator.aweref.gridtape.module.viewholders.SectionBreakUiModuleViewHolder;
import com.torlator.log.Logger;

public class SectionBreakUiModule extends BaseCellUiModule<SectionBreakUiModuleConfig, SectionBreakUiModuleViewHolder> {

    private static final Logger LOGGER = new Logger(SectionBreakUiModule.class.getSimpleName());

    private SectionBreakUiModuleViewHolder mViewHolder;

    public SectionBreakUiModule(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public SectionBreakUiModule(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SectionBreakUiModule(Context context) {
        this(context, null);
    }

    private void init(Context context) {
        // Inflation must come before the holder is created, since the holder is built over this
        // view with the inflated children already attached.
        LayoutInflater.from(context).inflate(R.layout.awe_item_gridtape_sectionbreak, this);
        mViewHolder = new SectionBreakUiModuleViewHolder(this);
    }

    @Override
    public SectionBreakUiModuleViewHolder getViewHolder() {
        return mViewHolder;
    }

    @Override
    protected Logger getLogger() {
        return LOGGER;
    }
}
