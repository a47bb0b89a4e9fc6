/*
 * Serializable pair of strings; KeyComparator sorts holders by its key, and both fields stay
 * public and writable.
 */
package de.ixravan.mobile;

import java.io.Serializable;

public class KeyValue implements Serializable {
	public KeyValue(String key, String value) {
        this.key = key;
        this.value = value;
    }
	public String getValue() {
		return value;
	}
	public String getKey() {
		return key;
	}
	public String value;
	public String key;
}
