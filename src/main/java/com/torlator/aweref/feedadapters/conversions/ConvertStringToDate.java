package com.torlator.aweref.feedadapters.conversions;

import java.util.Date;

/**
 * Sets the Date from a decimal string of epoch milliseconds.
 */
public class ConvertStringToDate extends ConvertTypeToDate<String> {

	@Override
	protected void setTime(Date date, String type) {
		// Null or empty input leaves the current time; non-numeric text throws
		// NumberFormatException.
		if (type != null && type.length() != 0 && !type.equals("")) date.setTime(Long.parseLong(type));
	}

}
