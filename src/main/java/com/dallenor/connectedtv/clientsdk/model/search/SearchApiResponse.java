package com.dallenor.connectedtv.clientsdk.model.search;

import com.google.gson.annotations.SerializedName;
import com.dallenor.connectedtv.clientsdk.model.BaseApiResponse;
import com.dallenor.connectedtv.clientsdk.model.display.DisplayItem;

import java.util.ArrayList;
import java.util.List;

public class SearchApiResponse extends BaseApiResponse {
    /**
     * The lower-bounded wildcard accepts a List<DisplayItem> or List<Object>. Elements read back
     * as Object, so callers must cast them to the concrete type.
     */
    @SerializedName("results")
    private List<? super DisplayItem> results = new ArrayList<>();

    @SerializedName("searchTerms")
    private String searchTerms = null;

    @SuppressWarnings("unchecked")
    public List<DisplayItem> getResults() {
        return (List<DisplayItem>) results;
    }

    public void setResults(List<? super DisplayItem> results) {
        this.results = results;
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
