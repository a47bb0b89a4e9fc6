package com.dallenor.connectedtv.clientsdk.model.display;

import java.util.ArrayList;
import java.util.List;

public class DisplayItemApiResponse {

    /**
     * Typed as DisplayItem so any DisplayItem subtype can be added. Elements read back as DisplayItem.
     */
    private List<DisplayItem> results = new ArrayList<>();

    public List<DisplayItem> getResults() {
        return results;
    }

    @SuppressWarnings("unchecked")
    public void setResults(List<? super DisplayItem> results) {
        this.results = (List<DisplayItem>) results;
    }

    @Override
    public String toString() {
        return "DisplayItemApiResponse{" +
                "results=" + results +
                '}';
    }
}
