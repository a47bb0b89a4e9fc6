/*
 * Action holding the id of an asset to play; every instance reports ActionType.PLAY.
 */
package com.torlator.awe.data.entity.gridtape.cta;

public class PlayAction implements Action {
    private String mAssetID;
    
    public PlayAction(String assetID) {
        this.mAssetID = assetID;
    }
    
    public String getAssetID() {
        return mAssetID;
    }
    
    @Override
    public ActionType getActionType() {
        return ActionType.PLAY;
    }

}
