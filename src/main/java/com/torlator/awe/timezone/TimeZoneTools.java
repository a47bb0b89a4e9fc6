package com.torlator.awe.timezone;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * TimeZone related utility methods.
 */
public class TimeZoneTools {
	
	/**
	 * Serves as the fallback abbreviation.
	 */
	public final static String DEFAULT_TIME_ZONE = "EST";
	
	/**
	 * Returns the device's local time zone abbreviation.
	 * 
	 * @param validIsRequired specifies if the time zone must be a valid type. In cases where 
	 * some kind of default data is required, it may prevent crashing if the time zone is known
	 * to be valid.
	 * @param isCaseSensitive if true, the case of the letters must match exactly. 
	 * @return the time zone abbreviation.
	 */
	public static String getLocalTimeZoneAbbr(boolean validIsRequired, boolean isCaseSensitive) {
		Calendar calendar = Calendar.getInstance();
		// The daylight flag comes from the Eastern zone, not the device zone, so that zone's rule
		// picks the standard or daylight short name.
		String timeZoneName = calendar.getTimeZone().getDisplayName(isDaylightSavings(), TimeZone.SHORT);
		
		// With validation on, any name outside the eight listed abbreviations becomes "EST".
		if (validIsRequired && !isValidTimeZoneAbbr(timeZoneName, isCaseSensitive)) {				
			timeZoneName = TimeZoneTools.getValidTimeZoneAbbr(timeZoneName,	isCaseSensitive);
		}
		
		return timeZoneName;
	}
	

	
	/**
	 * Returns whether Daylight Savings is currently active in the default (Eastern) time zone.
	 * 
	 * @return true if Daylight Savings is active in the default time zone, false otherwise.
	 */
	public static boolean isDaylightSavings() {
		TimeZone timeZone = TimeZone.getTimeZone("America/New_York");
		Date timeNow = new Date();
		return timeZone.inDaylightTime(timeNow);
	}
	
	/**
	 * Return a list of text names corresponding to supported time zones.
	 */
	public static String[] getValidTimeZoneNames() {
		// Order must match getValidTimeZoneAbbrs(): name i pairs with abbreviations i and i + 4.
		// Each call returns a new array.
		String[] timeZoneAbbrs = {"Eastern", "Central", "Mountain", "Pacific"};
		return timeZoneAbbrs;
	}
	
	/**
	 * Returns a list of supported time zone abbreviations.
	 */
	public static String[] getValidTimeZoneAbbrs() {
		// Standard forms sit at 0-3 and daylight forms at 4-7, in the same order as the names.
		String[] timeZoneAbbrs = {"EST", "CST", "MST", "PST", "EDT", "CDT", "MDT", "PDT"};
		return timeZoneAbbrs;
	}
	
	/**
	 * Returns the correct Standard or Daylight Savings time zone abbreviation (e.g. EST or EDT),
	 * based on an integer representing the standard time zone (e.g. 0-3) and 
	 * whether Daylight Savings is currently active.
	 * 
	 * @param standardTimeZoneInt the standard time zone integer (e.g. 0-3).
	 * @return the Standard or Daylight Savings time zone abbreviation.
	 * 
	 */
	public static String getStandardOrDaylightSavingsAbbr(int standardTimeZoneInt) {
		String[] validTimeZones = getValidTimeZoneAbbrs();
		
		// Only 0-3 are valid. Anything else becomes the index of "EST", which is 0. Example: 9
		// gives "EST", or "EDT" during daylight time.
		if ((standardTimeZoneInt < 0) || (standardTimeZoneInt >= getValidTimeZoneNames().length)) {
			standardTimeZoneInt = getIndexOfAbbr(DEFAULT_TIME_ZONE);
		}
		
		if (isDaylightSavings()) {
			// index + 4 holds the Daylight Savings version of the Standard abbreviation.
			return validTimeZones[(standardTimeZoneInt + 4)];
		} else {
			return validTimeZones[standardTimeZoneInt];
		}		
	}
	
	/**
	 * Returns the appropriate timezones for standard or daylight savings.
	 * @param isDaylightSavings Specifies whether daylight savings time is active.
	 * 
	 * @return list of timezones.
	 */
	public static String[] getValidTimeZoneAbbrs(boolean isDaylightSavings) {
		
		if (isDaylightSavings) {
			// Same order as getValidTimeZoneNames(), so index i names the same zone in both.
			String[] timeZoneAbbrs = {"EDT", "CDT", "MDT", "PDT"};
			return timeZoneAbbrs;
		} else {
			String[] timeZoneAbbrs = {"EST", "CST", "MST", "PST"};
			return timeZoneAbbrs;
		}
	}
	
	/**
	 * Determines whether a given time zone abbreviation is a valid type for the app.
	 * 
	 * @param timeZone abbreviation to check. e.g. "EST".
	 * @param isCaseSensitive specifies whether the input string is case sensitive. e.g. est ==== EST.
	 * @return true if the time zone name is valid, otherwise false.
	 */
	public static boolean isValidTimeZoneAbbr(String timeZone, boolean isCaseSensitive) {
		String[] validTimeZones = getValidTimeZoneAbbrs();
		
		if (isCaseSensitive) {		
			// Determine if the value is exactly a valid timezone abbreviation.
			for (int index = 0; index < validTimeZones.length; index++) {
				// A null input matches nothing, so the method returns false.
				if (validTimeZones[index].equals(timeZone)) {
					return true;
				}
			}
		} else {
			// Determine if the value equals any of the time zone abbreviations in a case insensitive manner.
			for (int index = 0; index < validTimeZones.length; index++) {
				if (validTimeZones[index].equalsIgnoreCase(timeZone)) {
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * Returns a time zone if the input value is a valid abbreviation, 
	 * otherwise a default time zone abbreviation is returned.
	 * 
	 * @param timeZone abbreviation to check. e.g. "EST".
	 * @param isCaseSensitive specifies whether the input string is case sensitive. e.g. est ==== EST.
	 * @return a valid timezone based on the input, otherwise a default time zone abbreviation is returned.
	 */
	public static String getValidTimeZoneAbbr(String timeZone, boolean isCaseSensitive) {
		if (isValidTimeZoneAbbr(timeZone, isCaseSensitive)) {
			return timeZone;
		} else {
			timeZone = DEFAULT_TIME_ZONE;
			return timeZone;
		}
	}
	
	/**
	 * Returns the name of a time zone by looking up its equivalent name via a time zone abbreviation.
	 * The parameter must be a valid time zone abbreviation type, otherwise the default time zone (for example: 
	 * the return value when EST is used) is used.
	 * 
	 * @param timeZoneAbbr time zone abbreviation type to be looked up as a name ("EST", "EDT", "PST", etc...).
	 * @return String representation of time zone in word format (e.g. "Eastern").
	 */
	public static String getTimeZoneNameByAbbr(String timeZoneAbbr) {
		// Lookup ignores case. An unknown or null abbreviation falls back to index 0, "Eastern".
		int timeZoneIndex = getIndexOfAbbr(timeZoneAbbr);

		if (timeZoneIndex == -1) {
			timeZoneIndex = getIndexOfAbbr(DEFAULT_TIME_ZONE);
		}
		
		// Example: "PDT" is index 7, becomes 3, giving "Pacific".
		if (timeZoneIndex > 3) {
			// The index was greater than the size of the standard time zones, likely a Daylight Savings time. 
			// The index is set to match what would be a standard time zone index.
			timeZoneIndex = (timeZoneIndex - 4);
		}
		
		// Return the name matching the current time zone integer found.
		String[] validTimeZoneNames  = getValidTimeZoneNames();
		return validTimeZoneNames[timeZoneIndex];
	}
	
	/**
	 * Returns the array index of a timezone-abbr.
	 * @param timeZoneAbbr the timezone string to search-for.
	 * e.g "EST", "EDT"
	 * @return int index of the timezone-abbr found, or -1 if not found.
	 */
	public static int getIndexOfAbbr(String timeZoneAbbr) {
		// Returns the first match ignoring case. A null input matches nothing and gives -1.
		String[] timeZones = getValidTimeZoneAbbrs();
		for(int i = 0; i < timeZones.length; i++) {
			if (timeZones[i].equalsIgnoreCase(timeZoneAbbr)) {
				return i;	
			}
		}
		return -1;
	}

}
