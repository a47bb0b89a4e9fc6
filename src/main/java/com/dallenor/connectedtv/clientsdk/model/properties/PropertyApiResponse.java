/*
 * Gson model of a property list response. The results list starts empty, so getResults gives an
 * empty list unless it is set otherwise. toString appends the base class's own text.
 */
package com.dallenor.connectedtv.clientsdk.model.properties;

import com.google.gson.annotations.SerializedName;
import com.dallenor.connectedtv.clientsdk.model.BaseApiResponse;

import java.util.ArrayList;
import java.util.List;

public class PropertyApiResponse extends BaseApiResponse {

    @SerializedName("results")
    private List<Property> results = new ArrayList<>();

    public List<Property> getResults() {
        return results;
    }

    public void setResults(List<Property> results) {
        this.results = results;
    }

    @Override
    public String toString() {
        return "PropertyApiResponse{" +
                "results=" + results +
                "} " + super.toString();
    }
}
