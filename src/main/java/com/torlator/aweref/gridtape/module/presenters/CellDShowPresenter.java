/*
 * Fills a D-layout grid cell from a Show asset. onReady writes the config-gated promo title and
 * subtitle, the snipe and the background through CellPresenterHelper, with no lock and no buttons.
 * canPopulate accepts a CellDUiModule with a present Show. onReady casts without checking and
 * depends on that acceptance.
 */
package com.torlator.aweref.gridtape.module.presenters;

import com.torlator.awe.data.entity.asset.Show;
import com.torlator.awe.data.entity.gridtape.asset.GridAsset;
import com.torlator.aweref.gridtape.module.impl.BaseCellUiModule;
import com.torlator.aweref.gridtape.module.impl.CellDUiModule;
import com.torlator.aweref.gridtape.module.viewholders.CellDUiModuleViewHolder;
import com.google.common.base.Optional;

public class CellDShowPresenter extends BaseUiModulePresenter {

    private final CellPresenterHelper mCellPresenterHelper;

    public CellDShowPresenter(CellPresenterHelper cellPresenterHelper) {
        mCellPresenterHelper = cellPresenterHelper;
    }


    @Override
    public boolean canPopulate(BaseCellUiModule uiModule, Optional<GridAsset> asset) {
        // Any present Show passes; absence returns false before asset.get() is reached.
        return uiModule instanceof CellDUiModule
                && asset.isPresent()
                && asset.get() instanceof Show;
    }

    @Override
    public void onReady(BaseCellUiModule uiModule, Optional<GridAsset> asset) {
        CellDUiModule module = (CellDUiModule) uiModule;
        Show show = (Show) asset.get();
        CellDUiModuleViewHolder viewHolder = module.getViewHolder();

        // Title and subtitle come from the promo info and are written only when their config
        // switch is on.
        if (module.getModuleConfig().doShowTitle()) {
            mCellPresenterHelper.setText(viewHolder.title, show.getPromoInfo().getPromoTitle());
        }

        if (module.getModuleConfig().doShowSubtitle()) {
            mCellPresenterHelper.setText(viewHolder.subtitle, show.getPromoInfo().getPromoSubtitle());
        }
        mCellPresenterHelper.populateSnipe(uiModule, show.getSnipes(), viewHolder.snipe);

        mCellPresenterHelper.populateBackground(uiModule, module.getModuleConfig(), show.getImages(), viewHolder.background);
    }
}
