/*
 * Collects container ids, filter and sort keys, facets, a season number and paging for a video
 * list request. Both constructors set paging at offset 0, using a page size of 50 when none is
 * given, and only setPaging replaces it afterwards. The list fields are created once; setters
 * clear and refill them, and getters return the live lists.
 */
package com.torlator.awe.data.request;

import java.util.ArrayList;
import java.util.List;

public class VideoListRequest {

    private static final int DEFAULT_NUM_RESULTS = 50;

    private List<String> mContainerIds = new ArrayList<>();
    private List<String> mFilterBy = new ArrayList<>();
    private List<String> mSortBy = new ArrayList<>();
    private List<Facet>  mFacets = new ArrayList<>();
    private Paging mPaging;
    /**
     * Kept as a string, unlike the int season number in ContainerListRequest.
     */
    private String mSeasonNumber;

    public VideoListRequest() {
        this(DEFAULT_NUM_RESULTS);
    }

    public VideoListRequest(int pageSize) {
        this.mPaging = new Paging(0, pageSize);
    }

    public List<String> getContainerIds() {
        return mContainerIds;
    }

    public void setContainerIds(List<String> containerIds) {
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
        // Clearing first makes the array's entries replace the old filters; a null array throws
        // only after the clear has emptied the list.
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

    public void setPaging(Paging paging) {
        this.mPaging = paging;
    }

    public String getSeasonNumber() {
        return mSeasonNumber;
    }

    public void setSeasonNumber(String seasonNumber) {
        this.mSeasonNumber = seasonNumber;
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
}
