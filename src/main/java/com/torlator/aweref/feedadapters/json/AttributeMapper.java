/*
 * Goes over every key of a JSONObject and passes its value to a hook chosen by the value's runtime
 * type; subclasses override the hooks, and the base hooks do nothing. A Java null or
 * JSONObject.NULL goes to onNull. Nested arrays and objects are handed over whole and are not
 * descended into.
 */
package com.torlator.aweref.feedadapters.json;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AttributeMapper {

	public void map(JSONObject object) throws JSONException {
		JSONArray names = object.names();
		// an empty object has no names
		if (names == null) {
			return;
		}
		// Keys come from names(), so the following get always finds its key.
		for (String name : new ArrayIterator<String>(names)) {
			Object raw = object.get(name);
			// short-circuit on null
			if (raw == null || JSONObject.NULL.equals(raw)) {
				this.onNull(name);
				continue;
			} 
			
			// array
			if (raw instanceof JSONArray) {
				// Each cast picks the overload at compile time; without it every value would go to
				// the Object hook.
				attribute(name, (JSONArray)raw);
				continue;
			} 
			
			// object
			if (raw instanceof JSONObject) {
				attribute(name, (JSONObject)raw);
				continue;
			}
			
			// booleans
			if (raw instanceof Boolean) {
				attribute(name, (Boolean)raw);
				continue;
			}

			// numerals
			if (raw instanceof Integer) {
				attribute(name, (Integer)raw);
				continue;
			}
			if (raw instanceof Long) {
				attribute(name, (Long)raw);
				continue;
			}
			if (raw instanceof Double) {
				attribute(name, (Double)raw);
				continue;
			}

			// string
			if (raw instanceof String) {
				attribute(name, (String)raw);
				continue;
			}
			
			// default
			attribute(name, raw);
		}
	}
	
	protected void onNull(String name) {}
	protected void attribute(String name, JSONArray raw) {}
	protected void attribute(String name, JSONObject raw) {}
	protected void attribute(String name, Boolean raw) {}
	protected void attribute(String name, Integer raw) {}
	protected void attribute(String name, Long raw) {}
	protected void attribute(String name, Double raw) {}
	protected void attribute(String name, String raw) {}
	protected void attribute(String name, Object raw) {}
}
