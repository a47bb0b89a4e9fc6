package com.torlator.aweref.feedadapters;

import android.text.TextUtils;

import com.torlator.log.Logger;

import java.util.Calendar;
import java.util.Date;

public abstract class AppFlighterFeeds {
	private static final Logger LOGGER = new Logger(AppFlighterFeeds.class);

	/**
	 * Expects epoch milliseconds as a decimal string, e.g. "1000" is one second after the epoch.
	 * Null or non-numeric input yields the current time instead of throwing.
	 */
	public static Date parseDateString(String value) {
		Date date = null;
		try {
			Calendar rightNow = Calendar.getInstance();
			rightNow.setTimeInMillis(Long.parseLong(value));
			date = rightNow.getTime();
		} catch (NumberFormatException e) {
			LOGGER.dFormat("Could not parse date from number %s", value);
			date = new Date();
		}
		return date;
	}

	/**
	 * This function is passed a string that contains integer between commas. 
	 * @param adCuePointStr A string like "0,5,10,15"
	 * @return An int[] containing the cue point values. 
	 */
	public static int[] parseCuePointString(String adCuePointStr) {
		// Null or empty input returns null, not an empty array. Trailing commas are dropped by
		// split ("0,5," gives [0,5]), but a blank or non-numeric middle entry throws
		// NumberFormatException.
		int[] cuePoints = null;
		// Check for an empty string.
		if (!TextUtils.isEmpty(adCuePointStr)) {
			String[] cuePointStrs = adCuePointStr.split(",");
			cuePoints = new int[cuePointStrs.length];
			int i = 0;
			for (String cuePointStr : cuePointStrs) {
				int cuePoint = Integer.parseInt(cuePointStr.trim());
				cuePoints[i++] = cuePoint;
			}
		}
		return cuePoints;
	}
}
