/*
 * Gson model of an episode list response. The results list starts empty, so getResults gives an
 * empty list unless it is set otherwise. The base class's fields are appended in toString.
 */
package com.dallenor.connectedtv.clientsdk.model.episode;

import com.google.gson.annotations.SerializedName;
import com.dallenor.connectedtv.clientsdk.model.BaseApiResponse;

import java.util.ArrayList;
import java.util.List;

public class EpisodeApiResponse extends BaseApiResponse {

    @SerializedName("results")
    private List<Episode> results = new ArrayList<>();

    public List<Episode> getResults() {
        return results;
    }

    public void setResults(List<Episode> results) {
        this.results = results;
    }

    @Override
    public String toString() {
        return "EpisodeApiResponse{" +
                "results=" + results +
                "} " + super.toString();
    }
}
