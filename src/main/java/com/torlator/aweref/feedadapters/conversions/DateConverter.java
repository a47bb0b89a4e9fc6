/*
 * Turns an arbitrary value into a Date; implementations decide which input types they accept.
 */
package com.torlator.aweref.feedadapters.conversions;

import java.util.Date;

public interface DateConverter {

	public Date convert(Object object);
	
}
