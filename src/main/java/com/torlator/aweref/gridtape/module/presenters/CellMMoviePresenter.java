/*
 * Fills a CellMUiModule from a Video whose isMovie() is true. canPopulate matches the module and
 * asset. onReady only hands the module config, the video's images and the view holder's background
 * view to the shared CellPresenterHelper, setting no text, buttons or sponsor views.
 */
package com.torlator.aweref.gridtape.module.presenters;

import com.torlator.awe.data.entity.asset.Video;
import com.torlator.awe.data.entity.gridtape.asset.GridAsset;
import com.torlator.awe.data.entity.gridtape.module.config.CellMUiModuleConfig;
import com.torlator.aweref.gridtape.module.impl.BaseCellUiModule;
import com.torlator.aweref.gridtape.module.impl.CellMUiModule;
import com.torlator.aweref.gridtape.module.viewholders.CellMUiModuleViewHolder;
import com.google.common.base.Optional;

/**
 * UI Module presenter for a CellMUiModule whose GridAsset is a Movie Video.
 */
public class CellMMoviePresenter extends BaseUiModulePresenter {

	/**
	 * The shared helper that does the actual view population; it is set once in the constructor
	 * and never replaced.
	 */
	private final CellPresenterHelper mCellPresenterHelper;

	/**
	 * Default constructor, given a CellPresenterHelper.
	 * 
	 * @param cellPresenterHelper the CellPresenterHelper clients can use to ensure a well-formed
	 *        and configured CellMUiModule.
	 */
    public CellMMoviePresenter(CellPresenterHelper cellPresenterHelper) {
        super();
        mCellPresenterHelper = cellPresenterHelper;
    }

	@Override
    public boolean canPopulate(BaseCellUiModule module, Optional<GridAsset> asset) {
        // instanceof Video is checked before the cast, so isMovie() is never called on a
        // non-Video; an absent asset or a non-CellM module returns false.
        return module instanceof CellMUiModule &&
			asset.isPresent() &&
			asset.get() instanceof Video &&
			((Video) asset.get()).isMovie();
    }

	@Override
    public void onReady(BaseCellUiModule uiModule, Optional<GridAsset> asset) {
        // The casts and get() assume canPopulate already returned true; a mismatched module or
        // asset throws before the background is touched.
        CellMUiModule module = (CellMUiModule) uiModule;
		CellMUiModuleConfig moduleConfig = module.getModuleConfig();
		CellMUiModuleViewHolder viewHolder = module.getViewHolder();
		Video video = (Video) asset.get();
		mCellPresenterHelper.populateBackground(
                uiModule,
				moduleConfig,
				video.getImages(),
				viewHolder.background
				);
    }
}
