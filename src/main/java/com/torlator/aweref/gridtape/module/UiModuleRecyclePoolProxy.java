/*
 * Wraps a RecyclerView.RecycledViewPool; subclasses decide how modules are stored in it and
 * fetched from it per integer view type.
 */
package com.torlator.aweref.gridtape.module;

import android.support.v7.widget.RecyclerView;

import com.torlator.awe.data.Maybe;
import com.torlator.aweref.gridtape.module.impl.BaseUiModule;

public abstract class UiModuleRecyclePoolProxy {
    private RecyclerView.RecycledViewPool mRecycledViewPool;

    public UiModuleRecyclePoolProxy(RecyclerView.RecycledViewPool recycledViewPool) {
        mRecycledViewPool = recycledViewPool;
    }

    public RecyclerView.RecycledViewPool getRecycledViewPool() {
        return mRecycledViewPool;
    }

    public abstract Maybe<BaseUiModule, Void> getUiModule(int type);
    public abstract void putUiModule(int type, BaseUiModule uiModule);
}
