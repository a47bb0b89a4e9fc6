/*
 * Fills a D-layout grid cell from a Video of type EPISODE. canPopulate requires a CellDUiModule
 * and a present episode. onReady sets the lock from the auth flag, then the config-gated promo
 * title and subtitle, the snipe and the background, through CellPresenterHelper. No buttons are
 * built. onReady casts without checking and depends on canPopulate having accepted the same
 * arguments.
 */
package com.torlator.aweref.gridtape.module.presenters;

import com.torlator.awe.data.entity.asset.Video;
import com.torlator.awe.data.entity.asset.VideoType;
import com.torlator.awe.data.entity.gridtape.asset.GridAsset;
import com.torlator.aweref.gridtape.module.impl.BaseCellUiModule;
import com.torlator.aweref.gridtape.module.impl.CellDUiModule;
import com.torlator.aweref.gridtape.module.viewholders.CellDUiModuleViewHolder;
import com.google.common.base.Optional;

public class CellDEpisodePresenter extends BaseUiModulePresenter {

    private final CellPresenterHelper mCellPresenterHelper;

    public CellDEpisodePresenter(CellPresenterHelper cellPresenterHelper) {
        mCellPresenterHelper = cellPresenterHelper;
    }

    @Override
    public boolean canPopulate(BaseCellUiModule uiModule, Optional<GridAsset> asset) {
        // Only the EPISODE type matches; a CLIP Video returns false, and the && order keeps the
        // cast behind the instanceof test.
        return uiModule instanceof CellDUiModule
                && asset.isPresent()
                && asset.get() instanceof Video
                && ((Video) asset.get()).getType() == VideoType.EPISODE;
    }

    @Override
    public void onReady(BaseCellUiModule uiModule, Optional<GridAsset> asset) {
        CellDUiModule module = (CellDUiModule) uiModule;
        Video movie = (Video) asset.get();
        CellDUiModuleViewHolder viewHolder = module.getViewHolder();

        // The lock view reflects requiresAuth() and is set before the text fields.
        mCellPresenterHelper.setLockVisibility(uiModule, movie.getAuthInfo().requiresAuth(), viewHolder.lock);

        // Each text view is written only when its config switch is on.
        if (module.getModuleConfig().doShowTitle()) {
            mCellPresenterHelper.setText(viewHolder.title, movie.getPromoInfo().getPromoTitle());
        }

        if (module.getModuleConfig().doShowSubtitle()) {
            mCellPresenterHelper.setText(viewHolder.subtitle, movie.getPromoInfo().getPromoSubtitle());
        }

        mCellPresenterHelper.populateSnipe(uiModule, movie.getSnipes(), viewHolder.snipe);

        mCellPresenterHelper.populateBackground(uiModule, module.getModuleConfig(), movie.getImages(), viewHolder.background);
    }
}
