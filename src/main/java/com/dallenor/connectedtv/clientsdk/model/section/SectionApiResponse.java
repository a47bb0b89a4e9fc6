/*
 * Wraps a section API response: the base response fields plus the "results" array, read as
 * SectionItem entries and exposed under the sectionItems name.
 */
package com.dallenor.connectedtv.clientsdk.model.section;

import com.google.gson.annotations.SerializedName;
import com.dallenor.connectedtv.clientsdk.model.BaseApiResponse;

import java.util.ArrayList;
import java.util.List;

public class SectionApiResponse extends BaseApiResponse {

    /**
     * Starts as an empty list, so getSectionItems returns an empty list when no results were set;
     * setSectionItems replaces it with whatever it is given.
     */
    @SerializedName("results")
    private List<SectionItem> results = new ArrayList<SectionItem>();

    /**
     * Gets the sectionItems.
     *
     * @return The sectionItems.
     */
    public List<SectionItem> getSectionItems() {
        return results;
    }

    /**
     * Sets the sectionItems.
     *
     * @param sectionItems The sectionItems.
     */
    public void setSectionItems(List<SectionItem> sectionItems) {
        this.results = sectionItems;
    }


    @Override
    public String toString() {
        return "SectionApiResponse{" +
                "sectionItems=" + results +
                "} " + super.toString();
    }
}
