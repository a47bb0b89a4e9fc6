package com.torlator.aweref.gridtape.module.viewholders;

import android.support.v7.widget.RecyclerView;

import com.torlator.aweref.gridtape.module.impl.BaseUiModule;

/**
 * View Holder for a {@link BaseUiModule}.
 * <p/>
 * This ViewHolder is used to represent a view for a UI module. It can be configured through the
 * data contained in the {@link #getUiModule()}.
 */
public abstract class UiModuleViewHolder extends RecyclerView.ViewHolder {

    /**
     * The module is also this holder's itemView, so both references point to the same object for
     * the holder's whole life.
     */
    private BaseUiModule<?, ?> mUiModule;

    /**
     * Constructor. Pass the UI module that contains all of the data for a specific item.
     *
     * @param uiModule the ui module
     */
    public UiModuleViewHolder(BaseUiModule<?, ?> uiModule) {
        // RecyclerView.ViewHolder takes the item view, so a BaseUiModule must itself be a View;
        // the module is the row.
        super(uiModule);
        mUiModule = uiModule;
    }

    /**
     * This will return the UI module that was created with this ViewHolder and contains all of the
     * data for the item.
     *
     * @return the ui module associated with the viewholder
     */
    public BaseUiModule<?, ?> getUiModule() {
        return mUiModule;
    }

    /**
     * Implement this method to provide a way for the UiModuleViewHolder to reset itself to be used
     * again. The reset method should set the view elements such that if they display any data at
     * all, they will not display any incorrect data.
     */
    public abstract void resetView();
}
