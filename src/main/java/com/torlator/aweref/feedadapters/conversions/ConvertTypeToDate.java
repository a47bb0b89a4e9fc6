/*
 * Starts each conversion from a new Date set to now and lets the subclass overwrite its time, so
 * skipped input yields the current time.
 */
package com.torlator.aweref.feedadapters.conversions;

import java.util.Date;

abstract public class ConvertTypeToDate<T> implements DateConverter {

	protected abstract void setTime(Date date, T type);
	
	public Date convert(Object object) {
		Date date = new Date();
		// An argument of the wrong type fails with ClassCastException when the subclass's setTime
		// receives it.
		setTime(date, (T)object);
		return date;
	}
	
}
