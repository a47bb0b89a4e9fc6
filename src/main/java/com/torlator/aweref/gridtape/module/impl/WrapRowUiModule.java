/*
 * A row module that adds nothing beyond the base class: construction does no extra setup and its
 * logger is shared by all instances.
 */
package com.torlator.aweref.gridtape.module.impl;

import android.content.Context;
import android.util.AttributeSet;

import com.torlator.awe.data.entity.gridtape.module.config.WrapRowUiModuleConfig;
import com.torlator.aweref.gridtape.module.viewholders.UiModuleViewHolder;
import com.torlator.log.Logger;

public class WrapRowUiModule extends BaseUiModule<WrapRowUiModuleConfig, UiModuleViewHolder> {

    private static final Logger LOGGER = new Logger(WrapRowUiModule.class.getSimpleName());

    public WrapRowUiModule(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public WrapRowUiModule(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WrapRowUiModule(Context context) {
        this(context, null);
    }

    private void init(Context context) {

    }

    @Override
    public UiModuleViewHolder getViewHolder() {
        // Each call builds a new holder whose resetView does nothing, so callers never get the
        // same holder twice and a reset leaves any children in place.
        return new UiModuleViewHolder(this) {
            @Override
            public void resetView() {

            }
        };
    }

    @Override
    protected Logger getLogger() {
        return LOGGER;
    }
}
