/*
 * Base for UI modules whose content comes from an adapter: a fragment lifecycle event is handled
 * by the module itself and then passed on to every child module that the adapter reports as
 * allocated.
 */
package com.torlator.aweref.gridtape.module.impl;

import android.content.Context;
import android.util.AttributeSet;

import com.torlator.awe.data.entity.gridtape.module.config.UiModuleConfig;
import com.torlator.aweref.gridtape.adapter.BaseUiModuleAdapter;
import com.torlator.aweref.gridtape.module.presenters.UiModulePresenter;
import com.torlator.aweref.gridtape.module.viewholders.UiModuleViewHolder;

import java.util.Map;

public abstract class BaseAdapterDrivenUiModule<
        MC extends UiModuleConfig,
        VH extends UiModuleViewHolder> extends BaseUiModule<MC, VH> {
    public BaseAdapterDrivenUiModule(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public BaseAdapterDrivenUiModule(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseAdapterDrivenUiModule(Context context) {
        super(context);
    }

    @Override
    public void onFragmentLifecycleChange(UiModulePresenter.LifecycleEvent event) {
        super.onFragmentLifecycleChange(event);

        // Runs after super, so this module handles the event before its children do.
        notifyViewsOfLifecycleEvent(event);
    }

    /**
     * Without an adapter the event reaches no children; the Integer in each entry is not used
     * here.
     */
    protected void notifyViewsOfLifecycleEvent(UiModulePresenter.LifecycleEvent event) {
        if (getAdapter() != null) {
            Map<BaseUiModule, Integer> allocatedViews = getAdapter().getAllocatedViews();
            for (Map.Entry<BaseUiModule, Integer> viewEntry : allocatedViews.entrySet()) {
                viewEntry.getKey().onFragmentLifecycleChange(event);
            }
        }
    }

    /**
     * May return null, which the notification step treats as having no children.
     */
    protected abstract BaseUiModuleAdapter getAdapter();
}
