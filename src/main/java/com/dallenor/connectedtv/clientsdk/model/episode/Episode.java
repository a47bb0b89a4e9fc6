/*
 * Model of a single episode, which Gson binds through the @SerializedName keys and which the
 * display deserializer returns typed as DisplayItem. It adds episode metadata to the inherited
 * title, images and objectType. Each field is a plain getter/setter pair with no validation.
 */
package com.dallenor.connectedtv.clientsdk.model.episode;

import com.google.gson.annotations.SerializedName;
import com.dallenor.connectedtv.clientsdk.model.display.DisplayItem;

import java.util.ArrayList;
import java.util.List;

public class Episode extends DisplayItem {

    /**
     * Scalar fields start as null, so a key absent from the JSON stays null rather than becoming
     * an empty string or zero, and callers must check for null.
     */
    @SerializedName("description")
    private String description = null;

    @SerializedName("showTitle")
    private String showTitle = null;

    /**
     * Season and episode numbers are kept as text, so comparing them as strings orders "10" before
     * "9".
     */
    @SerializedName("seasonNumber")
    private String seasonNumber = null;

    /**
     * Both list fields, this one and videoRenditions, start empty, so an absent key leaves an
     * empty list rather than null when the object is built through its no-arg constructor.
     */
    @SerializedName("ratings")
    private List<Rating> ratings = new ArrayList<>();

    @SerializedName("showAbbr")
    private String showAbbr = null;

    @SerializedName("scrid")
    private String scrid = null;

    @SerializedName("tmsId")
    private String tmsId = null;

    @SerializedName("episodeNumber")
    private String episodeNumber = null;

    /**
     * The Boolean wrappers keep three states: true, false, and null for a missing key. Unboxing a
     * null, for example in an if condition, throws NullPointerException.
     */
    @SerializedName("ccExists")
    private Boolean ccExists = null;

    @SerializedName("mcpId")
    private String mcpId = null;

    /**
     * A nullable Long, like c3AirDate, so an absent date can be told apart from zero.
     */
    @SerializedName("expirationDate")
    private Long expirationDate = null;

    @SerializedName("nonLinearId")
    private String nonLinearId = null;

    @SerializedName("isSubscriptionNeeded")
    private Boolean isSubscriptionNeeded = null;

    @SerializedName("videoRenditions")
    private List<VideoRendition> videoRenditions = new ArrayList<>();

    @SerializedName("runLength")
    private String runLength = null;

    @SerializedName("c3AirDate")
    private Long c3AirDate = null;

    @SerializedName("episodeType")
    private String episodeType = null;

    @SerializedName("sniGuid")
    private String sniGuid = null;

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getShowTitle() {
        return showTitle;
    }

    public void setShowTitle(String showTitle) {
        this.showTitle = showTitle;
    }

    public String getSeasonNumber() {
        return seasonNumber;
    }

    public void setSeasonNumber(String seasonNumber) {
        this.seasonNumber = seasonNumber;
    }

    public List<Rating> getRatings() {
        return ratings;
    }

    /**
     * Stores the caller's list itself, so later changes to that list show through getRatings.
     */
    public void setRatings(List<Rating> ratings) {
        this.ratings = ratings;
    }

    public String getShowAbbr() {
        return showAbbr;
    }

    public void setShowAbbr(String showAbbr) {
        this.showAbbr = showAbbr;
    }

    public String getScrid() {
        return scrid;
    }

    public void setScrid(String scrid) {
        this.scrid = scrid;
    }

    public String getTmsId() {
        return tmsId;
    }

    public void setTmsId(String tmsId) {
        this.tmsId = tmsId;
    }

    public String getEpisodeNumber() {
        return episodeNumber;
    }

    public void setEpisodeNumber(String episodeNumber) {
        this.episodeNumber = episodeNumber;
    }

    public Boolean getCcExists() {
        return ccExists;
    }

    public void setCcExists(Boolean ccExists) {
        this.ccExists = ccExists;
    }

    public String getMcpId() {
        return mcpId;
    }

    public void setMcpId(String mcpId) {
        this.mcpId = mcpId;
    }

    public Long getExpirationDate() {
        return expirationDate;
    }

    public void setExpirationDate(Long expirationDate) {
        this.expirationDate = expirationDate;
    }

    public String getNonLinearId() {
        return nonLinearId;
    }

    public void setNonLinearId(String nonLinearId) {
        this.nonLinearId = nonLinearId;
    }

    /**
     * Returns the wrapper, which is null when the key was absent, so check it before using it as a
     * boolean.
     */
    public Boolean getIsSubscriptionNeeded() {
        return isSubscriptionNeeded;
    }

    public void setIsSubscriptionNeeded(Boolean isSubscriptionNeeded) {
        this.isSubscriptionNeeded = isSubscriptionNeeded;
    }

    public List<VideoRendition> getVideoRenditions() {
        return videoRenditions;
    }

    public void setVideoRenditions(List<VideoRendition> videoRenditions) {
        this.videoRenditions = videoRenditions;
    }

    public String getRunLength() {
        return runLength;
    }

    public void setRunLength(String runLength) {
        this.runLength = runLength;
    }

    public Long getC3AirDate() {
        return c3AirDate;
    }

    public void setC3AirDate(Long c3AirDate) {
        this.c3AirDate = c3AirDate;
    }

    public String getEpisodeType() {
        return episodeType;
    }

    public void setEpisodeType(String episodeType) {
        this.episodeType = episodeType;
    }

    public String getSniGuid() {
        return sniGuid;
    }

    public void setSniGuid(String sniGuid) {
        this.sniGuid = sniGuid;
    }



    /**
     * Prints every episode field and then appends DisplayItem's own string, so the output also
     * shows title, images, objectType and the type field.
     */
    @Override
    public String toString() {
        return "Episode{" +
                "description='" + description + '\'' +
                ", showTitle='" + showTitle + '\'' +
                ", seasonNumber='" + seasonNumber + '\'' +
                ", ratings=" + ratings +
                ", showAbbr='" + showAbbr + '\'' +
                ", scrid='" + scrid + '\'' +
                ", tmsId='" + tmsId + '\'' +
                ", episodeNumber='" + episodeNumber + '\'' +
                ", ccExists=" + ccExists +
                ", mcpId='" + mcpId + '\'' +
                ", expirationDate=" + expirationDate +
                ", nonLinearId='" + nonLinearId + '\'' +
                ", isSubscriptionNeeded=" + isSubscriptionNeeded +
                ", videoRenditions=" + videoRenditions +
                ", runLength='" + runLength + '\'' +
                ", c3AirDate=" + c3AirDate +
                ", episodeType='" + episodeType + '\'' +
                ", sniGuid='" + sniGuid + '\'' +
                "} " + super.toString();
    }
}
