/*
 * Wraps a list of Mvpd entries bound from the "results" key, on top of the fields of
 * BaseApiResponse. The list starts empty, and toString appends the base class's string.
 */
package com.dallenor.connectedtv.clientsdk.model.mvpd;

import com.google.gson.annotations.SerializedName;
import com.dallenor.connectedtv.clientsdk.model.BaseApiResponse;

import java.util.ArrayList;
import java.util.List;

public class MvpdApiResponse extends BaseApiResponse {

    @SerializedName("results")
    private List<Mvpd> results = new ArrayList<>();

    public List<Mvpd> getResults() {
        return results;
    }

    public void setResults(List<Mvpd> results) {
        this.results = results;
    }

    @Override
    public String toString() {
        return "MvpdApiResponse{" +
                "results=" + results +
                "} " + super.toString();
    }
}
