/*
 * Holds the screens read from the "results" array, starting as an empty list. Unlike the schedule
 * response, toString appends the base response's own toString after the results.
 */
package com.dallenor.connectedtv.clientsdk.model.screen;

import com.google.gson.annotations.SerializedName;
import com.dallenor.connectedtv.clientsdk.model.BaseApiResponse;

import java.util.ArrayList;
import java.util.List;

public class ScreenApiResponse extends BaseApiResponse {
    @SerializedName("results")
    private List<ScreenItem> results = new ArrayList<>();

    public List<ScreenItem> getResults() {
        return results;
    }

    public void setResults(List<ScreenItem> results) {
        this.results = results;
    }

    @Override
    public String toString() {
        return "ScreenApiResponse{" +
                "results=" + results +
                "} " + super.toString();
    }
}
