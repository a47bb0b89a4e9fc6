/*
 * Gson model of one section. Each field is filled from the key in its @SerializedName; the strings
 * stay null when absent. The elements list starts empty. Each element is built by
 * ElementDeserializer. With no setters, a SectionItem is read-only once Gson has filled it.
 * getElements returns the stored list itself.
 */
package com.dallenor.connectedtv.clientsdk.model.section;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * A section as the API serves it: its id, title and elements.
 */
public class SectionItem {

    @SerializedName("sectionId")
    private String sectionId = null;

    @SerializedName("title")
    private String title = null;

    @SerializedName("objectType")
    private String objectType = null;

    @SerializedName("elements")
    private List<Element> elements = new ArrayList<>();

    public String getSectionId() {
        return sectionId;
    }

    public String getTitle() {
        return title;
    }

    public String getObjectType() {
        return objectType;
    }

    public List<Element> getElements() {
        return elements;
    }

    @Override
    public String toString() {
        return "SectionItem{" +
                "sectionId='" + sectionId + '\'' +
                ", title='" + title + '\'' +
                ", objectType='" + objectType + '\'' +
                ", elements=" + elements +
                '}';
    }
}
