/*
 * Contract for looking up, by item id or by asset, the asset list, the primary action and the
 * calls to action, each returned as a Maybe whose error side is a String.
 */
package com.torlator.aweref.gridtape.module;

import com.torlator.awe.data.Maybe;
import com.torlator.awe.data.entity.GridTape;
import com.torlator.awe.data.entity.asset.BaseAsset;
import com.torlator.awe.data.entity.gridtape.asset.AssetListDefinition;
import com.torlator.awe.data.entity.gridtape.cta.Action;
import com.torlator.awe.data.entity.gridtape.cta.CallToAction;
import com.torlator.awe.data.entity.gridtape.item.ItemDefinition;

import java.util.List;

public interface UiModuleDataMapper {
    Maybe<AssetListDefinition, String> getAssetsForId(ItemDefinition.ItemId itemId);
    Maybe<Action, String> getPrimaryAction(BaseAsset asset);
    Maybe<List<CallToAction>, String> getCallToActions(BaseAsset asset);

    void setGridTape(GridTape gridTape);
}
