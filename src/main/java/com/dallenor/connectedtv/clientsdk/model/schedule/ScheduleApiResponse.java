/*
 * Holds the schedule entries Gson reads from the "results" array. The list starts empty, so a
 * response without that key still gives an empty list rather than null, and toString prints only
 * the results.
 */
package com.dallenor.connectedtv.clientsdk.model.schedule;

import com.google.gson.annotations.SerializedName;
import com.dallenor.connectedtv.clientsdk.model.BaseApiResponse;

import java.util.ArrayList;
import java.util.List;

public class ScheduleApiResponse extends BaseApiResponse {
    @SerializedName("results")
    private List<ScheduleItem> results = new ArrayList<>();

    public List<ScheduleItem> getResults() {
        return results;
    }

    public void setResults(List<ScheduleItem> results) {
        this.results = results;
    }

    @Override
    public String toString() {
        return "ScheduleApiResponse{" +
                "results=" + results +
                '}';
    }
}
