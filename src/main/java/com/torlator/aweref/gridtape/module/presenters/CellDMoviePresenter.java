/*
 * Fills a D-layout grid cell from a Video whose isMovie() is true. onReady writes the config-gated
 * promo title and subtitle, the snipe and the background through CellPresenterHelper. It sets no
 * lock and builds no buttons. canPopulate checks module type, presence and the movie flag. onReady
 * casts without checking, relying on that check.
 */
package com.torlator.aweref.gridtape.module.presenters;

import com.torlator.awe.data.entity.asset.Video;
import com.torlator.awe.data.entity.gridtape.asset.GridAsset;
import com.torlator.aweref.gridtape.module.impl.BaseCellUiModule;
import com.torlator.aweref.gridtape.module.impl.CellDUiModule;
import com.torlator.aweref.gridtape.module.viewholders.CellDUiModuleViewHolder;
import com.google.common.base.Optional;

public class CellDMoviePresenter extends BaseUiModulePresenter {

    private final CellPresenterHelper mCellPresenterHelper;

    public CellDMoviePresenter(CellPresenterHelper cellPresenterHelper) {
        mCellPresenterHelper = cellPresenterHelper;
    }

    @Override
    public boolean canPopulate(BaseCellUiModule uiModule, Optional<GridAsset> asset) {
        // The cast in the last term runs only after instanceof Video holds, because && stops at
        // the first false term.
        return uiModule instanceof CellDUiModule
                && asset.isPresent()
                && asset.get() instanceof Video
                && ((Video) asset.get()).isMovie();
    }

    @Override
    public void onReady(BaseCellUiModule uiModule, Optional<GridAsset> asset) {
        CellDUiModule module = (CellDUiModule) uiModule;
        Video movie = (Video) asset.get();
        CellDUiModuleViewHolder viewHolder = module.getViewHolder();

        // A disabled title or subtitle switch leaves that view unwritten by this method.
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
