/*
 * Builds an Element from a JSON wrapper whose nested "object" member carries its own "objectType".
 * That type picks the DisplayItem subclass, and the Gson context deserializes the nested object
 * into it. The result nests twice: the typed item goes into an ElementItem, which becomes the
 * Element's object. The wrapper's own objectType, startDate and endDate are copied onto the
 * Element itself.
 */
package com.dallenor.connectedtv.clientsdk.model.section;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.dallenor.connectedtv.clientsdk.model.display.DisplayItem;
import com.dallenor.connectedtv.clientsdk.model.episode.Episode;
import com.dallenor.connectedtv.clientsdk.model.placeholder.PlaceHolder;
import com.dallenor.connectedtv.clientsdk.model.show.ShowItem;

import java.lang.reflect.Type;

public class ElementDeserializer implements JsonDeserializer<Element> {

    @Override
    public Element deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {

        // The wrapper must be a JSON object holding an "object" member that is itself an object,
        // or Gson's accessors throw here.
        JsonObject object = json.getAsJsonObject().get("object").getAsJsonObject();

        String objectType = object.get("objectType").getAsString();
        DisplayItem displayItem = null;
        // An objectType other than the three cases leaves displayItem null, yet the ElementItem
        // still records the type string.
        switch (objectType) {
            case "placeholder":
                displayItem = context.deserialize(object, PlaceHolder.class);
                break;
            case "show":
                displayItem = context.deserialize(object, ShowItem.class);
                break;
            case "episode":
                displayItem = context.deserialize(object, Episode.class);
                break;
        }

        ElementItem elementItem = new ElementItem();
        elementItem.setDisplayItem(displayItem);
        elementItem.setObjectType(objectType);

        Element element = new Element();
        element.setObject(elementItem);

        // Read from the wrapper, not from the nested object, so the two type strings are stored
        // separately and can differ.
        element.setObjectType(json.getAsJsonObject().get("objectType").getAsString());
        // A missing member and an explicit JSON null both give a null start date; a number such as
        // 1500 becomes 1500L through getAsLong.
        if(json.getAsJsonObject().get("startDate") != null && !json.getAsJsonObject().get("startDate").isJsonNull()){
            element.setStartDate(json.getAsJsonObject().get("startDate").getAsLong());
        }else{
            element.setStartDate(null);
        }
        if(json.getAsJsonObject().get("endDate") != null && !json.getAsJsonObject().get("endDate").isJsonNull()){
            element.setEndDate(json.getAsJsonObject().get("endDate").getAsLong());
        }else{
            element.setEndDate(null);
        }

        return element;
    }
}
