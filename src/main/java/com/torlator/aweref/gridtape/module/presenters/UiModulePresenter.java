/*
 * Declares what a presenter provides for one cell module. UiModulePresenterFactory calls
 * canPopulate to decide whether a presenter handles a given module and asset. The other methods
 * receive fragment lifecycle events and the module's restored, display, ready and recycled stages.
 */
package com.torlator.aweref.gridtape.module.presenters;

import com.torlator.awe.data.entity.gridtape.asset.GridAsset;
import com.torlator.aweref.gridtape.module.UiModuleStateMachine;
import com.torlator.aweref.gridtape.module.impl.BaseCellUiModule;
import com.google.common.base.Optional;

public interface UiModulePresenter {

    enum LifecycleEvent {
        RESUME, START, PAUSE, STOP, DESTROY,
    }

    boolean canPopulate(BaseCellUiModule uiModule, Optional<GridAsset> asset);

    void onFragmentLifecycleChange(BaseCellUiModule uiModule, LifecycleEvent event);

    void onRestored(BaseCellUiModule uiModule, Optional<GridAsset> asset, UiModuleStateMachine.SavedState savedState);

    void onDisplay(BaseCellUiModule uiModule, Optional<GridAsset> asset);

    void onReady(BaseCellUiModule uiModule, Optional<GridAsset> asset);

    void onRecycled(BaseCellUiModule uiModule, Optional<GridAsset> asset);
}
