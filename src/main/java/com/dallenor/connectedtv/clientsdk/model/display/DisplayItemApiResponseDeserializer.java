/*
 * Turns a JSON object holding a "results" array into a DisplayItemApiResponse, choosing a concrete
 * model for each entry from its "objectType" string. deserialize hands the root object to
 * deserializeDisplayItem, which walks the array and passes each typed entry to parseResponse. That
 * method switches to one of three helpers, and each returned list is appended in order. Episode
 * and show entries give one item each, while a section expands into the display items of its
 * nested elements, filtered by a date window against the current clock.
 */
package com.dallenor.connectedtv.clientsdk.model.display;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.dallenor.connectedtv.clientsdk.model.episode.Episode;
import com.dallenor.connectedtv.clientsdk.model.section.Element;
import com.dallenor.connectedtv.clientsdk.model.show.ShowItem;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class DisplayItemApiResponseDeserializer implements JsonDeserializer<DisplayItemApiResponse> {
    @Override
    public DisplayItemApiResponse deserialize(final JsonElement json, final Type typeOfT,
                                              final JsonDeserializationContext context) throws JsonParseException {
        return deserializeDisplayItem(json.getAsJsonObject(), context);
    }

    /**
     * Entries with no objectType key are skipped. Output order follows the array order, and a
     * section's items are inserted at the section's position.
     */
    private DisplayItemApiResponse deserializeDisplayItem(final JsonObject object, final JsonDeserializationContext context) {
        final List<? super DisplayItem> elements = new ArrayList<>();
        final JsonArray elementsArray = object.getAsJsonArray("results");
        for (final JsonElement element : elementsArray) {
            JsonObject innerObject = element.getAsJsonObject();
            if (innerObject != null) {
                JsonElement objectTypeElement = innerObject.get("objectType");
                if (objectTypeElement != null) {
                    elements.addAll(parseResponse(objectTypeElement.getAsString(), innerObject, context));
                }
            }
        }

        final DisplayItemApiResponse displayItemApiResponse = new DisplayItemApiResponse();
        // The list is declared with a wildcard type, but every entry added comes from helpers
        // returning DisplayItem subtypes, so the unchecked cast inside setResults matches the
        // contents.
        displayItemApiResponse.setResults(elements);
        return displayItemApiResponse;
    }

    /**
     * The match is exact and case-sensitive, unlike DisplayItemType.fromObjectType, so "Episode"
     * or any unlisted type falls through and returns the empty list.
     */
    public List<? extends DisplayItem> parseResponse(final String objectType, final JsonObject object, final JsonDeserializationContext context) {
        List<? extends DisplayItem> results = new ArrayList<>();
        switch(objectType) {
            case "section":
                results = getSectionResults(object, context);
                break;
            case "episode":
                results = getEpisodeResults(object, context);
                break;
            case "show":
                results = getShowResults(object, context);
                break;
        }
        return results;
    }

    private List<ShowItem> getShowResults(final JsonObject object, final JsonDeserializationContext context) {
        final List<ShowItem> results = new ArrayList<>();
        ShowItem showItem = context.deserialize(object, ShowItem.class);
        results.add(showItem);
        return results;
    }

    private List<Episode> getEpisodeResults(final JsonObject object, final JsonDeserializationContext context) {
        final List<Episode> results = new ArrayList<>();
        Episode episode = context.deserialize(object, Episode.class);
        results.add(episode);
        return results;
    }

    /**
     * Binds each entry of the "elements" array to Element and keeps its wrapped object's display
     * item only if it passes the date check below. The result can be empty.
     */
    private List<DisplayItem> getSectionResults(final JsonObject object, JsonDeserializationContext context) {
        final List<DisplayItem> results = new ArrayList<>();
        final JsonArray array = object.getAsJsonArray("elements");
        for (JsonElement element : array) {
            Element deserializedElement = context.deserialize(element.getAsJsonObject(), Element.class);

            // keep only elements whose start/end dates (in seconds) enclose the current time
            long now = System.currentTimeMillis();
            // The start is inclusive and the end exclusive, both converted from seconds to
            // milliseconds, and a missing bound does not restrict. Example: with start 100 and end
            // 200, now at 150000 ms keeps the item and now at 200000 ms drops it. The clock is
            // read again for each element.
            boolean isBefore = true;
            if (deserializedElement.getStartDate() != null) {
                TimeUnit.SECONDS.toMillis(deserializedElement.getStartDate());
                isBefore = (now >= TimeUnit.SECONDS.toMillis(deserializedElement.getStartDate()));
            }

            boolean isAfter = true;
            if (isBefore && deserializedElement.getEndDate() != null) {
                TimeUnit.SECONDS.toMillis(deserializedElement.getEndDate());
                isAfter = (isBefore && now < TimeUnit.SECONDS.toMillis(deserializedElement.getEndDate()));
            }

            if (isBefore && isAfter) {
                results.add(deserializedElement.getObject().getDisplayItem());
            }
        }
        return results;
    }
}
