package com.dallenor.connectedtv.clientsdk.model.show;

import com.google.gson.annotations.SerializedName;
import com.dallenor.connectedtv.clientsdk.model.display.DisplayItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Encapsulates the data for a show item.
 */
public class ShowItem extends DisplayItem {
    /**
     * Object-typed fields default to null, so a key missing from the JSON stays distinguishable
     * from an empty or false value.
     */
    @SerializedName("description")
    private String description = null;
    /**
     * A boxed Boolean lets null mean "not supplied", as distinct from false.
     */
    @SerializedName("hasAvailableEpisodes")
    private Boolean hasAvailableEpisodes = null;
    @SerializedName("showAbbr")
    private String showAbbr = null;
    @SerializedName("scrid")
    private String scrid = null;
    @SerializedName("tmsId")
    private String tmsId = null;
    @SerializedName("airingInfo")
    private String airingInfo = null;
    @SerializedName("minRating")
    private MinRating minRating = null;
    /**
     * -1 marks a count the server did not send. Gson skips JSON nulls for primitive fields, so an
     * explicit null also leaves -1.
     */
    @SerializedName("numNewEpisodes")
    private int numNewEpisodes = -1;
    /**
     * The JSON key is "newEpisodeScrids" while the field and accessors say newEpisodesScrids.
     * Changing the annotation changes which key is read.
     */
    @SerializedName("newEpisodeScrids")
    private List<String> newEpisodesScrids = new ArrayList<String>();

    /**
     * Gets the description.
     *
     * @return The description.
     */
    public String getDescription() {
        return description;
    }

    /**
     * Sets the description.
     *
     * @param description The description.
     */
    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Gets the hasAvailableEpisodes.
     *
     * @return The hasAvailableEpisodes.
     */
    public Boolean getHasAvailableEpisodes() {
        return hasAvailableEpisodes;
    }

    /**
     * Sets the hasAvailableEpisodes.
     *
     * @param hasAvailableEpisodes The hasAvailableEpisodes.
     */
    public void setHasAvailableEpisodes(Boolean hasAvailableEpisodes) {
        this.hasAvailableEpisodes = hasAvailableEpisodes;
    }

    /**
     * Gets the showAbbr.
     *
     * @return The showAbbr.
     */
    public String getShowAbbr() {
        return showAbbr;
    }

    /**
     * Sets the showAbbr.
     *
     * @param showAbbr The showAbbr.
     */
    public void setShowAbbr(String showAbbr) {
        this.showAbbr = showAbbr;
    }

    /**
     * Gets the scrid.
     *
     * @return The scrid.
     */
    public String getScrid() {
        return scrid;
    }

    /**
     * Sets the scrid.
     *
     * @param scrid The scrid.
     */
    public void setScrid(String scrid) {
        this.scrid = scrid;
    }

    /**
     * Gets the tmsId.
     *
     * @return The tmsId.
     */
    public String getTmsId() {
        return tmsId;
    }

    /**
     * Sets the tmsId.
     *
     * @param tmsId The tmsId.
     */
    public void setTmsId(String tmsId) {
        this.tmsId = tmsId;
    }

    /**
     * Gets airingInfo.
     *
     * @return The airingInfo
     */
    public String getAiringInfo() {
        return airingInfo;
    }

    /**
     * Sets airingInfo.
     *
     * @param airingInfo the airingInfo
     */
    public void setAiringInfo(String airingInfo) {
        this.airingInfo = airingInfo;
    }

    /**
     * Gets minRating
     *
     * @return The minRating
     */
    public MinRating getMinRating() {
        return minRating;
    }

    /**
     * Sets minRating
     *
     * @param minRating the minRating
     */
    public void setMinRating(MinRating minRating) {
        this.minRating = minRating;
    }

    /**
     * Get the list of new episode scrids
     * @return the list of new episode scrids
     */
    public List<String> getNewEpisodesScrids() {
        return newEpisodesScrids;
    }

    /**
     * Set the list of new episodes scrids
     * @param newEpisodesScrids the list of new episodes scrids
     */
    public void setNewEpisodesScrids(List<String> newEpisodesScrids) {
        // Stores the given reference as is. A null argument replaces the empty-list default.
        this.newEpisodesScrids = newEpisodesScrids;
    }

    /**
     * Get the number of new episodes
     * @return the number of new episodes
     */
    public int getNumNewEpisodes() {
        // Returns -1 when the response carried no count.
        return numNewEpisodes;
    }

    /**
     * Set the number of new episodes
     *
     * @param numNewEpisodes the number of new episodes
     */
    public void setNumNewEpisodes(int numNewEpisodes) {
        this.numNewEpisodes = numNewEpisodes;
    }

    /**
     * Only this class's fields are printed; nothing from DisplayItem appears.
     */
    @Override
    public String toString() {
        return "ShowItem{" +
                "description='" + description + '\'' +
                ", hasAvailableEpisodes=" + hasAvailableEpisodes +
                ", showAbbr='" + showAbbr + '\'' +
                ", scrid='" + scrid + '\'' +
                ", tmsId='" + tmsId + '\'' +
                ", airingInfo='" + airingInfo + '\'' +
                ", minRating=" + minRating +
                ", numNewEpisodes=" + numNewEpisodes +
                ", newEpisodesScrids=" + newEpisodesScrids +
                '}';
    }
}
