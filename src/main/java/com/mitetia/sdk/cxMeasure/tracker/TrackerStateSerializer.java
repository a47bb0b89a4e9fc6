/*
 * Converts PersistedState to and from JSON through one shared Gson instance, called via
 * GsonInstrumentation's toJson and fromJson wrappers. That instance writes each Date as an object
 * holding its epoch milliseconds under "date" and reads the same shape back, and it maps
 * TrackingStates from the constant name, falling back to TRACKING. JSON syntax errors on
 * deserialize yield a fresh default state instead of an exception.
 */
package com.mitetia.sdk.cxMeasure.tracker;

import com.mitetia.sdk.cxMeasure.tracker.state.TrackingStates;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.JsonSyntaxException;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;

import java.lang.reflect.Type;
import java.util.Date;

public class TrackerStateSerializer {
    public static Gson gson = new GsonBuilder().registerTypeAdapter(Date.class, new JsonDeserializer<Date>() {
        @Override
        public Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            // Expects the object form the serializer below writes, for example {"date": 1000}
            // becomes new Date(1000); a bare number fails in getAsJsonObject.
            return new Date(json.getAsJsonObject().get("date").getAsLong());
        }
    }).registerTypeAdapter(Date.class, new JsonSerializer<Date>() {
        @Override
        public JsonElement serialize(Date src, Type typeOfSrc, JsonSerializationContext context) {
            JsonObject obj = new JsonObject();
            obj.addProperty("date", src.getTime());
            return obj;
        }
    }).registerTypeAdapter(TrackingStates.class, new JsonDeserializer<TrackingStates>() {
        @Override
        public TrackingStates deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            // Both a JSON null and any name matching no constant resolve to TRACKING, so persisted
            // data with an unknown state still loads.
            if (json.isJsonNull()) return TrackingStates.TRACKING;
            TrackingStates state;
            try {
                state = TrackingStates.valueOf(json.getAsString());
            } catch (IllegalArgumentException ex) {
                state = TrackingStates.TRACKING;
            }

            return state;
        }
    }).create();

    public static String serialize(PersistedState persistedState) throws Exception {
        new GsonBuilder().registerTypeAdapter(Date.class, new JsonSerializer<Date>() {
            @Override
            public JsonElement serialize(Date src, Type typeOfSrc, JsonSerializationContext context) {
                JsonObject obj = new JsonObject();
                obj.addProperty("date", src.getTime());
                return obj;
            }
        });

        // Goes through the shared gson, so Dates are written in the {"date": millis} form that
        // deserialize reads back.
        return GsonInstrumentation.toJson( gson , persistedState);
    }

    public static PersistedState deserialize(String json) throws  Exception {
        PersistedState result;
        try {
            // Only JsonSyntaxException is caught; anything else the parse throws reaches the
            // caller.
            result = GsonInstrumentation.fromJson(gson, json, PersistedState.class);
        } catch (JsonSyntaxException e) {
            // if there was a parsing error, just return a fresh state
            result = new PersistedState();
        }

        return result;
    }
}
