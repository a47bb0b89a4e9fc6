/*
 * Action holding an asset id for a video detail view; every instance reports
 * ActionType.VIDEO_DETAIL, whatever id it holds.
 */
package com.torlator.awe.data.entity.gridtape.cta;

public class VideoDetailAction implements Action {
    private String mAssetID;

    public VideoDetailAction(String assetID) {
        this.mAssetID = assetID;
    }

    public String getAssetID() {
        return mAssetID;
    }
    
    @Override
    public ActionType getActionType() {
        return ActionType.VIDEO_DETAIL;
    }

}
