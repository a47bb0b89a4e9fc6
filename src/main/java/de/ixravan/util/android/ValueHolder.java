/*
 * Serializable wrapper holding one value. Both constructor arguments must be non-null, or a
 * NullPointerException is thrown.
 */
package de.ixravan.util.android;

import java.io.Serializable;

public class ValueHolder implements Serializable {

	public Object value;

	public ValueHolder(Object object, Long createTime) {
		if (object == null || createTime == null)
			throw new NullPointerException("parameter object or createTime is null");

		value = object;
	}

	public Object getValue() {
		return value;
	}
}
