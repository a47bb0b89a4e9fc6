/*
 * Lets a JSONObject's keys be walked with for-each; each iterator() call asks the object for a key
 * iterator.
 */
package com.torlator.aweref.feedadapters.json;

import java.util.Iterator;

import org.json.JSONObject;

public class ObjectIterator implements Iterable<String> {
	private JSONObject mObject = null;
	
	public static Iterable<String> iterate(JSONObject object) {
		return new ObjectIterator(object);
	}
	
	public ObjectIterator(JSONObject object) {
		this.mObject = object; 
	}
	
	public Iterator<String> iterator() {
		return this.mObject.keys();
	}
}
