/*
 * Carries the mixed display items found by a search together with the search terms. The custom
 * deserializer fills its results, which may hold episodes, shows, placeholders, and null entries
 * for object types it does not recognize.
 */
package com.dallenor.connectedtv.clientsdk.model.search;

import com.google.gson.annotations.SerializedName;
import com.dallenor.connectedtv.clientsdk.model.BaseApiResponse;
import com.dallenor.connectedtv.clientsdk.model.display.DisplayItem;

import java.util.ArrayList;
import java.util.List;

public class SearchApiResponse extends BaseApiResponse {
    /**
     * The setter accepts a List<DisplayItem> or List<Object>. Elements are deserialized and
     * read back as DisplayItem.
     */
    @SerializedName("results")
    private List<DisplayItem> results = new ArrayList<>();

    /**
     * Stays null when the response comes from SearchApiResponseDeserializer, which sets only
     * results.
     */
    @SerializedName("searchTerms")
    private String searchTerms = null;

    public List<DisplayItem> getResults() {
        return results;
    }

    @SuppressWarnings("unchecked")
    public void setResults(List<? super DisplayItem> results) {
        // Stores the caller's list itself, without copying, so later changes to that list show
        // through getResults.
        this.results = (List<DisplayItem>) results;
    }

    public String getSearchTerms() {
        return searchTerms;
    }

    public void setSearchTerms(String searchTerms) {
        this.searchTerms = searchTerms;
    }


    @Override
    public String toString() {
        return "SearchApiResponse{" +
                "results=" + results +
                ", searchTerms='" + searchTerms + '\'' +
                "} " + super.toString();
    }
}
