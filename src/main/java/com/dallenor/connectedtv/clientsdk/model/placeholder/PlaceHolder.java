/*
 * A display item that holds a raw "value" string from JSON and a type derived from it.
 * getPlaceHolderItemType maps the string through the nested enum's case-insensitive lookup on
 * first use and caches the result, and toString reads the type through that getter.
 */
package com.dallenor.connectedtv.clientsdk.model.placeholder;

import com.google.gson.annotations.SerializedName;
import com.dallenor.connectedtv.clientsdk.model.display.DisplayItem;

public class PlaceHolder extends DisplayItem {
    @SerializedName("value")
    private String value;
    /**
     * Cache for the mapped type. It is null until first read or set, and setValue does not clear
     * it.
     */
    private PlaceHolderItemType placeHolderItemType;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public PlaceHolderItemType getPlaceHolderItemType() {
        if (placeHolderItemType == null) {
            placeHolderItemType = PlaceHolderItemType.fromValue(value);
        }
        return placeHolderItemType;
    }

    public void setPlaceHolderItemType(PlaceHolderItemType placeHolderItemType) {
        this.placeHolderItemType = placeHolderItemType;
    }

    @Override
    public String toString() {
        return "PlaceHolder{" +
                "value='" + value + '\'' +
                ", type=" + getPlaceHolderItemType() +
                "} " + super.toString();
    }

    public enum PlaceHolderItemType {
        LIVE_LINEAR("live-linear"),
        UNKNOWN("unknown");

        private final String type;

        PlaceHolderItemType(String type) {
            this.type = type;
        }

        /**
         * Scans every constant and compares its string ignoring case, so "LIVE-LINEAR" gives
         * LIVE_LINEAR. A null or unmatched value keeps the UNKNOWN default.
         */
        public static PlaceHolderItemType fromValue(String value) {
            PlaceHolderItemType returnValue = UNKNOWN;
            for (PlaceHolderItemType placeHolderItemType : values()) {
                if (placeHolderItemType.type.equalsIgnoreCase(value)) {
                    returnValue = placeHolderItemType;
                }
            }
            return  returnValue;
        }
    }
}
