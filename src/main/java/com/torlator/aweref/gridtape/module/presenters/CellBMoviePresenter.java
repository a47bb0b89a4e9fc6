/*
 * Fills a CellBUiModule cell from a Video that reports itself as a movie, setting title, subtitle,
 * snipe and background through the shared CellPresenterHelper.
 */
package com.torlator.aweref.gridtape.module.presenters;

import com.torlator.awe.data.entity.asset.Video;
import com.torlator.awe.data.entity.gridtape.asset.GridAsset;
import com.torlator.aweref.gridtape.module.impl.BaseCellUiModule;
import com.torlator.aweref.gridtape.module.impl.CellBUiModule;
import com.torlator.aweref.gridtape.module.viewholders.CellBUiModuleViewHolder;
import com.google.common.base.Optional;

public class CellBMoviePresenter extends BaseUiModulePresenter {

    private final CellPresenterHelper mCellPresenterHelper;

    public CellBMoviePresenter(CellPresenterHelper cellPresenterHelper) {
        mCellPresenterHelper = cellPresenterHelper;
    }

    /**
     * Matches on isMovie() rather than on a VideoType value, unlike the clip and episode
     * presenters.
     */
    @Override
    public boolean canPopulate(BaseCellUiModule uiModule, Optional<GridAsset> asset) {
        return uiModule instanceof CellBUiModule &&
                asset.isPresent() &&
                asset.get() instanceof Video &&
                ((Video) asset.get()).isMovie();
    }

    /**
     * Expects canPopulate to have passed. Unlike the clip and episode presenters, it never calls
     * setLockVisibility, so the lock view keeps whatever state it had.
     */
    @Override
    public void onReady(BaseCellUiModule uiModule, Optional<GridAsset> asset) {
        CellBUiModule cellBUiModule = (CellBUiModule) uiModule;
        Video video = (Video) asset.get();
        CellBUiModuleViewHolder viewHolder = cellBUiModule.getViewHolder();

        mCellPresenterHelper.setText(
                viewHolder.title,
                video.getGeneralInfo().getTitle());
        mCellPresenterHelper.setText(
                viewHolder.subtitle,
                video.getGeneralInfo().getSubtitle());
        mCellPresenterHelper.populateSnipe(
                uiModule,
                video.getSnipes(),
                viewHolder.snipe);
        mCellPresenterHelper.populateBackground(
                uiModule,
                cellBUiModule.getModuleConfig(),
                video.getImages(),
                viewHolder.background);
    }

}
