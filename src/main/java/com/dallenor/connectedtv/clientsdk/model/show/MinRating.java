/*
 * Gson model with the same "rating" and "ratingSystem" keys as the episode Rating, but as its own
 * type under show. Both fields stay null when the API omits them.
 */
package com.dallenor.connectedtv.clientsdk.model.show;

import com.google.gson.annotations.SerializedName;

/**
 * The lowest content rating among a show's episodes.
 */
public class MinRating {

    @SerializedName("rating")
    private String rating = null;

    @SerializedName("ratingSystem")
    private String ratingSystem = null;

    public String getRating() {
        return rating;
    }

    public String getRatingSystem() {
        return ratingSystem;
    }

    @Override
    public String toString() {
        return "MinRating{" +
                "rating='" + rating + '\'' +
                ", ratingSystem='" + ratingSystem + '\'' +
                '}';
    }
}
