package com.torlator.aweref.ui.showdetails.page.dlm.request;

/**
 * <p>
 * Encapsulates a request for a {@link com.torlator.aweref.ui.showdetails.page.ListPage}'s
 * data.
 * </p>
 * <p>
 * Wraps an arbitrary raw request object together with an id.
 * </p>
 *
 */
@SuppressWarnings( "unused" )
public class PageRequest<RQ> {

    /**
     * Keys the request in the loader maps and is also used as the loader id. Requests loading at
     * the same time therefore need distinct ids.
     */
    private int mId;
    private RQ mRawRequest;

    public PageRequest( int id, RQ rawRequest ) {
        mId = id;
        mRawRequest = rawRequest;
    }

    public RQ getRawRequest() {
        return mRawRequest;
    }

    public int getId() {
        return mId;
    }
}
