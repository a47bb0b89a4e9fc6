/*
 * Models one screen as a name, an object type and its ordered sections, mapped by Gson. The
 * sections list starts empty and the strings start null until they are set or read from JSON.
 */
package com.dallenor.connectedtv.clientsdk.model.screen;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ScreenItem {
    /**
     * The JSON key is "sections" while the field and accessors use screenSections, so the field
     * can be renamed without breaking the JSON mapping as long as this annotation stays.
     */
    @SerializedName("sections")
    private List<ScreenSection> screenSections = new ArrayList<>();

    @SerializedName("screenName")
    private String screenName = null;

    @SerializedName("objectType")
    private String objectType = null;

    public List<ScreenSection> getScreenSections() {
        return screenSections;
    }

    public void setScreenSections(List<ScreenSection> screenSections) {
        this.screenSections = screenSections;
    }

    public String getScreenName() {
        return screenName;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public String getObjectType() {
        return objectType;
    }

    public void setObjectType(String objectType) {
        this.objectType = objectType;
    }

    @Override
    public String toString() {
        return "ScreenItem{" +
                "screenSections=" + screenSections +
                ", screenName='" + screenName + '\'' +
                ", objectType='" + objectType +
                '}';
    }
}
