package com.dallenor.connectedtv.clientsdk.model.episode;

import com.google.gson.annotations.SerializedName;

/**
 * A content rating, such as "TV-PG", in the rating system it belongs to.
 */
public class Rating {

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
        return "Rating{" +
                "rating='" + rating + '\'' +
                ", ratingSystem='" + ratingSystem + '\'' +
                '}';
    }
}
