/*
 * Ties the pagination wrapper to Video items and adds nothing to the generic adapter.
 */
package com.torlator.aweref.ui.showdetails.page.adapter.paginated;

import com.torlator.awe.data.entity.asset.Video;

public class PaginatedVideoAdapter extends PaginatedAdapter<Video> {

    public PaginatedVideoAdapter( PaginableAdapter<Video> internalAdapter ) {
        super( internalAdapter );
    }
}
