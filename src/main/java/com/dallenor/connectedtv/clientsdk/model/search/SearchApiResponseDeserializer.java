/*
 * Builds a SearchApiResponse by hand from JSON whose "results" array mixes item kinds. The
 * "objectType" string of each element picks the concrete DisplayItem class, and Gson's context
 * then deserializes the element as that class. Elements without an objectType key are dropped, and
 * only results is set on the new response.
 */
package com.dallenor.connectedtv.clientsdk.model.search;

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
import java.util.ArrayList;
import java.util.List;

public class SearchApiResponseDeserializer implements JsonDeserializer<SearchApiResponse> {

    @Override
    public SearchApiResponse deserialize(JsonElement jsonElement, Type type, JsonDeserializationContext context)
            throws JsonParseException {
        // Expects a JSON object; Gson's getAsJsonObject throws IllegalStateException for any other
        // element.
        JsonObject jsonObject = jsonElement.getAsJsonObject();
        return deserializeDisplayItem(jsonObject, context);
    }

    private SearchApiResponse deserializeDisplayItem(final JsonObject jsonObject, final JsonDeserializationContext context) {
        final List<DisplayItem> displayItems = new ArrayList<>();
        // Iterates in order, so results keep the JSON order. Each element must itself be an
        // object, because getAsJsonObject throws otherwise.
        for (final JsonElement element : jsonObject.getAsJsonArray("results")) {
            final JsonObject pairObject = element.getAsJsonObject();
            if (pairObject != null) {
                JsonElement objectType = pairObject.get("objectType");
                if (objectType != null) {
                    displayItems.add(parseDisplayItem(objectType.getAsString(), pairObject, context));
                }
            }
        }
        SearchApiResponse apiResponse = new SearchApiResponse();
        apiResponse.setResults(displayItems);
        return apiResponse;
    }

    private <T extends DisplayItem> T parseDisplayItem(final String objectType, final JsonObject pairObject,
                                                       final JsonDeserializationContext context) {
        // T is inferred from the call site, here DisplayItem, so each branch's concrete type fits.
        T displayItem;
        // Try to find the corresponding implementation for the object type in the json
        switch (objectType) {
            case "episode":
                displayItem = context.deserialize(pairObject, Episode.class);
                break;
            case "show":
                displayItem = context.deserialize(pairObject, ShowItem.class);
                break;
            case "placeholder":
                displayItem = context.deserialize(pairObject, PlaceHolder.class);
                break;
            default:
                displayItem = null;
                break;
        }
        return displayItem;
    }
}
