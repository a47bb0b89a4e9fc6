package com.torlator.awe.data.entity.gridtape.module.config;

/**
 * Configuration for a row module.
 */
public class RowUiModuleConfig implements UiModuleConfig {

    @Override
    public UiModuleConfig copy() {
        // There are no fields to carry over, so a copy is just a new instance.
        return new RowUiModuleConfig();
    }
}
