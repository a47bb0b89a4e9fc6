package com.torlator.aweref.fragment;

import com.torlator.awe.fragment.AweFragment;

import java.util.ArrayList;

/**
 * Base fragment for pages; passes memory usage mode changes on to its sub components.
 */
public class PageFragment extends AweFragment implements MemoryModeComponentI {
    
    protected int mMemoryUsageMode=NORMAL_MEMORY_USAGE_MODE;
    ArrayList<MemoryModeComponentI> mSubComponents = new ArrayList<MemoryModeComponentI>();

    /**
     * Duplicates are ignored. A new component gets the current mode at once, so it matches the
     * ones added earlier.
     */
    protected void addMemorySubComponent(MemoryModeComponentI subcomponent) {
        if (!mSubComponents.contains(subcomponent)) {
            mSubComponents.add(subcomponent);
        }
        subcomponent.setMemoryUsageMode(mMemoryUsageMode);        
    }
    
    @Override
    public int getLowerMemoryUsageMode() {
        return this.mMemoryUsageMode;
    }
    
    @Override
    public void setMemoryUsageMode(int level) {
        // Setting the same level again does nothing. The hook runs before the sub components
        // receive the new level.
        if (level != mMemoryUsageMode) {
            mMemoryUsageMode = level;
            onMemoryUsageModeChanged();
            for (MemoryModeComponentI c:mSubComponents) {
                c.setMemoryUsageMode(level);
            }            
        }
    }
    
    /**
     * Hook for subclasses; empty by default.
     */
    protected void onMemoryUsageModeChanged() {
    }
    
    /**
     * Called when this page becomes the selected one; does nothing by default.
     */
    public void onPageSelected() {
    }
}
