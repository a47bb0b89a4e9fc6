package com.torlator.aweref.gridtape.module;

import android.graphics.Point;

import com.torlator.awe.AweNavigationCallbacksI;
import com.torlator.awe.data.Maybe;
import com.torlator.awe.data.entity.gridtape.asset.AssetListDefinition;
import com.torlator.awe.data.entity.gridtape.item.ItemDefinition;
import com.torlator.aweref.gridtape.cta.ActionHandler;
import com.torlator.aweref.gridtape.module.impl.BaseCellUiModule;
import com.torlator.aweref.gridtape.module.impl.BaseUiModule;
import com.torlator.aweref.gridtape.module.presenters.UiModulePresenterFactory;
import com.torlator.images.ImageManager;
import com.torlator.log.Logger;
import com.torlator.ui.gridsystem.GridSpec;
import com.torlator.ui.gridsystem.GridSystemLayout;
import com.torlator.ui.gridsystem.GridUnit;

/**
 * Binds presenters to cell view holders
 */
public class DefaultUiModuleBinder implements UiModuleBinder {
	
	private static final Logger LOGGER = new Logger(DefaultUiModuleBinder.class.getSimpleName());
	
	private UiModulePresenterFactory mPresenterFactory;
	private UiModuleDataMapper mUiModuleDataMapper;
	private ActionHandler mActionHandler;
	private ImageManager mImageManager;
	/**
	 * Read at bind time, so changing it affects only modules bound afterwards.
	 */
	private boolean mContentLocked;
	
	// helper to keep track of cell module state
	private UiModuleStateMachine mStateMachine = new UiModuleStateMachine();
	
	/**
	 * setDataMapper must be called before bind, which uses the mapper without a null check.
	 */
	public DefaultUiModuleBinder(UiModulePresenterFactory presenterFactory,
			ActionHandler actionHandler) {

		mPresenterFactory = presenterFactory;
		mActionHandler = actionHandler;
	}
	
	@Override
	public void setContentLocked(boolean contentLocked) {
		mContentLocked = contentLocked;
	}
	
	@Override
	public void setDataMapper(UiModuleDataMapper dataMapper) {
		mUiModuleDataMapper = dataMapper;
	}
	
	@Override
	public void setNavigationCallbacks(AweNavigationCallbacksI navigationCallbacks) {
		// The callbacks live on the one shared ActionHandler, so every cell module bound here gets
		// the same ones.
		mActionHandler.setNavigationCallbacks(navigationCallbacks);
	}
	
	@Override
	public void setImageManager(ImageManager imageManager) {
		mImageManager = imageManager;
	}
	
	@Override
	public void bind(BaseUiModule uiModule, int containerNumberOfCols,
			ItemDefinition.ItemId assetListId, ItemDefinition itemDef) {
		// delegate with no container size
		bind(uiModule, null, containerNumberOfCols, assetListId, itemDef);
	}
	
	@Override
	public void bind(final BaseUiModule uiModule, final Point containerSize, final int containerNumberOfCols,
			final ItemDefinition.ItemId assetListId, final ItemDefinition itemDef) {
		// setup module properties
		uiModule.setBinder(this);
		uiModule.setPresenterFactory(mPresenterFactory);
		uiModule.setContentLocked(mContentLocked);
		// The item id set here is also the key used to restore saved state at the end of bind.
		uiModule.setItemId(itemDef.getId());
		uiModule.setItemDefinition(itemDef);
		uiModule.setDataMapper(mUiModuleDataMapper);
		
		if (uiModule instanceof BaseCellUiModule) {
			((BaseCellUiModule) uiModule).setActionHandler(mActionHandler);
		}
		
		uiModule.setImageManager(mImageManager);
		
		// create initial layout params for uimodule without pixels
		int lpWidthNonGridPixels = -1;
		// These negative values are not pixel sizes; they are replaced below only when a
		// containerSize is given and the unit is match parent or absolute.
		int lpHeightNonGridPixels = -2;
		
		// initial width and height from the def
		GridUnit width = itemDef.getLayout().getWidth();
		GridUnit height = itemDef.getLayout().getHeight();

		/*
		 * Handle various resizing requests. When a container's child uses match_parent
		 * then we change it to the correct values based on container's size
		 */

		// if the width is match container
		if (containerSize != null && width.isMatchParent()) {
			// Example: a container 800 px wide with 4 columns gives the child GridUnit(4) and an
			// explicit width of 800 px.
			LOGGER.d("[bind] {", uiModule.hashCode(), "} applying width from container to child!");

			// propagate the container's number of columns... the child scales to match the parent
			width = new GridUnit(containerNumberOfCols);

			// set the explicit width in pixels
			lpWidthNonGridPixels = containerSize.x;

		} else if (containerSize != null && width.isAbsolute()) {
			// if width is in grid units, transform it to pixels
			// based on the container's size
			LOGGER.d("[bind] {", uiModule.hashCode(), "} transforming width from container to child for nonGridUnits");
			lpWidthNonGridPixels = GridSpec.calculatePixels(containerSize.x, containerNumberOfCols, width.getValue());
		}

		// if the height is match container
		if (containerSize != null && height.isMatchParent()) {
			// Unlike the width, the grid height is computed from the container's width, column
			// count and height rather than copied.
			LOGGER.d("[bind] {", uiModule.hashCode(), "} applying height from container to child!");

			// set the height in grid units
			height = new GridUnit(GridSpec.calculateGridUnits(containerSize.x, containerNumberOfCols, containerSize.y));

			// set the explicit height in pixels
			lpHeightNonGridPixels = containerSize.y;

		} else if (containerSize != null && height.isAbsolute()) {
			// if height is in grid units, transform it to pixels
			// based on the container's size
			LOGGER.d("[bind] {", uiModule.hashCode(), "} transforming height from container to child for nonGridUnits");
			lpHeightNonGridPixels = GridSpec.calculatePixels(containerSize.x, containerNumberOfCols, height.getValue());
		}
		
		// set the uimodules height in grid units (set width later once we resolve it)
		uiModule.setHeight(height);
		
		// reset the view from any previous use
		uiModule.getViewHolder().resetView();
		
		// A width that is not absolute, such as match parent with no containerSize, spans all of
		// the container's columns.
		if (width.isAbsolute()) { 
			uiModule.setNumberOfColumns(width.getValue());
		} else {
			// otherwise span all of the container's columns
			uiModule.setNumberOfColumns(containerNumberOfCols);
		}

		// update the uimodule's grid layout params
		uiModule.setLayoutParams(new GridSystemLayout.LayoutParams(width, height, itemDef.getLayout().getOffset(), 
				lpWidthNonGridPixels, lpHeightNonGridPixels));

		// set module's assets and call abstract on ready method
		Maybe<AssetListDefinition, String> maybeAssets = mUiModuleDataMapper.getAssetsForId(assetListId);
		
		// only set the data if it exists
		if (maybeAssets.isPresent()) {
			uiModule.setData(maybeAssets.getObject().getAssets());
			
		} else {
			// Missing assets only log a warning; onReady still runs without setData being called.
			LOGGER.w("[bind] no asset for id=", assetListId, ". ", maybeAssets.getError());
		}
		
		// notify module that data is ready
		uiModule.onReady();

		// restore state to the module
		Maybe<UiModuleStateMachine.SavedState, Void> maybeState = mStateMachine.restoreState(uiModule.getItemId());
		
		if (maybeState.isPresent()) {
			// Runs after onReady, so the saved state is applied once the module has its data.
			uiModule.onRestored(maybeState.getObject());
		}
	}

	/**
	 * State is keyed by item id and handed back in bind when a module with the same id is bound
	 * again.
	 */
	@Override
	public void onRecycled(BaseUiModule oldModule) {
		// let module perform updates before
		// recycling it
		UiModuleStateMachine.SavedState savedState = oldModule.onRecycled();

		// save module state
		mStateMachine.saveState(oldModule.getItemId(), savedState);
	}
}
