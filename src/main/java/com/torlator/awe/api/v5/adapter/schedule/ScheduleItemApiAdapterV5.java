/*
 * Builds one ScheduleItem from a JSON object. "title" and airTime.eastern are required and throw
 * if missing; every other field falls back to a default.
 */
package com.torlator.awe.api.v5.adapter.schedule;

import com.torlator.awe.api.adapter.ScheduleItemApiAdapter;
import com.torlator.awe.data.entity.ScheduleItem;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Converts JSON data from V5's schedule feed endpoint
 */
public class ScheduleItemApiAdapterV5 implements ScheduleItemApiAdapter {

    public ScheduleItemApiAdapterV5() {}

    @Override
    public ScheduleItem fromString(String jsonString) throws JSONException {
        JSONObject json = new JSONObject(jsonString);
        return fromJson(json);
    }

    @Override
    public ScheduleItem fromJson(JSONObject json) throws JSONException {
        // The product is stored as the item's GMT air time, e.g. 1,700,000,000 s becomes
        // 1,700,000,000,000 ms.
        long airTimeGmt = json.getJSONObject("airTime").getLong("eastern") * 1000L; // Time comes in seconds, Java deals in Millis

        // description, showTitle and rating default to an empty string, and duration defaults to
        // 0.
        return new ScheduleItem(
                json.getString("title"),
                json.optString("description"),
                json.optString("showTitle"),
                json.optString("rating"),
                airTimeGmt,
                json.optLong("duration", 0)
        );
    }
}
