/*
 * Holds the common fields of an item in the display list: a title, its images and a free-text
 * object type that maps onto a small enum. The enum lookup ignores case and falls back to UNKNOWN,
 * so any string, null included, yields a type. Episode extends this class and adds its own fields.
 */
package com.dallenor.connectedtv.clientsdk.model.display;

import com.dallenor.connectedtv.clientsdk.model.Image;

import java.util.ArrayList;
import java.util.List;

public class DisplayItem {

    public enum DisplayItemType {

        PLACEHOLDER("placeholder"),
        EPISODE("episode"),
        SHOW("show"),
        UNKNOWN("unknown");

        private final String type;

        DisplayItemType(final String text) {
            this.type = text;
        }

        public String getType() {
            return type;
        }

        /**
         * Scans the four constants in turn. equalsIgnoreCase is false for null, so null or an
         * unmatched string such as "section" returns UNKNOWN, while "Episode" returns EPISODE.
         */
        public static DisplayItemType fromObjectType(final String objectType) {
            for (DisplayItemType type : DisplayItemType.values()) {
                if (type.getType().equalsIgnoreCase(objectType)) {
                    return type;
                }
            }
            return UNKNOWN;
        }

    }

    private String title;

    private List<Image> images = new ArrayList<>();
    private String objectType;
    private DisplayItemType type;

    public List<Image> getImages() {
        return images;
    }

    public String getTitle() {
        return title;
    }

    public String getObjectType() {
        return objectType;
    }

    public void setImages(List<Image> images) {
        this.images = images;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setObjectType(String objectType) {
        this.objectType = objectType;
        this.type = DisplayItemType.fromObjectType(objectType);
    }

    /**
     * Recomputed from objectType on each call rather than read from the type field, so it stays
     * correct even when objectType was filled without the setter, as reflection-based JSON binding
     * does.
     */
    public DisplayItemType getDisplayItemType() {
        return DisplayItemType.fromObjectType(objectType);
    }

    @Override
    public String toString() {
        return "DisplayItem{" +
                "title='" + title + '\'' +
                ", images=" + images +
                ", objectType='" + objectType + '\'' +
                ", type=" + type +
                '}';
    }
}
