package com.torlator.aweref.feedadapters.conversions;

import java.util.Date;

/**
 * Sets the Date from a Long taken as epoch milliseconds.
 */
public class ConvertLongToDate extends ConvertTypeToDate<Long> {

	@Override
	protected void setTime(Date date, Long type) {
		date.setTime(type.longValue());
	}

}
