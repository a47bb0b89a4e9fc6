/*
 * Holds the nested part of a section element: the type string and the DisplayItem that
 * ElementDeserializer picked for that type.
 */
package com.dallenor.connectedtv.clientsdk.model.section;

import com.google.gson.annotations.SerializedName;
import com.dallenor.connectedtv.clientsdk.model.display.DisplayItem;

public class ElementItem {
    @SerializedName("objectType")
    private String objectType = null;

    private DisplayItem displayItem = null;

    public String getObjectType() {
        return objectType;
    }

    public DisplayItem getDisplayItem() {
        return displayItem;
    }

    @Override
    public String toString() {
        // Labels displayItem as object, the name of the JSON member it was deserialized from.
        return "ElementItem{" +
                "objectType='" + objectType + '\'' +
                ", object=" + displayItem +
                '}';
    }

    public void setObjectType(String objectType) {
        this.objectType = objectType;
    }



    /**
     * ElementDeserializer stores the deserialized item through this setter.
     */
    public void setDisplayItem(DisplayItem displayItem){
        this.displayItem = displayItem;
    }


}
