package com.torlator.awe.api.mapper;

import com.torlator.awe.data.request.Paging;

/**
 * Simple paging helper to increment pages and do math with paging
 */

public class PagingHelper {

    /**
     * True while the next page starts before total; offset 20, limit 10, total 25 gives false.
     */
    public boolean hasMore(Paging paging, int total) {
        int newOffset = paging.getOffset() + paging.getLimit();
        return newOffset < total;
    }

    /**
     * Offset 10, limit 10, total 25 gives Paging(20, 5).
     */
    public Paging incrementPaging(Paging paging, int total) {
        int newOffset = paging.getOffset() + paging.getLimit();
        return new Paging(newOffset, Math.min(paging.getLimit(), total - newOffset));
    }
}
