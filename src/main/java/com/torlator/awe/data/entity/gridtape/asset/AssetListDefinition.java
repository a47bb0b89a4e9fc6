/*
 * Pairs an identifier with a list of grid assets; the list is stored as given, not copied, so the
 * caller's later changes show through.
 */
package com.torlator.awe.data.entity.gridtape.asset;

import com.torlator.awe.data.StringBasedId;

import java.util.List;

/**
 * A class describing list of assets.
 */
public class AssetListDefinition {
	
	private AssetListId mId;
	private List<GridAsset> mAssets;

	public AssetListDefinition(AssetListId id, List<GridAsset> assets) {
		mId = id;
		mAssets = assets;
	}

	public AssetListId getId() {
		return mId;
	}


	public List<GridAsset> getAssets() {
		return mAssets;
	}
	
	/**
	 * Typed id built from a raw string.
	 */
	public static class AssetListId extends StringBasedId {
		public AssetListId(String rawId) {
			super(rawId);
		}
	}
}
