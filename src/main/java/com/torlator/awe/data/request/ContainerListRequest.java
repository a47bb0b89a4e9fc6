/*
 * Collects the parameters of a container list request: container ids, filter and sort keys,
 * facets, a season number and optional paging. The list fields are created once and never
 * replaced, so the setters clear and refill them and the getters hand out the live lists. Paging
 * is off while mPaging is null; the no-argument constructor leaves it off, while the int
 * constructor, setResultsPerPage and enablePaging turn it on, and disablePaging turns it off
 * again.
 */
package com.torlator.awe.data.request;

import java.util.ArrayList;
import java.util.List;

public class ContainerListRequest {

    private List<String> mContainerIds = new ArrayList<>();
    private List<String> mFilterBy = new ArrayList<>();
    private List<String> mSortBy = new ArrayList<>();
    private List<Facet>  mFacets = new ArrayList<>();
    //if null, then paging is disabled
    private Paging mPaging;
    /**
     * Stays 0 until setSeasonNumber is called.
     */
    private int mSeasonNumber;

    public ContainerListRequest() {
        this.mPaging = null;
    }

    public ContainerListRequest(int pageSize) {
        this.mPaging = new Paging(0, pageSize);
    }

    public List<String> getContainerIds() {
        return mContainerIds;
    }

    public void setContainerIds(List<String> containerIds) {
        // Clearing first makes the new ids replace the old ones rather than extend them.
        mContainerIds.clear();
        mContainerIds.addAll(containerIds);
    }

    public void addContainerId(String containerId) {
        mContainerIds.add(containerId);
    }

    public List<String> getFilterBy() {
        return mFilterBy;
    }

    public void setFilterBy(String[] filterBy) {
        mFilterBy.clear();
        for (String filter : filterBy) {
            mFilterBy.add(filter);
        }
    }

    public List<String> getSortBy() {
        return mSortBy;
    }

    public void setSortBy(String[] sortBy) {
        mSortBy.clear();
        for (String sort : sortBy) {
            mSortBy.add(sort);
        }
    }

    public Paging getPaging() {
        return mPaging;
    }

    public void setResultsPerPage(int resultsPerPage) {
        // When paging was off it starts at offset 0; otherwise only the limit changes and the
        // current offset is kept.
        if (mPaging == null) {
            mPaging = new Paging(0, resultsPerPage);
        } else {
            mPaging.setLimit(resultsPerPage);
        }
    }

    public int getSeasonNumber() {
        return mSeasonNumber;
    }

    public void setSeasonNumber(int seasonNumber) {
        mSeasonNumber = seasonNumber;
    }

    public List<Facet> getFacets() {
        return mFacets;
    }

    public void setFacets(List<Facet> facets) {
        mFacets.clear();
        mFacets.addAll(facets);
    }

    public void putFacet(String key, String value) {
        mFacets.add(new Facet(key, value));
    }

    public void disablePaging() {
        this.mPaging = null;
    }

    public void enablePaging(Paging paging) {
        this.mPaging = paging;
    }

    public boolean isPagingEnabled() {
        return (mPaging != null) ? true : false;
    }
}
