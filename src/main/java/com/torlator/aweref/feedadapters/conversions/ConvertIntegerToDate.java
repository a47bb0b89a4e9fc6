/*
 * Sets the Date from an Integer taken as epoch milliseconds.
 */
package com.torlator.aweref.feedadapters.conversions;

import java.util.Date;

public class ConvertIntegerToDate extends ConvertTypeToDate<Integer> {

	@Override
	protected void setTime(Date date, Integer type) {
		date.setTime(type.intValue());
	}

}
