/*
 * Turns a JSON object from the API into a ScheduleItem.
 */
package com.torlator.awe.api.adapter;

import com.torlator.awe.data.entity.ScheduleItem;

import org.json.JSONObject;

public interface ScheduleItemApiAdapter extends ApiAdapter<JSONObject, ScheduleItem> {}
