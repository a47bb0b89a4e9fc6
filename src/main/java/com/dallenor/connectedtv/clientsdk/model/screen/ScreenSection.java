/*
 * Describes one section of a screen: its name, the API URLs that feed it, and a section type
 * string that maps to the nested enum. The enum value is cached in a field. setSectionType fills
 * it at once, and getScreenSectionItemType fills it on first read when Gson has written the string
 * field directly without calling the setter. toString goes through the getter, so printing a
 * section also fills the cache.
 */
package com.dallenor.connectedtv.clientsdk.model.screen;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ScreenSection {

    @SerializedName("sectionName")
    private String sectionName = null;

    /**
     * Starts empty so a section with no URLs gives an empty list.
     */
    @SerializedName("apiUrls")
    private List<String> apiUrls = new ArrayList<>();

    @SerializedName("sectionType")
    private String sectionType = null;

    @SerializedName("objectType")
    private String objectType = null;

    /**
     * After Gson fills the object this is null unless the JSON carried a key of the same name, so
     * reads must go through the getter.
     */
    private ScreenSectionItemType screenSectionItemType;

    public String getSectionName() {
        return sectionName;
    }

    public void setSectionName(String sectionName) {
        this.sectionName = sectionName;
    }

    public List<String> getApiUrls() {
        return apiUrls;
    }

    public void setApiUrls(List<String> apiUrls) {
        this.apiUrls = apiUrls;
    }

    public String getSectionType() {
        return sectionType;
    }

    public void setSectionType(String sectionType) {
        this.sectionType = sectionType;
        // Recomputes the cache here so a new section type never leaves the old enum value behind.
        this.screenSectionItemType = ScreenSectionItemType.fromSectionType(sectionType);
    }

    public ScreenSectionItemType getScreenSectionItemType() {
        if (screenSectionItemType == null) {
            screenSectionItemType = ScreenSectionItemType.fromSectionType(getSectionType());
        }

        return screenSectionItemType;
    }


    public String getObjectType() {
        return objectType;
    }

    public void setObjectType(String objectType) {
        this.objectType = objectType;
    }


    @Override
    public String toString() {
        return "ScreenSection{" +
                "sectionName='" + sectionName + '\'' +
                ", apiUrls=" + apiUrls +
                ", sectionType='" + sectionType + '\'' +
                ", objectType='" + objectType + '\'' +
                ", screenSectionType=" + getScreenSectionItemType() +
                '}';
    }

    public enum ScreenSectionItemType {
        FEATURED_CAROUSEL("featured-carousel"),
        CONTINUE_WATCHING("continue-watching"),
        LIVE_PROMO("live-promo"),
        FAVORITE_SHOWS("favorite-shows"),
        ALL_SHOWS("all-shows"),
        UNKNOWN("unknown");

        private String type;

        ScreenSectionItemType(String type) {
            this.type = type;
        }

        public String getType() {
            return type;
        }

        /**
         * Compares each constant's string ignoring case, so "All-Shows" gives ALL_SHOWS. Null or
         * unmatched input returns UNKNOWN.
         */
        public static ScreenSectionItemType fromSectionType(String sectionType) {
            ScreenSectionItemType returnValue = UNKNOWN;
            for (ScreenSectionItemType itemType : values()) {
                if (itemType.getType().equalsIgnoreCase(sectionType)) {
                    returnValue = itemType;
                }
            }
            return returnValue;
        }
    }
}
