/*
 * Supplies logging-only defaults for every lifecycle callback, so a concrete presenter overrides
 * just the callbacks it needs. canPopulate is not given a body here, so each subclass decides
 * which module and asset pairs it accepts, and its onReady can rely on that check.
 */
package com.torlator.aweref.gridtape.module.presenters;

import com.torlator.awe.data.entity.gridtape.asset.GridAsset;
import com.torlator.aweref.gridtape.module.UiModuleStateMachine;
import com.torlator.aweref.gridtape.module.impl.BaseCellUiModule;
import com.torlator.log.Logger;
import com.google.common.base.Optional;

public abstract class BaseUiModulePresenter implements UiModulePresenter{

	/**
	 * Tagged with the simple class name and shared by any subclass that does not declare its own
	 * logger.
	 */
	private static final Logger LOGGER = new Logger(BaseUiModulePresenter.class.getSimpleName());
	
	@Override
	public void onReady(BaseCellUiModule uiModule, Optional<GridAsset> gridAsset) {
		LOGGER.v("[onReady]");
		
	}
	@Override
	public void onDisplay(BaseCellUiModule uiModule, Optional<GridAsset> gridAsset) {
		LOGGER.v("[onDisplay]");
	}
	@Override
	public void onRestored(BaseCellUiModule uiModule, Optional<GridAsset> gridAsset, UiModuleStateMachine.SavedState savedState) {
		LOGGER.v("[onRestored]");
	}
	@Override
	public void onRecycled(BaseCellUiModule uiModule, Optional<GridAsset> gridAsset) {
		LOGGER.v("[onRecycled]");
	}
	@Override
	public void onFragmentLifecycleChange(BaseCellUiModule uiModule, LifecycleEvent fragmentLifecycleEvent) {
		// This is the only default that logs its argument, appending the LifecycleEvent to the
		// message.
		LOGGER.v("[onFragmentLifecycleChange] event=", fragmentLifecycleEvent);
	}
	

}
