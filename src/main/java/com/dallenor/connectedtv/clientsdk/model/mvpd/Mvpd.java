/*
 * Model for one Mvpd entry, bound through Gson @SerializedName keys and listed in the results of
 * MvpdApiResponse. It does not extend DisplayItem, so objectType here is a plain string with no
 * enum mapping.
 */
package com.dallenor.connectedtv.clientsdk.model.mvpd;

import com.google.gson.annotations.SerializedName;
import com.dallenor.connectedtv.clientsdk.model.Image;

import java.util.ArrayList;
import java.util.List;

public class Mvpd {
    @SerializedName("mvpdId")
    private String mvpdId = null;

    /**
     * The JSON key is "isFeatured", but the field is a primitive boolean, so a missing key leaves
     * false. featuredOrder, by contrast, is a nullable Integer that stays null when absent.
     */
    @SerializedName("isFeatured")
    private boolean featured = false;

    @SerializedName("featuredOrder")
    private Integer featuredOrder;

    @SerializedName("images")
    private List<Image> images = new ArrayList<>();

    @SerializedName("objectType")
    private String objectType = null;

    @SerializedName("uri")
    private String uri;

    public String getMvpdId() {
        return mvpdId;
    }

    public void setMvpdId(String mvpdId) {
        this.mvpdId = mvpdId;
    }

    public List<Image> getImages() {
        return images;
    }

    public void setImages(List<Image> images) {
        this.images = images;
    }

    public String getObjectType() {
        return objectType;
    }

    public void setObjectType(String objectType) {
        this.objectType = objectType;
    }

    public boolean isFeatured() {
        return featured;
    }

    public void setFeatured(boolean featured) {
        this.featured = featured;
    }

    public Integer getFeaturedOrder() {
        return featuredOrder;
    }

    public void setFeaturedOrder(Integer featuredOrder) {
        this.featuredOrder = featuredOrder;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    @Override
    public String toString() {
        return "Mvpd{" +
                "mvpdId='" + mvpdId + '\'' +
                ", featured=" + featured +
                ", featuredOrder=" + featuredOrder +
                ", images=" + images +
                ", objectType='" + objectType + '\'' +
                ", uri='" + uri + '\'' +
                '}';
    }
}
