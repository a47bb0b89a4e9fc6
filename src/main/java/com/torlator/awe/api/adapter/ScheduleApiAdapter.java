package com.torlator.awe.api.adapter;

import com.torlator.awe.data.entity.ScheduleItem;

import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

/**
 * Represents an adapter for converting a {@link JSONArray} API response into a {@link Map} of
 * {@link Date} objects mapped to {@link List} objects containing {@link ScheduleItem} objects.
 */
public interface ScheduleApiAdapter extends ApiAdapter<JSONArray, Map<Date, List<ScheduleItem>>> {}
