package com.dallenor.connectedtv.clientsdk.model.show;

import com.google.gson.annotations.SerializedName;
import com.dallenor.connectedtv.clientsdk.model.BaseApiResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * Encapsulates the data and metadata of a show api response object.
 */
public class ShowApiResponse extends BaseApiResponse {
    /**
     * The empty-list default survives only when "results" is absent and Gson builds the object
     * with the no-arg constructor.
     */
    @SerializedName("results")
    private List<ShowItem> results = new ArrayList<>();

    /**
     * Gets the results.
     *
     * @return The results.
     */
    public List<ShowItem> getResults() {
        return results;
    }

    /**
     * Sets the results.
     *
     * @param results The results.
     */
    public void setResults(List<ShowItem> results) {
        this.results = results;
    }

    @Override
    public String toString() {
        // Paging fields come from BaseApiResponse through its getters; only results is held here.
        return "ShowApiResponse{" +
                "apiVersion='" + getApiVersion() + '\'' +
                ", startIndex=" + getStartIndex() +
                ", resultsReturned=" + getResultsReturned() +
                ", totalResults=" + getTotalResults() +
                ", results=" + results +
                '}';
    }
}
