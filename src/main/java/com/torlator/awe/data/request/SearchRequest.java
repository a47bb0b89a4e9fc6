/*
 * Holds a search term, facets, a bucket tag and paging for a search; paging starts at offset 0
 * with a limit equal to the page size, and increment moves the offset forward by one page.
 */
package com.torlator.awe.data.request;

import java.util.ArrayList;
import java.util.List;

public class SearchRequest {

    public static final int DEFAULT_NUM_RESULTS = 7;

    private int mResultsPerPage = DEFAULT_NUM_RESULTS;
    private Paging paging;
    private String mSearchTerm;
    private List<Facet> mFacets;
    private String mBucketTag;

    public SearchRequest(int resultsPerPage) {
        // A zero or negative size keeps the default; for example SearchRequest(0) pages by 7.
        if (resultsPerPage > 0) {
            mResultsPerPage = resultsPerPage;
        }
        this.paging = new Paging(0, mResultsPerPage);
    }

    public String getSearchTerm() {
        return mSearchTerm;
    }

    public void setSearchTerm(String searchTerm) {
        this.mSearchTerm = searchTerm;
        // A new term restarts the results at the first page.
        this.paging.setOffset(0);
    }

    
    public Paging getPaging() {
        return paging;
    }

    public int getResultsPerPage() {
        return mResultsPerPage;
    }

    /**
     * Only the step used by increment changes; the limit already stored in paging is left as it
     * was.
     */
    public void setResultsPerPage(int resultsPerPage) {
        //TODO,  validate this
        mResultsPerPage = resultsPerPage;
    }

    public void increment() {
        // With 7 results per page, successive calls move the offset 0, 7, 14.
        this.paging.setOffset(this.paging.getOffset() + mResultsPerPage);
    }

    public List<Facet> getFacets() {
        return this.mFacets;
    }

    public void setFacets(List<Facet> facets) {
        this.mFacets = facets;
    }

    public void putFacet(String key, String value) {
        if (mFacets == null) {
            mFacets = new ArrayList<>();
        }
        mFacets.add(new Facet(key, value));
    }

    public void setBucketTag(String bucketTag) {
        this.mBucketTag = bucketTag;
    }

    public String getBucketTag() {
        return mBucketTag;
    }
}
