/*
 * Fills a CellAUiModule from a Video whose type is EPISODE. It pushes lock state, CTAs, promo
 * title and subtitle, description, snipe, divider and background into the module's view holder
 * through CellPresenterHelper. canPopulate is the gate: onReady casts the module and asset without
 * checking, so it must run only for pairs that canPopulate accepted. Display, restore and recycle
 * fall back to the base class's logging.
 */
package com.torlator.aweref.gridtape.module.presenters;

import com.torlator.awe.data.entity.asset.Video;
import com.torlator.awe.data.entity.asset.VideoType;
import com.torlator.awe.data.entity.gridtape.asset.GridAsset;
import com.torlator.awe.data.entity.gridtape.module.config.CellAUiModuleConfig;
import com.torlator.aweref.gridtape.cta.view.CallToActionButtonFactory;
import com.torlator.aweref.gridtape.module.UiModuleDataMapper;
import com.torlator.aweref.gridtape.module.impl.BaseCellUiModule;
import com.torlator.aweref.gridtape.module.impl.CellAUiModule;
import com.torlator.aweref.gridtape.module.viewholders.CellAUiModuleViewHolder;
import com.google.common.base.Optional;

public class CellAEpisodePresenter extends BaseUiModulePresenter {

	private final CellPresenterHelper mCellPresenterHelper;
	private CallToActionButtonFactory mCallToActionButtonFactory;
	
	public CellAEpisodePresenter(CellPresenterHelper cellPresenterHelper, CallToActionButtonFactory ctaFactory) {
		mCellPresenterHelper = cellPresenterHelper;
		mCallToActionButtonFactory = ctaFactory;
	}
	
	@Override
	public boolean canPopulate(BaseCellUiModule uiModule, Optional<GridAsset> gridAsset) {
		// Order matters here. isPresent() guards get(), and instanceof Video guards the cast
		// before getType() is compared. A CLIP video fails this test but passes
		// CellAClipPresenter.
		return (		(uiModule instanceof CellAUiModule) &&
						(gridAsset.isPresent()) &&
						(gridAsset.get() instanceof Video) &&
						(((Video)gridAsset.get()).getType() == VideoType.EPISODE));
	}
	
	@Override
	public void onReady(BaseCellUiModule uiModule, Optional<GridAsset> gridAsset) {
		CellAUiModule cellAUiModule = (CellAUiModule) uiModule;
		CellAUiModuleConfig moduleConfig = cellAUiModule.getModuleConfig();
		CellAUiModuleViewHolder viewHolder = cellAUiModule.getViewHolder();
		UiModuleDataMapper dataMapper = cellAUiModule.getDataMapper();

		// Relies on canPopulate having returned true; a non-Video asset would throw
		// ClassCastException here.
		Video gridAssetVideo = (Video) gridAsset.get();
		
		// Lock
		mCellPresenterHelper.setLockVisibility(uiModule, gridAssetVideo.getAuthInfo().requiresAuth(), viewHolder.lock);
		
		// CTAs
		int numberOfCtas = moduleConfig.getNumberOfCtas();
		// Only a positive configured count builds buttons, and the helper receives both the mapped
		// actions and that count.
		if (numberOfCtas > 0) {
			mCellPresenterHelper.populateCtas(viewHolder.ctaContainer,
											  mCallToActionButtonFactory,
											  uiModule.getActionHandler(),
											  dataMapper.getCallToActions(gridAssetVideo),
											  numberOfCtas);
		}

		// Title
        if (cellAUiModule.getModuleConfig().doShowTitle()) {
            // This is skipped when doShowTitle() is false, in which case this method leaves the
            // title view unwritten.
            mCellPresenterHelper.setText(viewHolder.title, gridAssetVideo.getPromoInfo().getPromoTitle());

        }

		// Subtitle
        if (cellAUiModule.getModuleConfig().doShowSubtitle()) {
            // The subtitle has the same gate through doShowSubtitle(). The description, the mapped
            // actions and the CTA count all feed the later divider call, so changing any of them
            // can change that result.
            mCellPresenterHelper.setText(viewHolder.subtitle, gridAssetVideo.getPromoInfo().getPromoSubtitle());

        }
		
		// Description
		mCellPresenterHelper.setText(viewHolder.description, gridAssetVideo.getGeneralInfo().getDescription());
		
		// Snipe
		mCellPresenterHelper.populateSnipe(uiModule, gridAssetVideo.getSnipes(), viewHolder.snipe);
		
		// Divider
		mCellPresenterHelper.setDividerVisibility(numberOfCtas, 
												  dataMapper.getCallToActions(gridAssetVideo),
												  gridAssetVideo.getGeneralInfo().getDescription(), 
												  viewHolder.divider);
		
		// Background
		mCellPresenterHelper.populateBackground(uiModule, 
												moduleConfig, 
												gridAssetVideo.getImages(), 
												viewHolder.background);
	}
}
