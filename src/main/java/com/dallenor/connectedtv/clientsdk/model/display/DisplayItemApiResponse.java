package com.dallenor.connectedtv.clientsdk.model.display;

import java.util.ArrayList;
import java.util.List;

public class DisplayItemApiResponse {

    /**
     * Lower-bounded so any DisplayItem subtype can be added. Elements read back only as Object.
     */
    private List<? super DisplayItem> results = new ArrayList<>();

    @SuppressWarnings("unchecked")
    public List<DisplayItem> getResults() {
        return (List<DisplayItem>) results;
    }

    public void setResults(List<? super DisplayItem> results) {
        this.results = results;
    }

    @Override
    public String toString() {
        return "DisplayItemApiResponse{" +
                "results=" + results +
                '}';
    }
}
