/*
 * Contract for attaching item data to a UI module and for handling it on recycle; one bind takes
 * only the parent height, the other takes explicit dimensions and a position.
 */
package com.torlator.aweref.gridtape.module;

import android.graphics.Point;

import com.torlator.awe.AweNavigationCallbacksI;
import com.torlator.awe.data.entity.gridtape.item.ItemDefinition;
import com.torlator.aweref.gridtape.module.impl.BaseUiModule;
import com.torlator.images.ImageManager;

public interface UiModuleBinder {
    void bind(BaseUiModule uiModule,
              int parentHeight,
              ItemDefinition.ItemId itemId,
              ItemDefinition itemDef);

    void bind(BaseUiModule uiModule,
              Point dimensions,
              int position,
              ItemDefinition.ItemId itemId,
              ItemDefinition itemDef);

    /**
     * Counterpart to bind, taking only the module being recycled.
     */
    void onRecycled(BaseUiModule uiModule);

    void setImageManager(ImageManager imageManager);
    void setDataMapper(UiModuleDataMapper dataMapper);
    void setNavigationCallbacks(AweNavigationCallbacksI navigationCallbacks);
    void setContentLocked(boolean isContentLocked);
}
