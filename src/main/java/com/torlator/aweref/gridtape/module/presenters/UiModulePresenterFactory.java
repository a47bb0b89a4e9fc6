/*
 * Holds the registered presenters and returns the first one whose canPopulate accepts a module and
 * asset, or an error Maybe carrying null when none does.
 */
package com.torlator.aweref.gridtape.module.presenters;

import com.torlator.awe.data.Maybe;
import com.torlator.awe.data.entity.gridtape.asset.GridAsset;
import com.torlator.aweref.gridtape.module.impl.BaseCellUiModule;
import com.google.common.base.Optional;

import java.util.HashSet;
import java.util.Set;

public class UiModulePresenterFactory {

    private Set<UiModulePresenter> mPresenters = new HashSet<>();

    public void addPresenter(UiModulePresenter presenter) {
        mPresenters.add(presenter);
    }

    public Maybe<UiModulePresenter, Void> findPresenter(BaseCellUiModule uiModule, Optional<GridAsset> asset) {
        // The set is a HashSet, so when several presenters match, which one is returned does not
        // follow registration order.
        for (UiModulePresenter presenter : mPresenters) {
            if (presenter.canPopulate(uiModule, asset)) {
                return Maybe.object(presenter);
            }
        }

        return Maybe.error(null);
    }
}
