/*
 * Fills a CellEUiModule from a Video whose isMovie() is true. canPopulate matches the module and
 * asset. onReady writes the general-info title and subtitle into the view holder's text views,
 * then fills its background from the video's images, all through the shared CellPresenterHelper.
 */
package com.torlator.aweref.gridtape.module.presenters;

import com.torlator.awe.data.entity.asset.Video;
import com.torlator.awe.data.entity.gridtape.asset.GridAsset;
import com.torlator.aweref.gridtape.module.impl.BaseCellUiModule;
import com.torlator.aweref.gridtape.module.impl.CellEUiModule;
import com.torlator.aweref.gridtape.module.viewholders.CellEUiModuleViewHolder;
import com.google.common.base.Optional;

/**
 * UI Module presenter for a CellEUiModule whose GridAsset is a Movie Video.
 */
public class CellEMoviePresenter extends BaseUiModulePresenter {

    private final CellPresenterHelper mCellPresenterHelper;

    /**
     * Default constructor, given a CellPresenterHelper.
     *
     * @param cellPresenterHelper the CellPresenterHelper clients can use to ensure a well-formed
     *                            and configured CellEUiModule.
     */
    public CellEMoviePresenter(CellPresenterHelper cellPresenterHelper) {
        super();
        mCellPresenterHelper = cellPresenterHelper;
    }

    @Override
    public boolean canPopulate(BaseCellUiModule module, Optional<GridAsset> asset) {
        // The instanceof Video test comes before the cast, so isMovie() is only called on a real
        // Video; any other asset type returns false instead of throwing.
        return module instanceof CellEUiModule &&
            asset.isPresent() &&
            asset.get() instanceof Video &&
            ((Video) asset.get()).isMovie();
    }

    @Override
    public void onReady(BaseCellUiModule uiModule, Optional<GridAsset> asset) {
        // The casts and get() assume canPopulate already accepted these arguments; a mismatch
        // throws here before any view is touched.
        CellEUiModule module = (CellEUiModule) uiModule;
        Video containerAsset = (Video) asset.get();
        CellEUiModuleViewHolder viewHolder = module.getViewHolder();
        // Title and subtitle come from getGeneralInfo(), not the promo info that the CellF
        // presenters read, and are set with no config flag checked.
        mCellPresenterHelper.setText(viewHolder.title, containerAsset.getGeneralInfo().getTitle());
        mCellPresenterHelper.setText(viewHolder.subtitle, containerAsset.getGeneralInfo().getSubtitle());
        mCellPresenterHelper.populateBackground(
                uiModule,
                module.getModuleConfig(),
                containerAsset.getImages(),
                viewHolder.background
        );
    }
}
