/*
 * Carries a season number, kept as a string, as the extra Params for show-detail page requests.
 */
package com.torlator.aweref.ui.showdetails.page.dlm.request;

/**
 * Extra parameters for ShowDetail requests.
 */
public class ShowDetailsParams implements Params {

    private String mSeasonNumber;

    public ShowDetailsParams( String seasonNumber ) {
        mSeasonNumber = seasonNumber;
    }

    public String getSeasonNumber() {
        return mSeasonNumber;
    }
}
