/*
 * Fills a CellAUiModule from an Image asset with only CTAs and a background, because onReady reads
 * nothing else from the Image. canPopulate accepts any present Image in that module type, and
 * onReady's casts depend on that check having passed.
 */
package com.torlator.aweref.gridtape.module.presenters;

import com.torlator.awe.data.entity.asset.Image;
import com.torlator.awe.data.entity.gridtape.asset.GridAsset;
import com.torlator.awe.data.entity.gridtape.module.config.CellAUiModuleConfig;
import com.torlator.aweref.gridtape.cta.view.CallToActionButtonFactory;
import com.torlator.aweref.gridtape.module.UiModuleDataMapper;
import com.torlator.aweref.gridtape.module.impl.BaseCellUiModule;
import com.torlator.aweref.gridtape.module.impl.CellAUiModule;
import com.torlator.aweref.gridtape.module.viewholders.CellAUiModuleViewHolder;
import com.google.common.base.Optional;

public class CellAImagePresenter extends BaseUiModulePresenter {

	private final CellPresenterHelper mCellPresenterHelper;
	private CallToActionButtonFactory mCallToActionButtonFactory;
	
	public CellAImagePresenter(CellPresenterHelper cellPresenterHelper, CallToActionButtonFactory ctaFactory) {
		mCellPresenterHelper = cellPresenterHelper;
		mCallToActionButtonFactory = ctaFactory;
	}

	@Override
	public boolean canPopulate(BaseCellUiModule uiModule, Optional<GridAsset> gridAsset) {
		// Unlike the Video presenters there is no sub-type test, so every present Image in a
		// CellAUiModule qualifies.
		return (		(uiModule instanceof CellAUiModule) &&
						(gridAsset.isPresent()) &&
						(gridAsset.get() instanceof Image));
	}
	
	@Override
	public void onReady(BaseCellUiModule uiModule, Optional<GridAsset> gridAsset) {
		CellAUiModule cellAUiModule = (CellAUiModule) uiModule;
		CellAUiModuleConfig moduleConfig = cellAUiModule.getModuleConfig();
		CellAUiModuleViewHolder viewHolder = cellAUiModule.getViewHolder();
		// The data mapper turns the Image into its call-to-action list. The background step later
		// combines the module config with the Image's own image list.
		UiModuleDataMapper dataMapper = cellAUiModule.getDataMapper();
		
		// Assumes canPopulate returned true; otherwise this cast or get() throws.
		Image gridAssetImage = (Image) gridAsset.get();
		
		// CTAs
		int numberOfCtas = moduleConfig.getNumberOfCtas();
		// A count of zero or less leaves ctaContainer unwritten by this method.
		if (numberOfCtas > 0) {
			mCellPresenterHelper.populateCtas(viewHolder.ctaContainer,
											  mCallToActionButtonFactory,
											  uiModule.getActionHandler(),
											  dataMapper.getCallToActions(gridAssetImage),
											  numberOfCtas);
		}
		
		// Background
		mCellPresenterHelper.populateBackground(uiModule, 
												moduleConfig, 
												gridAssetImage.getImages(), 
												viewHolder.background);
	}
}
