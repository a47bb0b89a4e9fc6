/*
 * Picks a converter by the input's exact runtime class, for String, Integer and Long, and returns
 * its Date; null input or any other class returns null.
 */
package com.torlator.aweref.feedadapters.conversions;

import com.torlator.tools.Log;

import java.util.Date;
import java.util.HashMap;

public class DateConversions implements DateConverter {

	/**
	 * Shared by all instances and filled once, when the class loads.
	 */
	private static HashMap<Class<?>, DateConverter> sConverters = new HashMap<Class<?>, DateConverter>();
	
	static {
		sConverters.put(String.class, new ConvertStringToDate());
		sConverters.put(Integer.class, new ConvertIntegerToDate());
		sConverters.put(Long.class, new ConvertLongToDate());
	}
	
	public Date convert(Object object) {
		Date date = null;
		if (object == null) Log.d(getClass().getSimpleName(), "'object' is null");
		else {
			Log.d(getClass().getSimpleName(), String.format("converting from type %s", object.getClass().getSimpleName()));
			// Exact-class lookup: a Short, Double or any other type finds no entry and yields
			// null.
			DateConverter converter = sConverters.get(object.getClass());
			if (converter != null) date = converter.convert(object);
		}
		return date;
	}

}
