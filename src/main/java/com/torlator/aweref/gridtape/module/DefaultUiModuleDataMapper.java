/*
 * Resolves grid-tape data for UI modules: asset lists by item id, and primary and secondary
 * actions by asset id. Each lookup returns a Maybe holding either the object or an error string
 * naming the first step that failed. Every lookup fails until setGridTape has been called.
 */
package com.torlator.aweref.gridtape.module;

import com.torlator.awe.data.Maybe;
import com.torlator.awe.data.entity.GridTape;
import com.torlator.awe.data.entity.asset.BaseAsset;
import com.torlator.awe.data.entity.gridtape.asset.AssetListDefinition;
import com.torlator.awe.data.entity.gridtape.cta.Action;
import com.torlator.awe.data.entity.gridtape.cta.Actions;
import com.torlator.awe.data.entity.gridtape.cta.CallToAction;
import com.torlator.awe.data.entity.gridtape.item.ItemDefinition;

import java.util.List;
import java.util.Map;

public class DefaultUiModuleDataMapper implements UiModuleDataMapper {

	private GridTape mGridTape;
	
	@Override
	public void setGridTape(GridTape gridTape) {
		mGridTape = gridTape;
	}
	
	@Override
	public Maybe<AssetListDefinition, String> getAssetsForId(ItemDefinition.ItemId assetListId) {
		Maybe<AssetListDefinition, String> result;
		
		if (mGridTape == null) {
			result = Maybe.error("GridTape has not been set!");
			
		} else {
			// get id list
			Map<ItemDefinition.ItemId, AssetListDefinition.AssetListId> mapItemToAssetList = mGridTape.getItemToAssetListMap();
			// Item ids map to asset list ids, which are then looked up in the asset lists; an item
			// mapped to list X that getAssetLists lacks yields the error "AssetList does not
			// exist: X".
			AssetListDefinition.AssetListId mappedId = mapItemToAssetList.get(assetListId);
			
			if (mappedId == null) {
				result = Maybe.error("No mapping from itemId to assetsList found!");
				
			} else {
				// if we got back the mapped id
				AssetListDefinition assetListDefinition = mGridTape.getAssetLists().get(mappedId);
				
				// make sure the asset list exists
				if (assetListDefinition == null) {
					result = Maybe.error("AssetList does not exist: " + mappedId);
					
				} else {
					result = Maybe.object(assetListDefinition);
				}
			}
		}
		
		return result;		
	}

	@Override
	public Maybe<Action, String> getPrimaryAction(BaseAsset asset) {
		Maybe<Action, String> result;
		
		if (mGridTape == null) {
			result = Maybe.error("GridTape has not been set!");
			
		} else {
			// get actions for asset
			Map<String, Actions> mapAssetToActions = mGridTape.getAssetToActionsMap();
			// Actions are keyed by the asset's id string, not by the asset object.
			Actions actions = mapAssetToActions.get(asset.getAssetId());

			if (actions == null) {
				result = Maybe.error("No mapping from asset to actions found!");
				
			} else {
				// An Actions entry without a primary action gives an error rather than a null
				// result.
				Action action = actions.getPrimaryAction();
				
				if (action == null) {
					result = Maybe.error("No mapping from asset to primary action found!");
					
				} else {
					result = Maybe.object(action);
				}
			}
		}
		
		return result;
	}
	
	@Override
	public Maybe<List<CallToAction>, String> getCallToActions(BaseAsset asset) {
		Maybe<List<CallToAction>, String> result;
		
		if (mGridTape == null) {
			result = Maybe.error("GridTape has not been set!");
			
		} else {
			// get actions for asset
			Map<String, Actions> mapAssetToActions = mGridTape.getAssetToActionsMap();
			Actions actions = mapAssetToActions.get(asset.getAssetId());

			if (actions == null) {
				result = Maybe.error("No mapping from asset to actions found!");
				
			} else {
				// Secondary actions serve as the asset's call-to-actions; an empty list is still a
				// result, and only null is an error.
				List<CallToAction> callToActions = actions.getSecondaryActions();
				
				if (callToActions == null) {
					result = Maybe.error("No mapping from asset to call to actions found!");
					
				} else {
					result = Maybe.object(callToActions);
				}
			}
		}
		
		return result;
	}

}
