package com.torlator.awe.data.entity.gridtape.asset;

import com.torlator.awe.data.entity.asset.AssetTypeDescriptor;

/**
 * This is the interface implemented by any class which represents an asset that can appear in the grid (app).  This may be a collection of other assets (e.g. series contains episodes) or a content-specific
 * (e.g. episode) asset.  Concrete classes derived from this interface should act as sort of "dumb bags" or struct-like classes.  
 *
 */
public interface GridAsset {
	/**
	 * This is the interface's only member, so every grid asset must supply its type descriptor.
	 */
	public AssetTypeDescriptor getAssetTypeDescriptor();
}
