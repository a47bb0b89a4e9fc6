package com.torlator.awe.data.entity.gridtape.cta;

import com.torlator.awe.data.entity.asset.AssetTypeDescriptor;

/**
 * Adds an item to a user's watchlist
 *
 */
public class WatchlistAction implements Action {
    /**
     * Unlike the other actions, this one carries a title and a type descriptor as well as the id.
     */
    private String mAssetId;
    private String mTitle;
    private AssetTypeDescriptor mDescriptor;
    
    /**
     * Default constructor
     * @param assetId the asset id
     * @param title the title
     * @param descriptor the asset type descriptor
     */
    public WatchlistAction(String assetId, String title, AssetTypeDescriptor descriptor) {
        mAssetId = assetId;
        mDescriptor = descriptor;
        mTitle = title;
    }
    
    /**
     * Gets the asset id
     * @return the asset id
     */
    public String getAssetId() {
        return mAssetId;
    }
    
    /**
     * Gets the title
     * @return the title
     */
    public String getTitle() {
        return mTitle;
    }
    
    /**
     * Gets the asset type descriptor
     * @return the asset type descriptor
     */
    public AssetTypeDescriptor getAssetTypeDescriptor() {
    	return mDescriptor;
    }

    @Override
    public ActionType getActionType() {
        return ActionType.WATCH_LIST;
    }
}
