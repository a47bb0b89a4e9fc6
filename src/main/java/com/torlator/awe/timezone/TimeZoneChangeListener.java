package com.torlator.awe.timezone;

/**
 * Callback for time zone changes. The string's format is up to the caller.
 */
public interface TimeZoneChangeListener {
	/**
	 * Called when the time zone has been changed.
	 */
	public void onTimeZoneChanged(String timeZone);
}
