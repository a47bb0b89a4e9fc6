/*
 * Turns a JSON array of schedule entries into a map from the start of a New York calendar day to
 * the items airing that day. The injected item adapter converts each element, and airDateFrom
 * picks its bucket. Each bucket is sorted once all elements are in. Elements that fail to parse
 * are logged and skipped, so an empty or fully invalid array yields an empty map.
 */
package com.torlator.awe.api.v5.adapter.schedule;

import com.torlator.awe.api.adapter.ScheduleApiAdapter;
import com.torlator.awe.api.adapter.ScheduleItemApiAdapter;
import com.torlator.awe.data.entity.ScheduleItem;
import com.torlator.log.Logger;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Converts JSON data from V5's schedule feed endpoint
 */
public class ScheduleApiAdapterV5 implements ScheduleApiAdapter {

    private static final Logger LOGGER = new Logger(ScheduleApiAdapterV5.class);

    /**
     * Converts each array element; its getAirTimeGmt() value decides the bucket.
     */
    private ScheduleItemApiAdapter mScheduleItemApiAdapter;

    public ScheduleApiAdapterV5(ScheduleItemApiAdapter scheduleItemApiAdapter) {
        mScheduleItemApiAdapter = scheduleItemApiAdapter;
    }

    @Override
    public Map<Date, List<ScheduleItem>> fromString(String jsonString) throws JSONException {
        JSONArray json = new JSONArray(jsonString);
        return fromJson(json);
    }

    @Override
    public Map<Date, List<ScheduleItem>> fromJson(JSONArray json) throws JSONException {
        Map<Date, List<ScheduleItem>> scheduleItems = new HashMap<>();

        for (int i = 0; i < json.length(); i++) {
            try {
                // The catch sits inside the loop, so one bad element costs only that item.
                ScheduleItem item = mScheduleItemApiAdapter.fromJson(json.getJSONObject(i));

                // Every air time on the same New York day maps to an equal Date (equal millis),
                // which is what lets it act as the HashMap key.
                Date dateFrom = airDateFrom(item.getAirTimeGmt());
                if (scheduleItems.containsKey(dateFrom)) {
                    scheduleItems.get(dateFrom).add(item);
                } else {
                    ArrayList<ScheduleItem> itemList = new ArrayList<>();
                    itemList.add(item);
                    scheduleItems.put(dateFrom, itemList);
                }

            } catch (JSONException e) {
                LOGGER.wThrowable(e, e.getMessage());
            }
        }

        // Sorting waits until grouping is done, so each list is sorted once by ScheduleItem's
        // natural order rather than on every insert.
        for(List<ScheduleItem> list : scheduleItems.values()) {
            Collections.sort(list);
        }

        return scheduleItems;
    }

    /**
     * Groups ScheduleItems by their day in Eastern Time.
     * @param airTime {@link ScheduleItem#getAirTimeGmt()}
     * @return the time on the target days 12:00am
     */
    private static Date airDateFrom(long airTime) {
        // Reads the instant in New York time: 02:30 UTC falls at 22:30 or 21:30 the previous local
        // day, so the item is bucketed under that earlier day.
        Calendar date = Calendar.getInstance(TimeZone.getTimeZone("America/New_York"), Locale.getDefault());
        date.setTimeInMillis(airTime);

        // Starts from the current time, then overwrites year and day-of-year and zeroes every time
        // field, so only the date survives.
        Calendar airDate = Calendar.getInstance(TimeZone.getTimeZone("America/New_York"), Locale.getDefault());
        airDate.set(Calendar.YEAR, date.get(Calendar.YEAR));
        airDate.set(Calendar.DAY_OF_YEAR, date.get(Calendar.DAY_OF_YEAR));
        airDate.set(Calendar.HOUR, 0);
        airDate.set(Calendar.MINUTE, 0);
        airDate.set(Calendar.SECOND, 0);
        airDate.set(Calendar.MILLISECOND, 0);
        // HOUR is the 12-hour field, so AM_PM must also be set to AM for the result to land on
        // midnight rather than noon.
        airDate.set(Calendar.AM_PM, 0);

        return airDate.getTime();
    }
}
