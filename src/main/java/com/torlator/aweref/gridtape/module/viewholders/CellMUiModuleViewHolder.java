/*
 * Holds only the background view of a cell, and resetView restores the placeholder resource as its
 * background so a reused cell starts from it.
 */
package com.torlator.aweref.gridtape.module.viewholders;

import android.widget.ImageView;

import com.torlator.aweref.R;
import com.torlator.aweref.gridtape.module.impl.BaseUiModule;

public class CellMUiModuleViewHolder extends UiModuleViewHolder {

    public ImageView background;

    public CellMUiModuleViewHolder(BaseUiModule uiModule) {
        super(uiModule);

        background = (ImageView) uiModule.findViewById(R.id.item_featured_background);
    }

    @Override
    public void resetView() {
        background.setBackgroundResource(R.drawable.image_placeholder);
    }
}
