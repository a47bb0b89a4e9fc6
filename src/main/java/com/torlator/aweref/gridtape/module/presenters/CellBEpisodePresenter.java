/*
 * Fills a CellBUiModule cell from an episode Video: it accepts only that pairing and then passes
 * the lock, title, subtitle, snipe and background to the shared CellPresenterHelper.
 */
package com.torlator.aweref.gridtape.module.presenters;

import com.torlator.awe.data.entity.asset.Video;
import com.torlator.awe.data.entity.asset.VideoType;
import com.torlator.awe.data.entity.gridtape.asset.GridAsset;
import com.torlator.aweref.gridtape.module.impl.BaseCellUiModule;
import com.torlator.aweref.gridtape.module.impl.CellBUiModule;
import com.torlator.aweref.gridtape.module.viewholders.CellBUiModuleViewHolder;
import com.google.common.base.Optional;

public class CellBEpisodePresenter extends BaseUiModulePresenter {

    private final CellPresenterHelper mCellPresenterHelper;

    public CellBEpisodePresenter(CellPresenterHelper cellPresenterHelper) {
        mCellPresenterHelper = cellPresenterHelper;
    }

    /**
     * Returns true only for a CellBUiModule with a present Video whose type is EPISODE. A CLIP
     * video in the same cell is matched by CellBClipPresenter instead.
     */
    @Override
    public boolean canPopulate(BaseCellUiModule uiModule, Optional<GridAsset> asset) {
        return uiModule instanceof CellBUiModule &&
                asset.isPresent() &&
                asset.get() instanceof Video &&
                ((Video) asset.get()).getType() == VideoType.EPISODE;
    }

    /**
     * Relies on canPopulate having returned true, because both casts and asset.get() would fail
     * otherwise. The lock follows the asset's auth requirement, title and subtitle come from its
     * general info, and the background is chosen using the cell's module config.
     */
    @Override
    public void onReady(BaseCellUiModule uiModule, Optional<GridAsset> asset) {
        CellBUiModule cellBUiModule = (CellBUiModule) uiModule;
        Video videoAsset = (Video) asset.get();
        CellBUiModuleViewHolder viewHolder = cellBUiModule.getViewHolder();

        mCellPresenterHelper.setLockVisibility(
                uiModule,
                videoAsset.getAuthInfo().requiresAuth(),
                viewHolder.lock);
        mCellPresenterHelper.setText(
                viewHolder.title,
                videoAsset.getGeneralInfo().getTitle());
        mCellPresenterHelper.setText(
                viewHolder.subtitle,
                videoAsset.getGeneralInfo().getSubtitle());
        mCellPresenterHelper.populateSnipe(
                uiModule,
                videoAsset.getSnipes(),
                viewHolder.snipe);
        mCellPresenterHelper.populateBackground(
                uiModule,
                cellBUiModule.getModuleConfig(),
                videoAsset.getImages(),
                viewHolder.background);
    }

}
