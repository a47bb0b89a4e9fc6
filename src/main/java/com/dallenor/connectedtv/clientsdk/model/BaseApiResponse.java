package com.dallenor.connectedtv.clientsdk.model;

import com.google.gson.annotations.SerializedName;

/**
 * JSON response base class
 */
public class BaseApiResponse {

    /**
     * Every field defaults to null. A field missing from the JSON therefore stays null rather than
     * 0.
     */
    @SerializedName("apiVersion")
    private String apiVersion = null;

    @SerializedName("startIndex")
    private Integer startIndex = null;

    @SerializedName("resultsReturned")
    private Integer resultsReturned = null;

    @SerializedName("totalResults")
    private Integer totalResults = null;

    /**
     * Get api version
     * @return   The API version
     */
    public String getApiVersion() {
        return apiVersion;
    }

    /**
     * Set api version
     * @param apiVersion   The API version
     */
    public void setApiVersion(String apiVersion) {
        this.apiVersion = apiVersion;
    }

    /**
     * Get index of the first result
     * @return   The index of the first result
     */
    public Integer getStartIndex() {
        // Returns a boxed Integer that may be null. Check it before unboxing to avoid a
        // NullPointerException.
        return startIndex;
    }

    /**
     * Set index of the first result
     * @param startIndex   The index of the first result
     */
    public void setStartIndex(Integer startIndex) {
        this.startIndex = startIndex;
    }

    /**
     * Get number of results
     * @return   The number of results returned
     */
    public Integer getResultsReturned() {
        return resultsReturned;
    }

    /**
     * Set number of results
     * @param resultsReturned The number of results returned
     */
    public void setResultsReturned(Integer resultsReturned) {
        this.resultsReturned = resultsReturned;
    }

    /**
     * Get total number of potential results
     * @return   The total number of potential results
     */
    public Integer getTotalResults() {
        return totalResults;
    }

    /**
     * Set total number of potential results
     * @param totalResults The total number of potential results
     */
    public void setTotalResults(Integer totalResults) {
        this.totalResults = totalResults;
    }

    @Override
    public String toString() {
        // Includes only the base fields. Subclasses that need their own fields in the output must
        // override this method.
        return "BaseApiResponse{" +
                "apiVersion='" + apiVersion + '\'' +
                ", startIndex=" + startIndex +
                ", resultsReturned=" + resultsReturned +
                ", totalResults=" + totalResults +
                '}';
    }
}
