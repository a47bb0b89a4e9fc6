/*
 * Gson-mapped model of one schedule entry. Start and end times arrive as epoch seconds and are
 * kept raw; they are turned into Date only in their getters, while toString prints the raw
 * seconds. Some fields have initializers (an empty ratings list, a false subscription flag) that
 * remain when Gson builds the object through the implicit no-arg constructor and the JSON lacks
 * the key.
 */
package com.dallenor.connectedtv.clientsdk.model.schedule;

import com.google.gson.annotations.SerializedName;
import com.dallenor.connectedtv.clientsdk.model.Image;
import com.dallenor.connectedtv.clientsdk.model.episode.Rating;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class ScheduleItem {
    /**
     * Epoch seconds as sent in JSON, held as a boxed Long so an absent key stays null instead of
     * becoming 0.
     */
    @SerializedName("startTime")
    private Long startTime;

    @SerializedName("description")
    private String description;

    @SerializedName("endTime")
    private Long endTime;

    @SerializedName("showAbbr")
    private String showAbbr;

    @SerializedName("showTitle")
    private String showTitle;

    @SerializedName("episodeTitle")
    private String episodeTitle;

    @SerializedName("isPremier")
    private boolean isPremier ;

    /**
     * Has no initializer, so unlike ratings it is null when the key is absent.
     */
    @SerializedName("images")
    private List<Image> images;

    @SerializedName("objectType")
    private String objectType;

    /**
     * A primitive, so a missing key leaves 0.
     */
    @SerializedName("duration")
    private int duration;

    @SerializedName("scrid")
    private String scrid;

    @SerializedName("mcpId")
    private String mcpId;

    /**
     * Starts as an empty list so callers can iterate without a null check when the key is absent.
     */
    @SerializedName("ratings")
    private List<Rating> ratings = new ArrayList<>();

    /**
     * A boxed Boolean that defaults to false, so it reads false rather than null when the key is
     * absent.
     */
    @SerializedName("isSubscriptionNeeded")
    private Boolean isSubscriptionNeeded = false;

    /**
     * Turns seconds into milliseconds through TimeUnit, so 90 becomes a Date 90000 ms after the
     * epoch. Returns null when no start time was set, and each call builds a new Date, so changing
     * it does not touch this item.
     */
    public Date getStartTime() {
        return (startTime != null) ? new Date(TimeUnit.SECONDS.toMillis(startTime)) : null;
    }

    /**
     * Takes epoch seconds, not milliseconds, to match what the getter converts back.
     */
    public void setStartTime(Long startTime) {
        this.startTime = startTime;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Uses the same seconds-to-Date conversion as getStartTime and returns null when unset.
     */
    public Date getEndTime() {
        return (endTime != null) ? new Date(TimeUnit.SECONDS.toMillis(endTime)) : null;
    }

    public void setEndTime(Long endTime) {
        this.endTime = endTime;
    }

    public String getShowAbbr() {
        return showAbbr;
    }

    public void setShowAbbr(String showAbbr) {
        this.showAbbr = showAbbr;
    }

    public String getShowTitle() {
        return showTitle;
    }

    public void setShowTitle(String showTitle) {
        this.showTitle = showTitle;
    }

    public String getEpisodeTitle() {
        return episodeTitle;
    }

    public void setEpisodeTitle(String episodeTitle) {
        this.episodeTitle = episodeTitle;
    }

    public boolean isPremier() {
        return isPremier;
    }

    public void setPremier(boolean premier) {
        isPremier = premier;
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

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getScrid() {
        return scrid;
    }

    public void setScrid(String scrid) {
        this.scrid = scrid;
    }

    public String getMcpId() {
        return mcpId;
    }

    public void setMcpId(String mcpId) {
        this.mcpId = mcpId;
    }

    public List<Rating> getRatings() {
        return ratings;
    }

    public void setRatings(List<Rating> ratings) {
        this.ratings = ratings;
    }

    public Boolean getIsSubscriptionNeeded() {
        return isSubscriptionNeeded;
    }

    public void setIsSubscriptionNeeded(Boolean subscriptionNeeded) {
        isSubscriptionNeeded = subscriptionNeeded;
    }

    /**
     * Prints the stored seconds for the two times, not the converted Dates.
     */
    @Override
    public String toString() {
        return "ScheduleItem{" +
                "startTime=" + startTime +
                ", description='" + description + '\'' +
                ", endTime=" + endTime +
                ", showAbbr='" + showAbbr + '\'' +
                ", showTitle='" + showTitle + '\'' +
                ", episodeTitle='" + episodeTitle + '\'' +
                ", isPremier=" + isPremier +
                ", images=" + images +
                ", objectType='" + objectType + '\'' +
                ", duration=" + duration +
                ", scrid='" + scrid + '\'' +
                ", mcpId='" + mcpId + '\'' +
                ", ratings=" + ratings +
                ", isSubscriptionNeeded=" + isSubscriptionNeeded +
                '}';
    }
}
