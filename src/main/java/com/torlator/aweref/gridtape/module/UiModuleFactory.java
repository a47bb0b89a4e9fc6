/*
 * Contract for building UI modules by name, converting between module names and integer view types
 * in both directions, and exposing or draining the shared recycle pool proxy.
 */
package com.torlator.aweref.gridtape.module;

import com.torlator.awe.data.Maybe;
import com.torlator.awe.data.entity.gridtape.module.ModuleName;
import com.torlator.aweref.gridtape.module.impl.BaseUiModule;

import java.util.Map;

public interface UiModuleFactory {
    Maybe<? extends BaseUiModule, String> build(ModuleName uiModuleName);
    int getTypeByUiModuleName(ModuleName uiModuleName);
    Maybe<ModuleName, Void> getUiModuleNameByType(int type);
    Map<BaseUiModule, Integer> purgeRecycledPool();
    UiModuleRecyclePoolProxy getModuleRecyclePoolProxy();
}
