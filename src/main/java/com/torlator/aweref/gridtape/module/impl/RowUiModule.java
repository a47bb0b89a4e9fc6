/*
 * A row container module whose children come straight from its item definition. onReady asks the
 * factory for a module by each child's module name, binds it with the child's layout width, id and
 * definition, and adds it as a child view. onDisplay passes the display event to every direct
 * child that is a module, and resetting the view holder removes all children.
 */
package com.torlator.aweref.gridtape.module.impl;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.torlator.awe.data.Maybe;
import com.torlator.awe.data.entity.gridtape.item.ItemDefinition;
import com.torlator.awe.data.entity.gridtape.module.config.UiModuleConfig;
import com.torlator.aweref.gridtape.module.viewholders.UiModuleViewHolder;
import com.torlator.log.Logger;

import java.util.List;

public class RowUiModule extends BaseUiModule<UiModuleConfig, UiModuleViewHolder> {

    public static final Logger LOGGER = new Logger(RowUiModule.class.getSimpleName());

    private UiModuleViewHolder mViewHolder;

    public RowUiModule(Context context) {
        this(context, null);
    }

    public RowUiModule(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RowUiModule(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mViewHolder = new UiModuleViewHolder(this) {
            @Override
            public void resetView() {
                // Removes every child view, so the row stays empty until children are added again.
                removeAllViews();
            }
        };
    }

    @Override
    public UiModuleViewHolder getViewHolder() {
        return mViewHolder;
    }

    @Override
    public void onReady() {
        super.onReady();

        List<ItemDefinition> children = getItemDefinition().getChildren();
        getLogger().v("[onReady]{", hashCode(), "} children=", children.size());

        // With no children the row stays empty; a child the factory cannot build is skipped
        // without a log, leaving fewer views than definitions.
        if (children.size() > 0) {
            for (ItemDefinition childDef : children) {

                Maybe<? extends BaseUiModule, String> maybeChildModule = getFactory().build(childDef.getModuleDefinition().getName());

                if (maybeChildModule.isPresent()) {
                    BaseUiModule childModule = maybeChildModule.getObject();
                    // The width passed to the binder is the raw value of the child's layout width.
                    getBinder().bind(childModule, childDef.getLayout().getWidth().getValue(), childDef.getId(), childDef);
                    addView(childModule);
                }

            }
        }
    }

    @Override
    public void onDisplay() {
        super.onDisplay();

        final int childCount = getChildCount();
        // Only direct children are notified; nested rows pass the event on in their own onDisplay.
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (child instanceof BaseUiModule) {
                ((BaseUiModule) child).onDisplay();
            }
        }
    }

    @Override
    protected Logger getLogger() {
        return LOGGER;
    }
}
