/*
 * Action holding an asset id whose detail should be shown; every instance reports
 * ActionType.SHOW_DETAIL, whatever id it holds.
 */
package com.torlator.awe.data.entity.gridtape.cta;

public class ShowDetailAction implements Action {
    private String mAssetID;

    public ShowDetailAction(String assetID) {
        this.mAssetID = assetID;
    }

    public String getAssetID() {
        return mAssetID;
    }
    
    @Override
    public ActionType getActionType() {
        return ActionType.SHOW_DETAIL;
    }

}
