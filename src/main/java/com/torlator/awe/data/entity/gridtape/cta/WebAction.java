package com.torlator.awe.data.entity.gridtape.cta;

/**
 * Opens a url to display something outside of the native application.
 *
 */
public class WebAction implements Action {
    private String mUrl;
    
    /**
     * The url is stored as given; no format check is done here.
     */
    public WebAction(String url) {
        this.mUrl = url;
    }
    
    public String getUrl() {
        return mUrl;
    }
    
    @Override
    public ActionType getActionType() {
        return ActionType.WEB;
    }

}
